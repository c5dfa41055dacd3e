/*
 * One entry in a selectable grid: its label text and a mutable selection flag.
 */
package app.notification.month

data class MonthEntity(
    val text: String,
    var selected: Boolean = false,
)
