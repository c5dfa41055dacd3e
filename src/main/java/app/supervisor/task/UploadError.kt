/*
 * Carries an upload failure text with a fixed default; message returns msg.
 */
package app.supervisor.task

data class UploadError(val msg: String = "上传失败") {
    val message get() = msg
}
