/*
 * Runs the first step of password recovery, where the user enters a phone number and an SMS code.
 * A tap on the get-code view is handed to Forget1SendCodeClick. The submit tap asks
 * MsgCodeViewModel to validate the phone and code. One observer on codeResultState drives the
 * outcome: 1 starts the countdown, 2 opens Forget2Activity with phone, code and mImageCode, and 3
 * closes the screen. finish() is overridden so that leaving while the get-code view is disabled
 * needs confirmation first.
 */
package com.obvetro.supervisor.ui.user

import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText

import com.afollestad.materialdialogs.MaterialDialog
import com.obvetro.supervisor.R
import com.obvetro.supervisor.base.BaseToolBarViewModelActivity
import com.obvetro.supervisor.ext.DialogLifecycleObserver
import com.obvetro.supervisor.ui.common.ImageCodeDialogFragment
import app.util.CountDownManager
import app.ui.user.click.Forget1SendCodeClick
import com.obvetro.supervisor.viewmodel.MsgCodeViewModel

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.toast

/**
 * 忘记密码界面
 */
class Forget1Activity : BaseToolBarViewModelActivity<MsgCodeViewModel>() {

    /**
     * Exposes the base class's mViewModel to click handlers that live outside this class.
     */
    companion object {
        /** The view model, for the click handlers in app.ui.user.click. */
        fun obtainViewModel(activity: Forget1Activity) = activity.mViewModel
    }

    val imageDialog = lazy { ImageCodeDialogFragment() }
    /**
     * Holds whatever image code has been assigned and is passed unchanged to Forget2Activity when
     * state 2 arrives; it stays empty if nothing sets it.
     */
    var mImageCode = ""
    lateinit var mEditPhone: EditText
    /**
     * Assigned in initView and stopped in onDestroy, so initView has to have run before the
     * activity is destroyed, or the lateinit access throws.
     */
    private lateinit var mTimerManager: CountDownManager

    override fun getLayoutId(): Int {
        return R.layout.activity_forget1
    }

    override fun providerVMClass(): Class<MsgCodeViewModel> = MsgCodeViewModel::class.java

    override fun initView() {
        super.initView()

        mEditPhone = findViewById(R.id.editPhone)
        // A PHONE extra pre-fills the phone field and moves focus to the code field; without the
        // extra, both fields are left as they are.
        intent.getStringExtra("PHONE")?.let {
            findViewById<AppCompatEditText>(R.id.editPhone).setText(it)
            findViewById<AppCompatEditText>(R.id.editCode).requestFocus()
        }

        mTimerManager = CountDownManager(findViewById<TextView>(R.id.txtGetCode))

        findViewById<ImageButton>(R.id.imgBack).onClick {
            finish()
        }

        /* 获取验证码 */
        findViewById<TextView>(R.id.txtGetCode).onClick {
            // An empty phone field makes the tap do nothing, with no message shown.
            if (mEditPhone.text.isNullOrEmpty()) return@onClick
            // The clicked view is passed on; Anko supplies it as nullable, hence the non-null
            // assertion.
            Forget1SendCodeClick(this@Forget1Activity)(it!!)
        }

        /* 提交 */
        findViewById<AppCompatButton>(R.id.btnNext).onClick {
            if (mEditPhone.text.isNullOrEmpty()) return@onClick
            // Unlike the phone check, a missing code shows a toast before returning.
            if (findViewById<AppCompatEditText>(R.id.editCode).text.isNullOrEmpty()) {
                toast("请输入验证码")
                return@onClick
            }

            mViewModel.validateForgetStep1(
                findViewById<AppCompatEditText>(R.id.editPhone).text.toString(),
                findViewById<AppCompatEditText>(R.id.editCode).text.toString()
            )
        }

        // Values other than 1, 2 and 3 fall through the when and are ignored.
        mViewModel.codeResultState.observe(this) {
            when (it) {
                3 -> {
                    // Stopping the timer comes before finish() because the overridden finish()
                    // shows the confirmation dialog whenever the get-code view is still disabled.
                    mTimerManager.stop()
                    finish()
                }

                1 -> {
                    Toast.makeText(this, "验证码发送成功", Toast.LENGTH_SHORT).show()
                    mTimerManager.start()
                }

                2 -> {
                    mTimerManager.stop()
                    Forget2Activity.start(
                        this, findViewById<AppCompatEditText>(R.id.editPhone).text.toString(),
                        findViewById<AppCompatEditText>(R.id.editCode).text.toString(), mImageCode
                    )
                }
            }
        }
    }


    override fun finish() {
        // A disabled get-code view is taken to mean a code was already sent, so a confirmation
        // dialog is shown instead and super.finish() is not called on this path.
        if (!findViewById<TextView>(R.id.txtGetCode).isEnabled) {
            MaterialDialog(this).show {
                title(text = "提示")
                message(text = "验证码已经发送成功，您确定要放弃找回密码吗？")
                positiveButton(text = "确定") {
                    dismiss()
                    // Confirming does not close the activity directly; it calls destroyCodeTime(2)
                    // on the view model.
                    mViewModel.destroyCodeTime(2)
                }
                negativeButton(null, "取消") {
                    dismiss()
                }
                // dismiss the dialog together with the activity's lifecycle
                val observer = DialogLifecycleObserver { dismiss() }
                this@Forget1Activity.lifecycle.addObserver(observer)
                cornerRadius(res = 2131165349)
            }
        } else {
            super.finish()
        }
    }


    override fun onDestroy() {
        mTimerManager.stop()
        super.onDestroy()
    }

}
