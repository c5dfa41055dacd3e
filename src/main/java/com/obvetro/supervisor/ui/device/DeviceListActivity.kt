/*
 * Shows the device list loaded by DeviceViewModel, filtered by a device-name search text and a
 * project uuid, and refreshes it whenever either filter changes or an OnTaskChangeEvent arrives on
 * EventBus. The CAN_BACK extra picks one of two modes: in picker mode a tapped row posts
 * OnSelectedDeviceEvent and closes the screen, otherwise it opens the device detail. Filter values
 * live in two fields that loadData reads on each refresh. The EventBus registration in initView is
 * undone in onDestroy.
 */
package com.obvetro.supervisor.ui.device

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obvetro.supervisor.R
import com.obvetro.supervisor.base.BaseListVMActivity
import com.obvetro.supervisor.entity.ToolBarMenu
import app.event.OnSelectedDeviceEvent
import com.obvetro.supervisor.event.OnTaskChangeEvent
import com.obvetro.supervisor.model.bean.DeviceListBean
import com.obvetro.supervisor.ui.adapter.DeviceListAdapter
import app.ui.dialog.QrDialogFragment
import app.ui.dialog.SelectedProjectBottomSheet
import com.obvetro.supervisor.ui.project.MyProjectActivity
import app.common.util.PermissionUtils
import com.obvetro.supervisor.viewmodel.DeviceViewModel
import com.obvetro.supervisor.widget.SearchEditText
import kotlinx.android.synthetic.main.activity_device_list.*
import org.jetbrains.anko.internals.AnkoInternals
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 设备管理
 */
class DeviceListActivity : BaseListVMActivity<DeviceViewModel, DeviceListBean>() {

    /**
     * 是否可以返回
     */
    private var clickCallBack = false

    /**
     * 搜索的设备名称
     */
    private var mSearchDeviceName = ""

