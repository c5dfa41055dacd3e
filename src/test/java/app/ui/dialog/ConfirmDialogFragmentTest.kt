package app.ui.dialog

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.obvetro.supervisor.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ConfirmDialogFragmentTest {

    @Test
    fun hiddenCancelAndSubmitThatClosesThenRuns() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)
        var submitted = false
        val dialog = ConfirmDialogFragment()
            .setContent("确定要删除吗?")
            .setNegativeButton(null)
            .setPositiveButton { submitted = true }
        dialog.showDialog(activity.supportFragmentManager, "confirm")
        shadowOf(Looper.getMainLooper()).idle()

        val view = dialog.requireView()
        assertEquals(View.GONE, view.findViewById<View>(R.id.txtCancel).visibility)
        view.findViewById<View>(R.id.txtSubmit).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(submitted)
        assertFalse(dialog.isAdded)
    }
}
