/*
 * Binds followed projects by name and registers the use and unfollow buttons as child clicks, told
 * apart by view id.
 */
package com.obvetro.supervisor.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obvetro.supervisor.R
import com.obvetro.supervisor.model.bean.FollowProject
import common.ext.orDefault

/**
 * Followed projects, the one in use (check) marked. Child ids: btn_define (use it), btn_delete
 * (unfollow).
 */
class FollowProjectAdapter : BaseQuickAdapter<FollowProject, BaseViewHolder>(R.layout.item_follow_project) {

    override fun convert(helper: BaseViewHolder, item: FollowProject) {
        helper.setText(R.id.tvProjectName, item.projectName.orDefault())
        // The mark shows only on rows whose check is true. Moving it means updating check on the
        // items and rebinding.
        helper.setGone(R.id.ivSelect, item.check)
        helper.addOnClickListener(R.id.btn_define, R.id.btn_delete)
    }
}
