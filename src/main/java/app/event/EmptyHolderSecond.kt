package app.event

/**
 * A separate memberless type, distinct from MyInfoChangedEvent though equally stateless.
 */
class EmptyHolderSecond
