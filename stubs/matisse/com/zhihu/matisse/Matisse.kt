/*
 * Stand-in for Matisse (com.zhihu.matisse), built on the system picker: forResult opens
 * Intent.ACTION_GET_CONTENT (and the camera, with a capture strategy) through ui.PickerActivity,
 * which returns the picked files' paths under Matisse's result key.
 */
package com.zhihu.matisse

import android.app.Activity
import android.content.Intent

class Matisse private constructor(internal val activity: Activity) {

    fun choose(mimeTypes: Set<MimeType>) = SelectionCreator(this, mimeTypes)

    companion object {
        /** The result extra with the picked paths (an ArrayList<String>). */
        const val EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path"

        @JvmStatic
        fun from(activity: Activity) = Matisse(activity)

        @JvmStatic
        fun obtainPathResult(data: Intent?): List<String>? = data?.getStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH)
    }
}

enum class MimeType(val mimeType: String) {
    /**
     * Only two wildcard types here; the library has a constant for each image and video format,
     * such as JPEG, PNG and MP4.
     */
    IMAGE("image/*"), VIDEO("video/*");

    companion object {
        @JvmStatic
        fun ofAll(): Set<MimeType> = setOf(IMAGE, VIDEO)

        @JvmStatic
        fun ofImage(): Set<MimeType> = setOf(IMAGE)

        @JvmStatic
        fun ofVideo(): Set<MimeType> = setOf(VIDEO)
    }
}
