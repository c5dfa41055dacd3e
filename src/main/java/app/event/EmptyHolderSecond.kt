package app.event

/**
 * A separate memberless type, distinct from EmptyHolder though equally stateless.
 */
class EmptyHolderSecond
