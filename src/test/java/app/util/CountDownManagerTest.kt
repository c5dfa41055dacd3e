/*
 * Checks under Robolectric that a CountDownManager bound to a text view disables it and shows the
 * sixty-second countdown label on start, then restores the label without a seconds count and
 * re-enables it once the main looper has run past the countdown.
 */
package app.util

import android.os.Looper
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CountDownManagerTest {

    @Test
    fun countsDownSixtySecondsThenEnablesAgain() {
        val button = TextView(RuntimeEnvironment.getApplication())
        val manager = CountDownManager(button)
        manager.start()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("60S后重新获取", button.text.toString())
        assertFalse(button.isEnabled)

        // Advancing 61 seconds of looper time covers the whole sixty-second countdown with one
        // second to spare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        assertEquals("重新获取", button.text.toString())
        assertTrue(button.isEnabled)
    }
}
