/*
 * Starts a login through the activity's view model only when LoginActivity.validateInput accepts
 * the activity; otherwise this handler does nothing.
 */
package app.ui.user.click

import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import com.obvetro.supervisor.R
import com.obvetro.supervisor.ui.user.LoginActivity

class LoginSubmitClick(private val activity: LoginActivity) {

    operator fun invoke(view: View) {
        if (LoginActivity.validateInput(activity)) {
            // Both fields are read after validation and passed as raw, untrimmed text.
            activity.mViewModel.login(
                activity.findViewById<AppCompatEditText>(R.id.editAccount).text.toString(),
                activity.findViewById<AppCompatEditText>(R.id.editPwd).text.toString()
            )
        }
    }
}
