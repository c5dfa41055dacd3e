/*
 * Runs a password change for the logged-in user by sending a code to the cached user's mobile,
 * optionally verifying it, then submitting the new password with code and image code. Each success
 * posts an empty string to its own LiveData as a signal. getCode does nothing when no login user
 * is cached.
 */
package com.obvetro.supervisor.viewmodel

import androidx.lifecycle.MutableLiveData
import com.obvetro.supervisor.base.BaseViewModel
import app.cache.AccountCache
import com.obvetro.supervisor.model.repository.UserRepository

class EditPwdViewModel : BaseViewModel() {
    private val repository by lazy { UserRepository() }
    val editPwdResult = MutableLiveData<String>()
    val getCodeResult = MutableLiveData<String>()
    val verifyResult = MutableLiveData<String>()

    /** getCodeResult and verifyCode under the names their callers use. */
    val codeResult get() = getCodeResult

    /**
     * Returns verifyCode's Unit; the outcome arrives in verifyResult, not codeResult.
     */
    fun checkCode(code: String) = verifyCode(code)

    fun getCode(imageCode: String) {
        val info = AccountCache.CurrentUser.getLoginUser()
        info?.apply {
            // Inside apply, mobile comes from the cached user, so the code goes to the stored
            // number.
            launch(block = { repository.sendCode(mobile, imageCode, 2) }, success = {
                //请求成功
                getCodeResult.value = ""
            })
        }
    }

    fun editPwd(code: String, newPwd: String, imageCode: String) {
        launch(block = { repository.changePwd(code, newPwd, imageCode) }, success = {
            editPwdResult.value = ""
        })
    }

    fun verifyCode(code: String) {
        launch(block = { repository.verifyCode(code, 2) }, success = {
            verifyResult.value = ""
        })
    }
}
