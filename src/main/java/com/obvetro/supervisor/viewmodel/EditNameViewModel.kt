/*
 * Sends a new display name through the repository and, on success, rewrites the cached login user
 * with that name while keeping the other cached fields. Completion is signalled by posting an
 * empty string to mEditResult.
 */
package com.obvetro.supervisor.viewmodel

import androidx.lifecycle.MutableLiveData
import app.cache.AccountCache
import com.obvetro.supervisor.base.BaseViewModel
import com.obvetro.supervisor.model.bean.MyInfo
import com.obvetro.supervisor.model.repository.UserRepository

class EditNameViewModel : BaseViewModel() {
    private val repository: UserRepository by lazy { UserRepository() }
    val mEditResult = MutableLiveData<String>()

    /** mEditResult under the name the screen observes. */
    val editNameResult get() = mEditResult

    fun editName(newName: String) {
        launch("", {
            repository.editName(newName)
        }, {
            //保存用户信息
            val loginUser = AccountCache.getLoginUser()
            // Without a cached user nothing is saved, but the empty result is still posted.
            loginUser?.let { user ->
                val info = MyInfo(
                    user.headImgUrl,
                    user.mobile,
                    newName,
                    user.uuid,
                    user.projectSize
                )
                AccountCache.saveLoginUser(info)
            }
            mEditResult.value = ""
        })
    }
}
