/*
 * Maps the callback's close and project-number events onto the tab's own reload and search
 * methods.
 */
package app.ui.followproject

/**
 * The followed-projects tab's names for [ProjectQueryCallback]: reload after a follow change, and
 * search by project name. The project-statistics screen reaches both tabs through the callback.
 */
internal interface OnWhetherFollowListener : ProjectQueryCallback {
    fun onWhetherFollow()

    fun onSearch(key: String)

    override fun onClose() = onWhetherFollow()

    /**
     * The project number is used as the search key.
     */
    override fun onProjectNumber(projectNumber: String) = onSearch(projectNumber)
}
