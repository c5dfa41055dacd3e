/*
 * Binds a check item's sub-items together with their standard text. Taps on the whole row, which
 * stands for edit, and on its delete button reach the screen's child click listener.
 */
package com.obvetro.supervisor.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obvetro.supervisor.R
import com.obvetro.supervisor.model.bean.ExamineChildItem
import common.ext.orDefault

/**
 * Sub-items of a check item with their standard. Child ids: btn_del, itemRootView (edit).
 */
class ExamineItemChildAdapter : BaseQuickAdapter<ExamineChildItem, BaseViewHolder>(R.layout.item_examine_item_child) {

    override fun convert(helper: BaseViewHolder, item: ExamineChildItem) {
        helper.setText(R.id.tvName, item.name)
        // content may be missing, so it goes through orDefault, while name is set directly.
        helper.setText(R.id.tvContent, item.content.orDefault())
        helper.addOnClickListener(R.id.itemRootView, R.id.btn_del)
    }
}
