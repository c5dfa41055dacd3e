/*
 * Member tab: loads the checked project, then its members, plus the count of new applications.
 * Every refresh starts with getCheckProject. Its result sets mProject and the title, then either
 * clears the list when there is no project or requests that project's members. Pull-to-refresh,
 * three EventBus events and each accept call all restart this chain. The spinner is stopped by
 * dismissProgressDialog, or directly when there is no project. The fragment registers on EventBus
 * after its views are set up and unregisters when its view is destroyed.
 */
package com.obvetro.supervisor.ui.member

import android.app.Activity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.base.fragment.BaseViewModelFragment
import app.event.OnMemberInvited
import app.ui.ActivityConsumer
import com.obvetro.supervisor.R
import com.obvetro.supervisor.event.ApplyDisposedEvent
import com.obvetro.supervisor.event.MemberChangedEvent
import com.obvetro.supervisor.model.bean.MyProjectList
import com.obvetro.supervisor.ui.adapter.MemberListAdapter
import com.obvetro.supervisor.viewmodel.MemberMainViewModel
import lib.statusbar.util.StatusBarUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

/**
 * 成员（底部导航）：当前检查项目的成员列表、新的申请数、添加成员
 */
class MemberFragment : BaseViewModelFragment<MemberMainViewModel>(), ActivityConsumer {

    private val mAdapter by lazy { MemberListAdapter() }
    /**
     * The last checked project; while it is null, the new-application row does nothing.
     */
    private var mProject: MyProjectList? = null

    override fun getLayoutId() = R.layout.fragment_member

    override fun providerVMClass() = MemberMainViewModel::class.java

    override fun initViews(view: View) {
        StatusBarUtils.setToolbar(view.findViewById(R.id.toolBar))
        val refreshLayout = view.findViewById<SwipeRefreshLayout>(R.id.refreshLayout)
        // Pull-to-refresh reloads from the project step, not just the member list.
        refreshLayout.setOnRefreshListener { mViewModel.getCheckProject() }
        view.findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(context)
            mAdapter.bindToRecyclerView(this)
        }
        // A null item is ignored.
        mAdapter.setOnItemClickListener { _, _, position ->
            mAdapter.getItem(position)?.let { MemberDetailActivity.start(requireContext(), it) }
        }
        view.findViewById<View>(R.id.txtInvite).setOnClickListener {
            requireContext().startActivity<AssignedActivity>()
        }
        view.findViewById<View>(R.id.rlNewApply).setOnClickListener {
            mProject?.let { NewApplyListActivity.start(requireContext(), it.projectUuid, it.projectName) }
        }

        mViewModel.mCheckProject.observe(viewLifecycleOwner) { project: MyProjectList? ->
            mProject = project
            view.findViewById<AppCompatTextView>(R.id.txtProjectName).text = project?.projectName ?: "暂无项目"
            // No member request is made in this case, so the spinner is stopped here.
            if (project == null) {
                mAdapter.setNewData(null)
                refreshLayout.isRefreshing = false
            } else {
                // The member list is always requested for the project just received.
                mViewModel.getMemberList(project)
            }
        }
        mViewModel.mMemberList.observe(viewLifecycleOwner) {
            mAdapter.setNewData(it)
        }
        mViewModel.mApplyNumber.observe(viewLifecycleOwner) { count: Int? ->
            view.findViewById<AppCompatTextView>(R.id.txtApplyNumber).apply {
                // A null count shows as 0; the badge is visible only for counts above 0, so 3
                // shows and 0 hides it.
                text = (count ?: 0).toString()
                visibility = if ((count ?: 0) > 0) View.VISIBLE else View.GONE
            }
        }
    }

    override fun finishViewSetup() {
        // Registered here and unregistered in onDestroyView, so events reach the fragment only
        // while its views exist.
        EventBus.getDefault().register(this)
        mViewModel.getCheckProject()
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    /**
     * A member invited, an application answered, or a member changed or removed: the list and the
     * apply count are loaded again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMemberInvited(event: OnMemberInvited) = mViewModel.getCheckProject()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onApplyDisposed(event: ApplyDisposedEvent) = mViewModel.getCheckProject()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMemberChanged(event: MemberChangedEvent) = mViewModel.getCheckProject()

    override fun dismissProgressDialog(tag: String) {
        // Stops the pull-to-refresh spinner; does nothing once the view is gone.
        view?.findViewById<SwipeRefreshLayout>(R.id.refreshLayout)?.isRefreshing = false
    }

    /**
     * Called each time the tab is shown or the main screen resumes: the checked project or its
     * members may have changed on another screen, so both are loaded again.
     */
    override fun accept(activity: Activity) {
        StatusBarUtils.setStatusBar(activity)
        // Skips the reload before the view exists, because the observers are attached in
        // initViews.
        if (view != null) {
            mViewModel.getCheckProject()
        }
    }
}
