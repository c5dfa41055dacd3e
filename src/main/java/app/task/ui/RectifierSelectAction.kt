/*
 * Opens the member picker with a fixed title, the activity's project, mode value 1 and the
 * activity's mExaminePeople list.
 */
package app.task.ui

import android.view.View
import com.obvetro.supervisor.ui.task.AddTaskActivity
import com.obvetro.supervisor.ui.task.SelectMemberActivity

class RectifierSelectAction(private val activity: AddTaskActivity) {
    operator fun invoke(it: View) {
        SelectMemberActivity.start(activity, "选择整改人", activity.mProjectUuid, 1, activity.mExaminePeople)
    }
}
