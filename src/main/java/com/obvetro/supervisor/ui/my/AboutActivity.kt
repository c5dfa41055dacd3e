/*
 * Shows the installed app's version name inside a formatted string on a plain toolbar screen.
 */
package com.obvetro.supervisor.ui.my

import android.widget.TextView
import com.obvetro.supervisor.R
import com.obvetro.supervisor.base.BaseToolBarActivity

/**
 * 关于：应用名称与版本号
 */
class AboutActivity : BaseToolBarActivity() {

    override fun getLayoutId() = R.layout.activity_about

    override fun getToolbarTitle() = "关于"

    override fun initView() {
        super.initView()
        // Flag 0 asks for no extra package data; a null versionName shows as empty text.
        val version = packageManager.getPackageInfo(packageName, 0).versionName ?: ""
        findViewById<TextView>(R.id.txtVersion).text = getString(R.string.about_version, version)
    }
}