    /**
     * 搜索的工程任务uuid
     */
    private var mCheckProjectUuid = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_device_list
    }

    override fun getToolbarTitle(): String {
        return "设备管理"
    }

    override fun setToolbarMenu(): MutableList<ToolBarMenu> {
        // In picker mode no menu items are returned, so the project filter and add actions are
        // unavailable; this depends on clickCallBack already being set when the menu is built.
        if (clickCallBack) {
            return mutableListOf()
        }
        return mutableListOf(
            ToolBarMenu(1, null, R.drawable.ic_project_screen),
            ToolBarMenu(2, null, R.drawable.ic_device_add)
        )
    }

    private val mQrDialog by lazy {
        QrDialogFragment()
    }

    private val mAdapter by lazy {
        DeviceListAdapter()
    }

    /**
     * 筛选工程任务底部sheet
     */
    private val mSelectedProjectDialog by lazy {
        SelectedProjectBottomSheet()
    }

    override fun getAdapter(): DeviceListAdapter {
        return mAdapter
    }

    override fun getItemDecoration(): RecyclerView.ItemDecoration? {
        return null
    }

    override fun providerVMClass(): Class<DeviceViewModel> {
        return DeviceViewModel::class.java
    }

    override fun onToolbarMenuItemSelected(item: ToolBarMenu?) {
        when (item?.id) {
            1 -> {
                // The current uuid is passed to the sheet; on a pick the project filter is
                // replaced and the list reloaded, while the search text is kept.
                mSelectedProjectDialog.show(
                    supportFragmentManager,
                    mCheckProjectUuid
                ) {
                    onSelectedProjectListener = { entity ->
                        mCheckProjectUuid = entity.projectUuid
                        scheduleRefresh()
                    }
                }
            }
            2 -> {
                // Opens MyProjectActivity with an ACTION extra that carries the
                // TemplateListActivity class.
                AnkoInternals.internalStartActivity(this, MyProjectActivity::class.java, arrayOf("ACTION" to TemplateListActivity::class.java))
            }
        }
    }

    override fun initData() {
        super.initData()

        // Missing extras fall back to false and an empty string, so a plain launch opens browse
        // mode with no project filter.
        this.clickCallBack = intent?.getBooleanExtra("CAN_BACK", false) ?: false
        this.mCheckProjectUuid = intent?.getStringExtra("CHECK_PROJECT_UUID") ?: ""

        // The observer is bound to this activity's lifecycle, and each list it receives replaces
        // the recycler data.
        mViewModel.deviceListLiveData.observe(this, this::observeDeviceList)
    }

    override fun initView() {
        super.initView()

        // Must stay paired with the unregister in onDestroy, or a destroyed activity would keep
        // receiving events.
        EventBus.getDefault().register(this)

        mAdapter.setOnItemChildClickListener(this::onItemChildClicked)

        searchEditText.hint = "可按设备名称进行搜索"
        searchEditText.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Each edit reloads the list, including every keystroke and clearing the field, which
            // resets the name filter to empty.
            override fun afterTextChanged(s: Editable?) {
                mSearchDeviceName = s?.toString() ?: ""
                scheduleRefresh()
            }
        })
    }

    /**
     * 监听设备列表
     */
    private fun observeDeviceList(list: List<DeviceListBean>) {
        setRecyclerData(list)
    }

    /**
     * 列表子控件点击事件
     * @param adapter BaseQuickAdapter<out Any?, BaseViewHolder>?
     * @param view View
     * @param position Int
     */
    private fun onItemChildClicked(
        adapter: BaseQuickAdapter<out Any?, BaseViewHolder>?,
        view: View,
        position: Int
    ) {
        // The keyboard is closed before any action so it does not stay over the next screen or
        // dialog.
        PermissionUtils.hideKeyboard(this, searchEditText)

        // The position indexes the adapter's current data directly, so it must match the list last
        // set.
        val bean = mAdapter.data[position]

        when (view.id) {
            R.id.itemRootView -> { // 点击查看详情
                // In picker mode a null uuid or name is sent as an empty string, and the screen
                // then closes so the subscriber can use the choice.
                if (clickCallBack) {
                    EventBus.getDefault().post(
                        OnSelectedDeviceEvent(
                            bean.uuid ?: "",
                            bean.deviceName ?: ""
                        )
                    )
                    this.finish()
                } else {
                    DeviceDetailActivity.start(this, bean.uuid ?: "")
                }
            }
            R.id.ivQr -> { // 查看二维码
                mQrDialog.show(supportFragmentManager, DeviceListActivity::class.java.simpleName) {
                    setQrContent(bean.qrUrl ?: "")
                    setQrTitle("${bean.deviceName}-${bean.deviceNo}\n${bean.devicePosition}")
                    // A blank saved path is reported as a failure and any other path as success.
                    setOnSaveQrImageListener { path ->
                        Toast.makeText(
                            this@DeviceListActivity,
                            if (!path.isBlank()) "保存成功" else "保存失败，请检查权限",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
            R.id.tvSwitchDevice -> { // 启用或者更换设备
                AddDeviceActivity.start(this, deviceUuid = bean.uuid ?: "")
            }
        }
    }

    /**
     * The paging arguments are ignored: each call requests the whole list filtered by the current
     * name and project uuid.
     */
    override fun loadData(num: Int, size: Int) {
        mViewModel.getDeviceList(mSearchDeviceName, mCheckProjectUuid)
    }

    override fun onDestroy() {
        super.onDestroy()

        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread, so the refresh runs on the UI thread whatever thread posted
     * the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTaskChangeEvent(event: OnTaskChangeEvent) {
        scheduleRefresh()
    }

    companion object {
        /**
         * Builds the two extras that initData reads; passing false and an empty uuid gives an
         * unfiltered browse screen.
         */
        fun start(context: Context, canBack: Boolean, checkProjectUuid: String) {
            AnkoInternals.internalStartActivity(
                context, DeviceListActivity::class.java, arrayOf(
                    "CAN_BACK" to canBack,
                    "CHECK_PROJECT_UUID" to checkProjectUuid
                )
            )
        }
    }
}
