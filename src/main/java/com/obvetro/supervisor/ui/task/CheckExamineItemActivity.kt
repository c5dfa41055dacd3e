/*
 * Lets the user pick an inspection item within a project, as the first step of a two-level
 * selection. The project UUID and any earlier choice arrive as intent extras. The item list loads
 * from the view model, keyed by that UUID, and the earlier choice is marked by matching names.
 * Tapping an item makes it the only selected row and opens CheckExamineItemChildActivity.
 */
package com.obvetro.supervisor.ui.task

import android.content.Context
import android.content.Intent
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.obvetro.supervisor.base.BaseListVMActivity
import app.event.OnExamineItemSelect
import com.obvetro.supervisor.model.bean.ExamineItem
import com.obvetro.supervisor.ui.adapter.ExamineTypeSelectAdapter
import com.obvetro.supervisor.viewmodel.ExamineItemViewModel

class CheckExamineItemActivity : BaseListVMActivity<ExamineItemViewModel, ExamineItem>() {

    private val mAdapter by lazy { ExamineTypeSelectAdapter() }

    private var mProjectUuid = ""
    /**
     * This holds the earlier selection passed in by the caller. It is null when start received
     * null, because the CHECK extra is then never put.
     */
    private var mCheckItem: OnExamineItemSelect? = null

    override fun getAdapter(): ExamineTypeSelectAdapter {
        return mAdapter
    }

    override fun getToolbarTitle(): String {
        return "选择检查项"
    }

    override fun loadData(num: Int, size: Int) {
        mViewModel.getExamineItemList(mProjectUuid)
    }

    override fun providerVMClass(): Class<ExamineItemViewModel> {
        return ExamineItemViewModel::class.java
    }

    override fun initData() {
        super.initData()
        mProjectUuid = intent?.getStringExtra(PROJECT_UUID).orEmpty()
        mCheckItem = intent?.getSerializableExtra(CHECK) as OnExamineItemSelect?
        mViewModel.getExamineItemListLiveData().observe(this) {
            // Mark the item that was selected before
            it?.forEach { item ->
                item.select = item.name == (mCheckItem?.item?.name.orEmpty())
            }
            setRecyclerData(it)
        }
    }


    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        mAdapter.getItem(position)?.run {
            val data = mAdapter.data
            // Every row is cleared first, so the tapped item ends up as the only selected one.
            data.forEach {
                it.select = false
            }
            select = true
            mAdapter.notifyDataSetChanged()
            // Pairs the newly tapped item with the child from the earlier choice, or with null if
            // there was no earlier choice.
            CheckExamineItemChildActivity.start(
                this@CheckExamineItemActivity,
                uuid,
                OnExamineItemSelect(this, mCheckItem?.itemChild))
        }
    }

    companion object {
        private const val PROJECT_UUID = "PROJECT_UUID"
        private const val CHECK = "CHECK"

        fun start(context: Context, projectUuid: String, check: OnExamineItemSelect?) {
            val intent = Intent(context, CheckExamineItemActivity::class.java)
            intent.putExtra(PROJECT_UUID, projectUuid)
            if (check != null) {
                intent.putExtra(CHECK, check)
            }
            context.startActivity(intent)
        }
    }

}
