/*
 * Logs a user in by phone and password, and refuses accounts recorded as logged off before any
 * request is made. A returned account is written into AccountCache and then published through
 * mTokenEntity.
 */
package com.obvetro.supervisor.viewmodel

import androidx.lifecycle.MutableLiveData
import com.obvetro.supervisor.base.BaseViewModel
import com.obvetro.supervisor.entity.Error
import com.obvetro.supervisor.entity.ViewModelState
import com.obvetro.supervisor.model.bean.AccountBean
import com.obvetro.supervisor.model.bean.MyInfo
import app.cache.AccountCache
import app.cache.AppSettings
import com.obvetro.supervisor.model.repository.UserRepository

class LoginViewModel : BaseViewModel() {

    private val repositoryDelegate: Lazy<UserRepository> = lazy(LoginRepositoryFactory)

    val mTokenEntity = MutableLiveData<AccountBean?>()

    /** The names the login screen uses. */
    @JvmName("mTokenEntityOf")
    fun getMTokenEntity() = mTokenEntity

    fun loginAccount(phone: String, pwd: String) = login(phone, pwd)

    fun login(phone: String, pwd: String) {
        // A logged-off number stops here: an error state with code -1 goes to mStart, and the
        // repository is never called.
        if (AppSettings.hasLogoffAccount(phone)) {
            mStart.setValue(
                ViewModelState(
                    notifyStateEntity = Error("", -1, "该账号已注销。")
                )
            )
            return
        }
        launch("", {
            repositoryDelegate.value.login(phone, pwd, AppSettings.clientId)
        }, {
            // A null result skips the cache writes but is still posted below, so observers must
            // handle null.
            it?.apply {
                AccountCache.token = token
                AccountCache.accountUuid = accountUuid
                // Stores the phone exactly as entered, not a value from the response.
                AccountCache.lastLoginAccount = phone
                AccountCache.saveLoginUser(
                    MyInfo(
                        headImgUrl = headImgUrl,
                        name = name,
                        accountUuid = accountUuid
                    )
                )
            }
            // This is posted after the cache writes, so an observer reading AccountCache sees the
            // new token.
            mTokenEntity.setValue(it)
        })
    }
}
