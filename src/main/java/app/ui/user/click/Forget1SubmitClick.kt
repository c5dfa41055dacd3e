/*
 * Sends the text in the code field to the view model for validation, or shows a prompt toast when
 * that field is empty.
 */
package app.ui.user.click

import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.AppCompatEditText
import com.obvetro.supervisor.R
import com.obvetro.supervisor.ui.user.Forget1Activity

class Forget1SubmitClick(private val activity: Forget1Activity) {

    operator fun invoke(view: View) {
        if (activity.findViewById<AppCompatEditText>(R.id.editCode).text.toString().isNotEmpty()) {
            // The code field is read a second time here; the constant 2 is passed through
            // unchanged to validateCode.
            Forget1Activity.obtainViewModel(activity).validateCode(
                activity.findViewById<AppCompatEditText>(R.id.editCode).text.toString(), 2)
        } else {
            Toast.makeText(activity, activity.getString(R.string.txt_please_input_msg_code), Toast.LENGTH_SHORT).show()
        }
    }
}
