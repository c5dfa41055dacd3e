/*
 * Binds check items or check types by name, with edit, delete and sub-item child clicks. One
 * adapter serves both lists, and the constructor flag decides whether the sub-item entry is
 * offered.
 */
package com.obvetro.supervisor.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obvetro.supervisor.R
import com.obvetro.supervisor.model.bean.ExamineItem

/**
 * A project's check items (or check types). Child ids: txtEdit, txtDel, txtChild (its sub-items,
 * shown when [showChild]).
 */
class ExamineItemAdapter(private val showChild: Boolean = true) : BaseQuickAdapter<ExamineItem, BaseViewHolder>(R.layout.item_examine_item) {

    override fun convert(helper: BaseViewHolder, item: ExamineItem) {
        helper.setText(R.id.tvName, item.name)
        // When showChild is false, txtChild is gone but its click is still registered. A gone view
        // cannot be tapped, so no sub-item click arrives.
        helper.setGone(R.id.txtChild, showChild)
        helper.addOnClickListener(R.id.txtEdit, R.id.txtDel, R.id.txtChild)
    }
}
