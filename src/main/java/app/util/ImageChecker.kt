/*
 * Video check by extension: "a.MP4" matches after lowercasing; a null path or one with no dot
 * never does.
 */
package app.util

object ImageChecker {

    private val VIDEO_SUFFIXES = setOf("mp4", "3gp", "avi", "mkv", "mov", "flv", "wmv", "rm", "rmvb", "mpg", "mpeg", "m4v", "webm", "ts")

    /**
     * 按文件后缀判断是否是视频
     */
    fun isVideo(path: String?): Boolean =
        path != null && path.substringAfterLast('.', "").lowercase() in VIDEO_SUFFIXES
}
