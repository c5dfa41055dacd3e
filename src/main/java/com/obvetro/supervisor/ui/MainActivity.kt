/*
 * Hosts the main screen with its bottom tabs. The ViewModel supplies a list of fragments, and the
 * observer connects the bottom navigation to that list. Tapping a tab changes which fragment is
 * visible in the container. Fragments are added once and afterwards only hidden or shown. Each
 * fragment that is shown is handed this activity through ActivityConsumer, and the current one
 * gets it again on every resume. At start the screen also opens a workspace dialog on workbench
 * taps and may redirect to a permission screen.
 */
package com.obvetro.supervisor.ui

import android.view.MenuItem
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.obvetro.supervisor.R
import com.obvetro.supervisor.base.BaseToolBarViewModelActivity
import app.common.util.PermissionUtils
import app.cache.AppSettings
import app.ui.ActivityConsumer
import app.ui.workbench.WorkSpaceDialogFragment
import com.obvetro.supervisor.viewmodel.MainActivityViewModel
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx
import com.jaeger.library.StatusBarUtil
import org.jetbrains.anko.sdk27.coroutines.onClick

class MainActivity : BaseToolBarViewModelActivity<MainActivityViewModel>() {
    override fun providerVMClass(): Class<MainActivityViewModel> = MainActivityViewModel::class.java

    override fun getLayoutId(): Int = R.layout.activity_main

    @Suppress("DEPRECATION")
    override fun setStatusBar() {
        StatusBarUtil.setTransparentForImageView(this, 0, null)
    }

    override fun initView() {
        super.initView()
        mViewModel.loadFragmentList()
        findViewById<LinearLayout>(R.id.lyWorkbench).onClick {
            // tag 取自协程作用域的类名
            workSpaceDialog.show(supportFragmentManager, javaClass.simpleName)
        }
        // The permission screen opens only when the stored flag is unset and the permission check
        // also fails; if either one is true, nothing happens.
        if (!AppSettings.applyPermission && !PermissionUtils.hasPermissions(this)) {
            ApplyPermissionActivity.goThis(this)
        }
    }


    override fun initData() {
        super.initData()
        // Each list the ViewModel publishes sets the navigation bar up again and shows index 0
        // again.
        mViewModel.fragmentList.observe(this, Observer { initTabFragment(it) })

    }

    private val workSpaceDialog by lazy { WorkSpaceDialogFragment() }

    private fun initTabFragment(fragmentList: List<Fragment>) {
        //设置底部栏切换
        val navView: BottomNavigationViewEx =
            findViewById(R.id.nav_view)
        // 关闭动画及位移模式
        navView.enableAnimation(false)
        navView.enableShiftingMode(false)
        navView.enableItemShiftingMode(false)

        // 设置图标宽高依次为20dp和 20dp
        navView.setIconSize(20f, 20f)

        //设置字体大小
        navView.setTextSize(10.toFloat())


        //默认展示第一个Fragment
        showFragment(fragmentList[0])

        // The listener returns the value of doTabChanged, which is always true, so the tapped item
        // is always marked as selected in the bar.
        navView.setOnNavigationItemSelectedListener {
            doTabChanged(fragmentList, it)
        }
    }

    /**
     * Starts on the main tab because initTabFragment shows fragmentList[0] first. Tapping the tab
     * that is already selected skips the switch.
     */
    private var selectedNavId = R.id.tab_item_main
    private fun doTabChanged(fragmentList: List<Fragment>, item: MenuItem): Boolean {
        if (selectedNavId != item.itemId) {
            when (item.itemId) {
                R.id.tab_item_main -> showFragment(fragmentList[0])
                R.id.tab_item_discover -> showFragment(fragmentList[1])
                // The indexes do not follow tab order: mine uses 3 and partner uses 2, so the list
                // needs at least four entries in this arrangement.
                R.id.tab_item_mine -> showFragment(fragmentList[3])
                R.id.tab_item_partner -> showFragment(fragmentList[2])
            }
            selectedNavId = item.itemId
        }
        return true
    }

    /**
     * 当前展示的Fragment
     */
    private var currentFragment: Fragment? = null

    private fun showFragment(fragment: Fragment) {
        val oldFragment = currentFragment
        val transaction = supportFragmentManager.beginTransaction()
        oldFragment?.let { transaction.hide(it) }
        // The tag is the simple name of the fragment's class. After the first add, the lookup
        // finds the fragment, and it is only shown again. Fragments in the list therefore need
        // distinct classes to be told apart.
        if (supportFragmentManager.findFragmentByTag(fragment.javaClass.simpleName) == null) {
            transaction.add(R.id.container, fragment, fragment.javaClass.simpleName)
        } else {
            transaction.show(fragment)
        }
        transaction.commit()
        (fragment as ActivityConsumer).accept(this)
        currentFragment = fragment
    }



    override fun onResume() {
        super.onResume()
        // A null current fragment, or one that is not an ActivityConsumer, falls to the empty
        // branch.
        when (val fragment = currentFragment) {
            is ActivityConsumer -> {
                fragment.accept(this)
            }
            else -> {
            }
        }
    }

}
