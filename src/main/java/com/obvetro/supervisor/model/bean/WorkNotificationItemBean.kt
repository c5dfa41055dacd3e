package com.obvetro.supervisor.model.bean

/**
 * A work reminder (taskRemind/getTaskRemindList). isOpen: 1 on, 2 paused; remindFrequency: 1 once,
 * 2 weekly, 3 monthly; remindTime is a comma list.
 */
data class WorkNotificationItemBean(
    val uuid: String? = null,
    val projectName: String? = null,
    val checkType: String? = null,
    val checkItem: String? = null,
    val isOpen: Int? = null,
    val remindFrequency: Int = 1,
    var remindTime: String? = null
)
