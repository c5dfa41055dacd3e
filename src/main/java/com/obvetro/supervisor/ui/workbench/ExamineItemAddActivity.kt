/*
 * Adds a new top-level examine category to a project, or renames an existing one. `start` passes
 * an optional `ExamineItem` under "BEAN" and the project uuid under "PROJECTUUID". `initData`
 * reads both extras and subscribes to the view model's edit and add results. `initView` then
 * prefills the name when an item exists. Save validates the name and calls add or edit depending
 * on that item; either success posts `RefreshExamineItemEvent`, shows a toast and closes the
 * screen.
 */
package com.obvetro.supervisor.ui.workbench

import android.content.Context
import android.content.Intent
import android.widget.Toast
import app.event.RefreshExamineItemEvent
import com.obvetro.supervisor.R
import com.obvetro.supervisor.base.BaseToolBarViewModelActivity
import com.obvetro.supervisor.model.bean.ExamineItem
import com.obvetro.supervisor.viewmodel.ExamineItemViewModel
import kotlinx.android.synthetic.main.workbench_activity_examine_item_add.*
import org.greenrobot.eventbus.EventBus

/**
* 新增、修改 一级审查类目
* 传[ExamineItem] 的属性时 为修改，否在为新增
*/
class ExamineItemAddActivity : BaseToolBarViewModelActivity<ExamineItemViewModel>() {
    companion object {
        /**
         * A null item means add mode: "BEAN" is only put when the item is non-null, so its absence
         * is what `initData` treats as add.
         */
        fun start(context: Context, item: ExamineItem?,projectUuid: String) {
            Intent(context, ExamineItemAddActivity::class.java).also {
                if (item != null) {
                    it.putExtra("BEAN", item)
                }
                it.putExtra("PROJECTUUID",projectUuid)
                context.startActivity(it)
            }
        }
    }

    private var mExamineItemData: ExamineItem? = null
    /**
     * Stays empty when "PROJECTUUID" is missing and is still passed on to both view model calls.
     */
    private var mProjectUuid: String = ""
    override fun initData() {
        super.initData()
        intent?.apply {
            val item = getSerializableExtra("BEAN")
            if (item != null) {
                // Throws `ClassCastException` if "BEAN" holds a `Serializable` of another type.
                mExamineItemData = item as ExamineItem
            }
            mProjectUuid = getStringExtra("PROJECTUUID") ?: ""
        }

        // Observers are bound to this activity's lifecycle, so results arriving after it is
        // destroyed are not delivered.
        mViewModel.editLiveData.observe(this) {
            onUpdateSuccess(it)
        }
        mViewModel.addLiveData.observe(this) {
            onAddSuccess(it)
        }
    }

    /**
     * 修改成功
     */
    private fun onUpdateSuccess(msg: String) {
        // Posted before `finish` so that screens listening for this event reload their category
        // list.
        EventBus.getDefault().post(RefreshExamineItemEvent())
        Toast.makeText(this, "更新成功", Toast.LENGTH_SHORT).show()
        finish()
    }

    /**
     * 新增成功
     */
    private fun onAddSuccess(msg: String) {
        EventBus.getDefault().post(RefreshExamineItemEvent())
        Toast.makeText(this, "新增成功", Toast.LENGTH_SHORT).show()
        finish()
    }

    override fun initView() {
        super.initView()
        // Relies on `initData` having already filled `mExamineItemData`; otherwise the screen
        // stays in add mode with the default title.
        if (mExamineItemData != null) {
            setToolbarTitle("修改类目")
            editItemName.setText(mExamineItemData?.name)
        }
    }


    override fun getToolbarTitle(): String {
        return resources.getString(R.string.workbench_item_add_title)
    }

    override fun onToolbarTxtRightClick() {
        val name = editItemName.text.toString().also {
            // `isBlank` alone covers the other two checks, so whitespace-only input such as "  "
            // is rejected, while " A" is accepted untrimmed.
            if (it.isEmpty() or it.isBlank() or "".equals(it)) {
                Toast.makeText(this, "请输入类目名称", Toast.LENGTH_SHORT).show();return
            }
        }

        if (mExamineItemData == null) {
            mViewModel.addExamineItem(mProjectUuid,name)
        }else{
            //不修改name传""
            val item = mExamineItemData!!
            // The comparison is exact: with stored name "A", input "A" sends "", " A" sends " A",
            // and "B" sends "B".
            val checkedName = if (name == item.name) "" else name
            mViewModel.editExamineItem(mProjectUuid,item.uuid,checkedName)
        }
    }

    override fun setToolbarTextRightText(): String {
        return resources.getString(R.string.save)
    }

    override fun providerVMClass() = ExamineItemViewModel::class.java

    override fun getLayoutId() = R.layout.workbench_activity_examine_item_add
}
