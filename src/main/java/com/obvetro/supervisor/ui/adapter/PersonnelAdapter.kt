/*
 * Binds MemberListItem entries to item_personnel rows in the same way as the member list. Each row
 * gets an avatar or name-initial badge, then the name, position and phone.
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

class PersonnelAdapter : BaseQuickAdapter<MemberListItem, BaseViewHolder>(R.layout.item_personnel) {

    private val mColorGenerator  = ColorGenerator.MATERIAL
    private val textDrawable = TextDrawable.builder()

    override fun convert(helper: BaseViewHolder, item: MemberListItem?) {
        // The item parameter is nullable here. A null item returns before any view is touched, so
        // the row keeps whatever it showed when it was last bound.
        if (item == null) {
            return
        }

        helper.getView<AppCompatImageView>(R.id.figure_image_view).apply {
            if (item.headImgUrl.isNotBlank()) {
                loadImage(item.headImgUrl)
            } else {
                // 没有头像时用名字首字母代替
                val firstLetter = if (item.name.isNotBlank()) item.name.firstOrNull() else ""
                // For a name like "Li" this draws a round "L" badge in a colour chosen from the
                // name. A blank name draws an empty badge.
                setImageDrawable(textDrawable.buildRound(firstLetter.toString(), mColorGenerator.getColor(item.name)))
            }
        }

        helper.setText(R.id.name_text_view,item.name)
        helper.setText(R.id.job_text_view,item.positionName)
        helper.setText(R.id.phone_number_text_view,item.mobile)
    }
}
