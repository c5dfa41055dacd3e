package app.task.ui

import android.view.View
import com.obvetro.supervisor.model.bean.TaskAttachment
import com.obvetro.supervisor.ui.common.VideoPlayerActivity
import com.obvetro.supervisor.ui.task.TaskDetailActivity

internal class TaskDetailVideoLambda(private val it: TaskDetailActivity,
                                     private val it1: TaskAttachment) {

    suspend fun invoke(it: View) {
        // A missing fileUrl is handed to the player as an empty string.
        VideoPlayerActivity.start(this.it, it1.fileUrl?:"")
    }
}
