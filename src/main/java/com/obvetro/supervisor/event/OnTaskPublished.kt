package com.obvetro.supervisor.event

/**
 * A device inspection was published.
 */
typealias OnTaskPublished = OnTaskChangeEvent
