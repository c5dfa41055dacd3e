/*
 * Runs the second step of password recovery, setting a new password for the phone and code checked
 * in Forget1Activity. start() packs phone, code and image code into extras, and initData reads
 * them back. The submit tap sends them with the new password to ForgetViewModel once verifyPwd
 * passes. Any value emitted on mForgetResult counts as success and closes both this screen and
 * Forget1Activity.
 */
package com.obvetro.supervisor.ui.user

import android.content.Context
import android.widget.ImageButton

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.Observer

import app.base.ActivityStack
import com.obvetro.supervisor.R
import com.obvetro.supervisor.base.BaseToolBarViewModelActivity
import com.obvetro.supervisor.viewmodel.ForgetViewModel

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

/**
 * 忘记密码2 修改密码界面
 */
class Forget2Activity : BaseToolBarViewModelActivity<ForgetViewModel>() {

    companion object {
        /**
         * These extra keys must match the ones read back in initData.
         */
        fun start(context: Context, phone: String, code: String, imageCode: String) {
            context.startActivity<Forget2Activity>(
                "PHONE" to phone,
                "CODE" to code,
                "IMAGE_CODE" to imageCode
            )
        }
    }

    private var mPhone = ""
    private var mCode = ""
    private var mImageCode = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_forget2
    }

    override fun providerVMClass(): Class<ForgetViewModel> {
        return ForgetViewModel::class.java
    }

    override fun initData() {
        super.initData()
        intent.apply {
            // A missing extra becomes an empty string rather than null, so the request still runs
            // with empty values.
            mPhone = getStringExtra("PHONE") ?: ""
            mCode = getStringExtra("CODE") ?: ""
            mImageCode = getStringExtra("IMAGE_CODE") ?: ""
        }
    }

    override fun initView() {
        super.initView()
        // 重置返回
        val observer = Observer<String> {
            toast("重置成功")
            // Forget1Activity stays open beneath this screen after state 2, so it is finished
            // through ActivityStack before this activity finishes.
            ActivityStack.getInstance().finishActivity(Forget1Activity::class.java)
            finish()
        }
        mViewModel.mForgetResult.observe(this, observer)

        findViewById<ImageButton>(R.id.imgBack).onClick {
            finish()
        }

        findViewById<AppCompatButton>(R.id.btnNext).onClick {
            if (verifyPwd())
                mViewModel.forgetPwdNoLogin(
                    mPhone, mCode,
                    findViewById<AppCompatEditText>(R.id.editPwdAgen).text.toString(), mImageCode
                )
        }
    }

    /**
     * Checks run in order and stop at the first failure, each with its own toast: "abc" and ""
     * fail the second check, while "abc" and "abd" fail the third. Texts are compared exactly as
     * typed, with no trimming.
     */
    private fun verifyPwd(): Boolean = when {
        findViewById<AppCompatEditText>(R.id.editPwd).text.toString().isEmpty() -> {
            toast(getString(R.string.txt_please_input_new_pwd))
            false
        }
        findViewById<AppCompatEditText>(R.id.editPwdAgen).text.toString().isEmpty() -> {
            toast(getString(R.string.txt_please_input_new_pwd_agen))
            false
        }
        findViewById<AppCompatEditText>(R.id.editPwd).text.toString() !=
                findViewById<AppCompatEditText>(R.id.editPwdAgen).text.toString() -> {
            toast("两次密码输入不一致")
            false
        }
        else -> true
    }
}
