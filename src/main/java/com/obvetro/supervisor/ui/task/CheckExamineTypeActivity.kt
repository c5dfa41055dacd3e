/*
 * Shows one project's check types as a pickable list and reports the chosen name back over
 * EventBus. start passes the project uuid and the current type as extras, and initData reads them.
 * Before each list the view model publishes is displayed, every row's select flag is set by
 * matching its name against the current type. loadData always fetches the whole list for the
 * project, whatever page numbers the list base passes in. Tapping a row posts that row's name and
 * closes the screen.
 */
package com.obvetro.supervisor.ui.task

import android.content.Context
import android.view.View
import app.event.OnExamineTypeSelect
import com.chad.library.adapter.base.BaseQuickAdapter
import com.obvetro.supervisor.base.BaseListVMActivity
import com.obvetro.supervisor.model.bean.ExamineItem
import com.obvetro.supervisor.ui.adapter.ExamineTypeSelectAdapter
import com.obvetro.supervisor.viewmodel.ExamineTypeViewModel
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

/**
 * 选择检查类型：项目的检查类型列表，标出当前类型；点选后发出[OnExamineTypeSelect]并关闭
 */
class CheckExamineTypeActivity : BaseListVMActivity<ExamineTypeViewModel, ExamineItem>() {

    private val mAdapter by lazy { ExamineTypeSelectAdapter() }
    private var mProjectUuid = ""
    private var mCurrentType = ""

    override fun getToolbarTitle(): String = "选择检查类型"

    override fun getAdapter(): ExamineTypeSelectAdapter = mAdapter

    override fun providerVMClass(): Class<ExamineTypeViewModel> = ExamineTypeViewModel::class.java

    override fun initData() {
        super.initData()
        mProjectUuid = intent?.getStringExtra(PROJECT_UUID).orEmpty()
        mCurrentType = intent?.getStringExtra(CURRENT_TYPE).orEmpty()
        mViewModel.mExamineTypeListLiveData.observe(this) { list ->
            list?.forEach { it.select = it.name == mCurrentType }
            setRecyclerData(list)
        }
    }

    override fun loadData(num: Int, size: Int) {
        mViewModel.getExamineTypeList(mProjectUuid)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val item = mAdapter.getItem(position) ?: return
        EventBus.getDefault().post(OnExamineTypeSelect(item.name))
        finish()
    }

    companion object {
        private const val PROJECT_UUID = "PROJECT_UUID"
        private const val CURRENT_TYPE = "CURRENT_TYPE"

        fun start(context: Context, projectUuid: String, currentType: String) {
            context.startActivity<CheckExamineTypeActivity>(PROJECT_UUID to projectUuid, CURRENT_TYPE to currentType)
        }
    }
}
