/*
 * Tests the QR scanner without a camera. `show` renders the text as a QR picture in a temporary
 * PNG and points the `qrcode.picture` property at it, and the scanner then decodes that file. A
 * project's number leads the scanner to start the join screen, and the test builds that screen
 * from the captured intent to see the project's name. Unknown codes show a single `DialogFragment`
 * with a message. For a code of no known kind, its submit button rescans whatever picture is
 * current. Because the property outlives each test, `noPicture` clears it.
 */
package com.obvetro.supervisor.ui.common

import android.Manifest
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.obvetro.supervisor.R
import com.obvetro.supervisor.ui.join.JoinProjectByInputActivity
import com.obvetro.supervisor.viewmodel.TestServer
import com.obvetro.supervisor.viewmodel.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/**
 * Scanning a QR code (the scanner decodes a picture here, there being no camera): a project's
 * number opens its join screen; a code of no known kind, or a number of no project, shows its message,
 * and after a code of no known kind the scanner scans again.
 */
@RunWith(RobolectricTestRunner::class)
class QrScanJobTest {

    /** A picture of the code for [text], as the scanner is shown it. */
    private fun show(text: String) {
        // Encodes the text into a 300×300 bit matrix at the same size as the picture.
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300)
        val image = BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB)
        // Set modules become black (0) and the rest white (0xffffff), giving the dark-on-light
        // image a decoder expects.
        for (x in 0 until 300) for (y in 0 until 300) image.setRGB(x, y, if (matrix[x, y]) 0 else 0xffffff)
        // The file is removed when the JVM exits; the property only holds its path.
        val file = File.createTempFile("qrcode", ".png").apply { deleteOnExit() }
        ImageIO.write(image, "png", file)
        // Each call replaces the previous picture, so the next scan decodes this text.
        System.setProperty("qrcode.picture", file.path)
    }

    private fun scan(): QrScanActivity {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        // `setup()` creates, starts and resumes the scanner, which starts decoding the current
        // picture.
        return Robolectric.buildActivity(QrScanActivity::class.java).setup().get()
    }

    @After
    fun noPicture() {
        System.clearProperty("qrcode.picture")
    }

    @Test
    fun projectNumberOpensItsJoinScreen() {
        TestServer.signUp("13700001601", "扫码员")
        val project = TestServer.server.addProject("滨江花园", 0, "13700001601")
        show(project.projectId)
        val scanner = scan()
        // Decoding and the project lookup finish off the test thread, so the test polls until an
        // activity has been started.
        waitFor { shadowOf(scanner).peekNextStartedActivity() != null }
        val intent = shadowOf(scanner).nextStartedActivity
        assertEquals(JoinProjectByInputActivity::class.java.name, intent.component?.className)
        val join = Robolectric.buildActivity(JoinProjectByInputActivity::class.java, intent).setup().get()
        // Runs the queued main-thread work so the join screen shows the loaded project name.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("滨江花园", join.findViewById<TextView>(R.id.txtProjectName).text.toString())
    }

    @Test
    fun unknownCodesShowTheirMessage() {
        TestServer.signUp("13700001602", "扫码员")
        val project = TestServer.server.addProject("江南花园", 0, "13700001602")
        // `message` rebinds this on every scan, so the later rescan check watches the latest
        // scanner.
        lateinit var scanner: QrScanActivity
        fun message(code: String): View {
            show(code)
            scanner = scan()
            waitFor { scanner.supportFragmentManager.fragments.any { it is DialogFragment } }
            // Exactly one dialog is expected; `single()` fails if there are none or more than one.
            return scanner.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().single().requireView()
        }
        val other = message("https://example.org/other")
        assertEquals("二维码匹配失败，请确认是否为本APP二维码", other.findViewById<TextView>(R.id.txtContent).text.toString())
        // "继续扫描" scans again: a project's number then opens its join screen
        show(project.projectId)
        other.findViewById<View>(R.id.txtSubmit).performClick()
        waitFor { shadowOf(scanner).peekNextStartedActivity()?.component?.className == JoinProjectByInputActivity::class.java.name }
        // a number that no project has: the server's refusal, with no cancel button
        val unknown = message("000000")
        assertEquals("未查询到项目", unknown.findViewById<TextView>(R.id.txtContent).text.toString())
        assertEquals(View.GONE, unknown.findViewById<View>(R.id.txtCancel).visibility)
    }
}
