package app.event

/**
 * rectification is mutable and defaults to an empty string.
 */
data class OnCheckRectificationEvent(
    var rectification: String = ""
)
