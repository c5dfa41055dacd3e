/*
 * Builds the main screen's four tab fragments in display order and publishes them through
 * fragmentList. Every call creates fresh fragment instances.
 */
package com.obvetro.supervisor.viewmodel

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import app.statistics.StatisticsManagerFragment
import app.task.ui.HomeFragment
import com.obvetro.supervisor.base.BaseViewModel
import com.obvetro.supervisor.ui.member.MemberFragment
import com.obvetro.supervisor.ui.my.MyFragment

/**
 * 主页底部四个标签页：首页、统计、成员、我的
 */
class MainActivityViewModel : BaseViewModel() {

    val fragmentList = MutableLiveData<List<Fragment>>()

    fun loadFragmentList() {
        // Assigned through value, so this must be called on the main thread.
        fragmentList.value = listOf(HomeFragment(), StatisticsManagerFragment(), MemberFragment(), MyFragment())
    }
}
