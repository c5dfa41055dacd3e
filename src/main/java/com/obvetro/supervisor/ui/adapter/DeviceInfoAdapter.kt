/*
 * The read-only counterpart of DeviceInfoEditAdapter. It binds the same TemplateJsonItem fields as
 * plain text, with no text watcher and no child clicks.
 */
package com.obvetro.supervisor.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obvetro.supervisor.R
import com.obvetro.supervisor.model.bean.TemplateJsonItem
import common.ext.orDefault

/**
 * The device's info fields, read only: title and value.
 */
class DeviceInfoAdapter : BaseQuickAdapter<TemplateJsonItem, BaseViewHolder>(R.layout.item_device_info) {

    override fun convert(helper: BaseViewHolder, item: TemplateJsonItem) {
        helper.setText(R.id.tvTitle, item.title)
        // detail may be unfilled, so it goes through orDefault, while title is set as it is.
        helper.setText(R.id.tvDetail, item.detail.orDefault())
    }
}
