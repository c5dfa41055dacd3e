/*
 * Opens the rectification check screen from AddTaskActivity, passing its current
 * mCheckRectification value.
 */
package app.task.ui

import com.obvetro.supervisor.ui.task.AddTaskActivity
import com.obvetro.supervisor.ui.task.CheckRectificationActivity

class RectificationOpenClick(private val activity: AddTaskActivity) {
    fun onClick() {
        CheckRectificationActivity.start(activity, activity.mCheckRectification)
    }
}
