/*
 * Binds work reminder rows and turns codes into labels: the frequency becomes a word before the
 * time, and isOpen becomes the action the toggle button offers.
 */
package com.obvetro.supervisor.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obvetro.supervisor.R
import com.obvetro.supervisor.model.bean.WorkNotificationItemBean
import common.ext.orDefault

/**
 * Work reminders: project, what to check, how often and when. Child ids: iv_item_edit,
 * tv_item_delete, tv_item_open (pauses an open reminder, opens a paused one).
 */
class WorkNotificationAdapter : BaseQuickAdapter<WorkNotificationItemBean, BaseViewHolder>(R.layout.item_work_notification) {

    override fun convert(helper: BaseViewHolder, item: WorkNotificationItemBean) {
        helper.setText(R.id.tvProjectName, item.projectName.orDefault())
        // Null parts are dropped before joining. For example, a type 外观 with a null item gives
        // just 外观, with no stray space.
        helper.setText(R.id.tvCheckItem, listOfNotNull(item.checkType, item.checkItem).joinToString(" "))
        // Only 2 and 3 are named; 1, any other code, or null fall through to 单次. For example, 2
        // with 08:00 shows 每周 08:00.
        val frequency = when (item.remindFrequency) {
            2 -> "每周"
            3 -> "每月"
            else -> "单次"
        }
        helper.setText(R.id.tvRemindTime, "$frequency ${item.remindTime.orEmpty()}")
        // isOpen 1 means the reminder is running, so the button offers 暂停. Any other value offers
        // 开启.
        helper.setText(R.id.tv_item_open, if (item.isOpen == 1) "暂停" else "开启")
        helper.addOnClickListener(R.id.iv_item_edit, R.id.tv_item_delete, R.id.tv_item_open)
    }
}
