/*
 * Loads a ranking list for the current account and publishes it through LiveData for the ranking
 * screen to observe. The repository is created lazily on the first request.
 */
package com.obvetro.supervisor.viewmodel

import androidx.lifecycle.MutableLiveData
import com.obvetro.supervisor.base.BaseViewModel
import com.obvetro.supervisor.model.bean.Ranking
import app.cache.AccountCache
import app.config.MemberRepository

class StatisticsViewModel : BaseViewModel() {
    private val rep: MemberRepository by lazy { MemberRepository() }

    val statisticsRankListLiveData = MutableLiveData<MutableList<Ranking>>()

    /** The Java getter form the ranking screen calls. */
    @JvmName("statisticsRankListLiveDataOf")
    fun getStatisticsRankListLiveData() = statisticsRankListLiveData

    fun getStatisticsRankList(queryTime: String, queryType: String, type: Int) {
        launch({
            rep.getStatisticsRankList(AccountCache.getAccountUuid2(), queryTime, queryType, type)
        }){
            // Setting value rather than posting means this block must run on the main thread, and
            // each load replaces the previous list.
            statisticsRankListLiveData.value = it
        }
    }
}
