/*
 * Shows a list of work notification items, with toolbar actions to filter by project or add a
 * notification, and per-item buttons to edit, delete after confirmation, or switch the open state.
 * List loads go through WorkNotificationViewModel with the chosen project uuid. Results come back
 * through three LiveData observed in initData. Each success path shows a toast and calls
 * scheduleRefresh. While the activity is registered on EventBus, between onCreate and onDestroy,
 * an UpdateNotificationEvent also triggers scheduleRefresh. Progress and errors tagged
 * "TAG_GET_LIST" go to the base class, while other tags use loadDialog or a plain toast.
 */
package com.obvetro.supervisor.ui.notification

import android.content.Context
import android.os.Bundle
import android.widget.Toast
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obvetro.supervisor.R
import com.obvetro.supervisor.base.BaseListVMActivity
import com.obvetro.supervisor.entity.ToolBarMenu
import com.obvetro.supervisor.event.UpdateNotificationEvent
import com.obvetro.supervisor.model.bean.WorkNotificationItemBean
import com.obvetro.supervisor.ui.adapter.WorkNotificationAdapter
import com.obvetro.supervisor.ui.common.CommonDialogFragment
import app.ui.dialog.SelectedProjectBottomSheet
import com.obvetro.supervisor.ui.project.MyProjectActivity
import com.obvetro.supervisor.viewmodel.WorkNotificationViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

class WorkNotificationActivity :
    BaseListVMActivity<WorkNotificationViewModel, WorkNotificationItemBean>() {
    companion object {
        /**
         * Starts the activity through Anko with no extras.
         */
        fun start(context: Context) {
            context.startActivity<WorkNotificationActivity>()
        }
    }

    /**
     * Each lazy delegate builds its object once, on first access, and the object is then reused,
     * so one dialog instance is reconfigured for every delete click.
     */
    private val mCommonDialog: CommonDialogFragment by lazy(CommonDialogFactory)
    private val mSelectedProjectDialog: SelectedProjectBottomSheet by lazy(SelectedProjectDialogFactory)
    /**
     * The project filter stays empty until a project is picked in the bottom sheet, and each
     * loadData call sends its current value.
     */
    private var mCheckProjectUuid: String = ""
    private val adapter: WorkNotificationAdapter by lazy(AdapterFactory)
    override fun getLayoutId(): Int {
        return R.layout.activity_work_notification
    }

    override fun getToolbarTitle(): String {
        return "提醒事项"
    }

    override fun setToolbarMenu(): MutableList<ToolBarMenu> {

        // Ids 1 and 2 must match the branches in onToolbarMenuItemSelected.
        return mutableListOf(
            ToolBarMenu(
                1,
                icon = R.drawable.ic_toolbar_more_filter
            ),
            ToolBarMenu(
                2,
                icon = R.drawable.ic_toolbar_more_add
            )
        )
    }

    override fun onToolbarMenuItemSelected(item: ToolBarMenu?) {
        when (item?.id) {
            1 -> {
                // The current uuid is passed in so the sheet can mark it. On a pick, the new uuid
                // is stored before scheduleRefresh, so the next loadData filters by it.
                mSelectedProjectDialog.show(supportFragmentManager, mCheckProjectUuid) {
                    setOnSelectedProjectListener {
                        mCheckProjectUuid = it.projectUuid
                        scheduleRefresh()
                    }
                }
            }
            2 -> {
                MyProjectActivity.start(
                    this,
                    AddEditNotificationActivity::class.java
                )
            }
        }
    }

    override fun providerVMClass(): Class<WorkNotificationViewModel> {
        return WorkNotificationViewModel::class.java
    }

    // List loading keeps the base behaviour; other requests use the progress dialog.
    override fun dismissProgressDialog(tag: String) {
        // Only "TAG_GET_LIST" reaches the base handling; every other tag uses loadDialog.
        if ("TAG_GET_LIST" == tag) {
            super.dismissProgressDialog(tag)
        } else {
            loadDialog.dismiss()
        }
    }

    override fun showProgressDialog(tag: String) {
        // Must mirror dismissProgressDialog, so each tag is shown and dismissed by the same
        // mechanism.
        if ("TAG_GET_LIST" == tag) {
            super.showProgressDialog(tag)
        } else {
            loadDialog.show()
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChangeEvent(event: UpdateNotificationEvent) {
        scheduleRefresh()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Pairs with unregister in onDestroy, so the bus stops calling onChangeEvent on a
        // destroyed activity.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun initData() {
        super.initData()
        viewModel.workNotificationListLiveData.observe(this) {
            onDataLoaded(it)
        }
        // The emitted value is ignored: any emission counts as success.
        viewModel.actionLiveData.observe(this) {
            onOperationSuccess()
        }
        viewModel.deleteLiveData.observe(this) {
            onDeleteSuccess()
        }
    }

    override fun initView() {
        super.initView()
        // The lambda's adapter parameter shadows the field, so the field is reached through the
        // qualified this, and position indexes its data.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val item =
                this@WorkNotificationActivity.adapter.data[position]
            when (view.id) {
                R.id.iv_item_edit -> {
                    AddEditNotificationActivity.start(
                        this@WorkNotificationActivity,
                        itemUuid = item.uuid ?: ""
                    )
                }
                R.id.tv_item_delete -> {
                    mCommonDialog.apply {
                        setContent("确定要删除这条提醒任务吗？")
                        setNegativeButton()
                        // The listener captures the item from this click, replacing the one set on
                        // the shared dialog by any earlier click.
                        setPositiveButton { _ ->
                            viewModel.delete(item.uuid ?: "")
                        }
                    }.showSafe(supportFragmentManager, javaClass.simpleName)
                }
                // For example, isOpen 1 sends 2, while isOpen null is read as 0 and sends 1.
                R.id.tv_item_open -> {
                    // Switch the open state: 1 becomes 2, anything else becomes 1
                    viewModel.action(item.uuid ?: "", if ((item.isOpen ?: 0) == 1) 2 else 1)
                }
            }
        }
    }

    override fun getAdapter(): BaseQuickAdapter<WorkNotificationItemBean, BaseViewHolder> {
        return adapter
    }

    private fun onDataLoaded(list: List<WorkNotificationItemBean>) {
        setRecyclerData(list)
    }

    /**
     * A toast, then scheduleRefresh, so the list shows the changed state.
     */
    private fun onOperationSuccess() {
        Toast.makeText(this, "操作成功", Toast.LENGTH_SHORT)
            .show()
        scheduleRefresh()
    }

    private fun onDeleteSuccess() {
        Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT)
            .show()
        scheduleRefresh()
    }

    override fun loadData(num: Int, size: Int) {
        // num and size are not passed on: the whole list for mCheckProjectUuid is requested, with
        // an empty string before any project is chosen.
        viewModel.getWorkNotificationList(mCheckProjectUuid)
    }

    override fun onViewModelError(tag: String, code: Int, msg: String) {
        if ("TAG_GET_LIST" == tag) {
            super.onViewModelError(tag, code, msg)
        } else {
            // Errors from requests other than the list load only show their message in a toast.
            Toast.makeText(this, msg, Toast.LENGTH_SHORT)
                .show()
        }
    }
}
