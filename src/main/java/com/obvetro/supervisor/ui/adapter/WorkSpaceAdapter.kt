/*
 * A sectioned workspace grid. BaseSectionQuickAdapter calls convertHead for header entries and
 * convert for function entries, each with its own layout.
 */
package com.obvetro.supervisor.ui.adapter

import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obvetro.supervisor.R
import com.obvetro.supervisor.entity.WorkSpaceEntity

/**
 * 工作台：分组标题占满一行，功能项为图标加名称
 */
class WorkSpaceAdapter : BaseSectionQuickAdapter<WorkSpaceEntity, BaseViewHolder>(
    R.layout.item_work_space, R.layout.item_work_space_header, null
) {

    override fun convertHead(helper: BaseViewHolder, item: WorkSpaceEntity) {
        helper.setText(R.id.txtTitle, item.header)
    }

    override fun convert(helper: BaseViewHolder, item: WorkSpaceEntity) {
        // Function entries carry their name and icon in data. An entry without data leaves the
        // recycled views as they were.
        item.data?.let {
            helper.setText(R.id.txtName, it.name)
            helper.setImageResource(R.id.imgIcon, it.icon)
        }
        // Taps on the name reach the screen's child click listener.
        helper.addOnClickListener(R.id.txtName)
    }
}
