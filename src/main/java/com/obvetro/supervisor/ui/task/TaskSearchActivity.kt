/*
 * Lets the user build a task filter from option lists loaded through TaskViewModel, shown as four
 * headed sections in a four-column grid. initData reads any OnTaskSearch passed in the intent
 * before it starts observing the list, so setListData can pre-select matching options and restore
 * the search text each time the data arrives. onItemChildClick keeps at most one selection per
 * section. Confirming runs dispose, which builds a new OnTaskSearch from the text box and the
 * selections, posts it on the default EventBus and closes the page.
 */
package com.obvetro.supervisor.ui.task

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.util.Log
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.obvetro.supervisor.R
import com.obvetro.supervisor.base.BaseToolBarViewModelActivity
import com.obvetro.supervisor.entity.ExamineSearchEntity
import com.obvetro.supervisor.entity.ExamineSearchSectionEntity
import app.event.OnTaskSearch
import app.event.OnTaskSearchKey
import com.obvetro.supervisor.model.bean.TaskSearchList
import com.obvetro.supervisor.ui.adapter.ExamineSearchAdapter
import com.obvetro.supervisor.viewmodel.TaskViewModel
import com.jaeger.library.StatusBarUtil
import kotlinx.android.synthetic.main.activity_task_search.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * 任务搜索
 */
