/*
 * Lets the user change their phone number through a captcha-guarded flow. initView binds the phone
 * field and a countdown on the get-code label. It also hands the get-code and confirm clicks to
 * EditPhoneSubmitCheck and EditPhoneSubmitCoroutine, each built with this activity. The view model
 * answers through codeResult, which starts the countdown, and editPhoneResult, which stops it,
 * posts MyInfoChangedEvent and closes the screen. mTimer is assigned in initView, so onDestroy and
 * both observers rely on initView having run first.
 */
package com.obvetro.supervisor.ui.my

import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import app.event.MyInfoChangedEvent
import com.obvetro.supervisor.R
import com.obvetro.supervisor.base.BaseToolBarViewModelActivity
import com.obvetro.supervisor.ui.common.ImageCodeDialogFragment
import app.util.CountDownManager
import app.ui.my.handlers.EditPhoneSubmitCheck
import app.ui.my.handlers.EditPhoneSubmitCoroutine
import com.obvetro.supervisor.viewmodel.EditPhoneViewModel
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.sdk27.coroutines.onClick

class EditPhoneActivity : BaseToolBarViewModelActivity<EditPhoneViewModel>() {
    override fun getLayoutId() = 2131492919

    override fun providerVMClass() = EditPhoneViewModel::class.java

    override fun getToolbarTitle() = "修改手机号"

    lateinit var mEditPhone: EditText
    lateinit var mTimer: CountDownManager
    /**
     * Holds the image code text. It starts empty and is read and written by the handlers through
     * captchaCode.
     */
    var mImageCode = ""

    /** The image code, the dialog and the view model under the names the handlers in app.ui.my.handlers use. */
    var captchaCode by this::mImageCode
    val editPhoneViewModel get() = mViewModel
    override fun onDestroy() {
        mTimer.stop()
        super.onDestroy()
    }

    override fun initData() {
        super.initData()
        mViewModel.run {
            codeResult.observe(this@EditPhoneActivity, Observer {
                mTimer.start()
                Toast.makeText(this@EditPhoneActivity, "验证码已发送", Toast.LENGTH_SHORT).show()
            })
            mViewModel.editPhoneResult.observe(this@EditPhoneActivity, Observer { 
                Toast.makeText(this@EditPhoneActivity, "手机号修改成功", Toast.LENGTH_SHORT).show()
                mTimer.stop()
                EventBus.getDefault().post(MyInfoChangedEvent())
                finish()
            })
        }
    }

    /**
     * lazy builds the ImageCodeDialogFragment only on the first read of value, and that same
     * instance is returned on every later read.
     */
    val imageCodeDialog = lazy { ImageCodeDialogFragment() }

    override fun initView() {
        super.initView()
        mEditPhone = findViewById(2131296505)
        mTimer = CountDownManager(findViewById<AppCompatTextView>(R.id.txtGetCode))
        findViewById<AppCompatTextView>(R.id.txtGetCode).onClick {
            with(EditPhoneSubmitCheck(this@EditPhoneActivity)) { invoke(it) }
        }
        findViewById<AppCompatButton>(R.id.btnConfirm).onClick {
            with(EditPhoneSubmitCoroutine(this@EditPhoneActivity)) { invoke(it) }
        }
    }


    override fun onViewModelError(tag: String, code: Int, msg: String) {
        // Error code -109 only stops the countdown and bypasses the base handler. Every other code
        // is passed on to super unchanged.
        if (code == -109) {
            mTimer.stop()
        } else
            super.onViewModelError(tag, code, msg)
    }
}
