package com.obvetro.supervisor.model.bean

/**
 * A work reminder to edit (taskRemind/getTaskRemind); nothing reads its fields yet.
 */
class WorkNotificationDetailBean
