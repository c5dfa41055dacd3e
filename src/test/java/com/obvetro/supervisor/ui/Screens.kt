package com.obvetro.supervisor.ui

import android.app.Activity
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.ui.dialog.ConfirmDialogFragment
import com.obvetro.supervisor.R
import com.obvetro.supervisor.viewmodel.LoginViewModel
import com.obvetro.supervisor.viewmodel.await
import com.obvetro.supervisor.viewmodel.waitFor
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Screen-driving helpers shared by the project and member job tests. */

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Lets a second pass, as between two taps of a user (the app ignores quicker repeated taps). */
fun later() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

/** Builds the activity that [from] started last, as the system would. */
inline fun <reified T : Activity> next(from: Activity): T {
    val intent = shadowOf(from).nextStartedActivity
    assertEquals(T::class.java.name, intent?.component?.className)
    return Robolectric.buildActivity(T::class.java, intent).setup().get()
}

/** Logs in again as this registered phone (password as TestServer.signUp gives it). */
fun loginAs(phone: String) = LoginViewModel().run { login(phone, "pw"); await(mTokenEntity) }

/** The row view at [position], once the list holds more than [position] rows. */
fun RecyclerView.row(position: Int): View {
    waitFor { (adapter?.itemCount ?: 0) > position }
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 4000)
    return findViewHolderForAdapterPosition(position)!!.itemView
}

/** Taps the submit button of the confirm dialog showing in [activity] (or in one of its fragments). */
fun confirm(activity: FragmentActivity) {
    fun dialogs() = activity.supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }
        .filterIsInstance<ConfirmDialogFragment>().filter { it.isResumed }
    waitFor { dialogs().isNotEmpty() }
    dialogs().last().requireView().findViewById<View>(R.id.txtSubmit).performClick()
    idle()
}
