/*
 * Drives the app from its start activity through whatever screens it opens, for up to ten
 * simulated seconds, and prints where it stopped. Each second it idles the main looper. It then
 * either taps agree on a showing dialog or builds the next started activity from its intent, so
 * the loop follows a chain of screens. The recursive texts helper collects the visible, non-blank
 * labels for the final printout.
 */
package com.obvetro.supervisor

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.time.Duration

/**
 * Starts the app from its launcher activity under Robolectric and prints the screen it lands on
 * with its texts (README: "Start the app"). Not a test: surefire runs it only when asked by name.
 * The app talks to the stand-in server at -Dsupervisor.baseUrl, or to one started here.
 * -Dstart.agree=true taps "agree" on the privacy dialog and follows on.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        // A stub server on port 0, a free port, is started only when no address was given, and its
        // address is published through the same property.
        if (System.getProperty("supervisor.baseUrl") == null) {
            System.setProperty("supervisor.baseUrl", StubServer.start(0).baseUrl())
        }
        println("server: " + System.getProperty("supervisor.baseUrl"))
        var activity: Activity = Robolectric.buildActivity(com.obvetro.supervisor.ui.StartActivity::class.java).setup().get()
        repeat(10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            val dialog = (activity as? FragmentActivity)?.supportFragmentManager?.fragments
                ?.filterIsInstance<DialogFragment>()?.firstOrNull { it.dialog?.isShowing == true }
            if (dialog != null && System.getProperty("start.agree") == "true") {
                dialog.dialog!!.window!!.decorView.findViewById<Button>(R.id.buttonAgree)?.performClick()
                // After a tap the rest of this second is skipped, so the screen the tap opens is
                // picked up on the next pass.
                return@repeat
            }
            val next = shadowOf(activity).nextStartedActivity ?: return@repeat
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(next.component!!.className) as Class<Activity>
            // The new activity replaces the old one, so later passes and the final print look at
            // the newest screen.
            activity = Robolectric.buildActivity(cls, next).setup().get()
        }
        println("screen: " + activity.javaClass.name + (if (activity.isFinishing) " (finishing)" else ""))
        println("texts: " + texts(activity.window.decorView))
        (activity as? FragmentActivity)?.supportFragmentManager?.fragments?.filterIsInstance<DialogFragment>()
            ?.filter { it.dialog?.isShowing == true }
            ?.forEach { println("dialog " + it.javaClass.simpleName + ": " + texts(it.dialog!!.window!!.decorView)) }
    }

    /**
     * A hidden view adds nothing, children included; a text view gives only its own text, and
     * groups recurse in child order.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
