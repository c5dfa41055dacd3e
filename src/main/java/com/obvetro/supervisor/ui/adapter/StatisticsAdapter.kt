/*
 * Binds ranking rows. The rank is not stored on Ranking but is computed from the row's position.
 */
package com.obvetro.supervisor.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obvetro.supervisor.R
import com.obvetro.supervisor.model.bean.Ranking
import common.ext.orDefault

/**
 * A ranking: place (from the row's position), project and its figure.
 */
class StatisticsAdapter : BaseQuickAdapter<Ranking, BaseViewHolder>(R.layout.item_statistics_ranking) {

    override fun convert(helper: BaseViewHolder, item: Ranking) {
        // adapterPosition starts at zero, so the first row shows 1 and the fifth shows 5. The list
        // must therefore already be in ranking order.
        helper.setText(R.id.tvRank, (helper.adapterPosition + 1).toString())
        helper.setText(R.id.tvName, item.projectName.orDefault())
        helper.setText(R.id.tvCount, item.count.orDefault())
    }
}
