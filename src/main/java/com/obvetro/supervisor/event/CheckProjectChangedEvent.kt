package com.obvetro.supervisor.event

/**
 * The checked project changed.
 */
typealias CheckProjectChangedEvent = app.event.CheckedProjectsEvent
