/*
 * Shows a statistics web page for the user's chosen followed project inside a pull-to-refresh web
 * layout. When the view is created it registers with EventBus and binds a FollowProjectViewModel
 * whose state and project list drive an EmptyView. It then tries to load the project saved as JSON
 * in shared preferences. If no project is saved, it asks the view model for followed projects: a
 * non-empty list triggers another load attempt, and an empty one shows a prompt to follow
 * projects. A FollowProjectChangedEvent repeats the load, and the "DEBUG" argument decides whether
 * the page URL is shown as text.
 */
package app.statistics

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import app.base.AppContextWrapper
import app.base.fragment.WebFragment
import app.event.FollowProjectChangedEvent
import e.h.a.l.a.net.UrlBuilder
import app.util.MoShiUtils
import app.widget.SmartRefreshWebLayout
import com.obvetro.supervisor.R
import com.obvetro.supervisor.entity.ViewModelState
import com.obvetro.supervisor.model.bean.FollowProject
import com.obvetro.supervisor.ui.project.FollowProjectActivity
import com.obvetro.supervisor.ui.project.FollowProjectViewModel
import com.obvetro.supervisor.widget.EmptyView
import com.just.agentweb.IWebLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.obvetro.supervisor.ext.visible
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.sdk27.coroutines.onClick

class StatisticsProjectFragment : WebFragment() {
    /**
     * Root view from onCreateView; getAgentWebParent reads it, so it must be inflated before the
     * web view is attached.
     */
    private lateinit var mViewGroup: ViewGroup
    private var mUrlText: TextView? = null
    lateinit var mViewModel: FollowProjectViewModel
    /**
     * Set only in getWebLayout; onViewCreated reads it, and a lateinit read before that assignment
     * throws.
     */
    private lateinit var mWebLayout: SmartRefreshWebLayout
    private var isDebug = false


