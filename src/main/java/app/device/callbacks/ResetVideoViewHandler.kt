/*
 * Switches the check-task screen back to photo mode: it shows the photo list, hides the video area
 * and clears the stored video path.
 */
package app.device.callbacks

import androidx.recyclerview.widget.RecyclerView
import android.widget.RelativeLayout
import com.obvetro.supervisor.R
import com.obvetro.supervisor.ui.device.AddDeviceCheckTaskActivity
import com.obvetro.supervisor.ext.visible

fun AddDeviceCheckTaskActivity.handleResetVideoView() {
    findViewById<RecyclerView>(R.id.recyclerViewPhoto).visible(true)
    findViewById<RelativeLayout>(R.id.rlVideo).visible(false)
    videoPath = ""
}
