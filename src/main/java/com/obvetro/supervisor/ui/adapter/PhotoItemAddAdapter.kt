/*
 * Drives a photo grid of at most nine photos, where type 1 entries are photos (local or already on
 * the server) and one type 2 entry is the add-photo button. setNewData, addDataTrimmingAddItem and
 * removeAndRefreshAddItem keep that button present only while fewer than nine photos are listed.
 * Clicks on a photo, its delete icon and the camera button reach the caller as child clicks. The
 * path getters split photos into local paths still to upload and server URLs.
 */
package com.obvetro.supervisor.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obvetro.supervisor.R
import com.obvetro.supervisor.entity.PhotoAddEntity
import common.ext.loadImage

class PhotoItemAddAdapter : BaseMultiItemQuickAdapter<PhotoAddEntity, BaseViewHolder>(null) {

    // 类型 2：添加图片按钮，类型 1：照片
    init {
        addItemType(2,R.layout.item_header_photo_add)
        addItemType(1,R.layout.item_photo_add)
    }

    override fun convert(helper: BaseViewHolder, item: PhotoAddEntity) {
        when(helper.itemViewType){
            1 ->{
                val image = helper.getView<ImageView>(R.id.imgPhoto)
                image.loadImage(item.path)
                // The delete icon is visible only when isShowDel is true.
                helper.setGone(R.id.delete_image_view,item.isShowDel)
                helper.addOnClickListener(R.id.imgPhoto,R.id.delete_image_view)
            }
            2 ->{
                helper.addOnClickListener(R.id.camera_image_view)
            }
        }
    }

    /**
     * 获取本地的待上传的照片
     */
    fun getLocalPhotoPathList() = mutableListOf<PhotoAddEntity>().apply {
        data.forEach {
            if(it.type == 1&&it.isNetWorkImage.not()){
                add(it)
            }
        }
    }.map { it.path }

    /**
     * 获取服务器返回的图片url集合
     */
    fun getNetWorkPhotoPathList() = mutableListOf<PhotoAddEntity>().apply {
        data.forEach {
            if(it.type == 1&&it.isNetWorkImage){
                add(it)
            }
        }
    }.map { it.path }

    /**
     * 如果是新增，手动加一个添加图片按钮
     */
    fun initAddItem(){
        setNewData(mutableListOf())
    }

    /**
     * A list with no button and fewer than nine entries gets one button appended at its end, so
     * eight photos gain a button while nine do not. A null list goes to the base adapter
     * unchanged.
     */
    override fun setNewData(data: MutableList<PhotoAddEntity>?) {
        data?.apply {
            val newItem = find {
                it.type == 2
            }
            if(newItem ==null&&size<9){
                add(PhotoAddEntity(2))
            }
        }
        super.setNewData(data)
    }

    /**
     * 已经有9张，且新增一个数据，移除图片添加按钮
     * @param newData List<PhotoAddEntity>
     */
    fun addDataTrimmingAddItem(position: Int,newData: List<PhotoAddEntity>){
        val photoCount = getPhotoSize()
        // With 7 photos and 2 new ones the sum is 9, so the button is removed before the new
        // photos are inserted at position.
        if((photoCount+newData.size)>=9){
            val photoAdd = data.find { it.type == 2 }
            if(photoAdd != null){
                data.remove(photoAdd)
                notifyDataSetChanged()
            }
        }
        super.addData(position, newData)
    }

    /**
     * 获取图片的个数（排除实体item）
     * @return Int
     */
    fun getPhotoSize() = data.filter { it.type == 1 }.size

    /**
     * 删除图片后，检测是否有添加按钮
     * @param position Int
     */
    fun removeAndRefreshAddItem(position: Int){
        this.remove(position)
        // The button is appended only when it is missing, so after one of nine photos is deleted
        // it returns at the end of the list.
        if(getPhotoSize() < 9){
            val photoAdd = data.find { it.type == 2 }
            if(photoAdd == null){
                this.addData(PhotoAddEntity(2))
            }
        }
    }

    /**
     * 获取还可以选择的照片数量
     * @return Int
     */
    fun canCheckPhotoCount() = 9-getPhotoSize()

    /**
     * 获取所有照片路径
     * @return List<String>
     */
    fun getPhotoPathList() = ArrayList<PhotoAddEntity>().apply {
        data.forEach {
            if(it.type == 1){
                add(it)
            }
        }
    }.map { it.path }

    companion object
}
