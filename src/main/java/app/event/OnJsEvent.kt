/*
 * Data class carrying one integer type, which is 1 unless given.
 */
package app.event

data class OnJsEvent(val type: Int = 1)
