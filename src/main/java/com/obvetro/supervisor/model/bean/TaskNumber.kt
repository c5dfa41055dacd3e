package com.obvetro.supervisor.model.bean

/**
 * Result of publish/getMyRecheckedReabarbeitungedCount: the account's records waiting for its
 * rectification and those waiting for its recheck.
 */
data class TaskNumber(
    val reabarbeitungedCount: Int = 0,
    val recheckedCount: Int = 0
)
