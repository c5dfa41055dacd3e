package app.event

/**
 * name defaults to an empty string when not given.
 */
data class OnExamineTypeSelect(
    val name: String = ""
) {
    /** The task form reads the chosen type under this name. */
    val type get() = name
}
