/*
 * Fetches one account's rechecked task count from the task service.
 */
package app.config

import com.obvetro.supervisor.model.bean.ResponseJson
import com.obvetro.supervisor.model.bean.TaskNumber
import e.h.a.l.a.repo.ApiServices

/**
 * Must be called from a coroutine or another suspend function.
 */
suspend fun getTaskNumber(accountUuid: String): ResponseJson<TaskNumber> = ApiServices.instance.getTaskService().getRecheckedCount(accountUuid)
