package app.ui.record

import android.view.View
import kotlinx.coroutines.CoroutineScope

class RecordSheetInitAction(
    private val fragment: RecordSheetBottomFragment
) {
    suspend operator fun invoke(scope: CoroutineScope, view: View?) {
        // Initialising the sheet reuses the fragment's cancel handling.
        fragment.onCancelClick()
    }
}
