/*
 * Shows the child examine items under one parent and lets the user pick one, returning the choice
 * as an OnExamineItemSelect event. start() packs the parent uuid and the optional earlier choice
 * into the Intent, and initData() reads them back and observes the view model's LiveData.
 * loadData() asks the view model for the children, and onItemsLoaded() marks the previous choice
 * before handing the list to the base list screen. A tap records the child on the carried check
 * item, posts the event, and closes both this screen and CheckExamineItemActivity.
 */
package com.obvetro.supervisor.ui.task

import android.content.Context
import android.content.Intent
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import app.base.ActivityStack
import com.obvetro.supervisor.base.BaseListVMActivity
import app.event.OnExamineItemSelect
import com.obvetro.supervisor.model.bean.ExamineChildItem
import com.obvetro.supervisor.ui.adapter.ExamineItemChildSelectAdapter
import com.obvetro.supervisor.viewmodel.ExamineItemChildViewModel
import org.greenrobot.eventbus.EventBus

class CheckExamineItemChildActivity :
    BaseListVMActivity<ExamineItemChildViewModel, ExamineChildItem>() {

    /**
     * The same lazy instance is returned by getAdapter(), so the base class's list binding and
     * this class's click handling work on one shared data list.
     */
    private val mAdapter by lazy { ExamineItemChildSelectAdapter() }
    private var mParentUuid = ""
    private var mCheckItem: OnExamineItemSelect? = null

    override fun getToolbarTitle(): String? {
        return ""
    }

    override fun initData() {
        super.initData()

        this.mParentUuid = intent?.getStringExtra(EXTRA_PARENT_UUID).orEmpty()
        // The check item is optional: without the extra this is null, so no row is preselected and
        // a tap posts no event, although the screen still closes.
        this.mCheckItem = intent?.getSerializableExtra(EXTRA_CHECK) as OnExamineItemSelect?

        mViewModel.mExamineItemChildListLiveData.observe(this) {
            onItemsLoaded(it)
        }
    }

    /**
     * Sets each item's select flag from a name comparison, so with children A, B, C and an earlier
     * choice of B, only B ends up selected; null or empty input skips the loop but still reaches
     * setRecyclerData.
     */
    private fun onItemsLoaded(items: List<ExamineChildItem>?) {
        if (!items.isNullOrEmpty()) {
            for (item in items) {
                val selectItem = mCheckItem?.itemChild?.name.orEmpty()
                item.select = item.name == selectItem
            }
        }
        setRecyclerData(items)
    }

    override fun getAdapter(): ExamineItemChildSelectAdapter = mAdapter

    override fun providerVMClass(): Class<ExamineItemChildViewModel> {
        return ExamineItemChildViewModel::class.java
    }

    /**
     * The paging arguments are not passed on, so every load requests the whole child list for
     * mParentUuid; the result arrives through the LiveData observed in initData().
     */
    override fun loadData(num: Int, size: Int) {
        mViewModel.getExamineChildItemList(mParentUuid)
    }

    /**
     * Single selection is kept by clearing every flag before setting the tapped one, and
     * notifyDataSetChanged redraws all rows because the previously selected row may be anywhere.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val item = mAdapter.getItem(position) ?: return
        for (data in mAdapter.data) {
            data.select = false
        }
        item.select = true
        mAdapter.notifyDataSetChanged()
        mCheckItem?.let {
            it.itemChild = item
        }
        mCheckItem?.let {
            EventBus.getDefault().post(OnExamineItemSelect(it.item, it.itemChild))
        }
        // Also closes the parent-item picker, so the user returns to the screen that opened both
        // pickers.
        ActivityStack.getInstance().finishActivity(CheckExamineItemActivity::class.java)
        finish()
    }

    companion object {

        private const val EXTRA_PARENT_UUID = "PARENT_UUID"
        private const val EXTRA_CHECK = "CHECK"

        fun start(context: Context, parentUuid: String, checkItem: OnExamineItemSelect?) {
            val intent = Intent(context, CheckExamineItemChildActivity::class.java)
            intent.putExtra(EXTRA_PARENT_UUID, parentUuid)
            checkItem?.let {
                intent.putExtra(EXTRA_CHECK, it)
            }
            context.startActivity(intent)
        }
    }
}
