/*
 * Binds each MonthEntity to an item_month_select row. It shows the entity's text and copies its
 * selected flag onto the label's selected state, which drives the highlight.
 */
package com.obvetro.supervisor.ui.notification

import app.notification.month.MonthEntity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obvetro.supervisor.R

/**
 * 每月提醒的日期(1..31)，选中项高亮
 */
class MonthSelectedAdapter : BaseQuickAdapter<MonthEntity, BaseViewHolder>(R.layout.item_month_select) {

    override fun convert(helper: BaseViewHolder, item: MonthEntity) {
        helper.setText(R.id.txtName, item.text)
        helper.getView<android.view.View>(R.id.txtName).isSelected = item.selected
    }
}
