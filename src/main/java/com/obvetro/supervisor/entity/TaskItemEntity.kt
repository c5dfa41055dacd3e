/*
 * Wraps a task-flow row so that the adapter picks its layout from the value passed as type.
 */
package com.obvetro.supervisor.entity

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.obvetro.supervisor.model.bean.ExamineTask

/**
 * A row of the task flow: type is the task's businessType (1, 2 task, 3 meeting).
 */
class TaskItemEntity(val type: Int, val data: ExamineTask) : MultiItemEntity {
    override fun getItemType(): Int = type
}
