package app.ui.join

/**
 * Both join fragments cast their host activity to this type.
 */
interface JoinProjectInterf {
    fun onSearch(projectCode: String) = searchProject(projectCode)

    fun reset()

    fun onNotJoin() = finishJoin()

    fun onJoin() = joinProject()

    /** The actions under the names the join screen gives them. */
    fun searchProject(projectNumber: String)

    fun finishJoin()

    fun joinProject()
}
