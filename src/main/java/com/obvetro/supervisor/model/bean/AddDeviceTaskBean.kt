package com.obvetro.supervisor.model.bean

/**
 * Result of publish/publishDeviceCheck; isFirstPublish is "true" for the device's first record.
 */
data class AddDeviceTaskBean(val isFirstPublish: String? = null)
