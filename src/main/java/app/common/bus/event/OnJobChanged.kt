package app.common.bus.event

/**
 * A member's position was set.
 */
class OnJobChanged
