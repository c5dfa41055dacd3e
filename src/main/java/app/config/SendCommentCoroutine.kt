/*
 * Posts a comment and its media fields for one task through the task service.
 */
package app.config

import com.obvetro.supervisor.model.bean.ResponseJson
import e.h.a.l.a.repo.ApiServices

/**
 * Arguments pass unchanged, in this order, to publishComment.
 */
suspend fun sendComment(taskUuid: String,content: String,imageList:String,videoUrl: String,voiceUrl: String,voiceLength:String,abarbeitungComment: String): ResponseJson<String> = ApiServices.instance.getTaskService().publishComment(taskUuid,content,imageList,videoUrl,voiceUrl,voiceLength,abarbeitungComment)
