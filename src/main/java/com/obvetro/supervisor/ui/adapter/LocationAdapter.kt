/*
 * Lists candidate locations and shows a check mark on the selected entry. setDefaultLocations
 * resets the list to one selected entry marked as a no-check location. convert shows that entry
 * with its own label and color instead of the entity's address.
 */
package com.obvetro.supervisor.ui.adapter

import android.graphics.Color
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obvetro.supervisor.R
import com.obvetro.supervisor.entity.LocationEntity

class LocationAdapter : BaseQuickAdapter<LocationEntity, BaseViewHolder>(R.layout.layout_location_item) {

    override fun convert(helper: BaseViewHolder, item: LocationEntity) {
        helper.setGone(R.id.iv_select, item.select)
        val address = if (item.isNoCheckLocation) "" else null
        val color = if (item.isNoCheckLocation)  Color.parseColor("") else ContextCompat.getColor(mContext, R.color.color_222222)
        helper.setTextColor(R.id.tv_name, color)
        // address is null for ordinary entries, so the elvis operator falls back to the entity's
        // own address.
        helper.setText(R.id.tv_name, address ?: item.address)

    }
    /**
     * 设置默认的位置
     */
    fun setDefaultLocations() {
        val defLocations =  mutableListOf(
            LocationEntity("",isNoCheckLocation = true,select = true)
        )
        setNewData(defLocations)
    }
}
