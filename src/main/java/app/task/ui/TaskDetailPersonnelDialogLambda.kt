package app.task.ui

import android.view.View
import com.obvetro.supervisor.model.bean.TaskDetail
import com.obvetro.supervisor.ui.task.TaskDetailActivity

internal class TaskDetailPersonnelDialogLambda(private val it: TaskDetailActivity,
                                               private val it1: TaskDetail) {

    suspend fun invoke(it: View) {
        this.it.personnelDialog.value.show2(
            supportFragmentManager = this.it.supportFragmentManager,
            tag = TaskDetailActivity::class.java.simpleName,
            data = this.it.personnelList.value
        ) { _, position ->
            TaskDetailActivity.obtainViewModel(this.it).vote(it1.uuid ?: "", position + 2)
        }
    }
}
