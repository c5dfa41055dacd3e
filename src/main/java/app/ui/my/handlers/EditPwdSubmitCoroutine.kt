/*
 * Guards the password-change code check. An empty message code field shows a short toast and
 * nothing else happens. Otherwise the field's text is passed to the view model's checkCode. Unlike
 * the phone flow, no phone number or captcha code is sent at this step.
 */
package app.ui.my.handlers

import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.AppCompatEditText
import app.common.util.Otherwise
import app.common.util.ValueHolder
import com.obvetro.supervisor.R
import com.obvetro.supervisor.ui.my.EditPwdActivity
import kotlinx.coroutines.CoroutineScope

class EditPwdSubmitCoroutine(private val activity: EditPwdActivity) {

    suspend operator fun CoroutineScope.invoke(view: View?) {
        // an empty message code shows a hint, otherwise the code is checked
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

        // The when is used as a statement, so the ValueHolder branch just yields the already shown
        // toast, and that value is discarded.
        when (codeCheck) {
            is Otherwise -> activity.editPwdViewModel.checkCode(
                activity.findViewById<AppCompatEditText>(R.id.editCode).text.toString())
            is ValueHolder<*> -> codeCheck.data
            else -> throw IllegalAccessException()
        }
    }
}
