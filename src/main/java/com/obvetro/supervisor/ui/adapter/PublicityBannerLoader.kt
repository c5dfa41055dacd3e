/*
 * Binds each banner page by loading its image URL into a RoundedImageView with corner radius 15,
 * using an empty string when the URL is null.
 */
package com.obvetro.supervisor.ui.adapter

import cn.bingoogolapple.bgabanner.BGABanner
import com.makeramen.roundedimageview.RoundedImageView
import common.ext.loadImage

class PublicityBannerLoader : BGABanner.Adapter<RoundedImageView, String> {

    override fun fillBannerItem(
        banner: BGABanner,
        itemView: RoundedImageView?,
        model: String?,
        position: Int
    ) {
        itemView?.loadImage(model ?: "", radius = 15)
    }
}
