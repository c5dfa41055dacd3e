/*
 * Binds the user's projects and registers the row and the leave button as child clicks, so
 * choosing a project and leaving it are told apart by view id.
 */
package com.obvetro.supervisor.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obvetro.supervisor.R
import com.obvetro.supervisor.model.bean.MyProjectList

/**
 * The user's projects: name and ID, the current one marked. Child ids: rlyt_item (the row),
 * txv_exit (leave the project).
 */
class MyProjectAdapter : BaseQuickAdapter<MyProjectList, BaseViewHolder>(R.layout.item_my_project) {

    override fun convert(helper: BaseViewHolder, item: MyProjectList) {
        helper.setText(R.id.tvProjectName, item.projectName)
        // The id text is ID： followed by projectId. For example, 12 shows ID：12.
        helper.setText(R.id.tvProjectId, "ID：${item.projectId}")
        // The mark follows select, so moving the current project means updating select on both
        // items and rebinding.
        helper.setGone(R.id.ivSelect, item.select)
        helper.addOnClickListener(R.id.rlyt_item, R.id.txv_exit)
    }
}
