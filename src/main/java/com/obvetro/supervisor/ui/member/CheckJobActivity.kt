/*
 * Lets the user pick one job from a selectable list loaded through JobViewModel, then either posts
 * the choice on EventBus or asks the view model to assign it to a member. Intent extras read in
 * initData set the mode, the member uuid and which item starts selected. The job list LiveData
 * feeds onJobsLoaded, and the set LiveData feeds onRoleSet, which closes the screen. Selection is
 * single: a tap clears every flag before setting one, and the toolbar button acts on the first
 * selected item.
 */
package com.obvetro.supervisor.ui.member

import android.content.Context
import android.view.View
import androidx.lifecycle.Observer
import app.event.OnCheckJob
import app.common.bus.event.OnJobChanged
import app.event.OnSetJob
import com.chad.library.adapter.base.BaseQuickAdapter
import com.obvetro.supervisor.R
import com.obvetro.supervisor.base.BaseListVMActivity
import com.obvetro.supervisor.entity.CommonTextSelect
import com.obvetro.supervisor.model.bean.JobItem
import com.obvetro.supervisor.ui.adapter.CommonTextSelectAdapter
import com.obvetro.supervisor.viewmodel.JobViewModel
import kotlinx.android.synthetic.main.activity_persion.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.toast

class CheckJobActivity: BaseListVMActivity<JobViewModel, CommonTextSelect<JobItem>>(){

    companion object {
        /**
         * The extras go under the keys TYPE, UUID and CHECK_NAME, which initData reads back with
         * the same defaults of 2 and an empty string.
         */
        fun start(context: Context, type: Int = 2, uuid: String = "", checkName: String = "") {
            AnkoInternals.internalStartActivity(
                context, CheckJobActivity::class.java,
                arrayOf(
                    "TYPE" to type,
                    "UUID" to uuid,
                    "CHECK_NAME" to checkName
                )
            )
        }
    }

    /** [start] under the argument names its callers use. */
    object launcher {
        fun start(context: Context, type: Int = 2, uuid: String = "", currentJob: String = "") =
            CheckJobActivity.start(context, type, uuid, currentJob)

        /**
         * launchMode becomes the type extra and jobName the preselected name, while uuid keeps its
         * empty default.
         */
        fun start(activity: Context, launchMode: Int, jobName: String) =
            CheckJobActivity.start(activity, launchMode, checkName = jobName)
    }

    private var uuid: String = ""
    /**
     * When this is 2, the confirmed item is posted as OnCheckJob and the screen closes; any other
     * value calls setMemberJob.
     */
    private var type = 2
    /**
     * Compared for exact equality with each loaded item's name to choose the initial selection.
     */
    private var checkName: String = ""

    private val mAdapter: CommonTextSelectAdapter<JobItem> by lazy {
        CommonTextSelectAdapter()
    }

    private fun onSearchCleared(){
        refreshData()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Clearing every flag first keeps at most one item selected, and notifying the whole
        // adapter redraws both the old and the new row.
        mAdapter.data.forEach {
            it.select = false
        }
        mAdapter.getItem(position)?.select = true
        adapter?.notifyDataSetChanged()
    }

    override fun setToolbarTextRightText(): String {
        return getString(R.string.string_ok)
    }

    override fun showEmptyError(tag: String, code: Int, msg: String) {
        // Only the list request tag uses the base empty and error views; any other tag shows its
        // error as a toast and uses the loading dialog.
        if(tag == "TAG_GET_LIST"){
            super.showEmptyError(tag, code, msg)
        }else{
            toast(msg)
        }
    }

    override fun hideEmpty(tag: String) {
        if(tag == "TAG_GET_LIST"){
            super.hideEmpty(tag)
        }else{
            loadDialog.dismiss()
        }
    }

    override fun showEmpty(tag: String) {
        if(tag == "TAG_GET_LIST"){
            super.showEmpty(tag)
        }else{
            loadDialog.show()
        }
    }

    override fun onToolbarTxtRightClick() {
        // With nothing selected, a toast is shown and nothing is sent.
        if(getCheckItem() == null){
            toast("请选择角色")
            return
        }

        if(type == 2){
            EventBus.getDefault().post(OnCheckJob(getCheckItem()?.data))
            finish()
        }else{
            // getCheckItem was checked above, and the item's name is the value sent for this uuid.
            mViewModel.setMemberJob(uuid, getCheckItem()!!.name)
        }
    }

    private fun getCheckItem(): CommonTextSelect<JobItem>?{
        return mAdapter.data.firstOrNull { it.select }
    }
    override fun initData() {
        super.initData()
        intent?.also {
            uuid = it.getStringExtra("UUID") ?: ""
            type = it.getIntExtra("TYPE", 2)
            checkName = it.getStringExtra("CHECK_NAME") ?: ""
        }
        mViewModel.also {
            it.getMJobListLiveData().observe(this, Observer(this::onJobsLoaded))
            it.getMJobSetLiveData().observe(this, Observer(this::onRoleSet))
        }

    }

    override fun initView() {
        super.initView()

        searchEditText.setOnTextClearListener {
            onSearchCleared()
        }

        searchEditText.setOnSearchClickListener {
            filterList(it)
        }
     }

    override fun getToolbarTitle(): String {
        return getString(R.string.string_job)
    }

    // Narrows the items currently shown in the adapter to names containing the search text
    private fun filterList(view: View) {
        // Filters the data already shown, so a search for "ab" followed by one for "abc" narrows
        // twice; clearing the search reloads the full list through refreshData.
        mAdapter.setNewData(mAdapter.data.filter {
            it.name.contains(searchEditText.text.toString())
        })
    }

    override fun getAdapter(): CommonTextSelectAdapter<JobItem> {
        return mAdapter
    }

    override fun loadData(num: Int, size: Int) {
        // The page number and size are ignored, so each load requests the whole list.
        mViewModel.getJobList("")
    }

    override fun providerVMClass(): Class<JobViewModel> {
        return JobViewModel::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_persion
    }

    private fun onJobsLoaded(list: List<JobItem>?){
        setRecyclerData(list?.map {
            // With checkName "Manager", only an item whose name is exactly "Manager" starts with
            // select set to true.
            CommonTextSelect(it.name, it, it.name == checkName)
        })
    }

    private fun onRoleSet(success: String){
        toast("角色设置成功")
        // The selected item is read again when the result arrives, so its data goes out with
        // OnSetJob before OnJobChanged is posted.
        EventBus.getDefault().post(OnSetJob(getCheckItem()?.data))
        EventBus.getDefault().post(OnJobChanged())
        finish()
    }
}
