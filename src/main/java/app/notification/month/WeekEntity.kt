/*
 * One toggleable, labelled row in the week selection list.
 */
package app.notification.month

data class WeekEntity(
    val text: String,
    var selected: Boolean = false
)
