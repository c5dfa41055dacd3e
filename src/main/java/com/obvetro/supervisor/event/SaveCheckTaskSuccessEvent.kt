package com.obvetro.supervisor.event

/**
 * A check task was published.
 */
typealias SaveCheckTaskSuccessEvent = OnTaskChangeEvent
