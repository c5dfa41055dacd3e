/*
 * Opens the personnel list for the task with the value 1, where the count variant passes 2; a null
 * uuid becomes an empty string.
 */
package app.task.ui

import android.view.View
import com.obvetro.supervisor.model.bean.TaskDetail
import com.obvetro.supervisor.ui.task.PersonnelListActivity
import com.obvetro.supervisor.ui.task.TaskDetailActivity

internal class TaskDetailPersonnelListLambda(private val activity: TaskDetailActivity,
                                             private val detail: TaskDetail) {

    suspend fun invoke(view: View) {
        PersonnelListActivity.start(activity, detail.uuid ?:"", 1)
    }
}
