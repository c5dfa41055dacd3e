package com.obvetro.supervisor.entity

/**
 * A check item of a device inspection. type: 0 not answered, 1 passed, 2 failed.
 */
data class DeviceCheckItemActionEntity(
    val text: String,
    var type: Int = 0
)
