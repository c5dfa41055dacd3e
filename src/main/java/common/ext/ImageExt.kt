/*
 * Glide loaders for ImageViews: loadImage chooses between a URL and a fallback resource and can
 * round the corners, while loadVideoCover shows a single frame of a video.
 */
package common.ext

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

/**
 * 加载图片(Glide)
 * @param url 网络地址或本地路径；为空时显示[iconRes]
 * @param radius 圆角(dp)，0为不切圆角
 * @param iconRes 占位/出错时的图片资源，0为无
 */
fun ImageView.loadImage(url: String? = null, radius: Int = 0, iconRes: Int = 0) {
    // A blank URL with iconRes set loads the resource itself. Otherwise the URL goes to Glide
    // unchanged, even when null or blank, and only the placeholder and error image, if any, cover
    // it.
    val model: Any? = if (url.isNullOrBlank() && iconRes != 0) iconRes else url
    var request = Glide.with(this).load(model)
    if (iconRes != 0) request = request.placeholder(iconRes).error(iconRes)
    // CenterCrop runs first, so the corners are cut on the cropped image; radius is in dp, so 8 on
    // a density-2 screen rounds by 16 px.
    if (radius > 0) request = request.transform(CenterCrop(), RoundedCorners(context.dp2px(radius)))
    request.into(this)
}

/**
 * 加载视频封面：取视频(网络地址或本地路径)的一帧显示，加载中显示灰色占位
 */
fun ImageView.loadVideoCover(url: String?) {
    Glide.with(this)
        .load(url)
        .apply(RequestOptions.frameOf(1_000_000L))
        .placeholder(ColorDrawable(Color.LTGRAY))
        .error(ColorDrawable(Color.LTGRAY))
        .into(this)
}
