package app.event

/**
 * The user's own info (name, phone or push setting) was changed.
 */
class MyInfoChangedEvent
