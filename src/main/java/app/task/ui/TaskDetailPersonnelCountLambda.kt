package app.task.ui

import android.view.View
import com.obvetro.supervisor.model.bean.TaskDetail
import com.obvetro.supervisor.ui.task.PersonnelListActivity
import com.obvetro.supervisor.ui.task.TaskDetailActivity

internal class TaskDetailPersonnelCountLambda(private val it: TaskDetailActivity,
                                              private val it1: TaskDetail) {

    suspend fun invoke(it: View) {
        // Same screen as the personnel list, but mode 2; null uuid becomes empty.
        PersonnelListActivity.start(this.it, it1.uuid?:"", 2)
    }
}
