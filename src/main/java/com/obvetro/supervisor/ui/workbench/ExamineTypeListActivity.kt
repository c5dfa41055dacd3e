/*
 * Lists, creates, edits, deletes and resets the check types of the project saved in ProjectCache.
 * updateProjectView reads that project and sets projectUuid; it runs in initData and again on
 * every CheckProjectChangedEvent. loadData then asks the view model for that project's types.
 * Delete and reset both go through one shared confirm dialog, and on success they toast and
 * refresh; an ExamineTypeChangedEvent also refreshes. Only the list fetch, tagged TAG_GET_LIST,
 * uses the base progress and error handling. Any other tagged request gets the modal loadDialog
 * and a plain toast.
 */
package com.obvetro.supervisor.ui.workbench

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import app.cache.ProjectCache
import app.event.ExamineTypeChangedEvent
import com.chad.library.adapter.base.BaseQuickAdapter
import com.obvetro.supervisor.R
import com.obvetro.supervisor.base.BaseListVMActivity
import com.obvetro.supervisor.event.CheckProjectChangedEvent
import com.obvetro.supervisor.model.bean.ExamineItem
import com.obvetro.supervisor.ui.adapter.ExamineItemAdapter
import com.obvetro.supervisor.ui.common.CommonDialogFragment
import com.obvetro.supervisor.ui.join.JoinTypeActivity
import com.obvetro.supervisor.ui.project.MyProjectActivity
import com.obvetro.supervisor.viewmodel.ExamineTypeViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

/**
 * 检查类型：当前项目(保存的项目，与新增页相同)的检查类型，可新增、修改、删除、重置
 */
class ExamineTypeListActivity : BaseListVMActivity<ExamineTypeViewModel, ExamineItem>() {

    private val mAdapter by lazy { ExamineItemAdapter(showChild = false) }
    /**
     * One dialog instance serves both delete and reset. Each use sets its content and positive
     * action again before showing it.
     */
    private val commonDialog by lazy { CommonDialogFragment() }
    /**
     * Empty when no project is saved. Creating then only shows a warning, and reset does nothing.
     */
    private var projectUuid: String = ""

    override fun getLayoutId() = R.layout.activity_common_list

    override fun getToolbarTitle() = "检查类型"

    override fun setToolbarTextRightText() = "新建"

    override fun providerVMClass(): Class<ExamineTypeViewModel> = ExamineTypeViewModel::class.java

    override fun getAdapter(): ExamineItemAdapter = mAdapter

    override fun showProgressDialog(tag: String) {
        // The list fetch keeps the base class's loading view. Any other tag uses the modal
        // loadDialog instead, both here and in dismissProgressDialog.
        if (tag == "TAG_GET_LIST") super.showProgressDialog(tag) else loadDialog.show()
    }

    override fun dismissProgressDialog(tag: String) {
        if (tag == "TAG_GET_LIST") super.dismissProgressDialog(tag) else loadDialog.dismiss()
    }

    override fun onViewModelError(tag: String, code: Int, msg: String) {
        // List fetch errors go to the base handler. Any other failure is only toasted, and the
        // list is left as it is.
        if (tag == "TAG_GET_LIST") {
            super.onViewModelError(tag, code, msg)
        } else {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onToolbarTxtRightClick() {
        if (projectUuid.isBlank()) {
            Toast.makeText(this, "未加入任何项目不可操作", Toast.LENGTH_SHORT).show()
        } else {
            // A null item opens the add screen for a new type; the edit path passes the existing
            // item instead.
            ExamineTypeAddActivity.start(this, null)
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val item = mAdapter.getItem(position) ?: return
        when (view?.id) {
            R.id.txtEdit -> ExamineTypeAddActivity.start(this, item)
            R.id.txtDel -> {
                commonDialog.setContent("确定要删除${item.name}吗?")
                // The delete lambda captures this row's uuid. The delete observer then toasts and
                // reloads the list.
                commonDialog.setPositiveButton(click = { mViewModel.deleteExamineType(item.uuid) })
                commonDialog.showDialog(supportFragmentManager, ExamineTypeListActivity::class.java.simpleName)
            }
        }
    }

    override fun initData() {
        super.initData()
        // Registered here and unregistered in onDestroy, so both subscribers run only while the
        // screen exists.
        EventBus.getDefault().register(this)
        // Sets projectUuid, which loadData sends. With no saved project it stays empty, and the
        // join-project row is shown instead.
        updateProjectView()
        mViewModel.mExamineTypeListLiveData.observe(this) { setRecyclerData(it) }
        mViewModel.mExamineTypeDelLiveData.observe(this) {
            Toast.makeText(this, "已删除", Toast.LENGTH_SHORT).show()
            refreshData()
        }
        mViewModel.mExamineTypeResetLiveData.observe(this) {
            Toast.makeText(this, "已重置", Toast.LENGTH_SHORT).show()
            refreshData()
        }
    }

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.txtTips).text = "检查类型"
        // 切换并保存项目，新增页用的也是保存的项目
        findViewById<Button>(R.id.btnChange).onClick {
            MyProjectActivity.start(this@ExamineTypeListActivity, projectUuid, true, true)
        }
        findViewById<RelativeLayout>(R.id.rlNotAddProject).onClick {
            startActivity<JoinTypeActivity>()
        }
        findViewById<TextView>(R.id.txtReset).onClick {
            // With no saved project, tapping reset does nothing at all.
            if (projectUuid.isNotBlank()) {
                commonDialog.setContent("该操作会重置所有的检查类型为初始化状态,确定要重置检查类型吗?")
                commonDialog.setPositiveButton(click = { mViewModel.resetExamineType(projectUuid) })
                commonDialog.showDialog(supportFragmentManager, ExamineTypeListActivity::class.java.simpleName)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun loadData(num: Int, size: Int) {
        mViewModel.getExamineTypeList(projectUuid)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onExamineTypeChanged(e: ExamineTypeChangedEvent) {
        refreshData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onProjectChanged(e: CheckProjectChangedEvent) {
        // The saved project is read again before refreshing, so the reload uses the new uuid
        // rather than the old one.
        updateProjectView()
        refreshData()
    }

    private fun updateProjectView() {
        val project = ProjectCache.getCheckedProject()
        // Exactly one of the two areas is visible: the join prompt when no project is saved, the
        // project bar otherwise.
        findViewById<RelativeLayout>(R.id.rlNotAddProject).visibility = if (project == null) View.VISIBLE else View.GONE
        findViewById<LinearLayout>(R.id.lyProject).visibility = if (project == null) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.txtProjectName).text = project?.projectName ?: ""
        projectUuid = project?.projectUuid ?: ""
    }
}
