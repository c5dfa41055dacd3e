package com.obvetro.supervisor.event

/**
 * A request to join a project was answered.
 */
class ApplyDisposedEvent
