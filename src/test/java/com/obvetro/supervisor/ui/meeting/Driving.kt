/*
 * Shared drivers for the screen tests: they run the main looper, build the activity a screen
 * started, lay out a RecyclerView to reach a row, tap toolbar items, type into fields, choose a
 * project in the filter sheet, answer the media picker with files, make small photos, fetch
 * uploaded bytes from the test server and feed a QR image to the scanner. Most end by idling the
 * main looper, so posted work has run before the test asserts. next() and pick() take intents off
 * a Robolectric shadow's started list, so each started activity must be consumed once and in
 * order.
 */
package com.obvetro.supervisor.ui.meeting

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.ui.dialog.SelectedProjectBottomSheet
import com.obvetro.supervisor.R
import com.obvetro.supervisor.viewmodel.waitFor
import com.zhihu.matisse.Matisse
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import cn.bingoogolapple.qrcode.core.QRCodeView
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.obvetro.supervisor.ui.common.QrScanActivity
import com.obvetro.supervisor.viewmodel.TestServer
import java.io.ByteArrayInputStream
import java.io.File
import java.net.URL
import javax.imageio.ImageIO

/** Runs the main looper until nothing is due. */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Builds the activity that [from] started last, as the system would. */
inline fun <reified T : Activity> next(from: Activity): T {
    // Waits for the right activity to be started but swallows a timeout, so the assertion below
    // reports which activity was started instead.
    runCatching { waitFor { shadowOf(from).peekNextStartedActivity()?.component?.className == T::class.java.name } }
    // Taking the intent removes it from the started list, so each started activity is built once.
    val intent = shadowOf(from).nextStartedActivity
    assertEquals(T::class.java.name, intent?.component?.className)
    return Robolectric.buildActivity(T::class.java, intent).setup().get()
}

/** Lays the list out and returns row [position], or its child view [id]. */
fun RecyclerView.row(position: Int, id: Int = 0): View {
    // A tall, exact size lays out enough rows that a holder exists for the position; a row outside
    // the layout gives null and the !! fails.
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 8000)
    val item = findViewHolderForAdapterPosition(position)!!.itemView
    return if (id == 0) item else item.findViewById(id)
}

/** Taps the toolbar's menu item at [position]. */
fun Activity.menu(position: Int) {
    // The toolbar's menu is a RecyclerView, so its items are rows counted from 0.
    findViewById<RecyclerView>(R.id.record_toolbar).row(position).performClick()
    idle()
}

/** Types [text] into the edit field [id]. */
fun Activity.type(id: Int, text: String) {
    findViewById<EditText>(id).setText(text)
    idle()
}

/** Picks [name] in the project filter sheet that [open] shows. */
fun FragmentActivity.filterProject(name: String, open: () -> Unit) {
    open()
    idle()
    val sheet = supportFragmentManager.findFragmentByTag("SelectedProjectBottomSheet") as SelectedProjectBottomSheet
    val list = sheet.requireView().findViewById<RecyclerView>(R.id.recyclerView)
    // More than one entry means the projects have loaded, not just a single first entry.
    waitFor { list.adapter!!.itemCount > 1 }
    val names = (0 until list.adapter!!.itemCount).map { (list.adapter as com.obvetro.supervisor.ui.adapter.SelectedProjectAdapter).data[it].projectName }
    // A name that isn't listed gives index -1, and the row lookup then fails.
    list.row(names.indexOf(name), R.id.txtName).performClick()
    idle()
}

/** Answers the picker that [from] opened last with these files, as the user picking them. */
fun pick(from: Activity, vararg files: File) {
    val started = shadowOf(from).nextStartedActivityForResult
    shadowOf(from).nextStartedActivity // the picker leaves the started list too
    shadowOf(from).receiveResult(started.intent, Activity.RESULT_OK,
        Intent().putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, ArrayList(files.map { it.path })))
    idle()
}

/** A small JPEG image file, as the camera would leave one. */
fun photo(dir: File, name: String): File {
    // A blank 40 by 30 bitmap as JPEG: small enough to be uploaded without compression.
    val bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
    return File(dir, name).also { file -> file.outputStream().use { bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, it) } }
}

/** The bytes the object store keeps under this uploaded file's address. */
fun stored(url: String): ByteArray = TestServer.server.baseUrl().let { base ->
    URL(if (url.startsWith(base)) url else base + url.substringAfter(".stub.invalid/")).readBytes()
}

/** Holds the QR image at [qrUrl] before the scanner: the text it holds reaches the screen as the camera reports it. */
fun QrScanActivity.scan(qrUrl: String) {
    val image = ImageIO.read(ByteArrayInputStream(stored(qrUrl)))
    // The image's ARGB pixels feed ZXing's luminance source.
    val pixels = image.getRGB(0, 0, image.width, image.height, null, 0, image.width)
    // the image is the code alone: read as such (without the hint some codes' finder patterns are missed)
    val text = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(image.width, image.height, pixels))),
        mapOf(DecodeHintType.PURE_BARCODE to true)).text
    val view = findViewById<QRCodeView>(R.id.zxingView)
    // The scanner's delegate is a private field, read by reflection so the decoded text reaches
    // the screen by the same callback a camera scan uses.
    val delegate = QRCodeView::class.java.getDeclaredField("delegate").apply { isAccessible = true }.get(view) as QRCodeView.Delegate
    delegate.onScanQRCodeSuccess(text)
    idle()
}
