/*
 * Binds one publicity row per project, showing only the project name through orDefault. The edit,
 * QR and detail icons are registered as child clicks that the screen tells apart by view id.
 */
package com.obvetro.supervisor.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obvetro.supervisor.R
import com.obvetro.supervisor.model.bean.PublicityListBean
import common.ext.orDefault

/**
 * Publicity pages by project. Child ids: ivEdit, ivQr, ivDetail.
 */
class PublicityListAdapter : BaseQuickAdapter<PublicityListBean, BaseViewHolder>(R.layout.item_publicity_list) {

    override fun convert(helper: BaseViewHolder, item: PublicityListBean) {
        helper.setText(R.id.tvProjectName, item.projectName.orDefault())
        helper.addOnClickListener(R.id.ivEdit, R.id.ivQr, R.id.ivDetail)
    }
}
