/*
 * Opens the personnel list for the task with the value 2, where the list variant passes 1; a null
 * uuid falls back to an empty string.
 */
package app.task.ui

import android.view.View
import com.obvetro.supervisor.model.bean.TaskDetail
import com.obvetro.supervisor.ui.task.PersonnelListActivity
import com.obvetro.supervisor.ui.task.TaskDetailActivity

internal class TaskDetailPersonnelCountLambda(private val activity: TaskDetailActivity,
                                              private val detail: TaskDetail) {

    suspend fun invoke(view: View) {
        PersonnelListActivity.start(activity, detail.uuid?:"", 2)
    }
}
