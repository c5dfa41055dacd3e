/*
 * Shows the template list fetched through DeviceViewModel. From it the user can add a template,
 * delete one after confirming, or start adding a device from one under the project id given in
 * PROJECT_UUID. Load and delete results come back through two LiveData streams observed in
 * initData, which feed setRecyclerData or trigger scheduleRefresh. The screen also listens on the
 * default EventBus from onCreate to onDestroy, so an AddTemplateEvent posted elsewhere reloads the
 * list.
 */
package com.obvetro.supervisor.ui.device

import android.os.Bundle
import android.widget.Toast
import androidx.lifecycle.Observer
import com.obvetro.supervisor.R
import com.obvetro.supervisor.base.BaseListVMActivity
import com.obvetro.supervisor.entity.ToolBarMenu
import com.obvetro.supervisor.event.AddTemplateEvent
import com.obvetro.supervisor.model.bean.TemplateItemBean
import com.obvetro.supervisor.ui.adapter.TemplateListAdapter
import com.obvetro.supervisor.ui.common.CommonDialogFragment
import com.obvetro.supervisor.viewmodel.DeviceViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TemplateListActivity : BaseListVMActivity<DeviceViewModel, TemplateItemBean>() {

    /**
     * Stays empty until initData finds the PROJECT_UUID extra; it is passed unchanged to
     * AddDeviceActivity.
     */
    private var mProjectUuid = ""

    /**
     * One dialog is reused for every delete; its title, content and positive action are set again
     * before each showing.
     */
    private val mCommonDialog: CommonDialogFragment by lazy { CommonDialogFragment() }

    private val mAdapter by lazy {
        TemplateListAdapter()
    }

    override fun getAdapter(): TemplateListAdapter = mAdapter

    override fun setToolbarMenu(): MutableList<ToolBarMenu> {

        return mutableListOf(ToolBarMenu(100, "新增模板"))
    }

    override fun onToolbarMenuItemSelected(item: ToolBarMenu?) {
        AddTemplateActivity.start(this)
    }

    /**
     * Runs on the main thread; any AddTemplateEvent posted while this screen is registered reloads
     * the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddTemplateEvent(event: AddTemplateEvent) {
        scheduleRefresh()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreate so the bus no longer delivers events to this
        // destroyed activity.
        EventBus.getDefault().unregister(this)
    }

    override fun initView() {
        super.initView()

        mAdapter.setOnItemChildClickListener { _, view, position ->

            val itemBean = mAdapter.data[position]

            when (view.id) {
                R.id.tvDeleteTemplate -> {

                    mCommonDialog.apply {
                        setTitle("删除模板")
                        setContent("确定要删除名称为${itemBean.templateName}的自定义模板吗?")
                        // Inside apply, this is the dialog, so confirmDelete closes the same
                        // instance that was shown.
                        setPositiveButton(click = {

                            confirmDelete(this, itemBean)
                        })

                    }

                    mCommonDialog.showDialog(supportFragmentManager, TemplateListActivity::class.java.simpleName)
                }

                R.id.tvAddDevice -> {
                    AddDeviceActivity.start(this, mProjectUuid, templateEntity = itemBean)
                }
            }

        }
    }

    private fun confirmDelete(dialog: CommonDialogFragment, template: TemplateItemBean) {

        dialog.closeDialog()

        // A template with no uuid is sent as an empty string; the outcome comes back through
        // deleteTemplateLiveData.
        getViewModel().deleteTemplate(template.uuid ?: "")
    }

    override fun initData() {
        super.initData()

        intent?.getStringExtra("PROJECT_UUID")?.let {
            mProjectUuid = it
        }

        getViewModel().apply {

            templateListLiveData.observe(this@TemplateListActivity, Observer {
                onListLoaded(it)
            })

            deleteTemplateLiveData.observe(this@TemplateListActivity, Observer {
                onDeleteSuccess(it)
            })

        }
    }

    override fun loadData(num: Int, size: Int) {
        // Page number and size are ignored: every load fetches the whole list, which arrives
        // through templateListLiveData.
        getViewModel().getTemplateList()
    }

    /**
     * 模板列表(内置模板与服务器模板)
     */
    private fun onListLoaded(list: List<TemplateItemBean>?) {
        setRecyclerData(list)
    }

    /**
     * The result string is not read; every emission shows the toast and reloads the list.
     */
    private fun onDeleteSuccess(result: String?) {
        Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show()
        //更新列表
        scheduleRefresh()
    }

    override fun providerVMClass(): Class<DeviceViewModel> = DeviceViewModel::class.java

    override fun getToolbarTitle(): String = "设备模板"

    companion object

}
