package app.ui.join

/**
 * Both join fragments cast their host activity to this type.
 */
interface JoinProjectInterf {
    fun onSearch(projectCode: String)

    fun reset()

    fun onNotJoin()

    fun onJoin()
}
