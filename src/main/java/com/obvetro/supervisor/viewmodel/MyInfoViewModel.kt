package com.obvetro.supervisor.viewmodel

import androidx.lifecycle.MutableLiveData
import com.obvetro.supervisor.base.BaseViewModel
import app.common.util.BooleanFlagBase
import app.common.util.TrueFlag as FalseFlag
import app.common.util.ValueHolder as TrueFlag
import com.obvetro.supervisor.model.bean.MyInfo
import app.cache.CurrentUser
import com.obvetro.supervisor.model.repository.MyRepository

class MyInfoViewModel : BaseViewModel() {

    private val repository: MyRepository by lazy { MyRepository() }

    val myInfo = MutableLiveData<MyInfo>()

    fun loadInfo() {
        launch(block = { repository.getMyInfo() }, success = {
            myInfo.value = it
            if (it != null) {
                CurrentUser.saveLoginUser(it)
            }
        })
    }

    val loginOutLiveData = MutableLiveData<String>()

    fun loginOut() {
        // The empty string only signals that logout succeeded; observers should not read its
        // value.
        launch(block = { repository.loginOut() }, success = {
            loginOutLiveData.value = ""
        })
    }

    val pushSettingLiveData = MutableLiveData<String>()

    fun pushSetting(open: Boolean) {
        launchNotNotify(block = {
            // "1" turns push on, "0" turns it off
            val flag: BooleanFlagBase<String> = if (open) TrueFlag("1") else FalseFlag
            repository.pushSetting(
                when (flag) {
                    is FalseFlag -> "0"
                    is TrueFlag -> flag.value
                    else -> throw IllegalAccessException()
                }
            )
        }, success = {
            pushSettingLiveData.value = ""
        })
    }
}
