/*
 * Opens the video player on the activity's mVideoLocalPath as it stands, read at the moment of
 * invocation.
 */
package app.task.ui

import android.view.View
import com.obvetro.supervisor.ui.common.VideoPlayerActivity
import com.obvetro.supervisor.ui.task.AddTaskActivity

internal class AddTaskVideoLambda(private val activity: AddTaskActivity) {
    suspend fun invoke(view: View) {
        VideoPlayerActivity.start(activity, activity.mVideoLocalPath)
    }
}
