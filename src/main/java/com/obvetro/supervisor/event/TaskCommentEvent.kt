package com.obvetro.supervisor.event

/**
 * The name the comment screen posts OnCommentEvent under.
 */
typealias TaskCommentEvent = OnCommentEvent
