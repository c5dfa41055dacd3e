/*
 * Sends a password reset for a user who is not logged in, and signals completion through
 * mForgetResult.
 */
package com.obvetro.supervisor.viewmodel

import androidx.lifecycle.MutableLiveData
import com.obvetro.supervisor.base.BaseViewModel
import com.obvetro.supervisor.model.repository.UserRepository

class ForgetViewModel : BaseViewModel() {

    private val repositoryDelegate: Lazy<UserRepository> = lazy(ForgetRepositoryFactory)
    val mForgetResult = MutableLiveData<String>()

    fun forgetPwdNoLogin(
        mobile: String,
        authCode: String,
        newLoginPwd: String,
        imageCode: String
    ) {
        launch("", {
            repositoryDelegate.value.forgetPwd(mobile, authCode, newLoginPwd, imageCode)
        }, {
            // This always posts an empty string, so observers treat each update as a completion
            // signal. LiveData notifies active observers on every setValue, even when the value
            // repeats.
            mForgetResult.setValue("")
        })
    }
}
