/*
 * Carries one row of the task detail grid. spanSize sets how many of the three columns the row
 * takes, and only the fields that match its type are filled.
 */
package com.obvetro.supervisor.entity

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.obvetro.supervisor.model.bean.Comment
import com.obvetro.supervisor.model.bean.TaskDetail

/**
 * A row of the task detail page in a 3-column grid (spanSize 3 a whole row, 1 a photo). type:
 * 30001-30003 spacers, 20001-20005 task sections, 10001-10006 media and comment rows (see
 * TaskDetailItem). tag is not read (callers pass null).
 */
class TaskDetailItem2(
    val spanSize: Int,
    val type: Int,
    var playing: Boolean = false,
    val itemPosition: Int = 0,
    val tag: Any? = null,
    val comment: Comment? = null,
    val detail: TaskDetail? = null,
    val voiceUrl: String? = null,
    voiceLength: String? = "",
    val videoUrl: String? = null,
    val imageUrl: String? = null
) : MultiItemEntity {
    /**
     * A null length from the server becomes an empty string, so binders never read null.
     */
    val voiceLength: String = voiceLength ?: ""
    /**
     * Starts empty for every row, because no constructor parameter fills it.
     */
    val imageUrlList: MutableList<String> = mutableListOf()

    override fun getItemType(): Int = type
}
