/*
 * Data class holding a device uuid and name; both must be supplied.
 */
package app.event

data class OnSelectedDeviceEvent(
    val uuid: String,
    val name: String
)
