/*
 * Opens the add-meeting screen from the option dialog if it still has a context.
 */
package app.task.ui

import com.obvetro.supervisor.ui.meeting.AddMeetingActivity

class MeetingAddOpenClick(private val dialog: AddTaskOptionDialog) {
    fun onClick() {
        dialog.context?.also {
            AddMeetingActivity.start(it)
        }
    }
}
