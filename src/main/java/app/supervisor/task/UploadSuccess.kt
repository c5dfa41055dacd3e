package app.supervisor.task

/**
 * Each instance built with the default gets its own new empty list, as defaults are evaluated per
 * call.
 */
data class UploadSuccess(val path: List<UploadFile> = mutableListOf()) {
    /** path under the names the screens read. */
    val paths get() = path
    val uploadList get() = path
}
