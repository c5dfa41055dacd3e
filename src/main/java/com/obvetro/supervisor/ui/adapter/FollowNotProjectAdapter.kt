/*
 * Binds projects not yet followed as a CheckBox labelled with the project name, which goes through
 * orDefault.
 */
package com.obvetro.supervisor.ui.adapter

import android.widget.CheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obvetro.supervisor.R
import com.obvetro.supervisor.model.bean.FollowProject
import common.ext.orDefault

/**
 * Projects not followed yet, each with a box the row click ticks (check).
 */
class FollowNotProjectAdapter : BaseQuickAdapter<FollowProject, BaseViewHolder>(R.layout.item_follow_not_project) {

    override fun convert(helper: BaseViewHolder, item: FollowProject) {
        helper.getView<CheckBox>(R.id.cbProject).apply {
            text = item.projectName.orDefault()
            // isChecked only mirrors item.check. No listener here writes a tick back into the
            // item, so the box changes through check and a rebind.
            isChecked = item.check
        }
    }
}
