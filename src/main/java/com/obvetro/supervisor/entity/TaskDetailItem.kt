/*
 * Carries one comment row of the task detail list. The same Comment can back several rows, one for
 * each part (person, text, each medium), and type tells those rows apart.
 */
package com.obvetro.supervisor.entity

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.obvetro.supervisor.model.bean.Comment

/**
 * A comment row of the task detail: type 10004 person, 10005 text, 10001 voice, 10002 video,
 * 10003 photo (itemPosition = its index among the photos), 10006 divider.
 */
class TaskDetailItem(
    val type: Int,
    val detail: Comment,
    var playing: Boolean = false,
    val itemPosition: Int = 0,
    val voiceLength: String = "",
    val videoUrl: String? = null,
    val imageUrl: String? = null
) : MultiItemEntity {
    override fun getItemType(): Int = type
}
