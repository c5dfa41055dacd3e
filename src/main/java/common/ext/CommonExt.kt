/*
 * Small Kotlin extensions for pixel conversion, placeholder text and empty checks, plus a
 * recursive file-size sum that getFileOrFilesSize converts into the requested unit.
 */
package common.ext

import android.content.Context
import android.widget.EditText
import java.io.File

/**
 * 空字符串占位
 */
const val PLACEHOLDER = "--"

/**
 * dp转px
 */
fun Context.dp2px(dp: Int): Int = (dp * resources.displayMetrics.density + 0.5f).toInt()

/**
 * 为null时返回默认值(默认"--")；空串原样返回
 */
fun String?.orDefault(default: String = PLACEHOLDER): String = this ?: default

/**
 * 去掉首尾空白，为空时返回默认值(默认"--")
 */
fun String?.trimBlankTo(default: String = PLACEHOLDER): String =
    this?.trim()?.takeIf { it.isNotEmpty() } ?: default

/**
 * 输入框内容是否为空(只有空白也算空)
 */
fun EditText?.isEmptyText(): Boolean = this?.text?.toString().isNullOrBlank()

/**
 * 文件或文件夹大小
 * @param sizeType 1:B 2:KB 3:MB 4:GB
 */
fun getFileOrFilesSize(path: String, sizeType: Int): Double {
    // Units are binary: 3 145 728 bytes with sizeType 3 gives 3.0, and any unknown type falls back
    // to plain bytes.
    val bytes = sizeOf(File(path)).toDouble()
    return when (sizeType) {
        2 -> bytes / 1024
        3 -> bytes / (1024 * 1024)
        4 -> bytes / (1024 * 1024 * 1024)
        else -> bytes
    }
}

/**
 * Directories sum their children recursively; a directory whose listing is null counts as 0.
 */
private fun sizeOf(file: File): Long =
    if (file.isDirectory) file.listFiles()?.sumOf { sizeOf(it) } ?: 0L else file.length()
