/*
 * Binds each MeetingListBean into a meeting row. Child clicks are registered on the theme and on
 * the QR icon, so the screen tells them apart by view id in its child click listener.
 */
package com.obvetro.supervisor.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obvetro.supervisor.R
import com.obvetro.supervisor.model.bean.MeetingListBean
import common.ext.orDefault

/**
 * Meetings: theme (child id mItemTV opens the detail), publisher, QR icon (child id zxingQR).
 */
class ConferenceListAdapter : BaseQuickAdapter<MeetingListBean, BaseViewHolder>(R.layout.item_conference_list) {

    override fun convert(helper: BaseViewHolder, item: MeetingListBean) {
        helper.setText(R.id.mItemTV, item.meetingTheme.orDefault())
        // The publisher is shown after the 发起人 label inside the same text, for example 发起人：X.
        helper.setText(R.id.tvPublisher, "发起人：${item.publisher.orDefault()}")
        helper.addOnClickListener(R.id.mItemTV, R.id.zxingQR)
    }
}
