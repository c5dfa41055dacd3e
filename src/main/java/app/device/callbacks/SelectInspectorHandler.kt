/*
 * Opens member selection to pick the inspector, passing the device's project id (an empty string
 * when null), the value 2 and the current examinePeople.
 */
package app.device.callbacks

import com.obvetro.supervisor.model.bean.SupervisionDevice
import com.obvetro.supervisor.ui.device.AddDeviceCheckTaskActivity
import com.obvetro.supervisor.ui.task.SelectMemberActivity

fun AddDeviceCheckTaskActivity.handleSelectInspector(device: SupervisionDevice) {
    SelectMemberActivity.start(
        this, "选择检查(复检)人",
        device.projectUuid ?: "", 2,
        examinePeople,
    )
}
