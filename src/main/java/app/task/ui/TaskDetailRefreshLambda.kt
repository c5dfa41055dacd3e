package app.task.ui

import com.obvetro.supervisor.ui.task.TaskDetailActivity

internal class TaskDetailRefreshLambda(private val it: TaskDetailActivity):()->Unit {

    override fun invoke() {
        // Reloads the whole detail through the activity's controller.
        TaskDetailActivity.obtainController(it).load()
    }
}
