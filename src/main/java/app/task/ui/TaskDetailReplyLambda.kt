package app.task.ui

import android.view.View
import com.obvetro.supervisor.model.bean.TaskDetail
import com.obvetro.supervisor.ui.task.TaskCommentActivity
import com.obvetro.supervisor.ui.task.TaskDetailActivity

internal class TaskDetailReplyLambda(private val it: TaskDetailActivity,
                                     private val it1: TaskDetail) {

    suspend fun invoke(it: View) {
        // Same screen as the comment path, but opened with true; null uuid becomes empty.
        TaskCommentActivity.start(this.it, it1.uuid?:"", true)
    }
}
