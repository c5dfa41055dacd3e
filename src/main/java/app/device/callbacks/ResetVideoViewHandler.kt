package app.device.callbacks

import androidx.recyclerview.widget.RecyclerView
import android.widget.RelativeLayout
import com.obvetro.supervisor.R
import com.obvetro.supervisor.ui.device.AddDeviceCheckTaskActivity
import f.u.c

fun AddDeviceCheckTaskActivity.handleResetVideoView() {
    c.a(findViewById<RecyclerView>(R.id.recyclerViewPhoto), true)
    c.a(findViewById<RelativeLayout>(R.id.rlVideo), false)
    // The photo list and the video view are passed true and false first, then videoPath is
    // cleared.
    videoPath = ""
}
