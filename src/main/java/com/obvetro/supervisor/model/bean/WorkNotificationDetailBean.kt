package com.obvetro.supervisor.model.bean

/**
 * A work reminder to edit (taskRemind/getTaskRemind): the fields of taskRemind/saveTaskRemind.
 * businessType: 1 check task, 2 device inspection; remindFrequency: 1 once, 2 weekly, 3 monthly;
 * remindTime is the date and time of a one-time reminder (yyyy-MM-dd HH:mm), else the comma list of
 * week or month days.
 */
data class WorkNotificationDetailBean(
    val uuid: String? = null,
    val projectUuid: String? = null,
    val projectName: String? = null,
    val businessType: Int = 1,
    val checkType: String? = null,
    val checkItem: String? = null,
    val checkItemSon: String? = null,
    val remindFrequency: Int = 1,
    val deviceUuid: String? = null,
    val deviceName: String? = null,
    val remindTime: String? = null
)
