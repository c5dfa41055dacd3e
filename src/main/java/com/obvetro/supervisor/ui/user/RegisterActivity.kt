/*
 * Runs phone registration with an SMS code that is requested through an image code. The get-code
 * view opens ImageCodeDialog; its result is stored in imageCode and sent to
 * RegisterViewModel.sendRegisterCode, and the send-result observer then starts the
 * CountDownManager attached to that view. The register button validates every field and sends
 * them, together with imageCode, to register. finish is overridden so that, while the get-code
 * view is disabled, leaving needs a confirmation and a destoryCode call first. The register
 * observer and the abandon observer both stop the timer and call finish.
 */
package com.obvetro.supervisor.ui.user

import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import com.obvetro.supervisor.R
import com.obvetro.supervisor.base.BaseToolBarViewModelActivity
import com.obvetro.supervisor.ui.common.WebViewActivity
import com.obvetro.supervisor.viewmodel.RegisterViewModel
import app.ui.dialog.ConfirmDialogFragment
import app.ui.dialog.ImageCodeDialog
import app.util.CountDownManager
import common.ext.CommonUtils
import org.jetbrains.anko.sdk27.coroutines.onClick

class RegisterActivity : BaseToolBarViewModelActivity<RegisterViewModel>() {
    /**
     * Both dialogs are built lazily on first use, and the same instance is reused on later clicks.
     */
    private val imageDialog: ImageCodeDialog by lazy {
        ImageCodeDialog()
    }
    private val commonDialog: ConfirmDialogFragment by lazy {
        ConfirmDialogFragment()
    }

    private lateinit var editPhone: AppCompatEditText
    override fun finish() {
        // Confirming calls destoryCode. Its result reaches onRegisterAbandoned, which stops the
        // timer and calls finish again, and that second call reaches super.finish only once the
        // get-code view is enabled.
        if (!findViewById<AppCompatTextView>(R.id.txtGetCode).isEnabled) {
            commonDialog
                .setTitle("提示")
                .setContent("验证码已经发送成功，您确定要放弃注册吗？")
                .setPositiveButton("确定") {
                    getViewModel(this).destoryCode()
                }
                .showDialog(this@RegisterActivity.supportFragmentManager, RegisterActivity::class.java.simpleName)
        } else {
            super.finish()
        }

    }

    /**
     * Assigned in initView, so initView must run before onDestroy or any companion callback
     * touches it.
     */
    private lateinit var timerManager: CountDownManager
    override fun onDestroy() {
        timerManager.stop()
        super.onDestroy()
    }

    /**
     * Holds the image code from the most recent dialog result. register reuses it, so the
     * registration carries the same image code that went with the SMS request.
     */
    var imageCode = ""
    override fun initView() {
        super.initView()
        editPhone = findViewById(R.id.editPhone)
        timerManager = CountDownManager(findViewById<AppCompatTextView>(R.id.txtGetCode))
        getMViewModel().apply {
            getMSendCodeResult().observe(this@RegisterActivity) {
                onCodeSent(this@RegisterActivity, it)
            }
            getMRegisterResult().observe(this@RegisterActivity) {
                onRegisterFinished(this@RegisterActivity, it)
            }
            getMDestoryCodeResult().observe(this@RegisterActivity) {
                onRegisterAbandoned(this@RegisterActivity, it)
            }
        }
        findViewById<AppCompatTextView>(R.id.txtGetCode).onClick {
            // Only emptiness is checked here, not phone format. The dialog callback reads the
            // phone field again when the image code arrives, so edits made while the dialog is
            // open are what gets sent.
            if (CommonUtils.isEmpty(editPhone)) {
                Toast.makeText(this@RegisterActivity, getString(R.string.txt_please_input_phone), Toast.LENGTH_SHORT).show()
            } else {
                imageDialog.show(this@RegisterActivity.supportFragmentManager, object : ImageCodeDialog.ImageCodeListener {
                    override fun onImageCode(code: String) {
                        imageCode = code
                        getViewModel(this@RegisterActivity).sendRegisterCode(editPhone.text.toString(), code)
                    }
                })
            }
        }
        findViewById<ImageButton>(R.id.imgBack).onClick {
            finish()
        }
        findViewById<AppCompatButton>(R.id.btnRegister).onClick {
            // Checks run in order: phone empty, phone format, name, password, SMS code. Only the
            // first failure shows a toast, and the request is sent only when all of them pass.
            if (CommonUtils.isEmpty(editPhone)) {
                Toast.makeText(this@RegisterActivity, getString(R.string.txt_please_input_phone), Toast.LENGTH_SHORT).show()
            } else if (!CommonUtils.isPhoneNumber(editPhone.text.toString())) {
                Toast.makeText(this@RegisterActivity,"手机号码格式错误", Toast.LENGTH_SHORT).show()
            } else if (CommonUtils.isEmpty(findViewById(R.id.editName))) {
                Toast.makeText(this@RegisterActivity,"请输入真实姓名", Toast.LENGTH_SHORT).show()
            } else if (CommonUtils.isEmpty(findViewById(R.id.editPwd))) {
                Toast.makeText(this@RegisterActivity, getString(R.string.txt_input_pwd), Toast.LENGTH_SHORT).show()
            } else if (CommonUtils.isEmpty(findViewById(R.id.editCode))) {
                Toast.makeText(this@RegisterActivity, getString(R.string.txt_please_input_msg_code), Toast.LENGTH_SHORT).show()
            } else {
                getViewModel(this@RegisterActivity).register(findViewById<AppCompatEditText>(R.id.editPhone).text.toString(),
                    findViewById<AppCompatEditText>(R.id.editPwd).text.toString(),
                    findViewById<AppCompatEditText>(R.id.editName).text.toString(),
                    findViewById<AppCompatEditText>(R.id.editCode).text.toString(),
                    imageCode
                )
            }
        }
        findViewById<LinearLayout>(R.id.lyRegisterProtocol).onClick {
            WebViewActivity.startRegisterAgreement(this@RegisterActivity)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_register
    }

    override fun providerVMClass(): Class<RegisterViewModel> {
        return RegisterViewModel::class.java
    }

    companion object {
        private fun getViewModel(activity: RegisterActivity): RegisterViewModel {
            return activity.getMViewModel()
        }

        /**
         * The string result is ignored; any emitted value stops the countdown and closes the
         * screen.
         */
        private fun onRegisterFinished(activity: RegisterActivity, string: String?) {
            activity.timerManager.stop()
            activity.finish()
        }

        private fun onRegisterAbandoned(activity: RegisterActivity, string: String?) {
            activity.timerManager.stop()
            activity.finish()
        }

        /**
         * The countdown starts only after the view model reports that the code was sent, not on
         * the click itself.
         */
        private fun onCodeSent(activity: RegisterActivity, string: String?) {
            Toast.makeText(activity,"验证码发送成功", Toast.LENGTH_SHORT).show()
            activity.timerManager.start()
        }
    }
}