class TaskSearchActivity : BaseToolBarViewModelActivity<TaskViewModel>(),
        BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Filter the page was opened with. It stays null when no event was passed, and then nothing is
     * pre-selected and the text box starts empty.
     */
    private var mSearchEvent: OnTaskSearch? = null

    override fun setStatusBar() {
        StatusBarUtil.setColor(this, Color.parseColor("#F4F4F4"))
        lib.statusbar.util.StatusBarUtils.setLightMode(this, true)
    }

    private val mAdapter by lazy { ExamineSearchAdapter() }

    companion object {
        /**
         * 启动搜索页面
         * @param context
         * @param searchEvent
         */
        fun start(context: Context, searchEvent: OnTaskSearch?) {
            val intent = Intent(context, TaskSearchActivity::class.java)
            if (searchEvent != null) {
                // The extra key must match the one read in initData exactly, or the previous
                // filter is silently lost.
                intent.putExtra("EVNET", searchEvent)
            }
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_task_search
    }

    override fun providerVMClass(): Class<TaskViewModel> {
        return TaskViewModel::class.java
    }

    override fun initView() {
        super.initView()
        imgBack.onClick { finish() }
        txtCancel.onClick { finish() }
        // Back and cancel close without posting anything; only confirm produces a search event.
        btnConfirm.onClick { dispose() }
        recyclerView.layoutManager = GridLayoutManager(this, 4)
        mAdapter.bindToRecyclerView(recyclerView)
        mAdapter.setOnItemChildClickListener(this)
        // Progress for this load is shown through emptyView in the showProgressDialog and
        // dismissProgressDialog overrides below.
        mViewModel.loadTaskSearchList()
        initToolBar()
    }


    override fun initData() {
        super.initData()
        mSearchEvent = intent?.getSerializableExtra("EVNET") as OnTaskSearch?
        mViewModel.getTaskSearchList().observe(this, Observer {
            if (it != null) {
                setListData(it)
            }
        })
    }


    /**
     * Each option gets a type number by section: 0 result, 1 rectification status, 2 level, 3
     * type. onItemChildClick groups by that number and dispose switches on it. An option is
     * pre-selected only when the incoming key is non-blank and equal to its key, so blank keys are
     * never pre-selected.
     */
    private fun setListData(data: TaskSearchList) {
        val sectionList = mutableListOf<ExamineSearchSectionEntity>()
        sectionList.add(ExamineSearchSectionEntity(true, "检查结果"))
        data.checkResult.forEach {
            val entity = ExamineSearchEntity(it.name, it.code, false, 0)
            mSearchEvent?.run {
                entity.select = !checkResult.key.isBlank() && checkResult.key == entity.key
            }
            sectionList.add(ExamineSearchSectionEntity(data = entity))
        }
        sectionList.add(ExamineSearchSectionEntity(true, "整改状态"))
        data.abarbeitungType.forEach {
            val entity = ExamineSearchEntity(it.name, it.code, false, 1)
            mSearchEvent?.run {
                entity.select = !abarbeitungStatus.key.isBlank() && abarbeitungStatus.key == entity.key
            }
            sectionList.add(ExamineSearchSectionEntity(data = entity))
        }
        sectionList.add(ExamineSearchSectionEntity(true, "等级"))
        data.levelList.forEach {
            val entity = ExamineSearchEntity(it.name, it.code, false, 2)
            mSearchEvent?.run {
                entity.select = !grade.key.isBlank() && grade.key == entity.key
            }
            sectionList.add(ExamineSearchSectionEntity(data = entity))
        }
        sectionList.add(ExamineSearchSectionEntity(true, "类型"))
        data.checkTypeList.forEach {
            // The option named "全部" gets an empty key. It can therefore never be pre-selected, and
            // dispose skips it even when it is selected, leaving checkType unset in the posted
            // event.
            val key = if (it.name == "全部") "" else it.code

            val entity = ExamineSearchEntity(it.name, key, false, 3)
            mSearchEvent?.run {
                entity.select = !checkType.key.isBlank() && checkType.key == entity.key
            }
            sectionList.add(ExamineSearchSectionEntity(data = entity))
        }

        // The search text is restored only when non-blank; otherwise the text box keeps whatever
        // it holds.
        mSearchEvent?.run {
            if (!searchKey.key.isBlank()) {
                editSearch.setText(searchKey.key)
            }
        }
        mAdapter.setNewData(sectionList)
    }

    override fun onViewModelError(tag: String, code: Int, msg: String) {

    }

    override fun dismissProgressDialog(tag: String) {
        emptyView.dismiss()
    }

    override fun showProgressDialog(tag: String) {
        emptyView.show(true)
    }

    /**
     * Tapping an already selected option does nothing, so a section cannot be cleared by tapping
     * it again. Otherwise every option of the tapped type is cleared and the first one with the
     * tapped key is selected. For example, tapping key "B" in type 2 clears all type-2 options,
     * then selects the first type-2 option whose key is "B".
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val item = mAdapter.getItem(position) ?: return
        if (item.isHeaderr) return
        item.data?.run {
            if (!select) {
                //同类型单选
                val tappedType = type
                // Header rows carry null data and are dropped here, so only option rows are
                // compared by type.
                val typeList = getItemDataList().filterNotNull().filter { it.type == tappedType }
                typeList.forEach {
                    it.select = false
                }
                var select = typeList.firstOrNull() {
                    key == it.key
                }
                select?.select = true
                // A full refresh is used because several rows may have changed their selection
                // state.
                adapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Returns one entry per adapter position, with null for each header row.
     */
    private fun getItemDataList(): List<ExamineSearchEntity?> {
        return mAdapter.data.map { it.data }
    }


    /**
     * The text box fills searchKey with the typed text as both key and name, and only when the
     * text is non-empty. For each section, only a selected option with a non-blank key is copied;
     * otherwise that field keeps the default of a new OnTaskSearch.
     */
    private fun dispose() {
        val searchEvent = OnTaskSearch()
        //编辑框
        if (editSearch.text.toString().isNotEmpty()) {
            searchEvent.searchKey = OnTaskSearchKey(
                editSearch.text.toString(),
                editSearch.text.toString()
            )
        }
        //获得所有数据的上传集合
        getItemDataList().forEach {
            val data = it ?: return@forEach
            when (data.type) {
                //检查结果
                0 -> {
                    if (data.select && !data.key.isBlank()) {
                        searchEvent.checkResult = OnTaskSearchKey(data.key, data.name)
                    }
                }
                //整改状态
                1 -> {
                    if (data.select && !data.key.isBlank()) {
                        searchEvent.abarbeitungStatus = OnTaskSearchKey(data.key, data.name)
                    }

                }
                //等级
                2 -> {
                    if (data.select && !data.key.isBlank()) {
                        searchEvent.grade = OnTaskSearchKey(data.key, data.name)
                    }

                }
                3 -> {
                    //类型
                    if (data.select && !data.key.isBlank()) {
                        searchEvent.checkType = OnTaskSearchKey(data.key, data.name)
                    }

                }
                4 -> {
                    //检查项
                    if (data.select && !data.key.isBlank()) {
                        searchEvent.checkItem = OnTaskSearchKey(data.key, data.name)
                    }

                }
            }
        }

        // The event is posted before finish, so subscribers receive the filter while this page is
        // still closing.
        EventBus.getDefault().post(searchEvent)
        Log.e(TaskSearchActivity::class.java.simpleName, "SearchEvent = $searchEvent")
        finish()
    }

}
