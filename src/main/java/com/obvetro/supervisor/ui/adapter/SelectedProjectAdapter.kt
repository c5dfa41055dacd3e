/*
 * Binds project filter rows from SelectedProjectEntity, with the mark following selected.
 */
package com.obvetro.supervisor.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obvetro.supervisor.R
import com.obvetro.supervisor.entity.SelectedProjectEntity

/**
 * 项目筛选列表，选中项显示勾选
 */
class SelectedProjectAdapter : BaseQuickAdapter<SelectedProjectEntity, BaseViewHolder>(R.layout.item_selected_project) {

    override fun convert(helper: BaseViewHolder, item: SelectedProjectEntity) {
        helper.setText(R.id.txtName, item.projectName)
        helper.setGone(R.id.imgSelect, item.selected)
        // Taps come through the txtName child click rather than the item click.
        helper.addOnClickListener(R.id.txtName)
    }
}
