package com.obvetro.supervisor.event

/**
 * A check task was changed or deleted.
 */
typealias TaskRefreshEvent = OnTaskChangeEvent
