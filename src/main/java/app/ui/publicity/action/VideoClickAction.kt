/*
 * Plays one video URL by opening VideoPlayerActivity from the publicity detail screen.
 */
package app.ui.publicity.action

import android.view.View
import com.obvetro.supervisor.ui.common.VideoPlayerActivity
import com.obvetro.supervisor.ui.publicity.PublicityDetailActivity
import kotlinx.coroutines.CoroutineScope

/** 播放视频（VideoPlayerActivity） */
class VideoClickAction(
    private val activity: PublicityDetailActivity,
    private val videoUrl: String
) {
    /**
     * Nothing in the body suspends; the call only starts the player activity.
     */
    suspend operator fun invoke(scope: CoroutineScope, view: View?) {
        VideoPlayerActivity.start(activity, videoUrl)
    }
}
