package app.task.ui

import android.view.View
import com.obvetro.supervisor.ui.common.VideoPlayerActivity
import com.obvetro.supervisor.ui.task.AddTaskActivity

internal class AddTaskVideoLambda(private val it: AddTaskActivity) {
    suspend fun invoke(it: View) {
        // The View parameter shadows the field, so this.it is the activity.
        VideoPlayerActivity.start(this.it, this.it.mVideoLocalPath)
    }
}
