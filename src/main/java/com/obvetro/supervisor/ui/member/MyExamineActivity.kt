/*
 * Lists the tasks of one member in the currently checked project, built on the shared list base
 * activity. initData stores the member uuid from the extras and passes every tasks result to
 * setRecyclerData. loadData requests the member's tasks together with the checked project's uuid.
 * Tapping a row opens the meeting detail or the task detail, depending on businessType.
 */
package com.obvetro.supervisor.ui.member

import android.view.View
import app.cache.ProjectCache
import com.chad.library.adapter.base.BaseQuickAdapter
import com.obvetro.supervisor.base.BaseListVMActivity
import com.obvetro.supervisor.model.bean.ExamineTask
import com.obvetro.supervisor.ui.adapter.TaskListAdapter
import com.obvetro.supervisor.ui.meeting.MeetingDetailActivity
import com.obvetro.supervisor.ui.task.TaskDetailActivity
import com.obvetro.supervisor.viewmodel.TaskViewModel

/**
 * 成员的检查：当前检查项目中该成员参与的任务。
 * Extras: "uuid" the member record, "name" the title.
 */
class MyExamineActivity : BaseListVMActivity<TaskViewModel, ExamineTask>() {

    private val mAdapter by lazy { TaskListAdapter() }
    /**
     * Blank when the extra is missing; it is passed to the request unchanged.
     */
    private var memberUuid = ""

    override fun getToolbarTitle() = intent?.getStringExtra("name") ?: ""

    override fun getAdapter() = mAdapter

    override fun providerVMClass() = TaskViewModel::class.java

    override fun initData() {
        super.initData()
        memberUuid = intent?.getStringExtra("uuid") ?: ""
        mViewModel.tasks.observe(this) {
            setRecyclerData(it)
        }
    }

    /**
     * The whole list comes in one answer, so the paging arguments are not used.
     */
    override fun loadData(num: Int, size: Int) {
        // With no checked project, a blank project uuid is sent.
        mViewModel.loadMemberTasks(memberUuid, ProjectCache.getCheckedProject()?.projectUuid ?: "")
    }

    /**
     * Meetings (businessType 3) open the meeting detail, the other rows the task detail.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // A tap on a position without an item is ignored.
        val item = mAdapter.getItem(position) ?: return
        if (item.businessType == 3) {
            // A null uuid or publisher is passed as an empty string; an empty publisher gives the
            // meeting screen its generic title and no publisher rights.
            MeetingDetailActivity.start(this, item.uuid ?: "", item.publisher ?: "")
        } else {
            TaskDetailActivity.start(this, item.uuid ?: "")
        }
    }
}
