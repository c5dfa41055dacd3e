/*
 * Wraps one section of the meeting detail page for a multi-type list adapter, which picks the row
 * layout from type.
 */
package com.obvetro.supervisor.entity

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.obvetro.supervisor.model.bean.MeetingDetailBean

/**
 * A section of the meeting detail: type 0 info, 1 sign-in, 4 minutes title, 2 minutes (22 none),
 * 5 comments title, 3 comments (6 none); each reads its part of data.
 */
class MeetingDetaiItemEntity(val type: Int, val data: MeetingDetailBean? = null) : MultiItemEntity {
    /**
     * Every section carries the whole meeting, and its type alone decides which part of it is
     * shown.
     */
    override fun getItemType(): Int = type
}
