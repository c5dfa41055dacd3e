/*
 * Opens the image captcha dialog for the password screen. The code the user enters is saved on the
 * activity as captchaCode and sent to the view model's getCode to request a message code.
 */
package app.ui.my.handlers

import android.view.View
import app.ui.dialog.ImageCodeDialog
import com.obvetro.supervisor.ui.my.EditPwdActivity
import kotlinx.coroutines.CoroutineScope

class EditPwdCaptchaClick(private val activity: EditPwdActivity) {

    suspend operator fun CoroutineScope.invoke(view: View?) {

        activity.imageCodeDialog.value.showDialog(
            activity.supportFragmentManager,
            object : ImageCodeDialog.ImageCodeListener {
                override fun onImageCode(imageCode: String) {
                    activity.captchaCode = imageCode

                    activity.editPwdViewModel.getCode(imageCode)
                }

            })

    }


}
