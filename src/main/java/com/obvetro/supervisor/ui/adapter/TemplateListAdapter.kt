/*
 * Binds device templates by name and registers add-device and delete as child clicks.
 */
package com.obvetro.supervisor.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obvetro.supervisor.R
import com.obvetro.supervisor.model.bean.TemplateItemBean

/**
 * Device templates. Child ids: tvAddDevice, and tvDeleteTemplate, shown only on the templates saved
 * on the server (label 303); the built-in ones cannot be deleted.
 */
class TemplateListAdapter : BaseQuickAdapter<TemplateItemBean, BaseViewHolder>(R.layout.item_template_list) {

    override fun convert(helper: BaseViewHolder, item: TemplateItemBean) {
        helper.setText(R.id.tvTemplateName, item.templateName)
        // Any label other than exactly 303 hides the button. For example, 302 or 304 leaves the
        // row with add-device only.
        helper.setGone(R.id.tvDeleteTemplate, item.label == 303)
        helper.addOnClickListener(R.id.tvDeleteTemplate, R.id.tvAddDevice)
    }
}
