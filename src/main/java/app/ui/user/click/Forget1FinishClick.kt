/*
 * Closes the bound Forget1Activity whenever this click handler is invoked.
 */
package app.ui.user.click

import android.view.View
import com.obvetro.supervisor.ui.user.Forget1Activity

class Forget1FinishClick(private val activity: Forget1Activity) {

    operator fun invoke(view: View) {
        activity.finish()
    }
}
