package com.obvetro.supervisor.event

/**
 * The followed project changed.
 */
typealias EventMarker = app.event.FollowProjectChangedEvent
