/*
 * Runs verification-code requests through UserRepository; each call gives launch a repository
 * block and a block that posts a step number (1 sent, 2 validated, 3 timer destroyed) to one
 * shared LiveData.
 */
package com.obvetro.supervisor.viewmodel

import androidx.lifecycle.MutableLiveData
import com.obvetro.supervisor.base.BaseViewModel
import com.obvetro.supervisor.model.repository.UserRepository

class MsgCodeViewModel : BaseViewModel() {
    /**
     * Built on first use, then reused by every request.
     */
    private val repository by lazy { UserRepository() }

    companion object

    // 1: forget-password code sent, 2: code validated, 3: code timer destroyed
    val mCodeResultState = MutableLiveData<Int>()

    /** The names the forgotten-password screen uses; its codes are of type 2. */
    val codeResultState get() = mCodeResultState

    /**
     * Validates with type 2, the type sendForgetCode sends.
     */
    fun validateForgetStep1(phone: String, code: String) = validateCode(code, 2)

    /**
     * Forwards to destoryCodeTime, which posts 3.
     */
    fun destroyCodeTime(type: Int) = destoryCodeTime(type)

    fun sendForgetCode(mobile: String, imageCode: String) {
        launch(
            { repository.sendCode(mobile, imageCode, 2) },
            { mCodeResultState.value = 1 }
        )
    }

    fun destoryCodeTime(type: Int) {
        launch(
            { repository.destroyCodeTime(type) },
            { mCodeResultState.value = 3 }
        )
    }

    fun validateCode(code: String, type: Int) {
        launch(
            { repository.validateCode(code, type) },
            { mCodeResultState.value = 2 }
        )
    }
}
