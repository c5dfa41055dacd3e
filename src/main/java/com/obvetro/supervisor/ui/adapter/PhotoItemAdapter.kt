/*
 * Binds each string, a URL or a file path, into the row's ImageView through loadImage, with no
 * icon argument and no child click.
 */
package com.obvetro.supervisor.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obvetro.supervisor.R
import common.ext.loadImage

/**
 * A read-only grid of photos (URLs or paths); the screens open the viewer on item click.
 */
class PhotoItemAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_photo) {

    override fun convert(helper: BaseViewHolder, item: String) {
        helper.getView<ImageView>(R.id.imgPhoto).loadImage(item)
    }
}
