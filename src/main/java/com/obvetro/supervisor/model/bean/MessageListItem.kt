package com.obvetro.supervisor.model.bean

import java.io.Serializable

/**
 * A message. isRead: 2 unread, 1 read; type: 1, 2, 3, 8 task, 5 join request, 6 meeting,
 * 7 new-task reminder, 9 device inspection; mid is the task or meeting uuid.
 */
data class MessageListItem(
    val uuid: String? = null,
    var isRead: Int = 2,
    val type: Int = 0,
    val mid: String? = null,
    val projectUuid: String? = null,
    val projectName: String? = null,
    val deviceUuid: String? = null,
    val checkItem: String? = null,
    val content: String? = null
) : Serializable
