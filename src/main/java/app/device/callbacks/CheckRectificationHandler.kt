/*
 * Opens the rectification screen from the check-task activity, passing along its current
 * rectifyTime value.
 */
package app.device.callbacks

import com.obvetro.supervisor.ui.device.AddDeviceCheckTaskActivity
import com.obvetro.supervisor.ui.task.CheckRectificationActivity

fun AddDeviceCheckTaskActivity.handleCheckRectification() {
    CheckRectificationActivity.launcher(this, rectifyTime)
}
