/*
 * Sends a project's work reminder calls to the task-remind service and returns the service
 * responses as they are. The list is fetched by project uuid, while detail, delete and the
 * on/pause action take the reminder's uuid.
 */
package com.obvetro.supervisor.model.repository

import app.config.BaseRepository
import e.h.a.l.a.repo.ApiServices

/**
 * Work reminders of a project.
 */
class WorkNotificationRepository : BaseRepository() {
    /**
     * A getter, so ApiServices.taskRemindService is read again on every call.
     */
    private val service get() = ApiServices.taskRemindService

    suspend fun getWorkNotificationList(projectUuid: String) = service.getTaskRemindList(projectUuid)

    suspend fun getDetail(uuid: String) = service.getTaskRemind(uuid)

    suspend fun delete(uuid: String) = service.deleteTaskRemind(uuid)

    // type 1 on, 2 paused
    suspend fun action(uuid: String, type: Int) = service.operateTaskRemind(uuid, type)

    /**
     * Saves a reminder through saveTaskRemind, passing all ten fields in the same order they are
     * received.
     */
    suspend fun update(
        uuid: String, projectUuid: String, projectName: String, businessType: Int, checkType: String,
        checkItem: String, checkItemSon: String, remindFrequency: String, deviceUuid: String, remindTime: String
    ) = service.saveTaskRemind(
        uuid, projectUuid, projectName, businessType, checkType, checkItem, checkItemSon, remindFrequency, deviceUuid, remindTime
    )
}
