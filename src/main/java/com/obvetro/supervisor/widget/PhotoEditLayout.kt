/*
 * Shows one removable media item: it inflates its own layout, keeps the image view and delete icon
 * found there, and offers methods that load either an image URL or a video URL's cover into that
 * same image view and that pass delete-icon taps on to the caller's callback.
 */
package com.obvetro.supervisor.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import com.obvetro.supervisor.R
import com.makeramen.roundedimageview.RoundedImageView
import common.ext.loadImage as loadUrl
import common.ext.loadVideoCover as loadVideoThumbnail

/**
 * 可删除的图片项：显示网络图片或视频首帧，并带删除按钮
 */
class PhotoEditLayout @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defAttrStyle: Int = 0
) : FrameLayout(context, attributeSet, defAttrStyle) {

    /**
     * 照片
     */
    private var imgPhoto: RoundedImageView? = null

    /**
     * 删除按钮
     */
    private var imgDel: ImageView? = null

    init {
        // Passing true attaches the inflated views to this layout, so the findViewById calls below
        // search them; if an id is missing, the field stays null and the later calls skip it.
        LayoutInflater.from(context).inflate(R.layout.item_edit_photo, this, true)
        imgPhoto = findViewById(R.id.rivLabelImage)
        imgDel = findViewById(R.id.imgDelPhoto2)

    }

    /**
     * 加载网络图片
     * @param url 资源
     */
    fun loadImage(url: String) {
        imgPhoto?.apply {
            loadUrl(url)
        }
    }

    /**
     * 加载网络视频 显示首帧缩略图 到[PhotoEditLayout.imgPhoto]
     * @param url 资源 视频网络地址
     */
    fun loadVideoCover(url: String) {
        imgPhoto?.apply {
            loadVideoThumbnail(url)
        }
    }

    /**
     * [PhotoEditLayout.imgDel]点击
     * @param click 回调
     */
    fun setOnDelClickListener(click: () -> Unit) {
        imgDel?.apply { this.setOnClickListener { click.invoke() } }
    }
}
