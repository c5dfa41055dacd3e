/*
 * Binds each WeekEntity to an item_week_select row. It sets the label text and shows or hides the
 * imgSelect icon according to the entity's selected flag.
 */
package com.obvetro.supervisor.ui.notification

import app.notification.month.WeekEntity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obvetro.supervisor.R

/**
 * 每周提醒的星期，选中项显示勾选
 */
class WeekSelectedAdapter : BaseQuickAdapter<WeekEntity, BaseViewHolder>(R.layout.item_week_select) {

    override fun convert(helper: BaseViewHolder, item: WeekEntity) {
        helper.setText(R.id.txtName, item.text)
        helper.setGone(R.id.imgSelect, item.selected)
    }
}
