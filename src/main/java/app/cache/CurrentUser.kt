package app.cache

/**
 * The account cache with Java-style accessors.
 */
typealias CurrentUser = AccountCache.CurrentUser
