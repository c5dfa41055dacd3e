/*
 * Data class holding a project's uuid and name, each empty by default.
 */
package app.event

data class OnSelectProject(
    val projectUuid: String = "",
    val projectName: String = ""
)