    companion object {
        /**
         * The flag is stored under "DEBUG", the key onViewCreated reads back into isDebug.
         */
        fun newInstance(isDebug: Boolean): StatisticsProjectFragment {
            val fragment = StatisticsProjectFragment()
            val args = Bundle()
            args.putBoolean("DEBUG", isDebug)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getWebLayout(): IWebLayout<*, *> {
        mWebLayout = SmartRefreshWebLayout(activity)
        return mWebLayout
    }

    override fun getAgentWebParent(): ViewGroup {
        return mViewGroup.findViewById(R.id.webView)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        mViewGroup = inflater.inflate(
            R.layout.fragment_statistics_project,
            container, false
        ) as ViewGroup
        return mViewGroup
    }

    override fun onDestroyView() {
        // Undoes the addObserver call made in onViewCreated.
        lifecycle.removeObserver(mViewModel)
        super.onDestroyView()
        // Pairs with the register call in onViewCreated, so events posted after this no longer
        // reach the fragment.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowProjectCheckEvent(event: FollowProjectChangedEvent) {
        Log.e(StatisticsProjectFragment::class.java.simpleName, "onFollowProjectCheckEvent")
        // Rereads the saved project, so a change made on the follow-project screen is picked up
        // when it posts this event.
        loadDefaultFollowProject()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        org.greenrobot.eventbus.EventBus.getDefault().register(this)
        // Missing arguments or a missing key both give false.
        isDebug = arguments?.getBoolean("DEBUG", false) ?: false

        mViewModel = ViewModelProvider(this)[FollowProjectViewModel::class.java]
        lifecycle.addObserver(mViewModel)

        // Both observers use viewLifecycleOwner, so their callbacks, which call requireView, stop
        // once the view is destroyed.
        mViewModel.mStart.observe(viewLifecycleOwner) { onStateChanged(it) }
        mViewModel.projectList.observe(viewLifecycleOwner) { onFollowListChanged(it) }
        mUrlText = view.findViewById(R.id.url)
        mUrlText?.visible(isDebug)
        val refreshLayout = mWebLayout.smartRefreshLayout
        refreshLayout.setPrimaryColorsId(R.color.black)
        // Pulling down reloads the page through onRefresh.
        refreshLayout.setOnRefreshListener { onRefresh(refreshLayout, it) }
        // Clicking the project switcher opens the followed-project list
        requireView().findViewById<View>(R.id.txtChangeProject).onClick {
            context?.let {
                AnkoInternals.internalStartActivity(it, FollowProjectActivity::class.java, arrayOf())
            }
        }

        // First load; it either shows the saved project or starts a fetch whose result arrives in
        // onFollowListChanged.
        loadDefaultFollowProject()
    }

    private fun openFollowProjectList(v: View) {
        activity?.let {
            AnkoInternals.internalStartActivity(it, FollowProjectActivity::class.java, arrayOf())
        }
    }

    private fun loadDefaultFollowProject() {
        // Reads the key "checkFollowProject" from the preferences file of the same name; a missing
        // or blank value gives null.
        val string = AppContextWrapper.instance
            .getSharedPreferences("checkFollowProject", Context.MODE_PRIVATE)
            .getString("checkFollowProject", "")
        val checkProject = if (string.isNullOrBlank()) {
            null
        } else {
            // A JSON null literal also gives null here and is treated as "no saved project".
            MoShiUtils.getMoShiAdapter(FollowProject::class.java).fromJson(string)
        }
        if (checkProject == null) {
            // The result comes back through the projectList observer into onFollowListChanged, and
            // progress comes through mStart into onStateChanged.
            mViewModel.getFollowProject(1)
        } else {
            requireView().findViewById<AppCompatTextView>(R.id.txtProjectName).text =
                checkProject.projectName
            requireView().findViewById<EmptyView>(R.id.emptyView).hide()
            // The page URL comes from the url field, which loadUrlWithTag sets to its tag, not
            // from the saved project; a "yyyy" tag is a year (type 1), anything else a month.
            val url = UrlBuilder.buildProjectUrl(timeQuantum = this.url, timeType = if (this.url.length == 4) 1 else 2)
            mUrlText?.text = url
            loadUrl(url)
        }
    }

    private fun onStateChanged(state: ViewModelState) {
        // The three parts are checked independently, so a state carrying more than one is applied
        // in the order start, finish, error.
        state.onStart?.let {
            requireView().findViewById<EmptyView>(R.id.emptyView).reset(true)
        }
        state.onFinish?.let {
            requireView().findViewById<EmptyView>(R.id.emptyView).hide()
        }
        state.onError?.let {
            requireView().findViewById<EmptyView>(R.id.emptyView)
                .showContent(
                    false,
                    btn = "重试",
                    detail = "获取默认项目失败,请点击重试",
                    btnClick = { onRetryClick() }
                )
        }
    }

    private fun onFollowListChanged(list: List<*>?) {
        // A non-empty list does not pick a project itself; it reruns loadDefaultFollowProject,
        // which still depends on the saved preference.
        if (list == null || list.isEmpty()) {
            requireView().findViewById<EmptyView>(R.id.emptyView)
                .showContent(
                    false,
                    btn = "去关注",
                    title = "您还没有关注项目",
                    detail = "请先关注项目后再返回查看统计",
                    btnClick = { openFollowProjectList(it) }
                )
        } else {
            loadDefaultFollowProject()
        }
    }

    private fun onRefresh(smartRefreshLayout: SmartRefreshLayout, it: RefreshLayout) {
        agentWeb?.urlLoader?.reload()
        // The spinner is stopped after a fixed 2000 ms whether or not the reload has finished.
        smartRefreshLayout.postDelayed({ finishRefresh(smartRefreshLayout) }, 2000)
    }

    private fun finishRefresh(smartRefreshLayout: SmartRefreshLayout) {
        smartRefreshLayout.finishRefresh()
    }

    private fun onRetryClick() {
        // Repeats the same fetch as the first load when no project is saved.
        mViewModel.getFollowProject(1)
    }

    override fun loadUrlWithTag(url: String?, tag: String?) {
        // The tag becomes the url field that loadDefaultFollowProject passes as the time quantum.
        this.url = tag
        // Keeps the returned instance in agentWeb, which onRefresh later reloads.
        agentWeb = preAgentWeb.go(url)
        mUrlText?.text = url
        mUrlText?.visible(isDebug)
    }
}
