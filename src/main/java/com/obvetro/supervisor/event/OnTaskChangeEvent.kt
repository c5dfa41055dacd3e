package com.obvetro.supervisor.event

/**
 * Something in the task lists changed (task, meeting, device or inspection added or edited); the lists reload.
 */
class OnTaskChangeEvent
