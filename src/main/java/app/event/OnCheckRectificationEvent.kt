package app.event

/**
 * rectification is mutable and defaults to an empty string.
 */
data class OnCheckRectificationEvent(
    var rectification: String = ""
) {
    /** The task form reads the chosen deadline under this name. */
    val time get() = rectification
}
