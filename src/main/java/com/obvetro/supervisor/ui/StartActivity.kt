/*
 * The start-up screen waits for privacy consent. If AppSettings.privacyOk is already set, it calls
 * startDelayed in a coroutine right away. Otherwise it shows PrivacyDialog, or picks up the
 * restored one, and starts only from the dialog's OK callback.
 */
package com.obvetro.supervisor.ui

import app.cache.AppSettings
import app.ui.PrivacyDialog
import app.ui.startDelayed
import com.obvetro.supervisor.R
import com.obvetro.supervisor.base.BaseActivity
import kotlinx.coroutines.launch

/**
 * 启动页：首次安装先同意隐私政策，之后延时1秒进入引导页/登录页/主页
 */
class StartActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_start

    override fun initView() {
        if (AppSettings.privacyOk) {
            launch { startDelayed() }
        } else {
            // 页面重建时对话框由FragmentManager恢复，重新设置同意后的回调
            val dialog = supportFragmentManager.findFragmentByTag(TAG_PRIVACY) as? PrivacyDialog
                ?: PrivacyDialog().also { it.show(supportFragmentManager, TAG_PRIVACY) }
            dialog.setOnOkSubmit { launch { startDelayed() } }
        }
    }

    companion object {
        /**
         * The same tag is used by show and by findFragmentByTag, so the restored dialog can be
         * found after recreation.
         */
        private const val TAG_PRIVACY = "privacy"
    }
}
