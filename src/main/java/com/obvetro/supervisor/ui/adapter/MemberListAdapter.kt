/*
 * Binds each MemberListItem to an item_member_list row. It shows the avatar from its URL or, when
 * there is none, a round letter badge, then fills the name, position and phone text views.
 */
package com.obvetro.supervisor.ui.adapter

import androidx.appcompat.widget.AppCompatImageView
import com.amulyakhare.textdrawable.TextDrawable
import com.amulyakhare.textdrawable.util.ColorGenerator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obvetro.supervisor.R
import com.obvetro.supervisor.model.bean.MemberListItem
import common.ext.loadImage

class MemberListAdapter : BaseQuickAdapter<MemberListItem, BaseViewHolder>(R.layout.item_member_list) {

    private val mColorGenerator = ColorGenerator.MATERIAL
    private val textDrawable = TextDrawable.builder()

    override fun convert(helper: BaseViewHolder, item: MemberListItem) {
        helper.getView<AppCompatImageView>(R.id.figure_image_view).apply {
            if (item.headImgUrl.isNotBlank()) {
                loadImage(item.headImgUrl)
            } else {
                // 没有头像时用名字首字母代替
                val firstLetter = if (item.name.isNotBlank()) item.name.firstOrNull() else ""
                // The badge shows the first character of the name, or nothing for a blank name.
                // ColorGenerator picks the colour from the name, so every item named "Wang" gets a
                // "W" in the same colour.
                setImageDrawable(textDrawable.buildRound(firstLetter.toString(), mColorGenerator.getColor(item.name)))
            }
        }

        helper.setText(R.id.name_text_view, item.name)
        helper.setText(R.id.job_text_view, item.positionName)
        helper.setText(R.id.phone_number_text_view, item.mobile)
    }
}
