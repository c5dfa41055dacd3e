/*
 * Works as a no-argument callback; each call reloads the detail through the activity's controller.
 */
package app.task.ui

import com.obvetro.supervisor.ui.task.TaskDetailActivity

internal class TaskDetailRefreshLambda(private val activity: TaskDetailActivity):()->Unit {

    override fun invoke() {
        TaskDetailActivity.obtainController(activity).load()
    }
}
