/*
 * Binds MaterialListBean rows as labelled text and registers edit, delete and QR child clicks. The
 * screen acts on the tapped material by view id and position.
 */
package com.obvetro.supervisor.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obvetro.supervisor.R
import com.obvetro.supervisor.model.bean.MaterialListBean
import common.ext.orDefault

/**
 * Materials: name, model and batch. Child ids: itemEdit, itemDelete, itemQrIcon.
 */
class MaterialListAdapter : BaseQuickAdapter<MaterialListBean, BaseViewHolder>(R.layout.item_material_list) {

    override fun convert(helper: BaseViewHolder, item: MaterialListBean) {
        helper.setText(R.id.tvName, item.name.orDefault())
        // Model and batch carry their Chinese labels inside the bound text, and missing values go
        // through orDefault.
        helper.setText(R.id.tvModel, "型号：${item.model.orDefault()}")
        helper.setText(R.id.tvBatchNo, "批次：${item.batchNo.orDefault()}")
        helper.addOnClickListener(R.id.itemEdit, R.id.itemDelete, R.id.itemQrIcon)
    }
}
