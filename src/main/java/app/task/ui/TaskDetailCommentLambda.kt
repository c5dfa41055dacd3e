/*
 * Opens the task comment screen for the given detail with false as the third argument, where the
 * reply variant passes true; a null uuid is sent as an empty string.
 */
package app.task.ui

import android.view.View
import com.obvetro.supervisor.model.bean.TaskDetail
import com.obvetro.supervisor.ui.task.TaskCommentActivity
import com.obvetro.supervisor.ui.task.TaskDetailActivity

internal class TaskDetailCommentLambda(private val activity: TaskDetailActivity,
                                       private val detail: TaskDetail) {
    suspend fun invoke(view: View) {
        TaskCommentActivity.start(activity, detail.uuid?:"", false)
    }
}
