/*
 * Opens RegisterActivity from the login screen with an explicit intent; this handler does not
 * finish the login activity itself.
 */
package app.ui.user.click

import android.content.Intent
import android.view.View
import com.obvetro.supervisor.ui.user.LoginActivity
import com.obvetro.supervisor.ui.user.RegisterActivity

class LoginRegisterClick(private val activity: LoginActivity) {

    operator fun invoke(view: View) {
        activity.startActivity(
            Intent(
                activity,
                RegisterActivity::class.java
            )
        )
    }
}
