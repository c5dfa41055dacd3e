/*
 * Describes one row of a multi-type detail list. The type value picks the row's layout, and each
 * row also carries an image resource, a title and a PublicityDetailBean.
 */
package com.obvetro.supervisor.entity

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.obvetro.supervisor.model.bean.PublicityDetailBean

class PublicityDetailEntity(
    val type: Int,
    val imgRes: Int,
    val title: String = "",
    val bean: PublicityDetailBean
) : MultiItemEntity {
    companion object {
        const val TYPE_LOGO = 1
        const val TYPE_INFO = 2                // 简介
        const val TYPE_PROJECT_INFO = 3
        const val TYPE_BANNER = 4              // banner
        const val TYPE_VIDEO = 5               // 视频
    }

    /**
     * Returns the constructor's type unchanged, so any value other than the TYPE_ constants passes
     * straight through.
     */
    override fun getItemType(): Int {
        return type
    }
}
