package com.obvetro.supervisor.event

/**
 * A device was added or edited.
 */
typealias DeviceEvent = OnTaskChangeEvent
