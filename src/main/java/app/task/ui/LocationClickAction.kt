/*
 * Opens the map location screen from the task form, passing along whatever text the txtLocal view
 * currently shows as its starting value.
 */
package app.task.ui

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.obvetro.supervisor.R
import com.obvetro.supervisor.ui.common.MapLocalActivity
import com.obvetro.supervisor.ui.task.AddTaskActivity

class LocationClickAction(private val activity: AddTaskActivity) {
   operator fun invoke(it: View) {
        MapLocalActivity.start(activity, activity.findViewById<AppCompatTextView>(R.id.txtLocal).text.toString())
    }
}
