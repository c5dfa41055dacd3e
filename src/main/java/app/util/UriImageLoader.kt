/*
 * Implements Matisse's ImageEngine with Glide. Full images and GIFs load at the requested width
 * and height with high priority. Both thumbnail kinds load as bitmaps, center-cropped to a size by
 * size square, with the given placeholder shown until they load.
 */
package app.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.zhihu.matisse.engine.ImageEngine

class UriImageLoader : ImageEngine {
    override fun loadGifImage(context: Context, width: Int, height: Int, imageView: ImageView, uri: Uri) {
        // asGif makes Glide decode the uri as an animated GIF rather than a still image.
        val request = Glide.with(context).asGif()
        // the uri is set directly as the request's model
        request.load(uri)
        request.override(width, height).priority(Priority.HIGH).into(imageView)
    }

    /**
     * Unlike the other overloads, the uri goes through the chained load(uri) call.
     */
    override fun loadImage(context: Context, width: Int, height: Int, imageView: ImageView, uri: Uri) {
        Glide.with(context).load(uri).override(width, height).priority(Priority.HIGH).into(imageView)
    }

    override fun loadGifThumbnail(context: Context, size: Int, placeholder: Drawable, imageView: ImageView, uri: Uri) {
        // asBitmap decodes a single frame, so a GIF thumbnail shows a still picture.
        val request = Glide.with(context).asBitmap()
        request.load(uri)
        request.placeholder(placeholder).override(size, size).centerCrop().into(imageView)
    }

    override fun loadThumbnail(context: Context, size: Int, placeholder: Drawable, imageView: ImageView, uri: Uri) {
        val request = Glide.with(context).asBitmap()
        request.load(uri)
        // override and centerCrop together fill the square, cutting off whatever overflows the
        // shorter side.
        request.placeholder(placeholder).override(size, size).centerCrop().into(imageView)
    }

}
