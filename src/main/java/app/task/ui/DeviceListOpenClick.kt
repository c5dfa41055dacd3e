/*
 * Opens the device list from the option dialog when it has a context.
 */
package app.task.ui

import com.obvetro.supervisor.ui.device.DeviceListActivity

class DeviceListOpenClick(private val dialog: AddTaskOptionDialog) {
    fun onClick() {
        dialog.context?.also {
            DeviceListActivity.start(it, false, "")
        }
    }
}
