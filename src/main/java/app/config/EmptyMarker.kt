package app.config

/**
 * Declares no members; it is open so other classes can extend it.
 */
open class EmptyMarker
