/*
 * Feeds a ViewPager2 with one full-page picture for each entry of a fixed drawable list. The page
 * views are plain ImageViews built in code, so no layout file is inflated.
 */
package com.obvetro.supervisor.ui.adapter

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.obvetro.supervisor.R

/**
 * The guide pages (ViewPager2): one picture each; the screen enables "continue" on the last (index 2).
 */
class GuideAdapter : RecyclerView.Adapter<GuideAdapter.GuideHolder>() {

    /**
     * The array order is the page order, and the item count comes from this array. Adding a
     * picture adds a page and moves the last index away from 2.
     */
    private val pages = intArrayOf(R.drawable.guide1, R.drawable.guide2, R.drawable.guide3)

    class GuideHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

    /**
     * ViewPager2 requires page views to fill the pager, hence MATCH_PARENT in both directions.
     * CENTER_CROP fills the page and crops whatever overflows.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GuideHolder {
        val imageView = ImageView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            scaleType = ImageView.ScaleType.CENTER_CROP
        }
        return GuideHolder(imageView)
    }

    override fun onBindViewHolder(holder: GuideHolder, position: Int) {
        holder.imageView.setImageResource(pages[position])
    }

    override fun getItemCount(): Int = pages.size
}
