/*
 * Opens another add-task screen from the option dialog when it has a context.
 */
package app.task.ui

import com.obvetro.supervisor.ui.task.AddTaskActivity

class TaskAddOpenClick(private val dialog: AddTaskOptionDialog) {
    fun onClick() {
        dialog.context?.also {
            AddTaskActivity.start(it)
        }
    }
}
