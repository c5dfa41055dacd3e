/*
 * Shows the activity's rectification choice sheet and sends the chosen option as a vote on the
 * task.
 */
package app.task.ui

import android.view.View
import com.obvetro.supervisor.model.bean.TaskDetail
import com.obvetro.supervisor.ui.task.TaskDetailActivity

internal class TaskDetailRectificationDialogLambda(private val activity: TaskDetailActivity,
                                                   private val detail: TaskDetail) {

    suspend fun invoke(view: View) {
        // Positions map to vote values starting at 2: the first item votes 2, the second 3. A
        // missing uuid is sent as an empty string.
        activity.rectificationDialog.value.showItems(
            supportFragmentManager = activity.supportFragmentManager,
            tag = TaskDetailActivity::class.java.simpleName,
            data = activity.rectificationTypes.value
        ) { _, position ->
            TaskDetailActivity.obtainViewModel(activity).vote(detail.uuid ?: "", position + 2)
        }
    }
}
