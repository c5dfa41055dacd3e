/*
 * Keeps a grid of picked photos (type 1) followed by one add-photo tile (type 2), capped at
 * maxItemCount photos. refreshList inserts new photos ahead of the tile and drops the tile once
 * the cap is reached. removeItem brings the tile back when a photo is removed from a full grid.
 */
package com.obvetro.supervisor.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obvetro.supervisor.R
import com.obvetro.supervisor.entity.PhotoAddEntity
import common.ext.loadImage

class PublicityPhotoAddAdapter(
    data: MutableList<PhotoAddEntity>? = null,
    private val maxItemCount: Int = 9
) : BaseMultiItemQuickAdapter<PhotoAddEntity, BaseViewHolder>(data) {
    init {
        addItemType(2, R.layout.item_publicity_add_photo)
        addItemType(1, R.layout.item_publicity_photo_show)
        // The add tile is appended after any initial data, so it starts in the last position.
        addData(PhotoAddEntity(2))
    }

    override fun convert(helper: BaseViewHolder, item: PhotoAddEntity) {
        when(helper.itemViewType) {
            1 -> {
                val imageView = helper.getView<ImageView>(R.id.imgPhoto)
                imageView.loadImage(url = item.path)
                helper.setGone(R.id.iv_del, item.isShowDel)
                // Clicks on these child views go to the adapter's item-child click listener and
                // are not handled here.
                helper.addOnClickListener(R.id.container)
                helper.addOnClickListener(R.id.iv_del)
            }
            2 -> {
                val imageView = helper.getView<ImageView>(R.id.imgAddPhoto)
                imageView.loadImage(iconRes = R.mipmap.icon_add_photo)
                helper.addOnClickListener(R.id.imgAddPhoto)
            }
        }
    }

    fun getImageAllList(): List<String> {
        val list = data.filter { it.type == 1 }
        return list.map { it.path }
    }

    fun getImageList(): List<String> {
        val list = data.filter { it.type == 1 && !it.isNetWorkImage }
        return list.map { it.path }
    }

    fun getNetWorkImageList(): List<String> {
        val list = data.filter { it.type == 1 && it.isNetWorkImage }
        return list.map { it.path }
    }

    fun getCanSendImageSize() : Int {
        val list = data.filter { it.type == 1 }
        // With the default cap of 9 and three photos, this returns 6.
        return maxItemCount - list.size
    }

    fun removeItem(position: Int) {
        val list = data.filter { it.type == 1 }
        val size = list.size
        data.removeAt(position)
        // The size was counted before removal. At 9 of 9 photos the tile was absent, so after one
        // photo is removed the tile is re-added at the end.
        if (size >= maxItemCount) {
            val transformationAddEntity = data.find { it.type == 2 }
            transformationAddEntity?.let { data.remove(it) }
            data.add(PhotoAddEntity(2))
        }
        notifyDataSetChanged()
    }

    fun refreshList(listData: MutableList<PhotoAddEntity>) {
        // Inserting at index 0 places new photos before the existing ones and before the tile.
        data.addAll(0, listData)
        val list = data.filter { it.type == 1 }
        if (list.size >= maxItemCount) {
            val transformationAddEntity = data.find { it.type == 2 }
            transformationAddEntity?.let { data.remove(it) }
        }
        notifyDataSetChanged()
    }

}
