package com.obvetro.supervisor.model.bean

/**
 * An inspection record of a device (device/getDeviceCheckRecordList).
 */
data class DeviceCheckRecordItemBean(
    val publisherImage: String? = null,
    val publisherName: String? = null,
    val publishTime: String? = null,
    val projectName: String? = null,
    val checkType: String? = null,
    val checkItemParent: String? = null,
    val grade: String? = null,
    val taskResult: Int = 0,
    val abarbeitungStatus: Int = 0,
    val abarbeitungPerson: String? = null,
    val allottedTime: String? = null
)
