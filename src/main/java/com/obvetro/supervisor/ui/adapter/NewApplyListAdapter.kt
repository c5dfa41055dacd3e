/*
 * Binds each ApplyItem to an item_new_apply row for a join request. The row shows an avatar or
 * letter badge, the applicant name and a line saying whether the request came by QR code or by
 * project ID, then either agree/refuse buttons or a status label. The two buttons are registered
 * as child clicks, so the adapter's item child click listener handles them rather than this class.
 */
package com.obvetro.supervisor.ui.adapter

import androidx.appcompat.widget.AppCompatImageView
import com.amulyakhare.textdrawable.TextDrawable
import com.amulyakhare.textdrawable.util.ColorGenerator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obvetro.supervisor.R
import com.obvetro.supervisor.model.bean.ApplyItem
import common.ext.loadImage

class NewApplyListAdapter : BaseQuickAdapter<ApplyItem, BaseViewHolder>(R.layout.item_new_apply) {

    private val mColorGenerator = ColorGenerator.MATERIAL
    private val textDrawable = TextDrawable.builder()

    override fun convert(helper: BaseViewHolder, item: ApplyItem) {
        helper.getView<AppCompatImageView>(R.id.figure_image_view).apply {
            if (item.headImgUrl.isNotBlank()) {
                loadImage(item.headImgUrl)
            } else {
                // 没有头像时用名字首字母代替
                val firstLetter = if (item.name.isNotBlank()) item.name.firstOrNull() else ""
                setImageDrawable(textDrawable.buildRound(firstLetter.toString(), mColorGenerator.getColor(item.name)))
            }
        }

        helper.setText(R.id.name_text_view,item.name)
        // An applySource of 1 gives "通过二维码申请" (applied via QR code). Every other value, including
        // 0, gives the project-ID wording.
        helper.setText(R.id.context_text_view,"通过${if (item.applySource == 1) "二维码" else "项目ID"}申请")

        // 0：待处理，1：已同意，2：已拒绝
        when(item.status){
            0 ->{
                // setGone(id, true) makes the view visible and false hides it. A pending request
                // therefore shows both buttons and hides the status label, while statuses 1 and 2
                // do the reverse and label the row agreed or refused.
                helper.setGone(R.id.refuse_text_view,true)
                helper.setGone(R.id.agree_text_view,true)
                helper.setGone(R.id.status_text_view,false)
            }
            1 ->{
                helper.setGone(R.id.refuse_text_view,false)
                helper.setGone(R.id.agree_text_view,false)
                helper.setGone(R.id.status_text_view,true)
                helper.setText(R.id.status_text_view,"已同意")
            }
            2 ->{
                helper.setGone(R.id.refuse_text_view,false)
                helper.setGone(R.id.agree_text_view,false)
                helper.setGone(R.id.status_text_view,true)
                helper.setText(R.id.status_text_view,"已拒绝")
            }
        }

        helper.addOnClickListener(R.id.agree_text_view,R.id.refuse_text_view)
    }
}
