/*
 * Checks the QR dialog that opens from a row of the device list. `deviceList` signs an account up,
 * creates a project and a device through the repository, opens the list and taps the first row's
 * QR icon. The dialog shows a title built as name-number, a line break, then position, and draws
 * the code asynchronously. Saving writes one new image into `AppDirectories.rootDir`. That image
 * matches the card view's size, after which the dialog is dismissed. When a plain file blocks the
 * folder, the save fails and a failure toast is shown instead.
 */
package com.obvetro.supervisor.ui.common

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.config.DeviceRepository
import app.storage.AppDirectories
import app.ui.dialog.QrDialogFragment
import com.obvetro.supervisor.R
import com.obvetro.supervisor.ui.device.DeviceListActivity
import com.obvetro.supervisor.ui.dialog
import com.obvetro.supervisor.ui.idle
import com.obvetro.supervisor.ui.row
import com.obvetro.supervisor.ui.tapInDialog
import com.obvetro.supervisor.ui.toast
import com.obvetro.supervisor.viewmodel.TestServer
import com.obvetro.supervisor.viewmodel.waitFor
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File
import javax.imageio.ImageIO

/**
 * A record's QR code: shown in the QR dialog from the list that holds it, saved to the gallery as a
 * picture of its card.
 */
@RunWith(RobolectricTestRunner::class)
class QrShareJobTest {
    private val server = TestServer.server

    /** Signs [phone] up with a project holding one device, and opens the device list on it. */
    private fun deviceList(phone: String): Pair<DeviceListActivity, String> {
        TestServer.signUp(phone, "周八")
        val project = server.addProject("南区工地", 1, phone)
        // The device is added through the app's repository, so it goes through the same request
        // path the app uses. The empty arrays fill the remaining JSON fields.
        runBlocking { DeviceRepository().addDevice(project.uuid, "塔吊", "T-9", "南门", "[]", "[]", "[]", "[]", "[]") }
        // Looks the new device up on the server by its project; `single` fails unless exactly one
        // was created.
        val device = server.devices().byUuid.values.single { it.project == project }
        val list = Robolectric.buildActivity(DeviceListActivity::class.java,
            Intent().putExtra("CAN_BACK", false).putExtra("CHECK_PROJECT_UUID", "")).setup().get()
        // Row 0 is the only device; its QR icon opens the QR dialog.
        list.findViewById<RecyclerView>(R.id.recyclerView).row(0).findViewById<View>(R.id.ivQr).performClick()
        idle()
        return list to device.uuid
    }

    @Test
    fun deviceQrIsShownAndSavedToTheGalleryAsItsCard() {
        val (list, _) = deviceList("13970000001")
        val qr = list.dialog<QrDialogFragment>().requireView()
        assertEquals("塔吊-T-9\n南门", qr.findViewById<TextView>(R.id.txtQrTitle).text.toString())
        // The QR bitmap is set after the dialog appears, so saving before it is drawn would
        // capture an empty card.
        waitFor { qr.findViewById<ImageView>(R.id.imgQr).drawable != null }
        // Takes a snapshot of the folder so the saved picture can be told apart from files already
        // there.
        val before = File(AppDirectories.rootDir).listFiles().orEmpty().toSet()

        list.tapInDialog<QrDialogFragment>(R.id.txtSave)
        waitFor { toast() == "保存成功" }
        // Exactly one new file must appear; it is read back as an image to get its size.
        val saved = ImageIO.read(File(AppDirectories.rootDir).listFiles()!!.single { it !in before })
        val card = qr.findViewById<View>(R.id.content)
        // The saved picture has the card view's pixel size, so it is a render of that view.
        assertEquals(listOf(card.width, card.height), listOf(saved.width, saved.height))
        // A successful save also dismisses the dialog.
        assertFalse(list.supportFragmentManager.fragments.any { it is QrDialogFragment && it.isAdded })
    }

    @Test
    fun aFailedSaveIsReported() {
        val (list, _) = deviceList("13970000002")
        val dir = File(AppDirectories.rootDir)
        // the gallery folder can't be written: a file stands where it would be
        dir.deleteRecursively()
        dir.writeText("")
        try {
            list.tapInDialog<QrDialogFragment>(R.id.txtSave)
            waitFor { toast() == "保存失败，请检查权限" }
        } finally {
            // Deletes the blocking file even when the wait fails, so later tests can recreate the
            // folder.
            dir.delete()
        }
    }
}
