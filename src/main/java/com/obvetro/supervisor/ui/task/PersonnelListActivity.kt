/*
 * Shows a list of members for a given uuid and type, fetched through MemberViewModel and displayed
 * by PersonnelAdapter. Tapping a row opens the phone dialer with that member's mobile number.
 * start passes the uuid and type as extras, initData reads them and subscribes to the view model's
 * LiveData, and loadData triggers the request whose result fills the list.
 */
package com.obvetro.supervisor.ui.task

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.obvetro.supervisor.base.BaseListVMActivity
import com.obvetro.supervisor.model.bean.MemberListItem
import com.obvetro.supervisor.ui.adapter.PersonnelAdapter
import com.obvetro.supervisor.viewmodel.MemberViewModel

import org.jetbrains.anko.internals.AnkoInternals

class PersonnelListActivity :BaseListVMActivity<MemberViewModel,MemberListItem>(){

    /**
     * Both fields are filled from intent extras in initData, and loadData sends both to the view
     * model.
     */
    private var mUuid = ""
    private var mType = 1
    private val mAdapter by lazy { PersonnelAdapter() }

    companion object{
        fun start(context: Context, uuid: String, type: Int) {

            // The extra keys here must match the ones read in initData.
            AnkoInternals.internalStartActivity(context, PersonnelListActivity::class.java,
                arrayOf(Pair("UUID", uuid),
                Pair("TYPE", type)))
        }
    }

    override fun providerVMClass(): Class<MemberViewModel>? = MemberViewModel::class.java

    override fun initData() {
        super.initData()
        // A missing extra falls back to an empty uuid and type 1.
        mUuid = intent?.getStringExtra("UUID") ?: ""
        mType = intent?.getIntExtra("TYPE",1) ?: 1
        // Each list posted to personnelListLiveData is handed to setRecyclerData while this
        // activity's lifecycle is active.
        mViewModel.personnelListLiveData.observe(this,{setRecyclerData(it)})
    }

    override fun initView() {
        super.initView()
        // Both branches test mType again, so type 1 gives an empty title and any other type gives
        // the fixed personnel title.
        setToolbarTitle(when(mType){
            1 -> if(mType == 1) "" else "检查（复检）人员"
            else -> if(mType == 1) "" else "检查（复检）人员"
        })
    }

    override fun getAdapter(): PersonnelAdapter {
        return mAdapter
    }

    override fun loadData(num: Int, size: Int) {
        // The request uses only the stored uuid and type, so every load asks for the same list.
        mViewModel.getPersonnelList(mUuid,mType)
    }

    override fun getItemDecoration(): RecyclerView.ItemDecoration? {
        return null
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val item = mAdapter.getItem(position)
        item?.let {
            item.mobile.trim()
            try {
                // The tel: URI opens the dialer with the number filled in but not yet called, and
                // any exception thrown while launching is caught and ignored.
                startActivity( Intent("android.intent.action.DIAL", Uri.parse("tel:${item.mobile}")))
            } catch (e: Exception) {
            }
        }
    }

}
