/*
 * Opens the examine-item picker for the activity's current project and passes along the activity's
 * current item selection.
 */
package app.task.ui

import android.view.View
import com.obvetro.supervisor.ui.task.AddTaskActivity
import com.obvetro.supervisor.ui.task.CheckExamineItemActivity

class CheckItemClickAction(private val activity: AddTaskActivity) {
   operator fun invoke(it: View) {
        CheckExamineItemActivity.start(activity, activity.mProjectUuid, activity.mExamineItemSelect)
    }
}
