/*
 * Renders a publicity detail screen as a list of sections, where the view type picks both the
 * layout and the field of the shared bean that is shown. Type 1 shows the logo, and types 2 and 3
 * show survey and custody text in the same word layout. Type 4 parses a JSON list of photo URLs
 * into a clickable banner, and type 5 shows a video cover that opens a player. Sections 2 to 5
 * also set their own icon and title from the entity.
 */
package com.obvetro.supervisor.ui.adapter

import android.widget.ImageView
import app.util.MoShiUtils
import cn.bingoogolapple.bgabanner.BGABanner
import com.squareup.moshi.Types
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obvetro.supervisor.R
import com.obvetro.supervisor.entity.PublicityDetailEntity
import com.obvetro.supervisor.ui.common.VideoPlayerActivity
import com.obvetro.supervisor.ui.task.PhotoDetailActivity
import common.ext.loadImage
import common.ext.loadVideoCover
import app.util.clickWithTrigger
import java.lang.reflect.Type

class PublicityDetailAdapter : BaseMultiItemQuickAdapter<PublicityDetailEntity, BaseViewHolder>(null) {
    init {
        // Types 2 and 3 reuse one layout; convert tells them apart only by which bean field it
        // reads.
        addItemType(1, R.layout.item_publicity_detail_list)
        addItemType(2, R.layout.item_publicity_detail_word)
        addItemType(3, R.layout.item_publicity_detail_word)
        addItemType(4, R.layout.item_publicity_detail_photo)
        addItemType(5, R.layout.item_publicity_detail_video)
    }

    override fun convert(helper: BaseViewHolder, entity: PublicityDetailEntity?) {
        if (entity == null) return
        when (helper.itemViewType) {
            1 -> {
                // The second argument is true only when a logo URL is present, so the image view's
                // visibility follows whether there is a logo.
                helper.setGone(R.id.image, !entity.bean.logoUrl.isNullOrBlank())
                helper.getView<ImageView>(R.id.image)?.loadImage(
                    entity.bean.logoUrl ?: ""
                )
            }
            2 -> {
                helper.setImageResource(R.id.item_icon, entity.imgRes)
                helper.setText(R.id.title, entity.title)
                helper.setText(R.id.content, entity.bean.survey ?: "")
            }
            3 -> {
                helper.setImageResource(R.id.item_icon, entity.imgRes)
                helper.setText(R.id.title, entity.title)
                helper.setText(R.id.content, entity.bean.custody ?: "")
            }
            4 -> {
                helper.setImageResource(R.id.item_icon, entity.imgRes)
                helper.setText(R.id.title, entity.title)
                helper.getView<BGABanner>(R.id.banner)?.run {
                    try {
                        val photoStr: String = entity.bean.progressPics ?: ""
                        // Because run is inline, this return exits convert itself, so a blank
                        // photo field leaves the banner without new data.
                        if (photoStr.isBlank()) return
                        // The photos are stored as a JSON array of URLs
                        val listType: Type = Types.newParameterizedType(List::class.java, String::class.java)
                        // Malformed JSON throws here and lands in the catch below, which only
                        // prints the stack trace and leaves the banner unset.
                        val list: List<String>? = MoShiUtils.moShiBuilder.adapter<List<String>>(listType).fromJson(photoStr)
                        // Tapping a page opens the photo viewer with the whole parsed list and the
                        // index of the tapped page.
                        setDelegate { banner, itemView, model, position ->
                            PhotoDetailActivity.start(mContext, list as ArrayList<String>, position)
                        }
                        setAdapter(PublicityBannerLoader())
                        setData(R.layout.item_banner, list, null)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            5 -> {
                helper.setImageResource(R.id.item_icon, entity.imgRes)
                helper.setText(R.id.title, entity.title)
                helper.getView<ImageView>(R.id.iv_thumbnail)?.loadVideoCover(entity.bean.videoUrl ?: "")
                // Opens the video player when the play icon is clicked
                helper.getView<ImageView>(R.id.play_icon)?.clickWithTrigger {
                    VideoPlayerActivity.start(mContext, entity.bean.videoUrl ?: "")
                }
            }
        }
    }

}
