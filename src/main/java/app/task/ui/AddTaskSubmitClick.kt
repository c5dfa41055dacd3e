/*
 * Forwards the click to AddTaskActivity.onRecordPermissionGranted with the held activity.
 */
package app.task.ui

import com.obvetro.supervisor.ui.task.AddTaskActivity

class AddTaskSubmitClick(private val activity: AddTaskActivity) {

    fun onClick() {
        AddTaskActivity.onRecordPermissionGranted(activity)
    }

}
