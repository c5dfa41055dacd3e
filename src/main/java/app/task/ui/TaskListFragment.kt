/*
 * Shows a filterable list of tasks for a type taken from the fragment arguments. Every load goes
 * through loadPage, which reruns setSearchKeyAndRefresh with the saved filters. Results arrive
 * through the view model's tasks LiveData, and onTasksLoaded wraps them into TaskItemEntity rows
 * for the adapter. Tapping a row opens a task or meeting detail screen, chosen by the row's
 * business type.
 */
package app.task.ui

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.base.fragment.BaseListVMFragment
import app.cache.AccountCache
import com.chad.library.adapter.base.BaseQuickAdapter
import com.obvetro.supervisor.entity.TaskItemEntity
import com.obvetro.supervisor.model.bean.ExamineTask
import com.obvetro.supervisor.ui.adapter.TaskFlowAdapter
import com.obvetro.supervisor.ui.meeting.MeetingDetailActivity
import com.obvetro.supervisor.ui.task.TaskDetailActivity
import com.obvetro.supervisor.viewmodel.TaskViewModel

class TaskListFragment: BaseListVMFragment<TaskViewModel, TaskItemEntity>(), BaseQuickAdapter.OnItemClickListener {
    companion object {
        /**
         * Stores the type under the "TYPE" key, which readArguments reads back with a default of
         * 0.
         */
        fun newInstance(type: Int): TaskListFragment {
            val args = Bundle()
            args.putInt("TYPE", type)
            val fragment = TaskListFragment()
            fragment.arguments = args
            return fragment
        }
    }

    interface OnRefreshListener {
        fun onRefresh()
    }

    private var listener: OnRefreshListener? = null

    private val taskAdapter: TaskFlowAdapter by lazy { TaskFlowAdapter() }

    override fun readArguments(arguments: Bundle?) {
        if (arguments != null) {
            type = arguments.getInt("TYPE", 0)
        }
    }

    override fun getAdapter(): TaskFlowAdapter {
        return taskAdapter
    }

    override fun createItemDecoration(): RecyclerView.ItemDecoration? {
        return null
    }

    override fun providerVMClass(): Class<TaskViewModel> {
        return TaskViewModel::class.java
    }

    override fun finishViewSetup() {
        // Observing with viewLifecycleOwner stops updates once the view is destroyed, so each
        // recreated view registers its own observer.
        viewModel.tasks.observe(viewLifecycleOwner) {
            onTasksLoaded(it)
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val item = taskAdapter.getItem(position)
        // Types 1 and 2 open task detail and type 3 opens meeting detail. Any other type or a null
        // item does nothing, and a missing uuid or publisher becomes "".
        when (item?.type) {
            1, 2 -> context?.let {
                TaskDetailActivity.start(it, item?.data?.uuid?:"")
            }
            3 ->  context?.let {
                MeetingDetailActivity.start(it, item?.data?.uuid?:"", item?.data?.publisher ?:"")
            }
        }
    }

    private fun onTasksLoaded(tasks: List<ExamineTask>?) {
        val data = mutableListOf<TaskItemEntity>()
        // A null task list still passes an empty list to setData, and a null businessType becomes
        // type 0, which onItemClick ignores.
        tasks?.let { list -> data.addAll(list.map {TaskItemEntity(it.businessType?:0, it) }) }
        setData(data)
    }

    /**
     * 接口参数
     */
    private var checkResult: String = ""

    private var abarbeitungStatus: String = ""

    private var grade: String = ""

    private var searchKey: String = ""

    private var checkType: String = ""

    private var checkItem: String = ""

    /**
     * Stays -1 until readArguments finds arguments; if arguments exist but lack TYPE, it becomes
     * 0.
     */
    private var type: Int = -1

    /**
     * Saves the filters so that loadPage can repeat the same query on later refreshes.
     */
    fun setSearchKeyAndRefresh(
        checkResult: String,
        abarbeitungStatus: String,
        grade: String,
        searchKey: String,
        checkType: String,
        checkItem: String,
    ) {
        this.checkResult = checkResult
        this.abarbeitungStatus = abarbeitungStatus
        this.grade = grade
        this.searchKey = searchKey
        this.checkType = checkType
        this.checkItem = checkItem
        // Results come back through viewModel.tasks, observed in finishViewSetup.
        viewModel.loadTasks(AccountCache.getAccountUuid2(), type, checkResult, abarbeitungStatus, grade, searchKey, checkType, checkItem)
    }

    /**
     * Ignores num and size, so every page load reruns the full filtered query and then notifies
     * the refresh listener if one is set.
     */
    override fun loadPage(num: Int, size: Int) {
        setSearchKeyAndRefresh(checkResult, abarbeitungStatus, grade, searchKey, checkType, checkItem)
        listener?.onRefresh()
    }

    /**
     * Always replaces the given title and detail with fixed text but keeps the caller's image and
     * button.
     */
    override fun showEmptyState(title: String, detail: String, emptyImage: Int?, btn: String, btnClick: View.OnClickListener?) {
        super.showEmptyState(" 暂无检查记录","请发起第一条检查任务吧!", emptyImage, btn, btnClick)
    }

    fun setRefreshListener(listener: OnRefreshListener) {
        this.listener = listener
    }
}
