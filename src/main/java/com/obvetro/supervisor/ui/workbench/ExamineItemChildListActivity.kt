/*
 * Shows the child check items of one parent ExamineItem as a list, with a toolbar button to create
 * one, tap to edit and a confirmed delete. The parent arrives as a serializable intent extra read
 * in initData, and loadData asks the view model for children by that parent's uuid; the resulting
 * LiveData feeds setRecyclerData. A finished delete and an OnExamineChildEdit event from EventBus
 * both end in refreshData. The "TAG_GET_LIST" tag keeps list loading and its errors on the base
 * class path, while any other tag uses loadDialog and a toast.
 */
package com.obvetro.supervisor.ui.workbench

import android.content.Context
import android.view.View
import android.widget.Toast
import com.chad.library.adapter.base.BaseQuickAdapter
import com.obvetro.supervisor.R
import com.obvetro.supervisor.base.BaseListVMActivity
import com.obvetro.supervisor.event.OnExamineChildEdit
import com.obvetro.supervisor.model.bean.ExamineChildItem
import com.obvetro.supervisor.model.bean.ExamineItem
import com.obvetro.supervisor.ui.adapter.ExamineItemChildAdapter
import com.obvetro.supervisor.ui.common.CommonDialogFragment
import com.obvetro.supervisor.viewmodel.ExamineItemChildViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.internals.AnkoInternals

class ExamineItemChildListActivity :
    BaseListVMActivity<ExamineItemChildViewModel, ExamineChildItem>() {

    companion object {

        fun start(
            context: Context,
            parentItem: ExamineItem,
        ) {
            // The extra carries the whole serializable item under this key, and initData reads it
            // back with the same key.
            val pairs: Array<Pair<String, Any>> = arrayOf(EXAMINE_ITEM to parentItem)

            AnkoInternals.internalStartActivity(
                context,
                ExamineItemChildListActivity::class.java,
                pairs
            )
        }

        const val EXAMINE_ITEM = "EXAMINE_ITEM_UUID"
    }

    /**
     * One dialog instance serves every delete; each tap resets its text and positive action, so
     * the button deletes the item tapped last.
     */
    private val commonDialog by lazy { CommonDialogFragment() }

    private var mParentItem: ExamineItem? = null

    private fun delItem(data: ExamineChildItem) {
        mViewModel.delExamineChildItem(data.uuid)
    }

    override fun providerVMClass(): Class<ExamineItemChildViewModel> {
        return ExamineItemChildViewModel::class.java
    }

    override fun dismissProgressDialog(tag: String) {
        when (tag) {
            "TAG_GET_LIST" -> super.dismissProgressDialog(tag)
            else -> loadDialog.dismiss()
        }
    }

    override fun showProgressDialog(tag: String) {
        when (tag) {
            "TAG_GET_LIST" -> super.showProgressDialog(tag)
            else -> loadDialog.show()
        }
    }

    override fun getToolbarTitle(): String {
        return "检查项"
    }

    override fun onToolbarTxtRightClick() {
        mParentItem?.let {
            ExamineItemChildAddActivity.start(this, it, null)
        }
    }

    override fun setToolbarTextRightText(): String {
        return "新建"
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs the register call in initData; without it the bus would keep delivering events to
        // a destroyed activity.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onExamineChildEdit(event: OnExamineChildEdit) {
        refreshData()
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val item = mAdapter.getItem(position)
        // Taps at a position with no item, or with no view, are ignored.
        if (item == null || view == null) return
        when (view.id) {
            R.id.btn_del -> {
                commonDialog.also {
                    it.setContent("确定要删除${item.name}吗?")
                    it.setPositiveButton {
                        delItem(item)
                    }
                    it.showDialog(supportFragmentManager, ExamineItemChildListActivity::class.java.simpleName)

                }
            }
            else -> {
                // Any other clickable child opens the add screen in edit mode for this item, and
                // does nothing if no parent was passed in.
                mParentItem?.let {
                    ExamineItemChildAddActivity.start(this, it, item)
                }
            }
        }
    }

    override fun initData() {
        super.initData()
        EventBus.getDefault().register(this)
        // The result is null when the extra is absent, and the toolbar and edit actions then do
        // nothing.
        this.mParentItem = intent?.getSerializableExtra(EXAMINE_ITEM) as ExamineItem?
        mViewModel.also {
            it.mExamineItemChildListLiveData.observe(this) { result ->
                setRecyclerData(result)
            }
            // Only this success path toasts and reloads; a failed delete reports through
            // onViewModelError instead.
            it.mutableLiveDataDelLiveData.observe(this) {
                Toast.makeText(this, "已删除", Toast.LENGTH_SHORT).show()
                refreshData()
            }
        }
    }

    override fun onViewModelError(tag: String, code: Int, msg: String) {
        when (tag) {
            "TAG_GET_LIST" -> super.onViewModelError(tag, code, msg)
            else -> Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
        }
    }

    private val mAdapter by lazy { ExamineItemChildAdapter() }

    override fun getAdapter(): ExamineItemChildAdapter {
        return mAdapter
    }

    override fun loadData(num: Int, size: Int) {
        // The page number and size are not passed on, so each load requests by parent uuid only.
        mViewModel.getExamineChildItemList(mParentItem?.uuid.orEmpty())
    }


}
