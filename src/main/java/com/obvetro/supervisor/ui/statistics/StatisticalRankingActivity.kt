/*
 * Shows a ranked statistics list for one query. start() puts a type, a query time and a query type
 * into the intent, and initData reads them back into fields. Each loadData call passes those
 * fields to the view model. The rank-list LiveData observed in initData hands each result to the
 * base list through setRecyclerData.
 */
package com.obvetro.supervisor.ui.statistics

import android.content.Context
import android.widget.TextView
import com.obvetro.supervisor.R
import com.obvetro.supervisor.base.BaseListVMActivity
import com.obvetro.supervisor.model.bean.Ranking
import com.obvetro.supervisor.ui.adapter.StatisticsAdapter
import com.obvetro.supervisor.viewmodel.StatisticsViewModel
import org.jetbrains.anko.startActivity

class StatisticalRankingActivity : BaseListVMActivity<StatisticsViewModel, Ranking>() {


    private val mAdapter by lazy { StatisticsAdapter() }

    /**
     * A value of 1 selects the project inspection ranking title, and any other value selects the
     * rectification ranking title. It is 1 when the intent carries no TYPE extra.
     */
    private var mType = 1

    private var mQueryTime = ""

    private var mQueryType = ""

    override fun getAdapter(): StatisticsAdapter {
        return mAdapter
    }

    /**
     * The paging arguments are ignored, so every load sends the same request, keyed only by the
     * three intent values.
     */
    override fun loadData(num: Int, size: Int) {
        mViewModel.getStatisticsRankList(mQueryTime, mQueryType, mType)
    }

    override fun providerVMClass(): Class<StatisticsViewModel> {
        return StatisticsViewModel::class.java
    }

    override fun getLayoutId(): Int {
        return 2131492958
    }

    override fun initView() {
        super.initView()
        if (mType == 1) {
            setToolbarTitle("项目检查排名")
            findViewById<TextView>(R.id.txtTypeName).text = "项目检查排名"
        } else {
            setToolbarTitle("整改情况排名")
            findViewById<TextView>(R.id.txtTypeName).text = "整改情况排名"
        }
    }

    override fun initData() {
        super.initData()
        // A missing intent or extra falls back to type 1 and empty query strings.
        mType = intent?.getIntExtra("TYPE", 1) ?: 1
        mQueryTime = intent?.getStringExtra("QUERY_TIME") ?: ""
        mQueryType = intent?.getStringExtra("QUERY_TYPE") ?: ""
        mViewModel.getStatisticsRankListLiveData().observe(this) {
            setRecyclerData(it)
        }
    }

    companion object {
        /** The companion under the name the statistics tab calls it. */
        val launcher get() = this

        fun start(context: Context, queryTime: String, queryType: String, type: Int) {
            context.startActivity<StatisticalRankingActivity>(
                "TYPE" to type,
                "QUERY_TIME" to queryTime,
                "QUERY_TYPE" to queryType
            )
        }
    }

}
