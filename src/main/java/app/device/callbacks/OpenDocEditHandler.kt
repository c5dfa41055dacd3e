/*
 * Opens the document editor for a template item, but only when its subTitle is neither null nor
 * blank.
 */
package app.device.callbacks

import com.obvetro.supervisor.model.bean.TemplateJsonItem
import com.obvetro.supervisor.ui.device.DeviceDetailActivity
import com.obvetro.supervisor.ui.device.DocEditActivity

fun TemplateJsonItem.handleOpenDocEdit(activity: DeviceDetailActivity) {
    if (!subTitle.isNullOrBlank()) {
        DocEditActivity.start(activity, this@handleOpenDocEdit, true)
    }
}
