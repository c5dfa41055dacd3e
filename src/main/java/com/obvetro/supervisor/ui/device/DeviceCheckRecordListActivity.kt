/*
 * Shows one device's inspection records in the base list screen. The device uuid arrives in the
 * intent, loadData asks DeviceViewModel for the records, and the LiveData observer hands them to
 * setRecyclerData.
 */
package com.obvetro.supervisor.ui.device

import android.content.Context
import com.obvetro.supervisor.base.BaseListVMActivity
import com.obvetro.supervisor.model.bean.DeviceCheckRecordItemBean
import com.obvetro.supervisor.ui.adapter.DeviceRecordAdapter
import com.obvetro.supervisor.viewmodel.DeviceViewModel
import org.jetbrains.anko.startActivity

/**
 * 设备巡检记录
 */
class DeviceCheckRecordListActivity : BaseListVMActivity<DeviceViewModel, DeviceCheckRecordItemBean>() {

    /**
     * Empty until initData reads the intent, and it stays empty if the extra is absent.
     */
    private var mDeviceUuid = ""

    private val mAdapter by lazy { DeviceRecordAdapter() }

    override fun getAdapter(): DeviceRecordAdapter = mAdapter

    override fun providerVMClass(): Class<DeviceViewModel> = DeviceViewModel::class.java

    override fun getToolbarTitle(): String = "巡检记录"

    override fun initData() {
        super.initData()
        mDeviceUuid = intent?.getStringExtra(DEVICE_UUID) ?: ""
        // Observed with this activity as the owner, so updates stop when it is destroyed. Each
        // result replaces the list through setRecyclerData.
        mViewModel.deviceCheckRecordListLiveData.observe(this) {
            setRecyclerData(it)
        }
    }

    /**
     * 一次取回该设备的全部记录，不分页
     */
    override fun loadData(num: Int, size: Int) {
        // num and size are not passed on; the uuid from the intent is the only argument.
        mViewModel.getDeviceCheckRecordList(mDeviceUuid)
    }

    companion object {
        const val DEVICE_UUID = "DEVICE_UUID"

        /**
         * Opening the screen through start puts the uuid under the DEVICE_UUID key that initData
         * reads.
         */
        fun start(context: Context, deviceUuid: String) {
            context.startActivity<DeviceCheckRecordListActivity>(DEVICE_UUID to deviceUuid)
        }
    }
}
