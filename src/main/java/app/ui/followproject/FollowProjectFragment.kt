/*
 * Shows the user's followed projects in a list, lets them pick one as the current project or
 * unfollow one after confirming. Loads go through loadPage to the view model, whose projectList
 * LiveData is observed and each item is marked checked if it matches the project saved in shared
 * preferences. Unfollowing goes from the dialog's positive button to the view model's unfollow
 * call, and the result arrives through unFollowProjectLiveData. mType and mSearchKey are the
 * shared state each load reads.
 */
package app.ui.followproject

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import com.chad.library.adapter.base.BaseQuickAdapter
import app.base.AppContextWrapper
import com.obvetro.supervisor.R
import com.obvetro.supervisor.base.BaseListVMFragment
import app.cache.ProjectCache
import app.event.FollowProjectChangedEvent
import com.obvetro.supervisor.model.bean.FollowProject
import com.obvetro.supervisor.ui.adapter.FollowProjectAdapter
import com.obvetro.supervisor.ui.common.CommonDialogFragment
import com.obvetro.supervisor.ui.project.FollowProjectActivity
import com.obvetro.supervisor.ui.project.FollowProjectViewModel
import app.util.MoShiUtils
import org.greenrobot.eventbus.EventBus

//<你的关注组件>
class FollowProjectFragment : BaseListVMFragment<FollowProjectViewModel, FollowProject>(),
    OnWhetherFollowListener {


    /**
     * Created once, then given its title, content and confirm callback again on every btn_delete
     * tap.
     */
    private val commonDialog: CommonDialogFragment by lazy {
        CommonDialogFragment()
    }

    private val followAdapter: FollowProjectAdapter by lazy {
        FollowProjectAdapter()
    }
    /**
     * mType and mSearchKey are passed unchanged to getFollowProject on every load.
     */
    var mType = 1
    var mSearchKey = ""

    override fun getAdapter() = followAdapter

    /**
     * num and size are ignored, so every load asks for the whole list filtered only by type and
     * search key.
     */
    override fun loadPage(num: Int, size: Int) {
        mViewModel.getFollowProject(mType, mSearchKey)
    }


    override fun finishViewSetup() {
        val viewModel = mViewModel
        // Tied to viewLifecycleOwner so the observer stops when the fragment's view is destroyed.
        viewModel.projectList.observe(viewLifecycleOwner, Observer {
            // A null or empty list skips the check marking and goes straight to setData.
            if (!it.isNullOrEmpty()) {
                // the locally saved followed project, stored as JSON
                val localProject = AppContextWrapper.instance.getSharedPreferences(
                    "checkFollowProject",
                    Context.MODE_PRIVATE
                )
                    .getString("checkFollowProject", "")
                    ?.let { it1 ->

                        if (it1.isBlank()) {
                            // A blank stored string means no saved project; any other value is
                            // parsed with Moshi.
                            null
                        } else {
                            MoShiUtils.getMoShiAdapter(FollowProject::class.java)
                                .fromJson(it1)
                        }

                    }


                // Stays empty when nothing is saved, so no item ends up checked.
                var projectUid = ""
                if (localProject != null) {
                    projectUid = localProject.projectUuid ?: ""
                }

                // Every item's check flag is overwritten. For example, with a saved projectUuid
                // "A" and items "A" and "B", the first is checked and the second cleared.
                it.forEach { followProject ->
                    followProject.check =
                        followProject.projectUuid == projectUid


                }
            }


            setData(it)


        })
        viewModel.unFollowProjectLiveData.observe(viewLifecycleOwner, Observer {
            onUnfollowSuccess(it)

        })


    }

    /**
     * Requires the host activity to be a FollowProjectActivity, since it is cast without a check.
     */
    private fun onUnfollowSuccess(it: String?) {
        Log.e(FollowProjectFragment::class.java.simpleName, it)
        Toast.makeText(requireActivity(), "已取消关注", Toast.LENGTH_SHORT).show()
        (activity as FollowProjectActivity).followChange(false)
        refreshData()
        //保存关注项目 设置为null

        ProjectCache.saveFollowProject(null)
        // Posted after the cached project is set to null.
        EventBus.getDefault().post(FollowProjectChangedEvent())

    }

    override fun onWhetherFollow() {
        refreshData()
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Clicks whose position has no item, or that come while the fragment has no context, do
        // nothing.
        followAdapter.getItem(position)?.let { item ->
            context?.let {
                when (view?.id) {
                    R.id.btn_define -> {
                        // Selecting stores the item as the followed project, notifies subscribers
                        // and closes the activity.
                        ProjectCache.saveFollowProject(item)
                        EventBus.getDefault().post(FollowProjectChangedEvent())
                        activity?.finish()
                    }
                    R.id.btn_delete -> {
                        commonDialog.apply {
                            setTitle("提示")
                            setContent("确定取消关注该项目吗?")
                            setPositiveButton("确定") {
                                onUnfollowConfirmed(item, it)
                            }
                        }.showDialog(
                            childFragmentManager,
                            FollowProjectFragment::class.java.simpleName
                        )
                    }
                    else -> {}
                }

            }
        }
    }

    private fun onUnfollowConfirmed(item: FollowProject, it: View) {
        // Unfollows by the item's uuid, while the check marking compares projectUuid instead.
        mViewModel.unfollow(item.uuid)
    }

    override fun onSearch(key: String) {
        // The key is stored before reloading because loadPage reads mSearchKey.
        mSearchKey = key
        refreshAndReload()
    }


    override fun providerVMClass(): Class<FollowProjectViewModel> {
        return FollowProjectViewModel::class.java
    }


}
