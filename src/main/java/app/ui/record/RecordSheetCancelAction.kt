/*
 * Suspend invocable that runs RecordSheetBottomFragment's cancel handling, so it can be passed
 * where a suspend click action is expected.
 */
package app.ui.record

import android.view.View
import kotlinx.coroutines.CoroutineScope

class RecordSheetCancelAction(
    private val fragment: RecordSheetBottomFragment
) {
    suspend operator fun invoke(scope: CoroutineScope, view: View?) {
        // The cancel icon closes the sheet through the fragment's cancel handling.
        fragment.onCancelClick()
    }
}
