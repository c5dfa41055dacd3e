/*
 * Shows one device's inspection details. The uuid passed in through start is used to ask
 * DeviceViewModel for the detail, and each value its deviceDetailLiveData emits is rendered by
 * setDeviceDetailViewData. That rendering fills the latest-record summary, a filtered info list,
 * two three-column photo grids and a document entry, each taken from its own JSON field on the
 * device. The detail is requested again whenever an OnTaskChangeEvent arrives while the screen is
 * registered on EventBus. The toolbar item and the count label open the screens for adding and
 * listing inspection records for the same uuid.
 */
package com.obvetro.supervisor.ui.device

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvetro.supervisor.R
import com.obvetro.supervisor.base.BaseToolBarViewModelActivity
import com.obvetro.supervisor.entity.ToolBarMenu
import com.obvetro.supervisor.event.OnTaskChangeEvent
import common.ext.dp2px
import com.obvetro.supervisor.ext.fromJsonOrNull
import common.ext.orDefault
import com.obvetro.supervisor.ext.visible
import com.obvetro.supervisor.model.bean.DeviceDetailBean
import com.obvetro.supervisor.model.bean.LatestRecord
import com.obvetro.supervisor.model.bean.TemplateJsonItem
import com.obvetro.supervisor.ui.adapter.DeviceInfoAdapter
import com.obvetro.supervisor.ui.adapter.PhotoItemAdapter
import com.obvetro.supervisor.ui.task.PhotoDetailActivity
import app.util.MoShiUtils
import app.device.callbacks.handleOpenDocEdit
import app.util.MoShiUtils.getMoShiAdapter
import com.obvetro.supervisor.viewmodel.DeviceViewModel
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import kotlinx.android.synthetic.main.activity_devices_detail.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

/**
 * 设备详情
 */
class DeviceDetailActivity : BaseToolBarViewModelActivity<DeviceViewModel>() {

    /**
     * Empty until initData reads the DEVICE_UUID extra; every request and every screen launched
     * from here passes this value.
     */
    private var mDeviceUuid = ""
    private val mDeviceInfoAdapter by lazy { DeviceInfoAdapter() }

    /** 证照 */
    private val mCertificateAdapter by lazy {
        PhotoItemAdapter().apply {
            // A tap passes the viewer all of this adapter's URLs plus the index of the tapped one.
            setOnItemClickListener { _, _, position ->
                PhotoDetailActivity.start(this@DeviceDetailActivity, this.data as ArrayList<String>, position)
            }
        }
    }

    /** 检验佐证 */
    private val mProveAdapter by lazy {
        PhotoItemAdapter().apply {
            // Same behaviour as the certificate grid, applied to the proof photos.
            setOnItemClickListener { _, _, position ->
                PhotoDetailActivity.start(this@DeviceDetailActivity, this.data as ArrayList<String>, position)
            }
        }
    }

    override fun setToolbarMenu(): MutableList<ToolBarMenu> {
        return mutableListOf(ToolBarMenu(1, "添加巡检记录"))
    }

    /**
     * The menu has a single entry, so the selected item is not inspected; empty strings fill the
     * last two arguments.
     */
    override fun onToolbarMenuItemSelected(item: ToolBarMenu?) {
        AddDeviceCheckTaskActivity.start(this, mDeviceUuid, "", "")
    }

    override fun providerVMClass(): Class<DeviceViewModel> = DeviceViewModel::class.java

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so task-change events refresh this screen
        // only while it exists.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread. It reloads the detail, and the observer set in initData
     * redraws the views with the result.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTaskChangeEvent(event: OnTaskChangeEvent) {
        mViewModel.getDeviceDetail(mDeviceUuid)
    }

    override fun initData() {
        super.initData()
        // Falls back to an empty uuid when the extra is missing; the key must match the one
        // written by start.
        mDeviceUuid = intent?.getStringExtra("DEVICE_UUID") ?: ""
        // Observing with this activity as owner ties updates to its lifecycle. Every emission,
        // including reloads triggered by events, goes through setDeviceDetailViewData.
        mViewModel.deviceDetailLiveData.observe(this) {
            setDeviceDetailViewData(it)
        }
    }

    override fun initView() {
        super.initView()
        // Uses mDeviceUuid, so initData must already have run; otherwise the request carries the
        // empty string.
        mViewModel.getDeviceDetail(mDeviceUuid)

        recyclerViewDeviceInfo.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerViewDeviceInfo.addItemDecoration(
            HorizontalDividerItemDecoration
                .Builder(this)
                .size(dp2px(1).toInt())
                .color(ContextCompat.getColor(this, R.color.color_line))
                .build())

        mDeviceInfoAdapter.bindToRecyclerView(recyclerViewDeviceInfo)

        // Three thumbnails per row.
        recyclerViewCertificate.layoutManager = GridLayoutManager(this, 3)
        mCertificateAdapter.bindToRecyclerView(recyclerViewCertificate)

        recyclerViewProve.layoutManager = GridLayoutManager(this, 3)
        mProveAdapter.bindToRecyclerView(recyclerViewProve)

        // 巡检记录
        txtCount.onClick {
            DeviceCheckRecordListActivity.start(this@DeviceDetailActivity, mDeviceUuid)
        }
    }

