/*
 * Checks the phone number typed into the activity and, if it passes, opens the image-code dialog.
 * The nested callback stores the entered image code on the activity. It then asks the view model
 * to send a reset code for the phone and that image code.
 */
package app.ui.user.click

import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.AppCompatEditText
import app.ui.dialog.ImageCodeDialog
import com.obvetro.supervisor.R
import com.obvetro.supervisor.ui.user.Forget1Activity
import common.ext.CommonUtils

class Forget1SendCodeClick(private val activity: Forget1Activity) {

    operator fun invoke(view: View) {
        val phone = activity.findViewById<AppCompatEditText>(R.id.editPhone).text.toString()
        // Blank input is rejected first, so isPhoneNumber only sees non-blank text.
        if (phone.isBlank()) {
            Toast.makeText(activity, activity.getString(R.string.txt_please_input_phone), Toast.LENGTH_SHORT).show()
        } else if (!CommonUtils.isPhoneNumber(phone)) {
            Toast.makeText(activity, "手机号码格式错误", Toast.LENGTH_SHORT).show()
        } else {
            activity.imageDialog.value.showDialog(activity.supportFragmentManager, ImageCodeCallback(activity))
        }
    }

    class ImageCodeCallback(private val activity: Forget1Activity) :
        ImageCodeDialog.ImageCodeListener {
        override fun onImageCode(imageCode: String) {
            activity.mImageCode = imageCode
            // The phone is read again from mEditPhone when the callback fires, not taken from the
            // value checked above, so edits made while the dialog was open are what get sent.
            Forget1Activity.obtainViewModel(activity).sendForgetCode(
                activity.mEditPhone.text.toString(), imageCode
            )
        }
    }
}
