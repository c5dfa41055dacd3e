/*
 * Binds toolbar menu entries. Each view's visibility follows whether its value is non-null, so an
 * entry with both a title and an icon shows both.
 */
package com.obvetro.supervisor.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obvetro.supervisor.R
import com.obvetro.supervisor.entity.ToolBarMenu

/**
 * Toolbar右侧菜单：有文字显示文字，有图标显示图标
 */
class ToolBarMenuAdapter : BaseQuickAdapter<ToolBarMenu, BaseViewHolder>(R.layout.item_toolbar_menu) {

    override fun convert(helper: BaseViewHolder, item: ToolBarMenu) {
        helper.setGone(R.id.txtName, item.title != null)
        // The text is reset to empty for icon-only entries, so a recycled row keeps no old title.
        helper.setText(R.id.txtName, item.title ?: "")
        helper.setGone(R.id.imgIcon, item.icon != null)
        // No image is set when icon is null. The view is gone in that case, so a leftover image is
        // never seen.
        item.icon?.let { helper.setImageResource(R.id.imgIcon, it) }
    }
}
