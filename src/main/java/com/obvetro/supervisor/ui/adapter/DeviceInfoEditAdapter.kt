/*
 * Editable device info rows: typing in editDetail writes back into the bound
 * TemplateJsonItem.detail, so the filled values live in the adapter's data. As in
 * AddTemplateAdapter, each bind removes the watcher kept in the view's tag before setText and
 * attaches a new one after it.
 */
package com.obvetro.supervisor.ui.adapter

import android.text.TextWatcher
import android.widget.EditText
import androidx.core.widget.doAfterTextChanged
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obvetro.supervisor.R
import com.obvetro.supervisor.model.bean.TemplateJsonItem

/**
 * The device's info fields to fill: the title, and the detail typed into the row.
 */
class DeviceInfoEditAdapter : BaseQuickAdapter<TemplateJsonItem, BaseViewHolder>(R.layout.item_device_info_edit) {

    override fun convert(helper: BaseViewHolder, item: TemplateJsonItem) {
        helper.setText(R.id.tvTitle, item.title)
        val editDetail = helper.getView<EditText>(R.id.editDetail)
        // the watcher of the row's previous item goes before the text is set
        (editDetail.tag as? TextWatcher)?.let { editDetail.removeTextChangedListener(it) }
        editDetail.setText(item.detail)
        // The hint is built from the title. For example, a title 编号 gives 请输入编号.
        editDetail.hint = "请输入${item.title}"
        // Added after setText, so binding does not overwrite detail. A null Editable leaves detail
        // null rather than empty, unlike AddTemplateAdapter's title.
        editDetail.tag = editDetail.doAfterTextChanged { item.detail = it?.toString() }
    }
}
