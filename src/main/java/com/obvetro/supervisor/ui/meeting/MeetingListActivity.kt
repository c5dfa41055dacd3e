/*
 * Shows a list of meetings that can be filtered by project and searched by topic, built on a list
 * base activity that asks for data through loadData. The two filters, projectUuid and searchKey,
 * change through the project bottom sheet and the search box, and each change calls
 * scheduleRefresh. EventBus task-change events also call scheduleRefresh. loadData passes both
 * filters to the view model, and its meetingListLiveData feeds setRecyclerData. Row child clicks
 * either show a QR dialog for the meeting or open its detail screen. The EventBus registration in
 * initView is paired with the unregistration in onDestroy.
 */
package com.obvetro.supervisor.ui.meeting

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import android.widget.Toast
import com.obvetro.supervisor.R
import com.obvetro.supervisor.base.BaseListVMActivity
import com.obvetro.supervisor.entity.ToolBarMenu
import com.obvetro.supervisor.event.OnTaskChangeEvent
import app.common.util.hideKeyboard
import com.obvetro.supervisor.model.bean.MeetingListBean
import com.obvetro.supervisor.ui.adapter.ConferenceListAdapter
import app.ui.dialog.QrDialogFragment
import app.ui.dialog.SelectedProjectBottomSheet
import com.obvetro.supervisor.viewmodel.MeetingViewModel
import com.obvetro.supervisor.widget.SearchEditText
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

class MeetingListActivity : BaseListVMActivity<MeetingViewModel, MeetingListBean>() {

    companion object {

        fun start(context: Context) {
            context.startActivity<MeetingListActivity>()
        }
    }

    private val mAdapter by lazy { ConferenceListAdapter() }
    private val selectedProjectDialog by lazy { SelectedProjectBottomSheet() }
    private val qrDialog by lazy { QrDialogFragment() }
    /**
     * Empty means no project has been chosen yet. The same value seeds the project sheet and goes
     * to getList.
     */
    private var projectUuid: String = ""
    /**
     * Rewritten on every edit, and becomes empty when the text is cleared or null.
     */
    private var searchKey = ""

    override fun getLayoutId() = R.layout.activity_meeting_list

    override fun getAdapter() = mAdapter
    override fun getToolbarTitle() = "会议"
    /**
     * The ids 1 and 2 must match the branches in onToolbarMenuItemSelected.
     */
    override fun setToolbarMenu(): MutableList<ToolBarMenu> {
        return mutableListOf(
            ToolBarMenu(1, icon = R.drawable.shape_toolbar_filter),
            ToolBarMenu(2, icon = R.drawable.shape_toolbar_add)
        )
    }

    override fun onToolbarMenuItemSelected(menu: ToolBarMenu?) {
        when (menu?.id) {
            // Choosing a project replaces projectUuid and schedules a refresh, so the next
            // loadData filters by the new project.
            1 -> selectedProjectDialog.show(supportFragmentManager, projectUuid) {
                setOnSelectedProjectListener {
                    // The qualified this is needed because inside the sheet's lambda the receiver
                    // is the sheet itself.
                    this@MeetingListActivity.projectUuid = it.projectUuid
                    scheduleRefresh()
                }
            }
            2 ->
                AddMeetingActivity.start(this)
        }
    }

    override fun providerVMClass() = MeetingViewModel::class.java

    override fun initView() {
        super.initView()
        EventBus.getDefault().register(this)
        findViewById<SearchEditText>(R.id.searchEditText).hint =
            "可按会议主题进行搜索"

        val et: TextView = findViewById<SearchEditText>(R.id.searchEditText)
        // Only afterTextChanged acts, so every keystroke updates searchKey and schedules a
        // refresh.
        et.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int,
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                searchKey = s?.toString() ?: ""
                scheduleRefresh()
            }
        })
        // The keyboard is hidden first, for both actions, so it does not stay over the dialog or
        // the next screen.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            this@MeetingListActivity.hideKeyboard(findViewById<SearchEditText>(R.id.searchEditText))

            // getItem can return null, so every field read below falls back to an empty string.
            val item = mAdapter.getItem(position)
            when ((view.id)) {
                R.id.zxingQR -> qrDialog.show(
                    supportFragmentManager,
                    MeetingListActivity::class.java.simpleName
                ) {
                    setQrContent(item?.qrCode ?: "")
                    setQrTitle(item?.meetingTheme ?: "")
                    setOnSaveQrImageListener {
                        // A non-blank string from the save callback counts as success; a blank one
                        // shows the storage-permission hint.
                        val msg = if (it.isNotBlank()) "已保存到相册" else "保存失败，请检查是否授权APP访问储存"
                        Toast.makeText(this@MeetingListActivity, msg, Toast.LENGTH_SHORT)
                            .show()
                    }
                }
                R.id.mItemTV -> {
                    MeetingDetailActivity.start(
                        this@MeetingListActivity, item?.uuid ?: "", item?.publisher ?: ""
                    )
                }
            }
        }
    }

    /**
     * pageNum and pageSize are not used, so every load requests the list by the current project
     * and search key only.
     */
    override fun loadData(pageNum: Int, pageSize: Int) {
        mViewModel.getList(projectUuid, searchKey)
    }

    override fun initData() {
        super.initData()
        // The activity is the lifecycle owner, so list updates stop being delivered once it is
        // destroyed.
        mViewModel.meetingListLiveData.observe(this) {
            setRecyclerData(it)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * MAIN mode delivers the event on the main thread, whatever thread posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTaskChangeEvent(event: OnTaskChangeEvent) {
        scheduleRefresh()
    }

}
