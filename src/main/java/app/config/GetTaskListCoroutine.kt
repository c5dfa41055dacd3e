/*
 * Fetches a filtered list of examine tasks through the shared task service.
 */
package app.config

import com.obvetro.supervisor.model.bean.ExamineTask
import com.obvetro.supervisor.model.bean.ResponseJson
import e.h.a.l.a.repo.ApiServices

/**
 * Forwards all eight arguments in this order to getPublishInfoList; the String parameters share
 * one type, so swapping two still compiles but sends the wrong filter.
 */
suspend fun getTaskList(accountUuid: String,type:Int,checkResult:String,abarbeitungStatus:String,grade: String,search:String,checkType:String,checkItem:String): ResponseJson<List<ExamineTask>> = ApiServices.instance.getTaskService().getPublishInfoList(accountUuid,type,checkResult,abarbeitungStatus,grade,search,checkType,checkItem)
