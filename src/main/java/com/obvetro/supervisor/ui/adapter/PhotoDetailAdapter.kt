/*
 * Pages for a ViewPager2 photo viewer. Each page is a full-size ImageView built in code and loaded
 * through loadImage from the string at its position, so the list passed in fixes both the page
 * count and the order.
 */
package com.obvetro.supervisor.ui.adapter

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import common.ext.loadImage

/**
 * Pages of the full-screen photo viewer (ViewPager2): one photo per URL or path.
 */
class PhotoDetailAdapter(private val photoList: ArrayList<String>) :
    RecyclerView.Adapter<PhotoDetailAdapter.PhotoHolder>() {

    class PhotoHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoHolder {
        val imageView = ImageView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // FIT_CENTER shows the whole photo without cropping, unlike GuideAdapter's
            // CENTER_CROP. MATCH_PARENT is used because ViewPager2 requires pages to fill it.
            scaleType = ImageView.ScaleType.FIT_CENTER
        }
        return PhotoHolder(imageView)
    }

    override fun onBindViewHolder(holder: PhotoHolder, position: Int) {
        holder.imageView.loadImage(photoList[position])
    }

    override fun getItemCount(): Int = photoList.size
}
