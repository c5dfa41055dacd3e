/*
 * Uses the same row and marking as ExamineItemChildSelectAdapter, but over ExamineItem. It
 * registers no child clicks, so the chosen item is shown only through select on each bind.
 */
package com.obvetro.supervisor.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obvetro.supervisor.R
import com.obvetro.supervisor.model.bean.ExamineItem

/**
 * A single-choice list of check types, items or deadlines: the name, marked when selected.
 */
class ExamineTypeSelectAdapter : BaseQuickAdapter<ExamineItem, BaseViewHolder>(R.layout.item_text_select) {

    override fun convert(helper: BaseViewHolder, item: ExamineItem) {
        helper.setText(R.id.tvName, item.name)
        helper.setGone(R.id.ivSelect, item.select)
    }
}
