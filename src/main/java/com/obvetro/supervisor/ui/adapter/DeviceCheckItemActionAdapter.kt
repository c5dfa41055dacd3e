/*
 * Shows check actions as rows with a pass circle and a fail circle. Type 0 means unanswered, 1
 * means passed and 2 means failed. A click on either circle goes to the adapter's child click
 * listener. onPass and onNotPass then record the answer and redraw that row, and the two getters
 * split data by whether it has an answer.
 */
package com.obvetro.supervisor.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obvetro.supervisor.R
import com.obvetro.supervisor.entity.DeviceCheckItemActionEntity

class DeviceCheckItemActionAdapter : BaseQuickAdapter<DeviceCheckItemActionEntity, BaseViewHolder>(R.layout.item_device_detail_action) {
    override fun convert(helper: BaseViewHolder, item: DeviceCheckItemActionEntity?) {
        item ?: return
        helper.setText(R.id.tvName, item.text)
        when (item.type) {
            0 -> {
                helper.setImageResource(R.id.aivRight, R.drawable.icon_point_circle_pass_normal)
                helper.setImageResource(R.id.aivError, R.drawable.icon_point_circle_nopass_normal)
            }
            1 -> {
                helper.setImageResource(R.id.aivRight, R.drawable.icon_point_circle_pass)
                helper.setImageResource(R.id.aivError, R.drawable.icon_point_circle_nopass_normal)
            }
            2 -> {
                helper.setImageResource(R.id.aivRight, R.drawable.icon_point_circle_pass_normal)
                helper.setImageResource(R.id.aivError, R.drawable.icon_point_circle_nopass)
            }
        }
        // Both circles are registered as child click targets, so the listener gets the clicked
        // view id together with the row position.
        helper.addOnClickListener(R.id.aivRight, R.id.aivError)
    }

    /**
     * 通过
     */
    fun onPass(index: Int) {
        // index must lie within data. Only this row is redrawn, so its pass circle switches to the
        // selected icon.
        data[index].type=1
        notifyItemChanged(index)
    }

    /**
     * 不通过
     */
    fun onNotPass(index: Int) {
        data[index].type=2
        notifyItemChanged(index)
    }

    /**
     * 只要没点的
     */
    fun getUnselectedList(): List<DeviceCheckItemActionEntity>{
        // Only type 0 counts as unselected; getSelectedList returns every other row, so the two
        // lists together cover all of data.
        return data.filter { it.type==0 }
    }

    fun getSelectedList(): List<DeviceCheckItemActionEntity>{
        return data.filter { it.type!=0 }
    }
}
