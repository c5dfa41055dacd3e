/*
 * Stand-in for Matisse (com.zhihu.matisse): the screen behind forResult, built on the system picker
 * (Intent.ACTION_GET_CONTENT, plus MediaStore's camera through the capture strategy's FileProvider).
 * It shows nothing itself: it opens the picker, keeps the picks the options allow, copies content
 * URIs into the cache (so callers get file paths) and returns them under Matisse's result key.
 * Needs a manifest entry with a translucent theme.
 */
package com.zhihu.matisse.ui

import android.app.Activity
import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import com.zhihu.matisse.Matisse
import java.io.File

class PickerActivity : Activity() {
    private var captureFile: File? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        captureFile = savedInstanceState?.getString(CAPTURE_FILE)?.let(::File)
        if (savedInstanceState == null) openPicker()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        captureFile?.let { outState.putString(CAPTURE_FILE, it.path) }
    }

    private fun openPicker() {
        val types = intent.getStringArrayExtra(MIME_TYPES) ?: arrayOf("*/*")
        val pick = Intent(Intent.ACTION_GET_CONTENT)
            .addCategory(Intent.CATEGORY_OPENABLE)
            .setType(if (types.size == 1) types[0] else "*/*")
            .putExtra(Intent.EXTRA_MIME_TYPES, types)
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, max() > 1 && (!intent.hasExtra(MAX_IMAGES) || maxOf(maxImages(), maxVideos()) > 1))
        val chooser = Intent.createChooser(pick, null)
        if (intent.getBooleanExtra(CAPTURE, false)) {
            cameraIntent("image/*" !in types && "*/*" !in types)?.let { chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(it)) }
        }
        startActivityForResult(chooser, 1)
    }

    /** A camera intent writing to a new file through the FileProvider, or null when none is set up. */
    private fun cameraIntent(video: Boolean): Intent? {
        val authority = intent.getStringExtra(AUTHORITY) ?: return null
        val dir = (getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: File(filesDir, "Pictures")).apply { mkdirs() }
        val file = File(dir, "capture_" + System.currentTimeMillis() + if (video) ".mp4" else ".jpg")
        val uri = try {
            FileProvider.getUriForFile(this, authority, file)
        } catch (e: RuntimeException) {
            return null
        }
        captureFile = file
        val flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
        val camera = Intent(if (video) MediaStore.ACTION_VIDEO_CAPTURE else MediaStore.ACTION_IMAGE_CAPTURE)
            .putExtra(MediaStore.EXTRA_OUTPUT, uri)
            .addFlags(flags)
        packageManager.queryIntentActivities(camera, 0).forEach { grantUriPermission(it.activityInfo.packageName, uri, flags) }
        return camera
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != RESULT_OK) {
            setResult(RESULT_CANCELED)
            finish()
            return
        }
        val uris = mutableListOf<Uri>()
        data?.clipData?.let { clip -> for (i in 0 until clip.itemCount) clip.getItemAt(i).uri?.let(uris::add) }
        if (uris.isEmpty()) data?.data?.let(uris::add)
        val shot = captureFile?.takeIf { it.length() > 0 }
        // copying may take a while (videos): off the main thread
        Thread {
            val paths = if (uris.isEmpty() && shot != null) {
                if (intent.getBooleanExtra(PUBLIC, false)) MediaScannerConnection.scanFile(this, arrayOf(shot.path), null, null)
                listOf(shot.path)
            } else {
                // Content picks come back as copies in the cache, not the media files' own paths
                // that Matisse returns.
                select(uris).mapNotNull(::toPath)
            }
            runOnUiThread {
                setResult(RESULT_OK, Intent().putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, ArrayList(paths)))
                finish()
            }
        }.start()
    }

    private fun max() = intent.getIntExtra(MAX, if (intent.hasExtra(MAX_IMAGES)) Int.MAX_VALUE else 1)
    private fun maxImages() = intent.getIntExtra(MAX_IMAGES, Int.MAX_VALUE)
    private fun maxVideos() = intent.getIntExtra(MAX_VIDEOS, Int.MAX_VALUE)

    /** Applies the single-type option and the count limits, in pick order. */
    private fun select(uris: List<Uri>): List<Uri> {
        val single = intent.getBooleanExtra(SINGLE_TYPE, false)
        val firstIsVideo = uris.firstOrNull()?.let(::isVideo)
        var images = 0
        var videos = 0
        // Picks over the limits are dropped silently once the system picker returns; Matisse stops
        // the user at the limit while picking.
        return uris.filter {
            val video = isVideo(it)
            when {
                single && video != firstIsVideo -> false
                video -> ++videos <= maxVideos()
                else -> ++images <= maxImages()
            }
        }.take(max())
    }

    private fun isVideo(uri: Uri): Boolean {
        val type = contentResolver.getType(uri)
            ?: MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()))
        return type?.startsWith("video/") == true
    }

    /** A file path for [uri]: its own for file URIs, else a copy in the cache. */
    private fun toPath(uri: Uri): String? {
        if (uri.scheme == "file") return uri.path
        return try {
            val name = contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
                if (it.moveToFirst()) it.getString(0) else null
            } ?: "picked"
            val dir = File(cacheDir, "matisse").apply { mkdirs() }
            val file = File(dir, System.nanoTime().toString() + "_" + name.replace('/', '_'))
            contentResolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } } ?: return null
            file.path
        } catch (e: Exception) {
            null
        }
    }

    internal companion object {
        const val MIME_TYPES = "mime_types"
        const val SINGLE_TYPE = "single_type"
        const val CAPTURE = "capture"
        const val AUTHORITY = "authority"
        const val PUBLIC = "public"
        const val MAX = "max"
        const val MAX_IMAGES = "max_images"
        const val MAX_VIDEOS = "max_videos"
        const val CAPTURE_FILE = "capture_file"
    }
}
