/*
 * Shows projects not yet followed, fetched with a fixed type value and the current search key, and
 * lets the user tick several and follow them in one request. Each load hides and disables the join
 * button, and the projectList observer shows it again once a non-empty list arrives. Item clicks
 * toggle a check flag, and the button is enabled only while something is ticked. Pressing it sends
 * the ticked uuids to follow, and a successful follow notifies the host activity and EventBus,
 * then reloads.
 */
package app.ui.followproject

import android.view.View
import android.widget.Toast
import app.base.fragment.BaseListFragment
import app.event.FollowProjectChangedEvent
import com.chad.library.adapter.base.BaseQuickAdapter
import com.obvetro.supervisor.R
import com.obvetro.supervisor.model.bean.FollowProject
import com.obvetro.supervisor.ui.adapter.FollowNotProjectAdapter
import com.obvetro.supervisor.ui.project.FollowProjectActivity
import com.obvetro.supervisor.ui.project.FollowProjectViewModel
import kotlinx.android.synthetic.main.fragment_un_follow.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.sdk27.coroutines.onClick

class UnFollowProjectFragment : BaseListFragment<FollowProjectViewModel, FollowProject>(), ProjectQueryCallback {

    private var type: Int = 2
    private var searchKey: String = ""
    private val followNotAdapter by lazy {
        FollowNotProjectAdapter()
    }

    override fun onClose() {
        refreshData()
    }

    override fun finishViewSetup() {
        viewModel.let {

            it.projectList.observeValue(viewLifecycleOwner) { list ->
                setData(list)
                // The button stays hidden for an empty or null list because loadPage hid it before
                // the request.
                if (!list.isNullOrEmpty()) {
                    btnJoin.visibility = View.VISIBLE
                }
            }

            it.followProjectLiveData.observeValue(viewLifecycleOwner) {
                Toast.makeText(requireActivity(), "关注成功", Toast.LENGTH_SHORT).show()
                (activity as FollowProjectActivity).followChange(true)
                EventBus.getDefault().post(FollowProjectChangedEvent())
                refreshData()
            }
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        followNotAdapter.getItem(position)?.let {
            it.check = !it.check
        }
        // Redraws every row, since only the item's check flag changed.
        followNotAdapter.notifyDataSetChanged()
        btnJoin.isEnabled = getCheckItemList().isNotEmpty()
    }

    private fun getCheckItemList(): MutableList<FollowProject> {
        val list = mutableListOf<FollowProject>()
        followNotAdapter.data.forEach { data ->
            if (data.check) {
                list.add(data)
            }
        }
        return list
    }

    override fun getAdapter() = followNotAdapter

    override fun getLayoutId() = R.layout.fragment_un_follow

    override fun initViews(view: View) {
        super.initViews(view)
        btnJoin.onClick {
            getCheckItemList().map {
                it.uuid
            }.let {
                // Joins the ids with commas and no trailing separator, so uuids a, b and c give
                // "a,b,c", and a single a gives "a".
                var project = ""
                it.forEachIndexed { index, s ->
                    project += s
                    if (index < it.size - 1) {
                        project += ","
                    }
                }
                viewModel.follow(project)
            }
        }
    }

    override fun loadPage(pageNum: Int, pageSize: Int) {
        // Paging arguments are unused, so each load refetches the whole list with the current type
        // and searchKey.
        btnJoin.isEnabled = false
        btnJoin.visibility = View.GONE
        viewModel.getFollowProject(type, searchKey)
    }

    override fun providerVMClass() = FollowProjectViewModel::class.java

    override fun showEmptyState(title: String, detail: String, emptyImage: Int?, btn: String, btnClick: View.OnClickListener?) {
        super.showEmptyState(title, detail, emptyImage, btn, btnClick)
        btnJoin.visibility = View.GONE
    }

    override fun onProjectNumber(key: String) {
        // Later loads, including the reload after following, keep using this key.
        searchKey = key
        refreshAndReload()
    }

}
