package com.obvetro.supervisor.local.cache

/**
 * The account cache, as the task form names it.
 */
typealias UserManager = app.cache.AccountCache.CurrentUser
