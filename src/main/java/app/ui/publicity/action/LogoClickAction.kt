/*
 * Shows the logo full-screen by passing PhotoDetailActivity a list holding just this URL.
 */
package app.ui.publicity.action

import android.view.View
import com.obvetro.supervisor.ui.publicity.PublicityDetailActivity
import com.obvetro.supervisor.ui.task.PhotoDetailActivity
import kotlinx.coroutines.CoroutineScope

/** 查看 logo 大图（PhotoDetailActivity） */
class LogoClickAction(
    private val activity: PublicityDetailActivity,
    private val logoUrl: String
) {
    suspend operator fun invoke(scope: CoroutineScope, view: View?) {
        // Index 0 picks the single URL in the list.
        PhotoDetailActivity.start(activity, arrayListOf(logoUrl), 0)
    }
}
