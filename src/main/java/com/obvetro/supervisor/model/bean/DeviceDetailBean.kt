package com.obvetro.supervisor.model.bean

/**
 * Result of device/getDeviceInfo: the device, its number of inspection records and the latest one.
 */
data class DeviceDetailBean(
    val supervisionDevice: SupervisionDevice? = null,
    val totalNum: Int? = null,
    val latestRecord: LatestRecord? = null
)
