/*
 * Shows the members of one project as a checkable list and posts the checked ones on EventBus when
 * the user confirms. start passes the title, project uuid, result type and the members to
 * preselect as extras. initData reads them and subscribes to the view model's member list, and
 * loadData asks the view model for that project's members. Each emitted list is stored as the full
 * set, with earlier checks and preselected members marked, while search only narrows what the
 * adapter shows. The select flag on the shared member objects is the state that every handler
 * reads.
 */
package com.obvetro.supervisor.ui.task

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.obvetro.supervisor.R
import com.obvetro.supervisor.base.BaseListVMActivity
import app.event.MemberSelectEvent
import com.obvetro.supervisor.model.bean.MemberListItem
import com.obvetro.supervisor.ui.adapter.MemberSelectAdapter
import com.obvetro.supervisor.viewmodel.MemberMainViewModel
import com.obvetro.supervisor.widget.SearchEditText
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

/**
 * 选择人员
 */
class SelectMemberActivity : BaseListVMActivity<MemberMainViewModel, MemberListItem>(),
    BaseQuickAdapter.OnItemClickListener {
    /**
     * Both default to empty when the extra is missing; the uuid is what loadData sends to the view
     * model.
     */
    private var mProjectUuid = ""
    private var mTitle = ""

    /**
     * Copied unchanged into the posted event, so the receiver can tell which selection it asked
     * for.
     */
    private var mResultType: Int = 1

    //带入进来需要选中的对象
    private var mCheckList: MutableList<MemberListItem> = mutableListOf()

    //加载到的全部人员，搜索只显示其中一部分
    private var mMemberList: List<MemberListItem> = listOf()
    /**
     * The adapter may hold a search subset, but its items are the same objects as in mMemberList,
     * so flipping select here is seen by the full-list filter below and by the confirm button.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        mAdapter.getItem(position)?.run {
            select = !select
            adapter?.notifyItemChanged(position)
            //找出选中的
            val selectList = mMemberList.filter { it.select }
            setCheckName(selectList as MutableList<MemberListItem>)
        }
    }

    override fun initData() {
        super.initData()
        intent?.run {
            mProjectUuid = getStringExtra("PROJECT_UUID") ?: ""
            mTitle = getStringExtra("TITLE") ?: ""
            mResultType = getIntExtra("RESULT_TYPE", 1)
            getSerializableExtra("CHECK_LIST")?.let {
                // Used only to match by accountUuid; the passed objects themselves are never shown
                // or marked.
                mCheckList = it as MutableList<MemberListItem>
            }
        }
        // Every emission goes through setDefaultSelectData, including the reload started by
        // clearing the search.
        mViewModel.mMemberList.observe(this, ::setDefaultSelectData)
    }

    override fun initView() {
        super.initView()
        setToolbarTitle(mTitle)
        findViewById<AppCompatButton>(R.id.btnConfirm).onClick {
            //选择了人员就拿到数据返回上级页面
            val selectList = mMemberList.filter { it.select }
            val selectItem = MemberSelectEvent().apply {
                this.selectList.addAll(selectList)
                type = mResultType
            }
            EventBus.getDefault().post(selectItem)
            finish()
        }
        findViewById<SearchEditText>(R.id.searchEditText).setOnTextClearListener {
            //清空搜索，重新加载数据
            refreshData()
        }
        findViewById<SearchEditText>(R.id.searchEditText).setOnSearchClickListener {
            // Blank input is ignored. The match is a case-sensitive substring test on the names of
            // all loaded members.
            if (findViewById<SearchEditText>(R.id.searchEditText).text.toString().isNotBlank()) {
                searchByName(findViewById<SearchEditText>(R.id.searchEditText).text.toString())
            }
        }
    }

    private fun setDefaultSelectData(list: List<MemberListItem>?) {
        // A reload (the search cleared) keeps what was checked before it.
        list?.forEach { member -> member.select = mMemberList.any { it.select && it.accountUuid == member.accountUuid } }
        // A null emission is stored as an empty list, so later filters and searches never see
        // null.
        mMemberList = list ?: listOf()
        //预选需要将集合中选中的人员找到对应关系
        if (canLoadMore && !list.isNullOrEmpty() && mCheckList.isNotEmpty()) {
            val checkMember = mutableListOf<MemberListItem>()
            list.forEach { member: MemberListItem ->
                mCheckList.forEach {
                    if (member.accountUuid == it.accountUuid) {
                        checkMember.add(member)
                        member.select = true
                    }
                }
            }
            setCheckName(checkMember)
        }
        setRecyclerData(list)
    }

    /**
     * Shows at most three names joined by commas and adds the count when there are more. For
     * example, five checked members A to E give "A,B,C...等5人", while two give "A,B".
     */
    private fun setCheckName(selectList: MutableList<MemberListItem>) {
        val all = StringBuilder()
        selectList.forEachIndexed { index, member ->
            if (index <= 2) {
                //第一个不用拼逗号，第二或第三个才要拼逗号
                if (index != 0 && index <= 2) {
                    all.append(",")
                }
                //防止太多人姓名太长，这里最多三个名字，然后用...等的形式
                all.append(member.name)
            }
        }
        findViewById<AppCompatTextView>(R.id.txtNames).text =
            if (selectList.size > 3) "$all...等${selectList.size}人" else all.toString()
    }

    private fun searchByName(key: String) {
        // Filters the stored full list rather than the adapter's current rows, so a second search
        // is not limited by the first; the result shares objects with mMemberList.
        val list = mMemberList.filter { it.name.contains(key) }
        setRecyclerData(list)
    }

    override fun loadData(num: Int, size: Int) {
        mViewModel.getMemberListByProject(mProjectUuid)
    }

    override fun getToolbarTitle(): String = "选择"
    override fun getLayoutId(): Int = R.layout.activity_member_select
    override fun providerVMClass(): Class<MemberMainViewModel> = MemberMainViewModel::class.java
    private val mAdapter by lazy { MemberSelectAdapter() }
    override fun getAdapter(): MemberSelectAdapter = mAdapter
    override fun getItemDecoration(): RecyclerView.ItemDecoration? = null

    companion object {
        fun start(
            context: Context,
            title: String,
            projectUuid: String,
            resultType: Int,
            checkList: List<MemberListItem>
        ) {
            // checkList travels as a serializable extra, and initData casts it back to a mutable
            // list.
            context.startActivity<SelectMemberActivity>(
                "TITLE" to title,
                "PROJECT_UUID" to projectUuid,
                "RESULT_TYPE" to resultType,
                "CHECK_LIST" to checkList
            )
        }
    }
}
