/*
 * Shared Robolectric helpers that let the UI job tests drive screens the way a user would. Each
 * helper acts on the main thread and ends by running the main looper, so a caller can assert
 * straight after it. Where a TestServer reply must arrive first, the helpers use waitFor, which
 * polls until a condition holds. The next helper turns the last started intent into a built
 * activity, so a test moves from screen to screen by doing an action and then calling next. The
 * row helper lays a list out before it is tapped, because unattached lists bind no rows.
 */
package com.obvetro.supervisor.ui

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.ui.dialog.ImageCodeDialog
import com.obvetro.supervisor.R
import com.obvetro.supervisor.viewmodel.TestServer
import com.obvetro.supervisor.viewmodel.waitFor
import e.h.a.l.a.net.KaptchaUrlProvider
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import androidx.recyclerview.widget.RecyclerView
import app.ui.dialog.ConfirmDialogFragment
import com.obvetro.supervisor.ui.common.MessageListActivity
import com.obvetro.supervisor.viewmodel.LoginViewModel
import com.obvetro.supervisor.viewmodel.await

/** Runs the main looper: what is due now, or [seconds] of time on. */
fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

/** Builds the activity started last, which [from] started, as the system would. */
inline fun <reified T : Activity> next(from: Activity): T {
    // an intent started earlier (a picker answered for its result) may still lie under it
    runCatching { waitFor { shadowOf(from).peekNextStartedActivity()?.component?.className == T::class.java.name } }
    // nextStartedActivity pops the intent off the shadow's queue, so a started screen can be built
    // only once. If the wait above times out, runCatching swallows the error, and the assertion
    // below then names the class that was actually started.
    val intent = shadowOf(from).nextStartedActivity
    assertEquals(T::class.java.name, intent.component?.className)
    // setup() runs create, start, post-create, resume and visible, so the returned screen is laid
    // out and its resume work has been posted.
    return Robolectric.buildActivity(T::class.java, intent).setup().get()
}

fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

/** Taps the view and lets its click handler run. */
fun Activity.tap(id: Int) {
    findViewById<View>(id).performClick()
    // With the default of zero seconds, only work that is due now runs, and delayed posts stay
    // queued.
    idle()
}

fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

/** The dialog this screen shows now, of type [T]. */
inline fun <reified T : DialogFragment> FragmentActivity.dialog(): T =
    supportFragmentManager.fragments.filterIsInstance<T>().single { it.dialog?.isShowing == true }

/** Taps a view of the dialog shown now. */
inline fun <reified T : DialogFragment> FragmentActivity.tapInDialog(id: Int) {
    // single() requires exactly one showing dialog of type T and throws if there is none or there
    // are several.
    dialog<T>().requireView().findViewById<View>(id).performClick()
    idle()
}

/** In the image-code dialog: reads the captcha once the image shows, types it and submits it. */
fun FragmentActivity.enterCaptcha() {
    val view = dialog<ImageCodeDialog>().requireView()
    // The typed text is looked up on the server by the uuid after "uuid=" in
    // KaptchaUrlProvider.kaptchaUrl, so the image has to be loaded before that URL is read.
    waitFor { view.findViewById<ImageView>(R.id.imgCode).drawable != null }
    view.findViewById<EditText>(R.id.editCode)
        .setText(TestServer.server.captchaText(KaptchaUrlProvider.kaptchaUrl.substringAfter("uuid=")))
    tapInDialog<ImageCodeDialog>(R.id.txtSubmit)
}

/** Lets a second pass, as between two taps of a user (the app ignores quicker repeated taps). */
fun later() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

/** Logs in again as this registered phone (password as TestServer.signUp gives it). */
fun loginAs(phone: String) = LoginViewModel().run { login(phone, "pw"); await(mTokenEntity) }

/** The row view at [position], once the list holds more than [position] rows. */
fun RecyclerView.row(position: Int): View {
    // The adapter fills from a server reply, so this polls until a row exists at position.
    waitFor { (adapter?.itemCount ?: 0) > position }
    // An unattached RecyclerView creates no view holders until it is measured and laid out. A row
    // outside the 1080 by 4000 pixel box gets no holder, and the !! below then throws.
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 4000)
    return findViewHolderForAdapterPosition(position)!!.itemView
}

/** Taps the submit button of the confirm dialog showing in [activity] (or in one of its fragments). */
fun confirm(activity: FragmentActivity) {
    // A confirm dialog may be shown by the activity or by one of its fragments, so one level of
    // child fragment managers is searched as well, and only resumed dialogs count.
    fun dialogs() = activity.supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }
        .filterIsInstance<ConfirmDialogFragment>().filter { it.isResumed }
    waitFor { dialogs().isNotEmpty() }
    // When several dialogs are resumed, last() takes the one added most recently.
    dialogs().last().requireView().findViewById<View>(R.id.txtSubmit).performClick()
    idle()
}

/** Opens the message list, taps the message of [type] that the server sent and builds the screen it starts. */
inline fun <reified T : Activity> openMessage(type: Int): T {
    // The message list loads the server's messages on its own, so the tap waits until a message of
    // the given type is in the adapter.
    val messages = Robolectric.buildActivity(MessageListActivity::class.java).setup().get()
    waitFor { messages.getAdapter().data.any { it.type == type } }
    // The index is that of the first message of the type in the adapter data, and the tap starts
    // the screen that next builds.
    messages.findViewById<RecyclerView>(R.id.recyclerView).row(messages.getAdapter().data.indexOfFirst { it.type == type }).performClick()
    idle()
    return next(messages)
}
