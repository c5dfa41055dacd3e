/*
 * Opens member selection to pick the rectifier, passing the device's project id (an empty string
 * when null), the value 1 and the current rectificationPeople.
 */
package app.device.callbacks

import com.obvetro.supervisor.model.bean.SupervisionDevice
import com.obvetro.supervisor.ui.device.AddDeviceCheckTaskActivity
import com.obvetro.supervisor.ui.task.SelectMemberActivity

fun AddDeviceCheckTaskActivity.handleSelectRectifier(device: SupervisionDevice) {
    SelectMemberActivity.start(
        this, "选择整改人",
        device.projectUuid ?: "", 1,
        rectificationPeople,
    )
}
