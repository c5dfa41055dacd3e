package com.obvetro.supervisor.model.bean

/**
 * A row of device/getDeviceList.
 */
data class DeviceListBean(
    val uuid: String? = null,
    val deviceName: String? = null,
    val deviceNo: String? = null,
    val devicePosition: String? = null,
    val qrUrl: String? = null
)
