package com.obvetro.supervisor.local.cache

/**
 * The task draft cache, as the task form names it.
 */
typealias TaskCacheManager = app.cache.TaskCache
