package app.supervisor.task

/**
 * A file to upload. type is "IMAGE", "VIDEO" or "VOICE"; duration is the caller's own number (a
 * voice length, or a group code such as 11/111/1111). After the upload, path is the uploaded
 * file's address.
 */
data class UploadFile(var path: String, val type: String, val duration: Int = 0) {
    /** duration under the name the publicity screen reads. */
    val code get() = duration
}
