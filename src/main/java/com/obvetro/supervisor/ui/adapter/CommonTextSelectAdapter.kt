/*
 * Binds generic CommonTextSelect rows as a name plus a mark that follows item.select. T is only
 * carried by the item and is never read here, and no child click is registered.
 */
package com.obvetro.supervisor.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obvetro.supervisor.R
import com.obvetro.supervisor.entity.CommonTextSelect

/**
 * A list of names to choose from, the chosen ones marked.
 */
class CommonTextSelectAdapter<T> : BaseQuickAdapter<CommonTextSelect<T>, BaseViewHolder>(R.layout.item_text_select) {

    override fun convert(helper: BaseViewHolder, item: CommonTextSelect<T>) {
        helper.setText(R.id.tvName, item.name)
        // ivSelect shows only when select is true. Changing the selection means changing select
        // and rebinding.
        helper.setGone(R.id.ivSelect, item.select)
    }
}
