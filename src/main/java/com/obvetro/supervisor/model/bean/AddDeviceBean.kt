package com.obvetro.supervisor.model.bean

/**
 * Result of device/addDevice: the new device's QR code and title.
 */
data class AddDeviceBean(
    val qrUrl: String? = null,
    val deviceName: String? = null,
    val deviceNo: String? = null,
    val devicePosition: String? = null
)
