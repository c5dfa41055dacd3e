package com.obvetro.supervisor.ui.common

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.config.DeviceRepository
import app.storage.AppDirectories
import app.ui.dialog.ConfirmDialogFragment
import app.ui.dialog.QrDialogFragment
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.google.zxing.qrcode.QRCodeWriter
import com.obvetro.supervisor.R
import com.obvetro.supervisor.ui.device.DeviceListActivity
import com.obvetro.supervisor.ui.dialog
import com.obvetro.supervisor.ui.idle
import com.obvetro.supervisor.ui.join.JoinProjectByInputActivity
import com.obvetro.supervisor.ui.next
import com.obvetro.supervisor.ui.row
import com.obvetro.supervisor.ui.tapInDialog
import com.obvetro.supervisor.ui.toast
import com.obvetro.supervisor.viewmodel.TestServer
import com.obvetro.supervisor.viewmodel.waitFor
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
 * A record's QR code: shown in the QR dialog from the list that holds it, saved to the gallery as a
 * picture that still scans; and the scanner, after a number of no project, scans again.
 */
@RunWith(RobolectricTestRunner::class)
class QrShareJobTest {
    private val server = TestServer.server

    @After
    fun noPicture() {
        System.clearProperty("qrcode.picture")
    }

    /** Signs [phone] up with a project holding one device, and opens the device list on it. */
    private fun deviceList(phone: String): Pair<DeviceListActivity, String> {
        TestServer.signUp(phone, "周八")
        val project = server.addProject("南区工地", 1, phone)
        runBlocking { DeviceRepository().addDevice(project.uuid, "塔吊", "T-9", "南门", "[]", "[]", "[]", "[]", "[]") }
        val device = server.devices().byUuid.values.single { it.project == project }
        val list = Robolectric.buildActivity(DeviceListActivity::class.java,
            Intent().putExtra("CAN_BACK", false).putExtra("CHECK_PROJECT_UUID", "")).setup().get()
        list.findViewById<RecyclerView>(R.id.recyclerView).row(0).findViewById<View>(R.id.ivQr).performClick()
        idle()
        return list to device.uuid
    }

    /** The text of the QR code in this picture file. */
    private fun decode(file: File): String {
        val image = ImageIO.read(file)
        val pixels = image.getRGB(0, 0, image.width, image.height, null, 0, image.width)
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(image.width, image.height, pixels)))).text
    }

    @Test
    fun deviceQrIsShownAndSavedToTheGalleryAsItsCode() {
        val (list, uuid) = deviceList("13970000001")
        val qr = list.dialog<QrDialogFragment>().requireView()
        assertEquals("塔吊-T-9\n南门", qr.findViewById<TextView>(R.id.txtQrTitle).text.toString())
        waitFor { qr.findViewById<ImageView>(R.id.imgQr).drawable != null }
        val before = File(AppDirectories.rootDir).listFiles().orEmpty().toSet()

        list.tapInDialog<QrDialogFragment>(R.id.txtSave)
        waitFor { toast() == "保存成功" }
        val saved = File(AppDirectories.rootDir).listFiles()!!.single { it !in before }
        assertEquals("${server.baseUrl()}html/forwardApp?type=1&uuid=$uuid", decode(saved))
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
            dir.delete()
        }
    }

    @Test
    fun scannerScansAgainAfterANumberOfNoProject() {
        TestServer.signUp("13970000003", "扫码员")
        val project = server.addProject("北岸花园", 0, "13970000003")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        show("999999")
        val scanner = Robolectric.buildActivity(QrScanActivity::class.java).setup().get()
        waitFor { scanner.supportFragmentManager.fragments.any { it is ConfirmDialogFragment && it.isResumed } }
        assertEquals("未查询到项目", scanner.dialog<ConfirmDialogFragment>().requireView()
            .findViewById<TextView>(R.id.txtContent).text.toString())

        show(project.projectId)
        scanner.tapInDialog<ConfirmDialogFragment>(R.id.txtSubmit)
        val join = next<JoinProjectByInputActivity>(scanner)
        idle()
        assertEquals("北岸花园", join.findViewById<TextView>(R.id.txtProjectName).text.toString())
    }

    /** Holds a picture of the code for [text] before the scanner. */
    private fun show(text: String) {
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300)
        val image = BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until 300) for (y in 0 until 300) image.setRGB(x, y, if (matrix[x, y]) 0 else 0xffffff)
        val file = File.createTempFile("qrcode", ".png").apply { deleteOnExit() }
        ImageIO.write(image, "png", file)
        System.setProperty("qrcode.picture", file.path)
    }
}
