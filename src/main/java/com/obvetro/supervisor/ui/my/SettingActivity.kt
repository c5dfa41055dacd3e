/*
 * Shows a settings screen that opens the password, about and privacy pages and handles sign-out,
 * account removal and a push-notification switch. Requests go through MyInfoViewModel, and the
 * LiveData observers registered in initData route its results to handleLogout or updatePushSwitch.
 * Sign-out and account removal both call the same logout request and finish in handleLogout, which
 * clears the user and project caches and opens LoginActivity. The push switch starts from the
 * cached user's value and writes the new value back to that user when the server answers.
 */
package com.obvetro.supervisor.ui.my

import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import com.obvetro.supervisor.R
import com.obvetro.supervisor.base.BaseToolBarViewModelActivity
import app.cache.AppSettings
import app.cache.CurrentUser
import app.cache.ProjectCache
import app.event.MyInfoChangedEvent
import com.obvetro.supervisor.ui.common.CommonDialogFragment
import com.obvetro.supervisor.ui.common.WebViewActivity
import com.obvetro.supervisor.ui.user.LoginActivity
import com.obvetro.supervisor.viewmodel.MyInfoViewModel
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.sdk27.coroutines.onClick

class SettingActivity : BaseToolBarViewModelActivity<MyInfoViewModel>() {
    /**
     * Created once and reused for every sign-out tap; each tap registers its positive action again
     * before showing it.
     */
    private val commonDialog by lazy { CommonDialogFragment() }

    override fun getLayoutId() = R.layout.activity_setting

    override fun getToolbarTitle(): String {
        return resources.getString(R.string.txt_setting)
    }

    override fun providerVMClass(): Class<MyInfoViewModel> {
        return MyInfoViewModel::class.java
    }

    override fun initData() {
        super.initData()

        getMViewModel().logoutResult.observe(this) {
            handleLogout(it)
        }

        getMViewModel().pushSwitchResult.observe(this) {
            updatePushSwitch(it)
        }
    }

    override fun initView() {
        super.initView()

        findViewById<AppCompatTextView>(R.id.txtEditPwd).onClick {
            AnkoInternals.internalStartActivity(this@SettingActivity, EditPwdActivity::class.java, arrayOf())
        }
        findViewById<AppCompatTextView>(R.id.txtAbout).onClick {
            AnkoInternals.internalStartActivity(this@SettingActivity, AboutActivity::class.java, arrayOf())
        }
        findViewById<RelativeLayout>(R.id.rlClear).onClick {
            Toast.makeText(this@SettingActivity, "已清理", Toast.LENGTH_SHORT).show()
        }
        findViewById<AppCompatButton>(R.id.btnLoginOut).onClick {
            commonDialog.contentText = "确定要退出当前登录账号吗?"
            // The dialog stays open until confirmed, so logout is requested only after the user
            // agrees.
            commonDialog.positiveButton {
                getMViewModel().logout()
            }
            commonDialog.showDialog(supportFragmentManager, this@SettingActivity.javaClass.simpleName)
        }
        findViewById<AppCompatTextView>(R.id.txtPrivate).onClick {
            WebViewActivity.start(this@SettingActivity)
        }

        // With no cached user the switch keeps its layout default; pushSwitch 1 means checked, any
        // other value unchecked.
        CurrentUser.getLoginUser()?.let {
            findViewById<SwitchCompat>(R.id.switchPush).isChecked = it.pushSwitch == 1
        }
        // A click listener, not a checked-change listener, so setting isChecked just above sends
        // no request; only user taps do.
        findViewById<SwitchCompat>(R.id.switchPush).setOnClickListener {
            onPushSwitchClick(it)
        }
        findViewById<AppCompatTextView>(R.id.txtLogoff).onClick {
            val dialog = CommonDialogFragment()
            dialog.title = "账号注销"
            dialog.contentText = "确定要注销账号吗？注销之后您将无法使用我们的服务。"
            dialog.positiveButton {
                Toast.makeText(dialog.requireActivity(), "账号已注销。", Toast.LENGTH_SHORT).show()
                // Runs before the logout request, while the last login account can still be read.
                AppSettings.addLogoffAccount(CurrentUser.getLastLoginAccount())
                // Ends the session on the server; handleLogout then clears the caches and opens LoginActivity.
                getMViewModel().logout()
            }
            dialog.showDialog(supportFragmentManager, "commonDialog")
        }
    }

    /**
     * The result string is ignored; any emitted value clears the session.
     */
    private fun handleLogout(result: String) {
        CurrentUser.saveLoginUser(null)
        CurrentUser.setAccountUuid("")
        CurrentUser.setToken("")

        ProjectCache.saveCheckProject(null)
        ProjectCache.saveFollowProject(null)

        // The caches are cleared first, so LoginActivity starts with no user, uuid or token.
        AnkoInternals.internalStartActivity(this@SettingActivity, LoginActivity::class.java, arrayOf())
    }

    private fun onPushSwitchClick(view: View) {
        // The switch has already toggled when the click fires, so isChecked is the state the user
        // asked for.
        getMViewModel().setPushSwitch(findViewById<SwitchCompat>(R.id.switchPush).isChecked)
    }

    private fun updatePushSwitch(result: String?) {
        CurrentUser.getLoginUser()?.run {
            // The result text is not checked; the switch decides the value, e.g. turning it on
            // stores pushSwitch = 1 on the cached user.
            val status = when (findViewById<SwitchCompat>(R.id.switchPush).isChecked) {
                true -> 1
                false -> 0
            }
            pushSwitch = status
            // MyInfoChangedEvent is posted only when a user is cached.
            EventBus.getDefault().post(MyInfoChangedEvent())
        }
    }
}
