/*
 * Opens the project list for the activity's current project uuid, with the boolean flag set to
 * true.
 */
package app.task.ui

import android.view.View
import com.obvetro.supervisor.ui.project.MyProjectActivity
import com.obvetro.supervisor.ui.task.AddTaskActivity

class MyProjectClickAction(private val activity: AddTaskActivity) {
    operator fun invoke(it: View) {
        MyProjectActivity.start(activity, activity.mProjectUuid, true)
    }
}
