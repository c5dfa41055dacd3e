/*
 * Opens the member picker with a fixed title, the activity's project, mode value 2 and the
 * activity's mRectificationPeople list.
 */
package app.task.ui

import android.view.View
import com.obvetro.supervisor.ui.task.AddTaskActivity
import com.obvetro.supervisor.ui.task.SelectMemberActivity

class ReviewerSelectAction(private val activity: AddTaskActivity) {
   operator fun invoke(it: View) {
        SelectMemberActivity.start( activity, "选择检查(复检)人", activity.mProjectUuid, 2, activity.mRectificationPeople)
    }
}
