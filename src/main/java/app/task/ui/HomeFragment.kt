/*
 * Home tab that hosts a TaskListFragment in R.id.fly_content and shows the current project, the
 * pending counts and an unread-message dot above it. The counts come from getTaskNumber and
 * MessageViewModel. They are reloaded when the view is first created, on the list's pull-down and
 * whenever accept shows the tab again. EventBus is registered in readArguments and released in
 * onDestroy: filter events update the header text and pass their keys to the list, and task
 * changes refresh the list. Those events and coroutines can arrive with no view, so every view
 * lookup goes through view?.
 */
package app.task.ui

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.base.AppContext
import app.base.fragment.BaseFragment
import app.cache.AccountCache
import app.cache.ProjectCache
import app.config.getTaskNumber
import app.event.MessageReadAllEvent
import app.event.OnTaskSearch
import app.ui.ActivityConsumer
import com.obvetro.supervisor.R
import com.obvetro.supervisor.event.OnTaskChangeEvent
import com.obvetro.supervisor.ui.common.MessageListActivity
import com.obvetro.supervisor.ui.common.QrScanActivity
import com.obvetro.supervisor.ui.task.TaskSearchActivity
import com.obvetro.supervisor.viewmodel.MessageViewModel
import com.obvetro.supervisor.viewmodel.MyProjectViewModel
import kotlinx.coroutines.launch
import lib.statusbar.util.StatusBarUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

/**
 * 首页：当前项目，待整改/待复检数，我的检查记录(可筛选搜索)，扫一扫、消息(未读红点)和新建入口
 */
class HomeFragment : BaseFragment(), ActivityConsumer {

    /** The list is kept by the child fragment manager, so it survives a re-creation. */
    private val taskList get() = childFragmentManager.findFragmentById(R.id.fly_content) as TaskListFragment?

    // The filters last chosen, handed back to the search screen
    private var searchEvent: OnTaskSearch? = null

    /**
     * Scoped to this fragment, so the unread count outlives the fragment's view.
     */
    private val messageViewModel by lazy { ViewModelProvider(this)[MessageViewModel::class.java] }

    private val projectViewModel by lazy { ViewModelProvider(this)[MyProjectViewModel::class.java] }

    /** The saved current project changed (chosen after login, or on another screen): the header shows it. */
    private val projectListener = SharedPreferences.OnSharedPreferenceChangeListener { _, _ -> showProject() }

    /**
     * Looked up on every use. Android hands back the same SharedPreferences object for a name, so
     * register and unregister reach the same listener set, and the listener field keeps the
     * listener strongly reachable.
     */
    private val projectPreferences get() = AppContext.getSharedPreferences("CheckProject", Context.MODE_PRIVATE)

    override fun getLayoutId() = R.layout.fragment_home

    override fun readArguments(arguments: Bundle?) {
        // Tied to the fragment's life, not the view's; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // The preference listener from initViews stays registered until here, so showProject may
        // run with no view.
        projectPreferences.unregisterOnSharedPreferenceChangeListener(projectListener)
    }

    override fun initViews(view: View) {
        StatusBarUtils.setToolbar(view.findViewById(R.id.toolBar))
        // After re-creation the restored child is found and not added twice; commitNow makes it
        // visible to taskList on the next line.
        if (taskList == null) {
            // type 0: all check records of the account
            childFragmentManager.beginTransaction().add(R.id.fly_content, TaskListFragment.newInstance(0)).commitNow()
        }
        // pulling the list down also asks again for the counts and the unread mark
        taskList?.setRefreshListener(object : TaskListFragment.OnRefreshListener {
            override fun onRefresh() = loadCounts()
        })
        projectPreferences.registerOnSharedPreferenceChangeListener(projectListener)
        // no current project yet (as after login): one of the user's projects becomes it
        if (ProjectCache.getCheckedProject() == null) projectViewModel.initMyProject()
        view.findViewById<View>(R.id.lySearchKey).setOnClickListener {
            // Hands back the filters from the last OnTaskSearch; null before the first search.
            TaskSearchActivity.start(requireContext(), searchEvent)
        }
        view.findViewById<View>(R.id.txtScan).setOnClickListener { requireContext().startActivity<QrScanActivity>() }
        view.findViewById<View>(R.id.txtMsg).setOnClickListener { requireContext().startActivity<MessageListActivity>() }
        view.findViewById<View>(R.id.txtAdd).setOnClickListener {
            AddTaskOptionDialog().show(childFragmentManager, AddTaskOptionDialog::class.java.simpleName)
        }
        // Observed with the view's lifecycle, so the observer goes with the view; a zero hides the
        // dot.
        messageViewModel.mUnReadCount.observe(viewLifecycleOwner) { view.findViewById<View>(R.id.imgMsgDot).isVisible = it > 0 }
        loadCounts()
    }

    /** The pending rectification and recheck counts and the unread messages, asked again each time the tab shows. */
    private fun loadCounts() {
        messageViewModel.loadUnReadCount()
        lifecycleScope.launch {
            // A thrown failure, a code other than 1 or a null result leaves the shown counts
            // unchanged.
            val number = runCatching { getTaskNumber(AccountCache.accountUuid) }.getOrNull()?.takeIf { it.code == 1 }?.result ?: return@launch
            // lifecycleScope belongs to the fragment, so the view may already be gone when the
            // answer arrives.
            view?.findViewById<TextView>(R.id.txtTaskNumber)?.text =
                getString(R.string.home_task_number, number.reabarbeitungedCount, number.recheckedCount)
        }
    }

    /** Shown again (tab selected, screen resumed): status bar and the current project. */
    override fun accept(activity: Activity) {
        StatusBarUtils.setStatusBar(activity)
        showProject()
        // Before the view exists, initViews makes the first load itself.
        if (view != null) loadCounts()
    }

    private fun showProject() {
        view?.findViewById<TextView>(R.id.txtProjectName)?.text = ProjectCache.getCheckedProject()?.projectName.orEmpty()
    }

    /** All messages were read in the message list: the unread mark goes. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageReadAll(event: MessageReadAllEvent) {
        // Set locally without asking the server; the observer then hides the dot.
        messageViewModel.mUnReadCount.value = 0
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTaskSearch(event: OnTaskSearch) {
        searchEvent = event
        with(event) {
            // The non-blank filter names, space-joined: names "A", "" and "B" show as "A B".
            view?.findViewById<TextView>(R.id.txtSearchKey)?.text =
                listOf(searchKey, checkResult, abarbeitungStatus, grade, checkType, checkItem)
                    .map { it.name }.filter { it.isNotBlank() }.joinToString(" ")
            // The keys go in setSearchKeyAndRefresh's parameter order, which differs from the name
            // order above.
            taskList?.setSearchKeyAndRefresh(checkResult.key, abarbeitungStatus.key, grade.key, searchKey.key, checkType.key, checkItem.key)
        }
    }

    /** A task was published, changed or deleted. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTaskChange(event: OnTaskChangeEvent) {
        // Does nothing if the child list is not attached.
        taskList?.refreshData()
    }
}
