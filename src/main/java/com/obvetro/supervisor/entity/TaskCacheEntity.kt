package com.obvetro.supervisor.entity

import app.event.OnExamineItemSelect
import com.obvetro.supervisor.model.bean.MemberListItem
import com.obvetro.supervisor.model.bean.MyProjectList

/**
 * The saved draft of a new check task.
 */
data class TaskCacheEntity(
    val project: MyProjectList,
    val checkType: String = "",
    val checkItem: OnExamineItemSelect? = null,
    val grade: String = "",
    val content: String = "",
    val taskResult: String = "",
    val examinePeople: List<MemberListItem> = emptyList(),
    val rectificationTime: String = "",
    val rectificationPeople: List<MemberListItem> = emptyList(),
    val checkTime: String = "",
    val address: String = ""
)
