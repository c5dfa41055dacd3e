package app.task.ui

import android.view.View
import com.obvetro.supervisor.model.bean.TaskDetail
import com.obvetro.supervisor.ui.task.TaskCommentActivity
import com.obvetro.supervisor.ui.task.TaskDetailActivity

internal class TaskDetailCommentLambda(private val it: TaskDetailActivity,
                                       private val it1: TaskDetail) {
    /**
     * The View parameter shadows the field, so this.it names the activity.
     */
    suspend fun invoke(it: View) {
        // A null uuid becomes an empty string; false here, true in the reply path.
        TaskCommentActivity.start(this.it, it1.uuid?:"", false)
    }
}
