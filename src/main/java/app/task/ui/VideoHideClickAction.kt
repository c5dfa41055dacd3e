/*
 * Clears the chosen video from the task form. It hides the video panel, empties the stored local
 * path, then shows the photo list again and resets it.
 */
package app.task.ui

import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.obvetro.supervisor.R
import com.obvetro.supervisor.ui.task.AddTaskActivity

class VideoHideClickAction(private val activity: AddTaskActivity) {
  operator fun invoke(it: View) {
        activity.findViewById<RelativeLayout>(R.id.rlVideo).visibility = View.GONE
        activity.mVideoLocalPath = ""
        activity.findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
        activity.resetAddPhotoRecycler()
    }
}