    /**
     * A null detail leaves all views as they were. Each JSON section is rendered only when its
     * field is non-blank and parses; a failed parse keeps whatever the previous load showed.
     */
    private fun setDeviceDetailViewData(data: DeviceDetailBean?) {
        data?.let {

            // A missing total shows as 0 in the formatted string.
            txtCount.text = getString(R.string.device_check_count, it.totalNum?.toString() ?: "0")

            val record: LatestRecord? = it.latestRecord

            record?.let { entity ->
                txtTimeValue.text = entity.publishTime.orDefault()
                txtPeopleValue.text = entity.publisherName.orDefault()

                /**
                 * Maps result codes to labels, e.g. 3 gives "需要整改"; any other code yields an empty
                 * label.
                 */
                val result = when (entity.taskResult) {
                    1 -> "通过检查"
                    2 -> "口头警告"
                    3 -> "需要整改"
                    else -> ""
                }
                txtResultValue.text = result.orDefault()

            } ?: run {
                // Without a latest record, all three summary fields show dashes.
                txtTimeValue.text = "--"
                txtPeopleValue.text = "--"
                txtResultValue.text = "--"
            }


            it.supervisionDevice?.let { supervisionDevice ->

                if (!supervisionDevice.div1Json.isNullOrBlank()) {

                    // div1Json holds a list of items, and entries whose detail is blank are
                    // dropped before display. For example, a list of three with one blank detail
                    // shows two rows.
                    val dataJson = MoShiUtils.getMoshiAdapter<TemplateJsonItem>()
                        .fromJsonOrNull(supervisionDevice.div1Json.toString())
                    dataJson?.let { json ->
                        val data =
                            json.filter { item ->
                                (item.detail.orEmpty()).isNotBlank()
                            }
                        mDeviceInfoAdapter.setNewData(data)
                    }
                }

                if (!supervisionDevice.div2Json.isNullOrBlank()) {

                    // div2Json is parsed as a single item: its title names the certificate block,
                    // and its detail is itself a JSON array of photo URLs.
                    val dataJson =
                        getMoShiAdapter(TemplateJsonItem::class.java).fromJsonOrNull(supervisionDevice.div2Json.toString())

                    dataJson?.let { json ->
                        json.let { first ->
                            txtCertificateName.text = first.title

                            if ((first.detail.orEmpty()).isNotBlank()) {
                                val adapter = MoShiUtils.getMoshiAdapter<String>()
                                val urlsJson = adapter.fromJsonOrNull(first.detail.toString())
                                urlsJson?.let { urls ->
                                    mCertificateAdapter.setNewData(urls)
                                }
                                // The block becomes visible whenever detail is non-blank, even if
                                // its URL array fails to parse.
                                lyCertificate.visible(true)
                            }
                        }
                    }
                }

                if (!supervisionDevice.div3Json.isNullOrBlank()) {

                    // Proof photos use the same two-level format as the certificates.
                    val dataJson =
                        getMoShiAdapter(TemplateJsonItem::class.java).fromJsonOrNull(supervisionDevice.div3Json.toString())

                    dataJson?.let { json ->
                        json.let { first ->
                            txtProveName.text = first.title

                            if ((first.detail.orEmpty()).isNotBlank()) {
                                val adapter = MoShiUtils.getMoshiAdapter<String>()
                                val urlsJson = adapter.fromJsonOrNull(first.detail.toString())
                                urlsJson?.let { urls ->
                                    mProveAdapter.setNewData(urls)
                                    // Shown only once the URL array has parsed.
                                    lyProve.visible(true)
                                }
                            }
                        }
                    }
                }

                if (!supervisionDevice.div4Json.isNullOrBlank()) {

                    val dataJson =
                        getMoShiAdapter(TemplateJsonItem::class.java).fromJsonOrNull(supervisionDevice.div4Json.toString())

                    dataJson?.let { json ->
                        json.let { first ->
                            lyDoc.visible(!first.detail.isNullOrBlank())
                            textDocName.text = first.title
                            textDocTitle.text = first.subTitle.orDefault("无")
                            // Each refresh replaces this listener, so a tap opens the latest document
                            // read-only.
                            textDocTitle.onClick {
                                first.handleOpenDocEdit(this@DeviceDetailActivity)
                            }
                        }
                    }
                }
            }

        }
    }

    override fun getLayoutId() = R.layout.activity_devices_detail

    override fun getToolbarTitle() = "设备巡检"

    companion object {

        /**
         * Writes the DEVICE_UUID extra that initData reads back.
         */
        fun start(context: Context, deviceUuid: String) {
            context.startActivity<DeviceDetailActivity>("DEVICE_UUID" to deviceUuid)
        }
    }
}
