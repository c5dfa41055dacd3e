package app.storage

import android.os.Environment
import app.base.AppContextWrapper
import java.io.File

/**
 * rootDir is computed once, when this object is first used, which also creates the images folder.
 */
object AppDirectories {
    // The external storage path is only built; the stored value is the images directory.
    val rootDir =
        (Environment.getExternalStorageDirectory().absolutePath + File.separator + "acme_monitor" + File.separator)
            .let { imagesDir }

    /**
     * Read again on each access. When there is no external files dir, it falls back to internal
     * files/images.
     */
    val imagesDir: String
        get() {
            val file = File(
                AppContextWrapper.instance.getExternalFilesDir(Environment.DIRECTORY_PICTURES)?.path
                    ?: AppContextWrapper.instance.filesDir.path + File.separator + "images" + File.separator
            )
            if (!file.exists()) {
                file.mkdirs()
            }

            return file.absolutePath
        }

    /** imagesDir under the names other callers use; compressed images go there too. */
    @JvmName("imagesDirOf")
    fun getImagesDir() = imagesDir

    fun compressDir() = imagesDir

    val recordingDir: String
        get() {
            val file = File(
                AppContextWrapper.instance.getExternalFilesDir(Environment.DIRECTORY_MUSIC)?.path
                    ?: AppContextWrapper.instance.filesDir.path + File.separator + "recording" + File.separator
            )
            if (!file.exists()) {
                file.mkdirs()
            }

            return file.absolutePath
        }
}
