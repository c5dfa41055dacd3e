/*
 * Robolectric tests that drive event dispatch, auth delegation, bitmap compression, media objects,
 * background tasks, resource lookup, dialog helpers, share-image QR content and share toasts, each
 * through its public entry point. The asynchronous cases poll with waitFor until a result appears;
 * the rest assert directly. The png helper supplies encoded images of known size.
 */
package app.parts

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import app.async.ResourceHelper
import app.async.TaskExecutor
import app.dialog.listener.DialogViewUtils
import app.dialog.listener.LayoutWidthListener
import app.share.ShareResultListener
import app.share2.ImageMediaObject
import app.share2.DefaultMediaObject
import app.share2.WebpageMediaObject
import app.util.createShareImageJob
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.obvetro.supervisor.R
import com.obvetro.supervisor.viewmodel.waitFor
import com.umeng.commonsdk.internal.AnalyticsCallback
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMediaObject
import event.dispatch.EventDispatcher
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import social.auth.listener.AuthCallbackRegistry
import social.auth.listener.AuthStartNotifier
import social.auth.listener.DelegatingAuthListener
import social.image.support.ImageFormatDetector
import social.image.util.BitmapUtils
import java.io.ByteArrayOutputStream
import java.io.File

/**
 * The app's library-like parts that no screen calls, each through its public call.
 */
@RunWith(RobolectricTestRunner::class)
class LibraryPartsTest {
    /**
     * The Robolectric application, used as the Context throughout.
     */
    private val app: Context = RuntimeEnvironment.getApplication()

    /** A PNG of this size; a patterned one does not shrink to nothing when compressed. */
    private fun png(width: Int, height: Int, patterned: Boolean = true): ByteArray {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        // Each pixel's colour comes from its coordinates, so compression has detail to keep; for
        // example, pixel (10, 3) is rgb(70, 39, 30).
        if (patterned) for (x in 0 until width) for (y in 0 until height) bitmap.setPixel(x, y, Color.rgb(x * 7 % 256, y * 13 % 256, (x * y) % 256))
        return ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
    }

    @Test
    fun dispatchedEventRunsOnTheWorkThreadWithItsCallbacksContext() {
        // The callback carries app as its context; the test then reads SharedPreferences "info"
        // through app to see what the work stored.
        val callback = AnalyticsCallback().apply { context = app }
        EventDispatcher.dispatchEvent(app, 32776, callback, "stat-1")
        val prefs = app.getSharedPreferences("info", Context.MODE_PRIVATE)
        // Dispatch is asynchronous, so the test polls until the value appears before asserting on
        // it.
        waitFor { prefs.getString("stat", null) != null }
        assertEquals("stat-1", prefs.getString("stat", null))
        // Pins the name of the thread EventDispatcher runs its work on.
        assertEquals("work_thread", EventDispatcher.workThread.name)
    }

    @Test
    fun authResultsReachTheRegisteredDelegateAndNothingElse() {
        val seen = mutableListOf<String>()
        val delegate = object : UMAuthListener {
            override fun onStart(platform: SHARE_MEDIA?) { seen += "start" }
            override fun onComplete(platform: SHARE_MEDIA?, action: Int, data: Map<String, String>?) { seen += "complete $action ${data?.get("uid")}" }
            override fun onCancel(platform: SHARE_MEDIA?, action: Int) { seen += "cancel $action" }
            override fun onError(platform: SHARE_MEDIA?, action: Int, t: Throwable?) { seen += "error ${t?.message}" }
        }
        val registry = AuthCallbackRegistry()
        val listener = DelegatingAuthListener(registry, 7, "login")
        // Id 7 is not registered yet, so this result is dropped and seen stays empty.
        listener.onComplete(null, 1, mapOf("uid" to "u0"))
        assertTrue(seen.isEmpty())
        registry.listeners[7] = delegate
        // Running the notifier directly delivers onStart to the delegate, and the order of seen
        // shows start before the results.
        AuthStartNotifier(registry, delegate, null).run()
        listener.onComplete(null, 2, mapOf("uid" to "u1"))
        listener.onCancel(null, 3)
        listener.onError(null, 4, IllegalStateException("denied"))
        // Each entry shows that the action code, the uid from the data map and the throwable's
        // message are passed through unchanged.
        assertEquals(listOf("start", "complete 2 u1", "cancel 3", "error denied"), seen)
    }

    @Test
    fun bitmapsAreCompressedAndSampledWithinTheirLimits() {
        val big = png(300, 300)
        // The limit is a third of the PNG's size, so 90 000 bytes gives 30 000 and the compression
        // must really shrink it.
        val limit = big.size / 3
        val media = ImageMediaObject(app, File.createTempFile("img", ".png").apply { writeBytes(big) })
        val fitted = BitmapUtils.compressToLimit(media, limit)
        // compressToLimit may land exactly on the limit, while compressBytesToSize below must come
        // in strictly under it.
        assertTrue(fitted.size in 1..limit)
        val jpeg = BitmapUtils.compressBytesToSize(big, limit, Bitmap.CompressFormat.JPEG)
        assertTrue(jpeg.size in 1 until limit)
        val small = png(8, 8)
        // Data already under the limit comes back byte for byte, not re-encoded as JPEG.
        assertArrayEquals(small, BitmapUtils.compressBytesToSize(small, small.size + 1, Bitmap.CompressFormat.JPEG))
        // still over the size after the last quality step: that step's JPEG, not nothing
        assertTrue(BitmapUtils.compressBytesToSize(big, 10, Bitmap.CompressFormat.JPEG).isNotEmpty())

        // A 3072×4096 image samples by 4 and a 100×3072 one by 3; patterned=false skips the
        // per-pixel loop, so these large PNGs build quickly.
        assertEquals(4, BitmapUtils.calculateSampleOptions(png(3072, 4096, false)).inSampleSize)
        assertEquals(3, BitmapUtils.calculateSampleOptions(png(100, 3072, false)).inSampleSize)
        // Text saved under a .png name doesn't decode, so compressFile returns null.
        assertNull(BitmapUtils.compressFile(File.createTempFile("txt", ".png").apply { writeText("no image") }, Bitmap.CompressFormat.JPEG))
    }

