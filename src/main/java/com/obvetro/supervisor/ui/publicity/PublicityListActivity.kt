/*
 * Shows the list of project publicity entries, which can be narrowed to one project, with toolbar
 * actions and buttons on each row. loadData asks PublicityViewModel for entries using the current
 * mProjectUuid filter. initView observes listLiveData and hands each result to setRecyclerData.
 * The activity registers with EventBus in onCreate and unregisters in onDestroy, so change events
 * received in between call scheduleRefresh. Tapping a row or its buttons opens detail, edit or QR
 * views for that entry.
 */
package com.obvetro.supervisor.ui.publicity

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.chad.library.adapter.base.BaseQuickAdapter
import com.obvetro.supervisor.R
import com.obvetro.supervisor.base.BaseListVMActivity
import com.obvetro.supervisor.entity.ToolBarMenu
import com.obvetro.supervisor.event.OnPublicityChangeEvent
import com.obvetro.supervisor.model.bean.PublicityListBean
import com.obvetro.supervisor.ui.adapter.PublicityListAdapter
import app.ui.dialog.QrDialogFragment
import app.ui.dialog.SelectedProjectBottomSheet
import com.obvetro.supervisor.ui.project.MyProjectActivity
import com.obvetro.supervisor.viewmodel.PublicityViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

class PublicityListActivity : BaseListVMActivity<PublicityViewModel, PublicityListBean>() {

    private val mAdapter by lazy { PublicityListAdapter() }

    /**
     * Starts empty until a project is picked in the filter sheet; it is passed as the sheet's
     * preselection and to every getList call.
     */
    private var mProjectUuid = ""

    /**
     * Created once and reused for every QR tap, so each show call sets the title, content and
     * listener again for the tapped row.
     */
    private val mQrDialog by lazy { QrDialogFragment() }

    companion object {
        fun start(context: Context) {
            context.startActivity<PublicityListActivity>()
        }
    }

    override fun getAdapter(): PublicityListAdapter {
        return mAdapter
    }

    override fun providerVMClass(): Class<PublicityViewModel> {
        return PublicityViewModel::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.ac_management_list
    }

    override fun getToolbarTitle(): String {
        return "工程项目公示"
    }

    override fun setToolbarMenu(): MutableList<ToolBarMenu> {
        return mutableListOf(
            ToolBarMenu(1, icon = R.drawable.ic_screen),
            ToolBarMenu(2, icon = R.drawable.ic_add)
        )
    }

    private val mSelectedProjectDialog by lazy { SelectedProjectBottomSheet() }

    override fun onToolbarMenuItemSelected(item: ToolBarMenu?) {
        // The ids match those set in setToolbarMenu; a null item or any other id does nothing.
        when (item?.id) {
            1 -> {
                // Filter the list by the project picked in the bottom sheet
                mSelectedProjectDialog.show(supportFragmentManager, mProjectUuid) {
                    setOnSelectedProjectListener {
                        mProjectUuid = it.projectUuid
                        scheduleRefresh()
                    }
                }
            }
            2 -> {
                // Opens the project picker and passes the AddPublicityActivity class as the
                // "ACTION" extra.
                startActivity<MyProjectActivity>("ACTION" to AddPublicityActivity::class.java)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This registration is paired with unregister in onDestroy, so the bus does not keep a
        // reference to a destroyed activity.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        mAdapter.getItem(position)?.let {
            // A null uuid is sent as an empty string rather than skipping navigation.
            PublicityDetailActivity.start(this@PublicityListActivity, it.uuid.orEmpty())
        }
    }

    // Reload the list whenever a publicity entry has changed
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPublicityChangeEvent(event: OnPublicityChangeEvent) {
        scheduleRefresh()
    }

    override fun initView() {
        super.initView()
        mViewModel.listLiveData.observe(this@PublicityListActivity) {
            setRecyclerData(it)
        }
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = mAdapter.getItem(position)
            // getItem can return null for a position outside the data, and such clicks are
            // ignored.
            if (item == null) return@setOnItemChildClickListener
            when (view.id) {
                R.id.ivEdit -> {
                    AddPublicityActivity.start(this, item.uuid.orEmpty())
                }
                R.id.ivQr -> {
                    mQrDialog.show(supportFragmentManager, PublicityListActivity::class.java.simpleName) {
                        qrTitle = "工程项目公示"
                        qrContent = item.qrUrl.orEmpty()
                        setOnSaveQrImageListener {
                            // The listener receives a string: a blank value is reported as a
                            // failed save and any other value as a success.
                            Toast.makeText(requireActivity(), if (it.isNotBlank()) "保存成功" else "保存失败", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
                R.id.ivDetail -> {
                    PublicityDetailActivity.start(this, item.uuid.orEmpty())
                }
            }
        }
    }

    override fun loadData(num: Int, size: Int) {
        // num and size are not passed on; only the project filter reaches the view model.
        mViewModel.getList(mProjectUuid)
    }
}
