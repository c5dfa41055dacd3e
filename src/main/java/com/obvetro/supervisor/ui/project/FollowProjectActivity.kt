/*
 * Shows two project-list fragments as tabs in a view pager and sends search text and follow-state
 * changes to them. The fragment list is built once, so a pager index always points to the same
 * instance. The search listeners and followChange use that index and cast the fragment to
 * ProjectQueryCallback to pass on the query or the close call.
 */
package com.obvetro.supervisor.ui.project

import androidx.fragment.app.Fragment
import com.obvetro.supervisor.R
import com.obvetro.supervisor.base.BaseToolBarActivity
import app.ui.followproject.FollowProjectFragment
import app.ui.followproject.ProjectQueryCallback
import app.ui.followproject.UnFollowProjectFragment
import app.ui.tabs.TabPagerAdapter
import kotlinx.android.synthetic.main.activity_follow_project.*

class FollowProjectActivity : BaseToolBarActivity() {

    // Both fragments must implement ProjectQueryCallback, because every lookup casts them to it;
    // positions 0 and 1 match the pager tabs.
    private val fragmentArray by lazy {
        listOf<Fragment>(
                FollowProjectFragment(),
                UnFollowProjectFragment()
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_follow_project
    }

    override fun initView() {
        super.initView()
        val array = resources.getStringArray(R.array.FollowProjectTab)
        val pagerAdapter = TabPagerAdapter(supportFragmentManager, array, fragmentArray)
        viewPager.adapter = pagerAdapter
        // With two pages, a limit of 2 keeps the page that is not shown alive rather than letting
        // the pager tear it down.
        viewPager.offscreenPageLimit = 2
        tabLayout.setViewPager(viewPager)

        // Clearing the search sends an empty number to the visible tab only, so the other tab
        // keeps its last query.
        searchEditText.setOnTextClearListener {
            (fragmentArray[viewPager.currentItem] as ProjectQueryCallback).onProjectNumber("")
        }

        // The text is sent as typed, with no trimming, to whichever tab is current.
        searchEditText.setOnSearchClickListener {
            (fragmentArray[viewPager.currentItem] as ProjectQueryCallback).onProjectNumber(searchEditText.text.toString())
        }
    }

    override fun getToolbarTitle(): String {
        return "项目统计"
    }

    fun followChange(isRefreshUnFollowList: Boolean){
        // true refreshes the first tab, false the second
        val index = if (isRefreshUnFollowList) 0 else 1
        (fragmentArray[index] as ProjectQueryCallback).onClose()
    }
}
