/*
 * Declares two callbacks: one for closing, one receiving a project number string.
 */
package app.ui.followproject

internal interface ProjectQueryCallback {
    fun onClose()
    fun onProjectNumber(projectNumber: String)
}
