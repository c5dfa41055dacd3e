package app.event

/**
 * name defaults to an empty string when not given.
 */
data class OnExamineTypeSelect(
    val name: String = ""
)
