package com.obvetro.supervisor.event

/**
 * The followed project changed.
 */
typealias FollowProjectChangedEvent = app.event.EventMarkerK
