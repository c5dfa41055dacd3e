/*
 * Binds project members to pick, loading each avatar with ic_head_default passed as its icon. No
 * child click is registered, and the checked state is read from select on every bind.
 */
package com.obvetro.supervisor.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obvetro.supervisor.R
import com.obvetro.supervisor.model.bean.MemberListItem
import common.ext.loadImage

/**
 * Project members to pick: avatar, name and job, the chosen ones checked.
 */
class MemberSelectAdapter : BaseQuickAdapter<MemberListItem, BaseViewHolder>(R.layout.item_member_select) {

    override fun convert(helper: BaseViewHolder, item: MemberListItem) {
        helper.getView<ImageView>(R.id.figure_image_view).loadImage(item.headImgUrl, iconRes = R.drawable.ic_head_default)
        helper.setText(R.id.name_text_view, item.name)
        helper.setText(R.id.job_text_view, item.positionName)
        // The check icon switches between two drawables depending on select instead of being
        // hidden, so every row keeps a visible box.
        helper.setImageResource(R.id.ivCheck, if (item.select) R.drawable.icon_check_select else R.drawable.icon_check_normal)
    }
}
