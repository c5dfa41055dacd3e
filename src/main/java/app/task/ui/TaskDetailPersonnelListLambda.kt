package app.task.ui

import android.view.View
import com.obvetro.supervisor.model.bean.TaskDetail
import com.obvetro.supervisor.ui.task.PersonnelListActivity
import com.obvetro.supervisor.ui.task.TaskDetailActivity

internal class TaskDetailPersonnelListLambda(private val it: TaskDetailActivity,
                                             private val it1: TaskDetail) {

    suspend fun invoke(it: View) {
        // Opens the personnel list in mode 1; null uuid is sent as empty string.
        PersonnelListActivity.start(this.it, it1.uuid ?:"", 1)
    }
}
