/*
 * Drives a phone-number change in two steps: getCode asks the repository to send a verification
 * code for the new number, then editPhone submits the number with that code and the image code.
 * Each success posts an empty string to its own LiveData, which acts only as a signal for
 * observers.
 */
package com.obvetro.supervisor.viewmodel

import androidx.lifecycle.MutableLiveData
import com.obvetro.supervisor.base.BaseViewModel
import com.obvetro.supervisor.model.bean.MyInfo
import app.cache.AccountCache
import com.obvetro.supervisor.model.repository.UserRepository

class EditPhoneViewModel : BaseViewModel() {
    private val repository by lazy { UserRepository() }
    val codeResult = MutableLiveData<String>()
    val editPhoneResult = MutableLiveData<String>()

    fun getCode(newPhone: String, imageCode: String) {
        launch("", { repository.sendCode(newPhone, imageCode,4) }, {
            //请求成功
            codeResult.value = ""
        })

    }

    fun editPhone(newPhone: String, code: String, imageCode: String) {
        launch("", { repository.changePhone(newPhone, code, imageCode) }, {
            // Keep the cached login user in sync with the new phone number
            val info = AccountCache.CurrentUser.getLoginUser()
            if (info != null) {
                // Copies every other field from the cached user so only the phone changes; if no
                // login user is cached, the cache is left alone and the result is still posted.
                val newInfo = MyInfo(info.headImgUrl, newPhone, info.name, info.uuid, info.projectSize)
                AccountCache.CurrentUser.saveLoginUser(newInfo)
            }
            editPhoneResult.value = ""
        })
    }
}
