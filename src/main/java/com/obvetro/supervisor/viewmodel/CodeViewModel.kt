/*
 * Checks an image code through the user repository and reports success on a LiveData; the class is
 * open, so subclasses inherit this check.
 */
package com.obvetro.supervisor.viewmodel

import androidx.lifecycle.MutableLiveData
import com.obvetro.supervisor.base.BaseViewModel
import com.obvetro.supervisor.model.repository.UserRepository

open class CodeViewModel : BaseViewModel() {

    private val reps: UserRepository by lazy { UserRepository() }
    val imageCodeCheckLiveData = MutableLiveData<String>()

    // On success observers receive an empty string
    fun checkImageCode(code: String) {
        launch(block = {
            reps.checkImageCode(code)
        }) {
            imageCodeCheckLiveData.setValue("")
        }
    }

}
