/*
 * Lets the user pick project members from a searchable list and hands the picks back by posting a
 * MemberSelectEvent on EventBus. The start helper passes a project uuid and a list of already
 * checked account uuids as extras, and initData reads them back. When the view model's member list
 * arrives, matching members are marked selected, copied into mDataListCache and shown. Typing in
 * the search box filters that cache by name, taps flip select on the shared items, and the confirm
 * menu posts every selected cached member and closes.
 */
package com.obvetro.supervisor.ui.meeting

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast
import com.chad.library.adapter.base.BaseQuickAdapter
import com.obvetro.supervisor.R
import com.obvetro.supervisor.base.BaseListVMActivity
import com.obvetro.supervisor.entity.ToolBarMenu
import com.obvetro.supervisor.model.bean.MemberListItem
import com.obvetro.supervisor.ui.adapter.MemberSelectAdapter
import com.obvetro.supervisor.viewmodel.MemberMainViewModel
import com.obvetro.supervisor.widget.SearchEditText
import app.cache.AccountCache
import app.event.MemberSelectEvent
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.internals.AnkoInternals

class CheckMemberActivity : BaseListVMActivity<MemberMainViewModel, MemberListItem>() {

    val mAdapter by lazy { MemberSelectAdapter() }

    /**
     * Stays empty if the extra is missing, and loadData passes it on unchanged.
     */
    var projectUuid: String = ""

    val checkListUuids: MutableList<String> = mutableListOf()
    /**
     * Holds the full unfiltered list from the last load; both the search filter and the confirm
     * action read from it.
     */
    val mDataListCache: MutableList<MemberListItem> = mutableListOf()

    companion object {
        // The extra keys here must match the ones initData reads.
        fun start(context: Context, projectUuid: String, checkListUuid: List<String>) {
            AnkoInternals.internalStartActivity(
                context,
                CheckMemberActivity::class.java,
                arrayOf(
                    "PROJECT_UUID" to projectUuid,
                    "CHECK_LIST_UUID" to checkListUuid
                )
            )
        }
    }

    override fun getLayoutId(): Int {
        return 2131492963
    }

    override fun getToolbarTitle(): String {
        return getString(2131820814) ?: ""
    }

    override fun initData() {
        super.initData()

        projectUuid = intent?.getStringExtra("PROJECT_UUID") ?: ""

        // This is null when the extra was not passed, and then no member is pre-selected.
        val checkedUuids = intent?.getStringArrayListExtra("CHECK_LIST_UUID")
        if (checkedUuids != null) {
            checkListUuids.addAll(checkedUuids)
        }

        mViewModel.mMemberList.observe(this) {
            if (it != null) {
                // pre-select members that were already checked
                checkListUuids.forEach { uuid ->
                    val member = it.find { item -> item.accountUuid == uuid }
                    member?.select = true
                }
                // The cache holds the same item objects the adapter shows, so select flags toggled
                // while a search is active are kept when the keyword changes; a refresh replaces it.
                mDataListCache.clear()
                mDataListCache.addAll(it)
            }

            // This also runs when the list is null, and then the cache keeps the previous list.
            setRecyclerData(it)
        }
    }

    override fun initView() {
        super.initView()

        findViewById<SearchEditText>(R.id.searchEditText).addTextChangedListener(object :
            TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // The match is a case-sensitive substring test, and an empty keyword matches every
                // name, so clearing the box shows the whole cache again.
                val keyWord = findViewById<SearchEditText>(R.id.searchEditText).text.toString()
                val filter = mDataListCache.filter {
                    it.name.contains(keyWord)
                }

                setRecyclerData(filter)
            }

        })
    }

    override fun getAdapter(): MemberSelectAdapter {
        return mAdapter
    }

    override fun providerVMClass(): Class<MemberMainViewModel> {
        return MemberMainViewModel::class.java
    }

    /**
     * The paging arguments are ignored: each load fetches the whole member list for the project,
     * which then replaces the cache.
     */
    override fun loadData(num: Int, size: Int) {
        mViewModel.getMemberListByProject(projectUuid)
    }

    override fun setToolbarMenu(): List<ToolBarMenu> {
        return arrayOf(ToolBarMenu(1, getString(R.string.txt_confirm))).toList()
    }

    override fun onToolbarMenuItemSelected(item: ToolBarMenu?) {

        // Members picked and then hidden by the search are kept: the whole cache is read.
        EventBus.getDefault().post(MemberSelectEvent(mDataListCache.filter {
            it.select
        } as MutableList<MemberListItem>))

        finish()
    }

    override fun onItemClick(
        adapter: BaseQuickAdapter<*, *>?,
        view: View?,
        position: Int
    ) {
        // getItem gives null for a position outside the data, hence the check.
        val item = mAdapter.getItem(position)
        if (item != null) {
            //会议发起人不能取消
            if (AccountCache.CurrentUser.getAccountUuid() == item.accountUuid) {
                // The current user's own row can never be toggled, so it keeps whatever state the
                // pre-selection gave it.
                Toast.makeText(this, "会议发起人不能取消", Toast.LENGTH_SHORT).show()
                return
            }

            // Flipping the flag on the shared object updates the cache too, and notifyItemChanged
            // redraws only this row.
            item.select = !item.select
            mAdapter.notifyItemChanged(position)
        }
    }
}
