/*
 * Shows the inspection items (ExamineItem) of the currently selected project and lets the user
 * add, edit, delete, open child items or reset them. The selected project starts from a JSON value
 * kept in shared preferences and is later replaced by OnSelectProject events from EventBus.
 * updateProjectView copies that project's uuid into projectUuid, which the load, add and reset
 * calls read. initData registers with EventBus and observes view-model LiveData, so list results
 * fill the adapter and delete or reset results trigger refreshData. Requests tagged "TAG_GET_LIST"
 * use the base class progress and error handling, while other requests use loadDialog and a toast.
 */
package com.obvetro.supervisor.ui.workbench

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.Observer

import com.chad.library.adapter.base.BaseQuickAdapter
import app.base.AppContextWrapper
import com.obvetro.supervisor.R
import com.obvetro.supervisor.base.BaseListVMActivity
import com.obvetro.supervisor.event.OnExamineEdit
import app.event.OnSelectProject
import com.obvetro.supervisor.model.bean.ExamineItem
import com.obvetro.supervisor.model.bean.MyProjectList
import com.obvetro.supervisor.ui.adapter.ExamineItemAdapter
import com.obvetro.supervisor.ui.common.CommonDialogFragment
import com.obvetro.supervisor.ui.join.JoinTypeActivity
import com.obvetro.supervisor.ui.project.MyProjectActivity
import app.util.MoShiUtils
import com.obvetro.supervisor.viewmodel.ExamineItemViewModel

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class ExamineItemListActivity : BaseListVMActivity<ExamineItemViewModel, ExamineItem>() {

    private val mAdapter by lazy { ExamineItemAdapter() }
    private val commonDialog by lazy { CommonDialogFragment() }
    /**
     * Empty until updateProjectView or an OnSelectProject event sets it; a blank value means no
     * project, and the add and reset actions check for that.
     */
    private var projectUuid: String = ""

    // Last selected project, restored from preferences (null when none is stored)
    private var checkProject: MyProjectList? =
        (AppContextWrapper.instance.getSharedPreferences("CheckProject", Context.MODE_PRIVATE)
            .getString("CheckProject", "") ?: "")
            .let {
                // A blank stored string, including the "" default when the key is missing, gives
                // null without parsing; fromJson can also return null.
                if (it.isBlank().not()) {
                    MoShiUtils.getMoShiAdapter(MyProjectList::class.java).fromJson(it)
                } else null
            }

    override fun getLayoutId() = R.layout.activity_common_list

    /**
     * Only the list-fetch tag uses the base class indicator; delete and reset requests show the
     * shared loadDialog instead.
     */
    override fun showProgressDialog(tag: String) {
        if (tag == "TAG_GET_LIST") {
            super.showProgressDialog(tag)
        } else {
            loadDialog.show()
        }
    }

    override fun dismissProgressDialog(tag: String) {
        if (tag == "TAG_GET_LIST") {
            super.dismissProgressDialog(tag)
        } else {
            loadDialog.dismiss()
        }
    }

    override fun getToolbarTitle() = "检查项"

    override fun setToolbarTextRightText() = "新建"

    /**
     * Undoes the EventBus registration made in initData.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onToolbarTxtRightClick() {
        // A blank uuid means no project is selected, so creation is refused with a toast.
        if (projectUuid.isBlank()) {
            Toast.makeText(this, "未加入任何项目不可操作", Toast.LENGTH_SHORT).show()
        } else {
            ExamineItemAddActivity.start(this, null, projectUuid)
        }
    }

    /**
     * The same commonDialog instance serves delete and reset; its content and positive action are
     * overwritten before each show.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        if (view == null) return
        // Ignores clicks whose position has no item in the adapter.
        val detail = mAdapter.getItem(position) ?: return
        when (view.id) {
            R.id.txtEdit -> {
                ExamineItemAddActivity.start(this, detail, projectUuid)
            }
            R.id.txtDel -> {
                commonDialog.setContent("确定要删除${detail.name}吗?")
                // Deletion runs only after confirmation; the result arrives through delLiveData,
                // which refreshes the list.
                commonDialog.setPositiveButton(click = {
                    viewModel.delExamineItem(detail.uuid)
                })
                commonDialog.showDialog(supportFragmentManager, ExamineItemListActivity::class.java.simpleName)
            }
            R.id.txtChild -> {
                ExamineItemChildListActivity.start(this, detail)
            }
        }
    }

    /**
     * Reloads the list when an OnExamineEdit event is posted; main-thread delivery keeps the
     * adapter update on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOnExamineEdit(e: OnExamineEdit) {
        refreshData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onProjectChangeEvent(e: OnSelectProject) {
        projectUuid = e.projectUuid
        // Builds a project with an empty first argument so updateProjectView has a non-null
        // project to show; the new choice is not written back to preferences.
        checkProject = MyProjectList("", e.projectName, e.projectUuid)
        updateProjectView()
        refreshData()
    }

    override fun initData() {
        super.initData()
        // Registration happens here, and onDestroy removes it, so project and edit events reach
        // this activity only while it is alive.
        EventBus.getDefault().register(this)
        // Shows either the not-joined banner or the project name, and sets projectUuid from the
        // restored project before any list load reads it.
        updateProjectView()
        viewModel.apply {
            this.examineItemListLiveData.observe(this@ExamineItemListActivity, Observer {
                setRecyclerData(it)
            })
            this.delLiveData.observe(this@ExamineItemListActivity, Observer {
                Toast.makeText(this@ExamineItemListActivity, "已删除", Toast.LENGTH_SHORT).show()
                refreshData()
            })
            this.resetLiveData.observe(this@ExamineItemListActivity, Observer {
                Toast.makeText(this@ExamineItemListActivity, "已重置", Toast.LENGTH_SHORT).show()
                refreshData()
            })
        }
    }

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.txtTips).text = "检查项类目"
        findViewById<Button>(R.id.btnChange).onClick {
            MyProjectActivity.start(this@ExamineItemListActivity, projectUuid, true, false)
        }
        findViewById<RelativeLayout>(R.id.rlNotAddProject).onClick {
            startActivity<JoinTypeActivity>()
        }
        findViewById<TextView>(R.id.txtReset).onClick {
            // With no project selected, the reset link does nothing.
            if (projectUuid.isBlank().not()) {
                commonDialog.setContent("该操作会重置所有的检查项及其子类目为初始化状态,确定要重置检查项吗?")
                commonDialog.setPositiveButton(click = {
                    viewModel.reset(projectUuid)
                })
                commonDialog.showDialog(supportFragmentManager, ExamineItemListActivity::class.java.simpleName)
            }
        }
    }

    override fun providerVMClass(): Class<ExamineItemViewModel> = ExamineItemViewModel::class.java

    override fun getAdapter(): ExamineItemAdapter = mAdapter

    /**
     * The paging arguments num and size are ignored; the whole list for projectUuid is fetched on
     * each load.
     */
    override fun loadData(num: Int, size: Int) {
        viewModel.getExamineItemList(projectUuid)
    }

    /**
     * Errors from other requests only show their message as a toast, leaving the base list error
     * state untouched.
     */
    override fun onViewModelError(tag: String, code: Int, msg: String) {
        if (tag == "TAG_GET_LIST") {
            super.onViewModelError(tag, code, msg)
        } else {
            Toast.makeText(this@ExamineItemListActivity, msg, Toast.LENGTH_SHORT).show()
        }
    }

    private fun updateProjectView() {
        checkProject.let {
            // A null project shows the join-project banner and hides the project row; projectUuid
            // is left unchanged in that case.
            if (it == null) {
                findViewById<RelativeLayout>(R.id.rlNotAddProject).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.lyProject).visibility = View.GONE
            } else {
                findViewById<RelativeLayout>(R.id.rlNotAddProject).visibility = View.GONE
                findViewById<LinearLayout>(R.id.lyProject).visibility = View.VISIBLE
                findViewById<TextView>(R.id.txtProjectName).text = it.projectName
                // The uuid set here is what loadData, the add action and the reset action use.
                projectUuid = it.projectUuid
            }
        }
    }
}
