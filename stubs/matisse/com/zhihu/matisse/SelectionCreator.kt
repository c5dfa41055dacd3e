/*
 * Stand-in for Matisse (com.zhihu.matisse): the selection options, handed to the system picker
 * through ui.PickerActivity.
 */
package com.zhihu.matisse

import android.content.Intent
import com.zhihu.matisse.engine.ImageEngine
import com.zhihu.matisse.internal.entity.CaptureStrategy
import com.zhihu.matisse.ui.PickerActivity

class SelectionCreator internal constructor(private val matisse: Matisse, mimeTypes: Set<MimeType>) {
    private val intent = Intent(matisse.activity, PickerActivity::class.java)
        .putExtra(PickerActivity.MIME_TYPES, mimeTypes.map { it.mimeType }.toTypedArray())

    /** Keeps the result to one media type: that of the first picked file. */
    fun showSingleMediaType(single: Boolean) = apply { intent.putExtra(PickerActivity.SINGLE_TYPE, single) }

    /** Offers the camera beside the picker; needs [captureStrategy]. */
    fun capture(enable: Boolean) = apply { intent.putExtra(PickerActivity.CAPTURE, enable) }

    fun captureStrategy(strategy: CaptureStrategy) = apply {
        intent.putExtra(PickerActivity.AUTHORITY, strategy.authority).putExtra(PickerActivity.PUBLIC, strategy.isPublic)
    }

    /** At most [maxImages] images and [maxVideos] videos are returned. */
    fun maxSelectablePerMediaType(maxImages: Int, maxVideos: Int) = apply {
        intent.putExtra(PickerActivity.MAX_IMAGES, maxImages).putExtra(PickerActivity.MAX_VIDEOS, maxVideos)
    }

    /** At most [max] files are returned. */
    fun maxSelectable(max: Int) = apply { intent.putExtra(PickerActivity.MAX, max) }

    // The system picker draws its own screen: numbering, orientation, thumbnail scale, theme and the
    // image engine have nothing to act on, so they are accepted and left unused.
    fun countable(countable: Boolean) = this
    fun restrictOrientation(orientation: Int) = this
    fun thumbnailScale(scale: Float) = this
    fun theme(themeId: Int) = this
    fun imageEngine(engine: ImageEngine) = this

    fun forResult(requestCode: Int) {
        matisse.activity.startActivityForResult(intent, requestCode)
    }
}
