package com.obvetro.supervisor.event

/**
 * Something in the task lists changed (a task, meeting, device or inspection added or edited);
 * the lists reload. Posters use the names DeviceEvent, OnTaskPublished, OnMeetingAdded,
 * SaveCheckTaskSuccessEvent and TaskRefreshEvent.
 */
class OnTaskChangeEvent
