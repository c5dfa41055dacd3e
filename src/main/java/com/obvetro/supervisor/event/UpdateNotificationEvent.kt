package com.obvetro.supervisor.event

/**
 * A work reminder was saved.
 */
class UpdateNotificationEvent
