/*
 * Holds an upload's progress as an integer that defaults to zero.
 */
package app.supervisor.task

data class UploadProgress(val progress: Int = 0)