    @Test
    fun mediaObjectsReportTheirData() {
        val image = ImageMediaObject(app, File.createTempFile("img", ".png").apply { writeBytes(png(4, 4)) })
        // The 4×4 PNG comes back as JPEG bytes of the same width.
        val bytes = image.toByte()!!
        assertEquals("jpeg", ImageFormatDetector.detect(bytes))
        assertEquals(4, BitmapFactory.decodeByteArray(bytes, 0, bytes.size).width)
        // With no mediaUrl there are no extra params; once it is set, ftype is IMAGE.
        assertTrue(image.toUrlExtraParams().isEmpty())
        image.mediaUrl = "https://img/1.png"
        assertEquals(UMediaObject.MediaType.IMAGE, image.toUrlExtraParams()["ftype"])

        val page = WebpageMediaObject().apply { mediaUrl = "https://page"; qzoneTitle = "标题"; thumb = image }
        // A webpage's params come from its mediaUrl and qzoneTitle, and its bytes are those of its
        // thumb.
        assertEquals(mapOf("furl" to "https://page", "ftype" to UMediaObject.MediaType.WEBPAGE, "title" to "标题"), page.toUrlExtraParams())
        assertArrayEquals(bytes, page.toByte())
        // A media object with no data of its own has no bytes to give.
        assertNull(object : DefaultMediaObject() {}.toByte())
    }

    @Test
    fun backgroundTaskRunsOffTheMainThreadAndReportsOnIt() {
        val threads = mutableListOf<String>()
        var result: Int? = null
        object : TaskExecutor.BackgroundTask<Int>() {
            override fun doInBackground(): Int { threads += Thread.currentThread().name; return 42 }
            override fun onPostExecute(value: Int) { threads += Thread.currentThread().name; result = value }
        }.execute()
        waitFor { result != null }
        assertEquals(42, result)
        // threads[0] is recorded in doInBackground and threads[1] in onPostExecute, so the index
        // tells which step ran where.
        assertNotEquals(Looper.getMainLooper().thread.name, threads[0])
        assertEquals(Looper.getMainLooper().thread.name, threads[1])
    }

    @Test
    fun resourcesAreFoundByNameAndAMissingOneIsAnError() {
        val helper = ResourceHelper.getInstance(app)
        // Lookup by name must give the same id as the compiled R constant.
        assertEquals(R.layout.activity_main, helper.getLayoutId("activity_main"))
        val error = runCatching { helper.getLayoutId("no_such_layout") }.exceptionOrNull()
        // The error for a missing name includes "name=" followed by the name that was looked for.
        assertTrue(error!!.message!!.contains("name=no_such_layout"))
    }

    @Test
    fun dialogHelpersMeasureColoursAndWidths() {
        // Red at a threshold of 0.5 counts as dark, and transparent at 0.0 does not.
        assertTrue(DialogViewUtils.isDarkColor(Color.RED, 0.5))
        assertTrue(!DialogViewUtils.isDarkColor(Color.TRANSPARENT, 0.0))
        assertEquals(app.getColor(R.color.black), DialogViewUtils.resolveColor(app, R.color.black))

        val view = FrameLayout(app)
        val widths = mutableListOf<Int>()
        val listener = LayoutWidthListener(view) { widths += it.measuredWidth }
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(10, View.MeasureSpec.EXACTLY))
        // Three layout callbacks, two at width 100 and one at width 0, record just one width of
        // 100.
        listener.onGlobalLayout()
        listener.onGlobalLayout()
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(10, View.MeasureSpec.EXACTLY))
        listener.onGlobalLayout()
        assertEquals(listOf(100), widths)
    }

    @Test
    fun shareImageHoldsTheImageAndAQrOfTheContent() {
        val image = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GRAY) }
        // A 300×200 grey image plus a URL and a label; the result keeps the width and is taller,
        // because it also holds a QR code.
        val share = createShareImageJob(image, app, "https://example.org/share?uuid=7", "一号楼")
        assertEquals(300, share.width)
        assertTrue(share.height > 200)
        val pixels = IntArray(share.width * share.height).also { share.getPixels(it, 0, share.width, 0, 0, share.width, share.height) }
        // The whole composed bitmap is decoded, and the QR code must hold the URL exactly.
        val qr = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(share.width, share.height, pixels))))
        assertEquals("https://example.org/share?uuid=7", qr.text)
    }

    @Test
    fun shareOutcomesAreToasted() {
        val listener = ShareResultListener(app)
        // Even with a null platform, the success and failure texts are toasted.
        listener.onResult(null)
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast())
        listener.onError(null, RuntimeException())
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast())
    }
}
