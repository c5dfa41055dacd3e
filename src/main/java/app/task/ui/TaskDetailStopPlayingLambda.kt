/*
 * Works as a no-argument callback that clears the item's playing flag and asks the activity's
 * adapter to redraw that position, passing the item as the change payload.
 */
package app.task.ui

import com.obvetro.supervisor.entity.TaskDetailItem
import com.obvetro.supervisor.ui.task.TaskDetailActivity

internal class TaskDetailStopPlayingLambda(private val item: TaskDetailItem,
                                           private val activity: TaskDetailActivity,
                                           private val position: Int):()->Unit {

    override fun invoke() {
        item.playing = false
        TaskDetailActivity.obtainAdapter(activity).notifyItemChanged(position, item)
    }
}
