/*
 * A single-choice list of ExamineChildItem drawn with the shared item_text_select row. The mark
 * follows item.select, and this adapter does nothing to keep only one item selected.
 */
package com.obvetro.supervisor.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obvetro.supervisor.R
import com.obvetro.supervisor.model.bean.ExamineChildItem

/**
 * A single-choice list of sub-items: the name, marked when selected.
 */
class ExamineItemChildSelectAdapter : BaseQuickAdapter<ExamineChildItem, BaseViewHolder>(R.layout.item_text_select) {

    override fun convert(helper: BaseViewHolder, item: ExamineChildItem) {
        helper.setText(R.id.tvName, item.name)
        helper.setGone(R.id.ivSelect, item.select)
    }
}
