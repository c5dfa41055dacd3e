/*
 * Opens the local map screen with whatever location text is currently shown in the txtLocal view.
 */
package app.device.callbacks

import androidx.appcompat.widget.AppCompatTextView
import com.obvetro.supervisor.R
import com.obvetro.supervisor.ui.common.MapLocalActivity
import com.obvetro.supervisor.ui.device.AddDeviceCheckTaskActivity

fun AddDeviceCheckTaskActivity.handleShowLocalMap() {
    MapLocalActivity.start(this, findViewById<AppCompatTextView>(R.id.txtLocal).text.toString())
}
