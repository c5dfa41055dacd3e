/*
 * Runs a guide pager whose submit button is enabled only while the page at position 2 is selected.
 * Pressing the button sets the first-start flag in AppSettings to false, opens LoginActivity and
 * finishes the guide. initView creates and registers the page callback, and onDestroy unregisters
 * that same instance. The lateinit field must therefore be set in initView before onDestroy runs.
 */
package com.obvetro.supervisor.ui

import androidx.appcompat.widget.AppCompatButton
import androidx.viewpager2.widget.ViewPager2

import com.obvetro.supervisor.R
import com.obvetro.supervisor.base.BaseActivity
import com.obvetro.supervisor.ui.adapter.GuideAdapter
import com.obvetro.supervisor.ui.user.LoginActivity

import app.cache.AppSettings

import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.sdk27.coroutines.onClick

class GuideActivity : BaseActivity() {
    /**
     * Created on first access, which is the adapter assignment in initView.
     */
    private val adapter by lazy { GuideAdapter() }
    private lateinit var pageChangeCallback: PageChangeCallback
    override fun getLayoutId(): Int = R.layout.activity_guide

    override fun onDestroy() {
        super.onDestroy()
        findViewById<ViewPager2>(R.id.viewPager2).unregisterOnPageChangeCallback(pageChangeCallback)
    }

    override fun initView() {
        val button = findViewById<AppCompatButton>(R.id.btnSubmit)
        pageChangeCallback = PageChangeCallback(button)
        findViewById<ViewPager2>(R.id.viewPager2).adapter = adapter
        findViewById<ViewPager2>(R.id.viewPager2).registerOnPageChangeCallback(pageChangeCallback)
        findViewById<AppCompatButton>(R.id.btnSubmit).onClick {
            AppSettings.setFirstStartApp(false)
            AnkoInternals.internalStartActivity(this@GuideActivity, LoginActivity::class.java, arrayOf())
            this@GuideActivity.finish()
        }
    }

    class PageChangeCallback(val btn: AppCompatButton) :
        ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            // Leaving position 2, for example back to 1, disables the button again.
            btn.isEnabled = position == 2
        }
    }
}
