package com.obvetro.supervisor.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obvetro.supervisor.R
import com.obvetro.supervisor.model.bean.ExamineItem

/**
 * A project's check items. Child ids: txtEdit, txtDel, txtChild (its sub-items).
 */
class ExamineItemAdapter : BaseQuickAdapter<ExamineItem, BaseViewHolder>(R.layout.item_examine_item) {

    override fun convert(helper: BaseViewHolder, item: ExamineItem) {
        helper.setText(R.id.tvName, item.name)
        helper.addOnClickListener(R.id.txtEdit, R.id.txtDel, R.id.txtChild)
    }
}
