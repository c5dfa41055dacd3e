/*
 * Lets a registration screen request a code, cancel it and submit sign-up through UserRepository,
 * each call run by the inherited launch helper. On success each action posts an empty string to
 * its own LiveData, so observers react to the post itself, not its value.
 */
package com.obvetro.supervisor.viewmodel

import androidx.lifecycle.MutableLiveData
import com.obvetro.supervisor.model.repository.UserRepository

class RegisterViewModel : CodeViewModel() {

    private val repository by lazy { UserRepository() }

    val mRegisterResult = MutableLiveData<String>()
    val mSendCodeResult = MutableLiveData<String>()
    val mDestoryCodeResult = MutableLiveData<String>()

    /** The Java getter forms the register screen calls. */
    @JvmName("mSendCodeResultOf")
    fun getMSendCodeResult() = mSendCodeResult

    /**
     * JvmName is needed because each property's own JVM getter already uses the matching getM...
     * signature, which these functions would otherwise clash with.
     */
    @JvmName("mRegisterResultOf")
    fun getMRegisterResult() = mRegisterResult

    @JvmName("mDestoryCodeResultOf")
    fun getMDestoryCodeResult() = mDestoryCodeResult

    fun destoryCode() {
        launch(block = { repository.destroyCode(1) }) { mDestoryCodeResult.postValue("") }
    }

    fun sendRegisterCode(phone: String, imageCode: String) {
        return launch(block = { repository.sendCode(phone, imageCode, 1) }) {
            mSendCodeResult.postValue("")
        }
    }

    fun register(phone: String, pwd: String, name: String, code: String, imageCode: String) {
        return launch(block = { repository.register(phone, pwd, name, code, imageCode) }) { mRegisterResult.postValue("") }
    }
}
