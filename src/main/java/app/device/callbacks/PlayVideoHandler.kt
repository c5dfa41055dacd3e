/*
 * Starts the video player on the given path from the check-task activity.
 */
package app.device.callbacks

import com.obvetro.supervisor.ui.common.VideoPlayerActivity
import com.obvetro.supervisor.ui.device.AddDeviceCheckTaskActivity

fun AddDeviceCheckTaskActivity.handlePlayVideo(path: String) {
    VideoPlayerActivity.start(this, path)
}
