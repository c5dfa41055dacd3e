/*
 * The read-only twin of MeetingMemberAdapter on the same item_meeting_member layout: avatar and
 * name, with no remove action.
 */
package com.obvetro.supervisor.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obvetro.supervisor.R
import com.obvetro.supervisor.model.bean.MemberListItem
import common.ext.loadImage

/**
 * The attendees of a meeting (4-column grid): avatar and name.
 */
class MeetingSignInAdapter : BaseQuickAdapter<MemberListItem, BaseViewHolder>(R.layout.item_meeting_member) {

    override fun convert(helper: BaseViewHolder, item: MemberListItem) {
        helper.getView<ImageView>(R.id.ivHead).loadImage(item.headImgUrl, iconRes = R.drawable.ic_head_default)
        helper.setText(R.id.tvName, item.name)
        // The shared layout contains imgRemove, so it is hidden on every row, and no child click
        // is registered.
        helper.setGone(R.id.imgRemove, false)
    }
}
