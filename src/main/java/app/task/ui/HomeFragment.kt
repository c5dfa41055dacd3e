package app.task.ui

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.base.fragment.BaseFragment
import app.cache.ProjectCache
import app.event.OnTaskSearch
import app.ui.ActivityConsumer
import com.obvetro.supervisor.R
import com.obvetro.supervisor.event.OnTaskChangeEvent
import com.obvetro.supervisor.ui.common.MessageListActivity
import com.obvetro.supervisor.ui.common.QrScanActivity
import com.obvetro.supervisor.ui.task.TaskSearchActivity
import lib.statusbar.util.StatusBarUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

/**
 * 首页：当前项目，我的检查记录(可筛选搜索)，扫一扫、消息和新建入口
 */
class HomeFragment : BaseFragment(), ActivityConsumer {

    /** The list is kept by the child fragment manager, so it survives a re-creation. */
    private val taskList get() = childFragmentManager.findFragmentById(R.id.fly_content) as TaskListFragment?

    // The filters last chosen, handed back to the search screen
    private var searchEvent: OnTaskSearch? = null

    override fun getLayoutId() = R.layout.fragment_home

    override fun readArguments(arguments: Bundle?) {
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun initViews(view: View) {
        StatusBarUtils.setToolbar(view.findViewById(R.id.toolBar))
        if (taskList == null) {
            // type 0: all check records of the account
            childFragmentManager.beginTransaction().add(R.id.fly_content, TaskListFragment.newInstance(0)).commitNow()
        }
        view.findViewById<View>(R.id.lySearchKey).setOnClickListener {
            TaskSearchActivity.start(requireContext(), searchEvent)
        }
        view.findViewById<View>(R.id.txtScan).setOnClickListener { requireContext().startActivity<QrScanActivity>() }
        view.findViewById<View>(R.id.txtMsg).setOnClickListener { requireContext().startActivity<MessageListActivity>() }
        view.findViewById<View>(R.id.txtAdd).setOnClickListener {
            AddTaskOptionDialog().show(childFragmentManager, AddTaskOptionDialog::class.java.simpleName)
        }
    }

    /** Shown again (tab selected, screen resumed): status bar and the current project. */
    override fun accept(activity: Activity) {
        StatusBarUtils.setStatusBar(activity)
        view?.findViewById<TextView>(R.id.txtProjectName)?.text = ProjectCache.getCheckedProject()?.projectName.orEmpty()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTaskSearch(event: OnTaskSearch) {
        searchEvent = event
        with(event) {
            view?.findViewById<TextView>(R.id.txtSearchKey)?.text =
                listOf(searchKey, checkResult, abarbeitungStatus, grade, checkType, checkItem)
                    .map { it.name }.filter { it.isNotBlank() }.joinToString(" ")
            taskList?.setSearchKeyAndRefresh(checkResult.key, abarbeitungStatus.key, grade.key, searchKey.key, checkType.key, checkItem.key)
        }
    }

    /** A task was published, changed or deleted. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTaskChange(event: OnTaskChangeEvent) {
        taskList?.refreshData()
    }
}
