/*
 * Checks the new phone number before a message code is requested. An empty phone field shows a
 * short toast and stops there. Otherwise the activity's image captcha dialog opens. The captcha
 * the user enters is stored on the activity as captchaCode and sent, with the phone text, to the
 * view model's getCode. The submit handler reads that stored value later.
 */
package app.ui.my.handlers

import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.AppCompatEditText
import app.common.util.Otherwise
import app.common.util.ValueHolder
import app.ui.dialog.ImageCodeDialog
import com.obvetro.supervisor.R
import com.obvetro.supervisor.ui.my.EditPhoneActivity
import kotlinx.coroutines.CoroutineScope

class EditPhoneSubmitCheck(private val activity: EditPhoneActivity) {

    suspend operator fun CoroutineScope.invoke(view: View?) {

        // an empty phone number shows a hint, otherwise the image captcha dialog is opened
        val phoneCheck = if (activity.findViewById<AppCompatEditText>(R.id.editPhone).text.toString().isEmpty()) {
            ValueHolder(
                Toast.makeText(
                    activity,
                    activity.getString(R.string.txt_please_input_new_phone),
                    Toast.LENGTH_SHORT
                ).apply { show() })
        } else {
            Otherwise
        }

        // phoneCheck is only ever Otherwise or ValueHolder, so the else branch is never reached.
        when (phoneCheck) {
            is Otherwise -> activity.imageCodeDialog.value.showDialog(activity.supportFragmentManager,object : ImageCodeDialog.ImageCodeListener{
                override fun onImageCode(imageCode: String) {
                    // captchaCode is stored before getCode is called, so the later submit sends
                    // the same captcha that was used to request this code.
                    activity.captchaCode = imageCode

                    activity.editPhoneViewModel.getCode(activity.mEditPhone.text.toString(),imageCode)
                }

            })
            is ValueHolder<*> -> phoneCheck.data
            else -> throw IllegalAccessException()
        }

    }
}
