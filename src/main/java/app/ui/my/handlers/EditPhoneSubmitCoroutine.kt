/*
 * Submits the phone change in two guarded steps. The phone field is checked first, then the
 * message code field. Each empty field shows its own short toast and ends the handler without
 * calling the view model. Only when both fields have text does it call editPhone with the phone
 * text, the code text and the captchaCode that the captcha dialog stored earlier on the activity.
 */
package app.ui.my.handlers

import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.AppCompatEditText
import app.common.util.Otherwise
import app.common.util.ValueHolder
import com.obvetro.supervisor.R
import com.obvetro.supervisor.ui.my.EditPhoneActivity
import kotlinx.coroutines.CoroutineScope

class EditPhoneSubmitCoroutine(private val activity: EditPhoneActivity) {

    suspend operator fun CoroutineScope.invoke(view: View?) {

        // phone number and message code must both be filled in before submitting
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

        when (phoneCheck) {
            is Otherwise -> {
                val codeCheck = if (activity.findViewById<AppCompatEditText>(R.id.editCode).text.toString().isEmpty()) {
                    ValueHolder(
                        Toast.makeText(
                            activity,
                            activity.getString(R.string.txt_please_input_msg_code),
                            Toast.LENGTH_SHORT
                        ).apply { show() })
                } else {
                    Otherwise
                }

                when (codeCheck) {
                    is Otherwise -> activity.editPhoneViewModel.editPhone(
                        activity.findViewById<AppCompatEditText>(R.id.editPhone).text.toString(),
                        activity.findViewById<AppCompatEditText>(R.id.editCode).text.toString(),
                        activity.captchaCode)
                    is ValueHolder<*> -> codeCheck.data
                    else -> throw IllegalAccessException()
                }
            }
            is ValueHolder<*> -> phoneCheck.data
            else -> throw IllegalAccessException()
        }
    }
}
