/*
 * Exposes the user's profile, logout and push-switch requests to screens as LiveData. Each public
 * call runs a repository request through launch or launchNotNotify and posts to its LiveData in
 * the success callback. A loaded profile is also saved as the current login user. The
 * settings-screen names are aliases over the same LiveData and functions.
 */
package com.obvetro.supervisor.viewmodel

import androidx.lifecycle.MutableLiveData
import com.obvetro.supervisor.base.BaseViewModel
import app.common.util.BooleanFlagBase
import app.common.util.Otherwise
import app.common.util.ValueHolder
import com.obvetro.supervisor.model.bean.MyInfo
import app.cache.CurrentUser
import com.obvetro.supervisor.model.repository.MyRepository
import com.obvetro.supervisor.model.bean.ResponseJson
import kotlinx.coroutines.CoroutineScope

class MyInfoViewModel : BaseViewModel() {

    /**
     * Built on first use rather than when the view model is created.
     */
    private val repository: MyRepository by lazy { MyRepository() }

    val myInfo = MutableLiveData<MyInfo>()

    fun loadInfo() {
        // The result is posted even when null, but it is saved as the login user only when
        // present.
        launch(block = { repository.getMyInfo() }, success = {
            myInfo.value = it
            if (it != null) {
                CurrentUser.saveLoginUser(it)
            }
        })
    }

    val loginOutLiveData = MutableLiveData<String>()

    fun loginOut() {
        // The empty string is only a success signal; observers should not read its value.
        launch(block = { repository.loginOut() }, success = {
            loginOutLiveData.value = ""
        })
    }

    val pushSettingLiveData = MutableLiveData<String>()

    /** The names the settings screen uses. */
    val logoutResult get() = loginOutLiveData
    /**
     * Both getters return the existing LiveData objects, so observers of either name see the same
     * updates.
     */
    val pushSwitchResult get() = pushSettingLiveData

    fun logout() = loginOut()

    fun setPushSwitch(open: Boolean) = pushSetting(open)

    /** launchNotNotify as pushSetting calls it: block gives the repository's result itself. */
    @JvmName("launchNotNotifyResult")
    private fun <T> launchNotNotify(block: suspend CoroutineScope.() -> T?, success: suspend CoroutineScope.(T?) -> Unit): Unit =
        launchNotNotify(dataBlock = { ResponseJson(1, result = block()) }, successBlock = success)

    /**
     * The open flag becomes ValueHolder("1") or Otherwise, which maps to "0"; for example,
     * setPushSwitch(false) sends "0".
     */
    fun pushSetting(open: Boolean) {
        launchNotNotify(block = {
            // "1" turns push on, "0" turns it off
            val flag: BooleanFlagBase<String> = if (open) ValueHolder("1") else Otherwise
            repository.pushSetting(
                when (flag) {
                    is Otherwise -> "0"
                    is ValueHolder -> flag.value
                    else -> throw IllegalAccessException()
                }
            )
        }, success = {
            pushSettingLiveData.value = ""
        })
    }
}
