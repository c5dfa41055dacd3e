/*
 * Lets the user tick inspection records and turns the ticked ones into a PDF that is opened by its
 * URL. loadData always fetches every record, whatever page numbers are passed. Each tap flips a
 * record's select flag in place, and the toolbar button gathers the ticked uuids for the view
 * model. The pdfUrl observer treats a blank URL as failure and sends any other value to an
 * ACTION_VIEW intent.
 */
package com.obvetro.supervisor.ui.workbench

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Toast
import app.cache.AccountCache
import com.chad.library.adapter.base.BaseQuickAdapter
import com.obvetro.supervisor.base.BaseListVMActivity
import com.obvetro.supervisor.model.bean.ExamineTask
import com.obvetro.supervisor.ui.adapter.CheckListAddAdapter
import com.obvetro.supervisor.viewmodel.TaskViewModel

/**
 * 生成检查单：勾选检查记录，生成 PDF 并打开其地址
 */
class GenerateCheckListActivity : BaseListVMActivity<TaskViewModel, ExamineTask>() {

    private val mAdapter by lazy { CheckListAddAdapter() }

    override fun getAdapter(): CheckListAddAdapter = mAdapter

    override fun providerVMClass(): Class<TaskViewModel> = TaskViewModel::class.java

    override fun getToolbarTitle() = "生成检查单"

    override fun setToolbarTextRightText() = "生成"

    override fun initData() {
        super.initData()
        mViewModel.tasks.observe(this) { setRecyclerData(it) }
        mViewModel.pdfUrl.observe(this) { url ->
            if (url.isBlank()) {
                Toast.makeText(this, "生成失败", Toast.LENGTH_SHORT).show()
            } else {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            }
        }
    }

    /**
     * 全部检查记录(类型 0，不带筛选条件)
     */
    override fun loadData(num: Int, size: Int) {
        mViewModel.loadTasks(AccountCache.accountUuid, 0, "", "", "", "", "", "")
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val item = mAdapter.getItem(position) ?: return
        // The tick is stored on the item object itself, and notifyItemChanged redraws just that
        // row.
        item.select = !item.select
        mAdapter.notifyItemChanged(position)
    }

    override fun onToolbarTxtRightClick() {
        // Ticked records without a uuid are dropped. If none remain, a prompt is shown and nothing
        // is requested.
        val uuids = mAdapter.data.filter { it.select }.mapNotNull { it.uuid }
        if (uuids.isEmpty()) {
            Toast.makeText(this, "请选择检查记录", Toast.LENGTH_SHORT).show()
        } else {
            mViewModel.getPdf(uuids)
        }
    }
}
