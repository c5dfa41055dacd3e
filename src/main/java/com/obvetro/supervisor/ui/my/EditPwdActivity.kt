/*
 * Starts a password change by verifying a code sent for the logged-in user's phone. Clicks on the
 * get-code label go to the EditPwdCaptchaClick handler, and a codeResult emission starts the
 * countdown on that label. The next button sends the typed code to verifyCode. verifyResult then
 * stops the countdown and opens EditPwdInputActivity with that code and the image code, carrying
 * both values to the next screen. mTimer is assigned in initView, which onDestroy and the
 * observers rely on.
 */
package com.obvetro.supervisor.ui.my

import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import app.cache.AccountCache
import com.obvetro.supervisor.R
import com.obvetro.supervisor.base.BaseToolBarViewModelActivity
import com.obvetro.supervisor.ui.common.ImageCodeDialogFragment
import app.util.CountDownManager
import app.ui.my.handlers.EditPwdCaptchaClick
import com.obvetro.supervisor.viewmodel.EditPwdViewModel
import org.jetbrains.anko.sdk27.coroutines.onClick

class EditPwdActivity : BaseToolBarViewModelActivity<EditPwdViewModel>() {
    override fun getToolbarTitle() = getString(2131820828)
    lateinit var mTimer: CountDownManager

    override fun onDestroy() {
        super.onDestroy()
        mTimer.stop()
    }

    /**
     * Image code string, reached by the handlers as captchaCode and forwarded to
     * EditPwdInputActivity after verification succeeds.
     */
    var mImageCode = ""

    /** The image code, the dialog and the view model under the names the handlers in app.ui.my.handlers use. */
    var captchaCode by this::mImageCode
    val editPwdViewModel get() = mViewModel
    val imageCodeDialog = lazy { ImageCodeDialogFragment() }

    override fun initData() {
        super.initData()
        mViewModel.run {
            codeResult.observe(this@EditPwdActivity, Observer {
                Toast.makeText(this@EditPwdActivity, "验证码发送成功", Toast.LENGTH_SHORT).show()
                mTimer.start()
            })
            verifyResult.observe(this@EditPwdActivity, Observer {
                mTimer.stop()
                // The code is read from editCode again when the result arrives, not when next was
                // pressed, so the field's current text is what gets forwarded.
                EditPwdInputActivity.start(
                    this@EditPwdActivity,
                    findViewById<AppCompatEditText>(R.id.editCode).text.toString(), mImageCode
                )
            })
        }
    }

    override fun initView() {
        super.initView()
        findViewById<AppCompatTextView>(R.id.txtGetCode).onClick {
            with(EditPwdCaptchaClick(this@EditPwdActivity)) { invoke(it) }
        }
        findViewById<AppCompatButton>(R.id.btnNext).onClick {
            mViewModel.verifyCode(findViewById<AppCompatEditText>(R.id.editCode).text.toString())
        }
        mTimer = CountDownManager(findViewById<AppCompatTextView>(R.id.txtGetCode))
        // Show only the last four digits of the logged-in user's phone number
        AccountCache.getLoginUser()?.run {
            // For a mobile of "12345678901" (length 11), substring(7) yields "8901". When
            // getLoginUser returns null, run is skipped and the label keeps its layout text.
            findViewById<AppCompatTextView>(R.id.txtPhone).text =
                mobile.substring(mobile.length - 4)
        }
    }


    override fun providerVMClass(): Class<EditPwdViewModel> = EditPwdViewModel::class.java

    override fun getLayoutId() = 2131492920
}
