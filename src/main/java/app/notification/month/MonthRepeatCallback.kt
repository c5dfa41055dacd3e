/*
 * Replaces the activity's monthRepeatItems with the chosen strings, then writes the activity's
 * formatted version of them into the txtRepeat view.
 */
package app.notification.month

import android.widget.TextView
import com.obvetro.supervisor.R
import com.obvetro.supervisor.ui.notification.AddEditNotificationActivity

class MonthRepeatCallback(private val activity: AddEditNotificationActivity) : (Collection<String>) -> Unit {
    override fun invoke(items: Collection<String>) {
        // Clearing first makes the list match the latest selection instead of adding to earlier
        // picks.
        activity.monthRepeatItems.clear()
        activity.monthRepeatItems.addAll(items)
        activity.findViewById<TextView>(R.id.txtRepeat).text = activity.formatRepeatText(items as List<String>)
    }
}
