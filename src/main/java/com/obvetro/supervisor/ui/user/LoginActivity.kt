/*
 * Handles sign-in. On startup it closes every other tracked activity, prefills the last used
 * account, and wires the register, reset-password and login clicks. The login click runs
 * validateInput and only then passes the account and password text to LoginViewModel.loginAccount.
 * The activity observes the view model's token entity, and onLoginResult sends a non-null result
 * to either the guide flow or the main screen before closing itself.
 */
package com.obvetro.supervisor.ui.user

import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import com.obvetro.supervisor.R
import com.obvetro.supervisor.base.BaseToolBarViewModelActivity
import com.obvetro.supervisor.model.bean.AccountBean
import com.obvetro.supervisor.ui.MainActivity
import com.obvetro.supervisor.ui.join.JoinTypeActivity
import com.obvetro.supervisor.viewmodel.LoginViewModel
import app.base.ActivityStack
import app.cache.AccountCache
import common.ext.CommonUtils
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class LoginActivity : BaseToolBarViewModelActivity<LoginViewModel>() {

    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }

    override fun initView() {
        super.initView()
        // Finishes every activity tracked by ActivityStack except this one, so login starts as the
        // only screen in that stack.
        ActivityStack.getInstance().finishAllExcept(this)
        findViewById<TextView>(R.id.txtRegister).onClick { startActivity<RegisterActivity>() }
        findViewById<TextView>(R.id.txtForget).onClick { startActivity<ResetPwdActivity>() }
        findViewById<AppCompatButton>(R.id.btnLogin).onClick {
            if (!validateInput(this@LoginActivity)) return@onClick
            getMViewModel().loginAccount(findViewById<AppCompatEditText>(R.id.editAccount).text.toString(), findViewById<AppCompatEditText>(R.id.editPwd).text.toString())
        }
        val lastAccount = AccountCache.getLastLoginAccount2()
        // A blank cached account leaves both fields untouched; otherwise the account is filled in
        // and focus moves straight to the password.
        if (lastAccount.isNotBlank()) {
            findViewById<AppCompatEditText>(R.id.editAccount).setText(lastAccount)
            findViewById<AppCompatEditText>(R.id.editPwd).requestFocus()
        }
        getMViewModel().getMTokenEntity().observe(this) {
            onLoginResult(this, it)
        }
    }

    companion object {
        private fun onLoginResult(activity: LoginActivity, accountBean: AccountBean?) {
            // A null result does nothing and keeps the user here; a non-null bean picks the next
            // screen through needGuide, and login finishes in both cases.
            accountBean?.let {
                if (accountBean.needGuide()) {
                    activity.startActivity<JoinTypeActivity>()
                } else {
                    activity.startActivity<MainActivity>()
                }
                activity.finish()
            }
        }

        fun validateInput(activity: LoginActivity): Boolean {
            // Checks run in order: empty account, phone format, empty password. The first failure
            // shows its toast and falls through to return false, so one click shows at most one
            // message.
            if (CommonUtils.isEmpty(activity.findViewById(R.id.editAccount))) {
                Toast.makeText(activity, activity.getString(R.string.txt_please_input_account), Toast.LENGTH_SHORT).show()
            } else if (!CommonUtils.isPhoneNumber(activity.findViewById<AppCompatEditText>(R.id.editAccount).text.toString())) {
                Toast.makeText(activity, "手机号码格式错误", Toast.LENGTH_SHORT).show()
            } else if (CommonUtils.isEmpty(activity.findViewById(R.id.editPwd))) {
                Toast.makeText(activity, activity.getString(R.string.txt_input_pwd), Toast.LENGTH_SHORT).show()
            } else {
                return true
            }
            return false
        }
    }

    override fun providerVMClass(): Class<LoginViewModel> {
        return LoginViewModel::class.java
    }

}
