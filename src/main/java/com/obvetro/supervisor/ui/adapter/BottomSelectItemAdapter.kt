/*
 * Draws each option of a bottom selection sheet entirely from its BottomSelectItem, so colour,
 * size and the selected state all come from the item. Taps reach the screen through the txtName
 * child click.
 */
package com.obvetro.supervisor.ui.adapter

import android.widget.TextView
import androidx.core.content.ContextCompat
import app.base.fragment.BottomSelectItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obvetro.supervisor.R

/**
 * 底部选择框的选项：文字、颜色、字号，选中项加粗并显示勾选
 */
class BottomSelectItemAdapter : BaseQuickAdapter<BottomSelectItem, BaseViewHolder>(R.layout.item_bottom_select) {

    override fun convert(helper: BaseViewHolder, item: BottomSelectItem) {
        helper.getView<TextView>(R.id.txtName).apply {
            text = item.name
            textSize = item.textSize
            // nameColorId is a colour resource id, resolved against mContext.
            setTextColor(ContextCompat.getColor(mContext, item.nameColorId))
            // Set on every bind, so a recycled row that was once selected loses the bold when it
            // shows an unselected item.
            paint.isFakeBoldText = item.selected
        }
        helper.setGone(R.id.imgSelect, item.selected)
        helper.addOnClickListener(R.id.txtName)
    }
}
