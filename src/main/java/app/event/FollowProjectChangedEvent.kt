package app.event

/**
 * The followed project changed; the project statistics page reloads it.
 */
class FollowProjectChangedEvent
