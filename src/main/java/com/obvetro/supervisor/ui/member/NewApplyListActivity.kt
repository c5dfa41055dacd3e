/*
 * Shows the applications for one project as a list and lets the user agree to or refuse each one.
 * The project uuid is first read from the "CheckProject" shared preference, then replaced by the
 * intent extras when both are present, and loadData fetches the list for that uuid. To agree, the
 * user needs a job name, which arrives as an EventBus OnCheckJob event after the job picker is
 * opened. A successful decision shows a toast, reloads the list and posts ApplyDisposedEvent.
 * EventBus registration is set up in initData and undone in onDestroy.
 */
package com.obvetro.supervisor.ui.member

import android.content.Context
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import app.base.AppContextWrapper
import com.obvetro.supervisor.R
import com.obvetro.supervisor.base.BaseListVMActivity
import com.obvetro.supervisor.event.ApplyDisposedEvent
import app.event.OnCheckJob
import com.obvetro.supervisor.model.bean.ApplyItem
import com.obvetro.supervisor.model.bean.MyProjectList
import com.obvetro.supervisor.ui.adapter.NewApplyListAdapter
import com.obvetro.supervisor.ui.common.CommonDialogFragment
import app.util.MoShiUtils
import com.obvetro.supervisor.viewmodel.MemberApplyViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

class NewApplyListActivity : BaseListVMActivity<MemberApplyViewModel, ApplyItem>() {

    /**
     * Set at construction from the stored project JSON. A missing or blank preference, or a parse
     * that returns null, leaves it as "".
     */
    private var mProjectUuid: String =
        AppContextWrapper.instance.getSharedPreferences("CheckProject", Context.MODE_PRIVATE)
            .getString("CheckProject", "")
            ?.let { if (it.isNotBlank()) it else null }
            ?.let {

                MoShiUtils.getMoShiAdapter(MyProjectList::class.java).fromJson(it)
            }
            ?.projectUuid
            ?: ""

    /**
     * Stays "" until an OnCheckJob event arrives, so agreeing before a job is picked sends an
     * empty job name.
     */
    private var mJobName: String = ""

    private val commonDialog: CommonDialogFragment by lazy { CommonDialogFragment() }
    private val applyDialog: ApplyDialogFragment by lazy { ApplyDialogFragment() }

    private val mAdapter: NewApplyListAdapter by lazy { NewApplyListAdapter() }

    companion object {

        fun start(
            context: Context,
            projectUuid: String,
            projectName: String
        ) {
            // These extra keys must match the exact strings read in initData, spelling included,
            // or the extras are silently ignored.
            context.startActivity<NewApplyListActivity>(
                "PROJECT_UUID" to projectUuid,
                "PROJEDCT_NAME" to projectName
            )
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_new_appy_list

    override fun getItemDecoration(): RecyclerView.ItemDecoration? = null

    override fun dismissProgressDialog(tag: String) {
        // Only the project fetch uses the base class progress handling. Every other tag uses
        // loadDialog, and showProgressDialog below splits the tags the same way.
        if (tag == "TAG_GET_PROJECT") {
            super.dismissProgressDialog(tag)
        } else {
            loadDialog.dismiss()
        }
    }

    override fun showProgressDialog(tag: String) {
        if (tag == "TAG_GET_PROJECT") {
            super.showProgressDialog(tag)
        } else {
            loadDialog.show()
        }
    }

    override fun onItemChildClick(
        adapter: BaseQuickAdapter<*, *>?,
        view: View?,
        position: Int
    ) {
        // Returns without doing anything when there is no view or no item at this position.
        val id = view?.id ?: return
        val applyItem = mAdapter.getItem(position) ?: return

        when (id) {
            R.id.agree_text_view -> {
                applyDialog.showDialog(
                    supportFragmentManager,
                    NewApplyListActivity::class.java.simpleName
                ) {
                    // Reads mJobName when the button is pressed, not when the dialog opens, so a
                    // job picked while the dialog is open is used.
                    positiveButton { mViewModel.disposeApply(applyItem.uuid, true, mJobName) }
                    // Opens the job picker. The picked job comes back through onJobCheckEvent
                    // rather than as a return value.
                    jobNameClick { CheckJobActivity.launcher.start(activity = this@NewApplyListActivity,launchMode = 2,jobName = mJobName) }
                }
            }
            R.id.refuse_text_view -> {
                commonDialog.showDialog(
                    supportFragmentManager,
                    NewApplyListActivity::class.java.simpleName
                ) {
                    setTitle("提示")
                    setContent("确定要拒绝${applyItem.name}的申请吗?")
                    // A refusal passes no job name.
                    setPositiveButton { mViewModel.disposeApply(applyItem.uuid, false) }
                }
            }
        }
    }

    /**
     * Runs on the main thread, so it can update the dialog. A null job is ignored. The field and
     * the dialog are updated together so the name shown matches the one sent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onJobCheckEvent(event: OnCheckJob) {
        event.job?.let {
            mJobName = it.name
            applyDialog.setJobName(jobName = it.name)
        }
    }

    override fun initData() {
        super.initData()
        // Must be registered before the job picker can be launched, or its result event is missed.
        // Unregistered in onDestroy.
        EventBus.getDefault().register(this)
        val myProjectList =
            AppContextWrapper.instance.getSharedPreferences("CheckProject", Context.MODE_PRIVATE)
                .getString("CheckProject", "")
                ?.let { if (it.isNotBlank()) it else null }
                ?.let {

                    MoShiUtils.getMoShiAdapter(MyProjectList::class.java).fromJson(it)

                }

        // 设置配置项
        myProjectList?.let {
            findViewById<AppCompatTextView>(R.id.txtProjectName).text = myProjectList.projectName
        }

        intent?.apply {
            val projectUuid = getStringExtra("PROJECT_UUID") ?: ""
            val projectName = getStringExtra("PROJEDCT_NAME") ?: ""

            // Extras override the stored project only when both are non-empty. Otherwise the
            // preference values stay.
            if (projectUuid.isNotEmpty()&&projectName.isNotEmpty()){
                mProjectUuid = projectUuid
                findViewById<AppCompatTextView>(R.id.txtProjectName).text=projectName
            }

        }


        mViewModel.apply {
            mApplyListLiveData.observe(this@NewApplyListActivity, Observer {
                setRecyclerData(it)
            })
            // Each success reloads the list so the handled application disappears, and tells other
            // screens through ApplyDisposedEvent.
            mDisposeApplyLiveData.observe(this@NewApplyListActivity, Observer {
                Toast.makeText(this@NewApplyListActivity, "操作成功", Toast.LENGTH_SHORT).show()
                refreshData()
                EventBus.getDefault().post(ApplyDisposedEvent())

            })
        }
    }

    override fun getToolbarTitle() = resources.getString(R.string.application_list)

    override fun getAdapter(): NewApplyListAdapter = mAdapter

    /**
     * Errors from tags other than the project fetch are shown only as a toast.
     */
    override fun onViewModelError(tag: String, code: Int, msg: String) {
        if (tag == "TAG_GET_PROJECT") {
            super.onViewModelError(tag, code, msg)
        } else {
            Toast.makeText(this@NewApplyListActivity, msg, Toast.LENGTH_SHORT).show()
        }
    }

    override fun providerVMClass(): Class<MemberApplyViewModel> {
        return MemberApplyViewModel::class.java
    }

    override fun loadData(num: Int, size: Int) {
        // num and size are ignored: the whole list for the current uuid is fetched each time.
        mViewModel.getApplyList(mProjectUuid)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
