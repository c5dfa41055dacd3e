package app.base

/**
 * The application context, under the name the caches use.
 */
typealias AppContext = AppContextWrapper
