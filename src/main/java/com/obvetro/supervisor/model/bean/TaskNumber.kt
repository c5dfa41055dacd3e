package com.obvetro.supervisor.model.bean

/**
 * Result of publish/getMyRecheckedReabarbeitungedCount; nothing reads its fields yet.
 */
class TaskNumber
