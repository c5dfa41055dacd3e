/*
 * Announces an upload's start with its maximum progress; total returns that value.
 */
package app.supervisor.task

data class UploadStart(val maxProgress: Int = 0) {
    val total get() = maxProgress
}
