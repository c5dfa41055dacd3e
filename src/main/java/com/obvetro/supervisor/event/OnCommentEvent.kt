package com.obvetro.supervisor.event

/**
 * A comment on a task was sent. Also posted under the name TaskCommentEvent.
 */
class OnCommentEvent
