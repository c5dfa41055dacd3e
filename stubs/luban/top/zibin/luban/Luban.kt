/*
 * Stand-in for Luban (top.zibin.luban), built on BitmapFactory sampling and Bitmap.compress(JPEG):
 * each loaded image over the ignore size is scaled down, turned upright (EXIF) and written as a JPEG
 * into the target directory; smaller files and files that are not images come back as they are.
 */
package top.zibin.luban

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.os.Handler
import android.os.Looper
import java.io.File
import java.io.IOException
import java.io.InputStream

class Luban private constructor() {

    class Builder internal constructor(private val context: Context) {
        private val sources = mutableListOf<Source>()
        private var ignoreKb = 100
        private var targetDir: String? = null

        fun load(file: File) = apply { sources.add(Source(file.length(), file) { file.inputStream() }) }

        fun load(path: String) = load(File(path))

        fun load(uri: Uri) = apply {
            val length = context.contentResolver.openAssetFileDescriptor(uri, "r")?.use { it.length } ?: -1L
            sources.add(Source(length, null) { context.contentResolver.openInputStream(uri) ?: throw IOException("cannot open $uri") })
        }

        /** Files up to [kb] KB are not compressed. */
        fun ignoreBy(kb: Int) = apply { ignoreKb = kb }

        fun setTargetDir(dir: String?) = apply { targetDir = dir }

        private var listener: OnCompressListener? = null

        fun setCompressListener(listener: OnCompressListener) = apply { this.listener = listener }

        /** Compresses each loaded image on a worker thread, reporting to the listener on the main thread. */
        fun launch() {
            val main = Handler(Looper.getMainLooper())
            Thread {
                // With no target directory the files go to a luban folder in the cache, not the
                // library's luban_disk_cache.
                val dir = File(targetDir ?: File(context.cacheDir, "luban").path).apply { mkdirs() }
                for (source in sources) {
                    main.post { listener?.onStart() }
                    try {
                        val file = compress(source, dir)
                        main.post { listener?.onSuccess(file) }
                    } catch (e: Exception) {
                        main.post { listener?.onError(e) }
                    }
                }
            }.start()
        }

        /** Compresses every loaded image, in load order. Blocks: call it off the main thread. */
        @Throws(IOException::class)
        fun get(): List<File> {
            val dir = File(targetDir ?: File(context.cacheDir, "luban").path).apply { mkdirs() }
            return sources.map { compress(it, dir) }
        }

        private fun compress(source: Source, dir: File): File {
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            source.open().use { BitmapFactory.decodeStream(it, null, bounds) }
            val small = source.length in 0L..ignoreKb * 1024L
            if (source.file != null && (small || bounds.outWidth <= 0)) return source.file
            val out = File(dir, "luban_" + System.nanoTime() + ".jpg")
            if (small || bounds.outWidth <= 0) {
                source.open().use { input -> out.outputStream().use { input.copyTo(it) } }
                return out
            }
            // halve until the longer side is at most 1920 px
            var sample = 1
            // Halves by powers of two down to a 1920 px longer side; the library picks its sample
            // size from the image's proportions, so output sizes differ from it.
            while (maxOf(bounds.outWidth, bounds.outHeight) / (sample * 2) >= 1920) sample *= 2
            var bitmap = source.open().use { BitmapFactory.decodeStream(it, null, BitmapFactory.Options().apply { inSampleSize = sample }) }
                ?: throw IOException("cannot decode image")
            val degrees = source.file?.let { rotation(it) } ?: 0
            if (degrees != 0) {
                val rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, Matrix().apply { postRotate(degrees.toFloat()) }, true)
                bitmap.recycle()
                bitmap = rotated
            }
            out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 60, it) }
            bitmap.recycle()
            return out
        }

        private fun rotation(file: File): Int = try {
            when (ExifInterface(file.path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                ExifInterface.ORIENTATION_ROTATE_90 -> 90
                ExifInterface.ORIENTATION_ROTATE_180 -> 180
                ExifInterface.ORIENTATION_ROTATE_270 -> 270
                else -> 0
            }
        } catch (e: IOException) {
            0
        }
    }

    private class Source(val length: Long, val file: File?, val open: () -> InputStream)

    companion object {
        @JvmStatic
        fun with(context: Context) = Builder(context)
    }
}

/** Callbacks of one compression. */
interface OnCompressListener {
    fun onStart()
    fun onSuccess(file: File?)
    fun onError(e: Throwable)
}
