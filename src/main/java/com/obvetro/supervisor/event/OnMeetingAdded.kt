package com.obvetro.supervisor.event

/**
 * A meeting was published.
 */
typealias OnMeetingAdded = OnTaskChangeEvent
