/*
 * Binds the members chosen for a new meeting, loading each avatar with ic_head_default passed as
 * its icon. The remove button is the only child click.
 */
package com.obvetro.supervisor.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obvetro.supervisor.R
import com.obvetro.supervisor.model.bean.MemberListItem
import common.ext.loadImage

/**
 * The members of a new meeting (4-column grid): avatar and name; child id imgRemove, shown unless
 * showDelIcon is false (the initiator).
 */
class MeetingMemberAdapter : BaseQuickAdapter<MemberListItem, BaseViewHolder>(R.layout.item_meeting_member) {

    override fun convert(helper: BaseViewHolder, item: MemberListItem) {
        helper.getView<ImageView>(R.id.ivHead).loadImage(item.headImgUrl, iconRes = R.drawable.ic_head_default)
        helper.setText(R.id.tvName, item.name)
        // The remove button follows showDelIcon, so a member whose flag is false shows no button
        // to tap. The click is still registered on every row.
        helper.setGone(R.id.imgRemove, item.showDelIcon)
        helper.addOnClickListener(R.id.imgRemove)
    }
}
