/*
 * Opens the examine-type picker for the activity's project, passing along whatever text the
 * txtType view currently shows on the task form.
 */
package app.task.ui

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.obvetro.supervisor.R
import com.obvetro.supervisor.ui.task.AddTaskActivity
import com.obvetro.supervisor.ui.task.CheckExamineTypeActivity

class CheckTypeClickAction(private val activity: AddTaskActivity) {
    operator fun invoke(it: View) {
        CheckExamineTypeActivity.start(activity, activity.mProjectUuid, activity.findViewById<AppCompatTextView>(R.id.txtType).text.toString())
    }
}
