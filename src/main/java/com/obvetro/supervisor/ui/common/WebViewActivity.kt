/*
 * Shows a web page in a screen with a toolbar. The companion starters put a title and an address
 * into the launching intent as extras, and initData copies them into the two fields. initView then
 * sets the toolbar title and puts a StatisticsItemFragment built from the address into the content
 * frame. The fields must be filled by initData before initView reads them, because they start out
 * empty.
 */
package com.obvetro.supervisor.ui.common

import android.content.Context
import com.obvetro.supervisor.R
import com.obvetro.supervisor.base.BaseToolBarActivity
import app.statistics.StatisticsItemFragment
import org.jetbrains.anko.internals.AnkoInternals

class WebViewActivity : BaseToolBarActivity() {

    private var mTitle = ""
    private var mUrl = ""

    override fun getLayoutId() = R.layout.activity_webview

    override fun initData() {
        // A missing intent or extra leaves the field as an empty string, never null.
        mTitle = intent?.getStringExtra("TITLE") ?: ""
        mUrl = intent?.getStringExtra("URL") ?: ""
    }

    override fun initView() {
        super.initView()
        setToolbarTitle(mTitle)
        val fragment = StatisticsItemFragment.newInstance(mUrl, false)
        supportFragmentManager.beginTransaction()
            .replace(R.id.contentFrame, fragment)
            .commit()
    }

    companion object {
        /** The page the settings screen and the privacy dialog open: the privacy policy. */
        fun start(context: Context) = startPrivacyPolicy(context)

        fun startRegisterAgreement(context: Context) {
            // The extra keys here must match the "TITLE" and "URL" keys read in initData, or the
            // screen opens with an empty title and address.
            AnkoInternals.internalStartActivity(context, WebViewActivity::class.java, arrayOf(
                "TITLE" to "注册协议",
                "URL" to "https://static.example/other/privac_ypolicy-zjzs.html"))
        }

        fun startPrivacyPolicy(context: Context) {
            AnkoInternals.internalStartActivity(context, WebViewActivity::class.java, arrayOf(
                "TITLE" to "隐私政策",
                "URL" to "https://static.example/other/privac_ypolicy.html"))
        }
    }
}
