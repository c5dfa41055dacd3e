/*
 * Data class pairing a title and content, both defaulting to empty strings.
 */
package app.event

data class DocEvent(
    val title: String = "",
    val content: String = ""
)
