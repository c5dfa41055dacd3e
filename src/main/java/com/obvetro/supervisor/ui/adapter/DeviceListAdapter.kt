/*
 * Binds DeviceListBean rows as labelled text and registers three child clicks. The whole row, the
 * QR icon and the switch action all reach the screen's child click listener and are told apart by
 * view id.
 */
package com.obvetro.supervisor.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obvetro.supervisor.R
import com.obvetro.supervisor.model.bean.DeviceListBean
import common.ext.orDefault

/**
 * Devices: name, number and position. Child ids: itemRootView (the row), ivQr, tvSwitchDevice.
 */
class DeviceListAdapter : BaseQuickAdapter<DeviceListBean, BaseViewHolder>(R.layout.item_device_list) {

    override fun convert(helper: BaseViewHolder, item: DeviceListBean) {
        helper.setText(R.id.tvDeviceName, item.deviceName.orDefault())
        // Number and position carry their Chinese labels inside the bound text, and missing values
        // go through orDefault.
        helper.setText(R.id.tvDeviceNo, "编号：${item.deviceNo.orDefault()}")
        helper.setText(R.id.tvDevicePosition, "位置：${item.devicePosition.orDefault()}")
        helper.addOnClickListener(R.id.itemRootView, R.id.ivQr, R.id.tvSwitchDevice)
    }
}
