/*
 * Starts the video player for the attachment's fileUrl when invoked; a null fileUrl is passed as
 * an empty string instead.
 */
package app.task.ui

import android.view.View
import com.obvetro.supervisor.model.bean.TaskAttachment
import com.obvetro.supervisor.ui.common.VideoPlayerActivity
import com.obvetro.supervisor.ui.task.TaskDetailActivity

internal class TaskDetailVideoLambda(private val activity: TaskDetailActivity,
                                     private val attachment: TaskAttachment) {

    suspend fun invoke(view: View) {
        VideoPlayerActivity.start(activity, attachment.fileUrl?:"")
    }
}
