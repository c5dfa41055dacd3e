/*
 * Collects a new password twice, checks that both entries are non-blank and equal, then passes it
 * to the view model together with the code and image code received through the launching Intent.
 * When the view model's editPwdResult emits, the screen shows a success toast, opens the login
 * screen and finishes itself. The companion start puts both extras under the same keys that
 * initData reads back.
 */
package com.obvetro.supervisor.ui.my

import android.content.Context
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import com.obvetro.supervisor.R
import com.obvetro.supervisor.base.BaseToolBarViewModelActivity
import com.obvetro.supervisor.ui.user.LoginActivity
import com.obvetro.supervisor.viewmodel.EditPwdViewModel
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class EditPwdInputActivity : BaseToolBarViewModelActivity<EditPwdViewModel>() {


    /**
     * Filled from the "CODE" extra in initData and falls back to an empty string when the extra is
     * absent; mImageCode works the same way with "IMAGE_CODE".
     */
    private var mCode: String = ""
    private var mImageCode: String = ""

    override fun providerVMClass(): Class<EditPwdViewModel> = EditPwdViewModel::class.java

    override fun initData() {
        super.initData()
        mCode = intent.getStringExtra("CODE") ?: ""
        mImageCode = intent.getStringExtra("IMAGE_CODE") ?: ""
        // Every emitted value is treated as success because the observer ignores the payload.
        viewModel.editPwdResult.observe(this) {
            Toast.makeText(this, "密码修改成功,请重新登录", Toast.LENGTH_SHORT).show()
            startActivity<LoginActivity>()
            finish()
        }
    }


    override fun initView() {
        super.initView()
        // Click handler run as a coroutine, with the default coroutine context
        findViewById<AppCompatButton>(R.id.btnConfirm).onClick { with(this@EditPwdInputActivity) {
            val pwd = findViewById<AppCompatEditText>(R.id.editPwd).text.toString()
            val pwdAgen = findViewById<AppCompatEditText>(R.id.editPwdAgen).text.toString()
            // The checks run in order, so only the first failing rule shows a toast; for example,
            // a blank first field with a filled second field shows only the first message.
            when {
                pwd.isBlank() -> {
                    Toast.makeText(this, getString(R.string.txt_please_input_new_pwd), Toast.LENGTH_SHORT).show()
                }
                pwdAgen.isBlank() -> {
                    Toast.makeText(this, getString(R.string.txt_please_input_new_pwd_agen), Toast.LENGTH_SHORT).show()
                }
                pwd != pwdAgen -> {
                    Toast.makeText(this, "两次输入密码不一致", Toast.LENGTH_SHORT).show()
                }
                else -> {
                    // This line is reached only when both fields are non-blank and identical.
                    viewModel.editPwd(mCode, pwd, mImageCode)
                }
            }
            // Makes the with block evaluate to Unit rather than to the value of the when.
            Unit
        } }


    }

    override fun getLayoutId(): Int = R.layout.activity_edit_pwd_input

    override fun getToolbarTitle(): String? = getString(R.string.edit_pwd_title)

    companion object {
        // The keys used here must match those read in initData.
        fun start(context: Context, code: String, imageCode: String) {
            context.startActivity<EditPwdInputActivity>(
                Pair("CODE", code), Pair("IMAGE_CODE", imageCode)
            )
        }
    }


}
