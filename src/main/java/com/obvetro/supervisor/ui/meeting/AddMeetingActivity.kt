/*
 * Screen for creating a meeting. It preloads the last checked project from shared preferences and
 * seeds the member grid with the logged-in user. The project, the members and the start time are
 * picked in other screens or a dialog: project and member choices come back as EventBus events,
 * and the picked time comes back through a picker callback. Saving reads the form views and
 * adapter data and passes them to MeetingViewModel.send. The result arrives on sendLiveData and
 * either shows a failure toast or posts OnMeetingAdded and opens a QR dialog whose dismissal
 * finishes the activity.
 */
package com.obvetro.supervisor.ui.meeting

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import app.base.AppContextWrapper
import com.obvetro.supervisor.R
import com.obvetro.supervisor.base.BaseToolBarViewModelActivity
import app.cache.AccountCache
import com.obvetro.supervisor.entity.ToolBarMenu
import com.obvetro.supervisor.event.OnMeetingAdded
import com.obvetro.supervisor.event.OnMemberSelect
import app.event.OnSelectProject
import app.common.util.Otherwise
import app.common.util.ValueHolder
import com.obvetro.supervisor.model.bean.MeetingSendBean
import com.obvetro.supervisor.model.bean.MemberListItem
import com.obvetro.supervisor.model.bean.MyProjectList
import com.obvetro.supervisor.ui.adapter.MeetingMemberAdapter
import app.ui.dialog.QrDialogFragment
import com.obvetro.supervisor.ui.project.MyProjectActivity
import app.util.DateUtils
import app.util.MoShiUtils
import com.obvetro.supervisor.viewmodel.MeetingViewModel
import com.jzxiang.pickerview.TimePickerDialog
import kotlinx.android.synthetic.main.activity_add_meeting.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class AddMeetingActivity : BaseToolBarViewModelActivity<MeetingViewModel>() {

    companion object {

        fun start(context: Context) {
            context.startActivity<AddMeetingActivity>()
        }
    }

    private val mAdapter: MeetingMemberAdapter by lazy { MeetingMemberAdapter() }
    private val qrDialog: QrDialogFragment by lazy { QrDialogFragment() }

    /**
     * Reads the JSON stored under "CheckProject". A blank string yields ValueHolder(null) and so a
     * null project; any other text goes to the Otherwise branch and is parsed with Moshi into
     * MyProjectList.
     */
    private var mCheckProject: MyProjectList? = run {
        val json = AppContextWrapper.instance.getSharedPreferences("CheckProject", Context.MODE_PRIVATE).getString("CheckProject", "") ?: ""
        when (val flag = if (json.isBlank()) ValueHolder(null) else Otherwise) {
            is Otherwise -> MoShiUtils.adapter(MyProjectList::class.java).fromJson(json)
            is ValueHolder<*> -> flag.value as MyProjectList?
            else -> throw IllegalAccessException()
        }
    }

    /**
     * An empty string here means no project is chosen yet, which onSelectProject relies on when
     * deciding whether to reset the members.
     */
    private var mCheckProjectUuid: String = mCheckProject?.projectUuid ?: ""
    /**
     * Uses the same "yyyy-MM-dd HH:mm:ss" pattern that the picker parses and onStartTimePicked
     * formats, so the value round-trips between text and millis.
     */
    private var mStartTime = DateUtils.formatNow("yyyy-MM-dd HH:mm:ss")

    override fun providerVMClass(): Class<MeetingViewModel> = MeetingViewModel::class.java

    override fun getLayoutId(): Int = R.layout.activity_add_meeting

    override fun getToolbarTitle(): String = getString(R.string.add_meeting) ?: ""

    override fun setToolbarMenu(): MutableList<ToolBarMenu> {
        return mutableListOf(ToolBarMenu(1, getString(R.string.save)))
    }

    /**
     * Only the imgRemove child view is handled. Removing an item also refreshes the count label so
     * it stays equal to the adapter size.
     */
    private fun onMemberChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when(view.id) {
            R.id.imgRemove -> {
                mAdapter.remove(position)
                refreshMemberCount()
            }
        }
    }

    private fun refreshMemberCount() {
        txtNumber.text = getString(R.string.member_count, mAdapter.data.size.toString())
    }

    /**
     * Replaces the whole member list with just the logged-in user, created with showDelIcon =
     * false. If there is no login user, the adapter is left unchanged.
     */
    private fun refreshMemeberAdapter() {
        AccountCache.loginUser?.let {
            mAdapter.setNewData(mutableListOf(
                MemberListItem(
                    accountUuid =  it.uuid,
                    name = it.name,
                    headImgUrl = it.headImgUrl,
                    showDelIcon = false
                )
            ))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectMember(event: OnMemberSelect) {
        // Before the selection replaces the data, the current account's entry is marked with
        // showDelIcon = false. If that entry is absent, nothing is marked.
        event.selectList.firstOrNull { it.accountUuid == AccountCache.accountUuid }?.showDelIcon = false
        mAdapter.setNewData(event.selectList)
        refreshMemberCount()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectProject(event: OnSelectProject) {
        // Suppose the saved uuid is "A" and the event carries "B": the members reset to the login
        // user. If the saved uuid is blank, the existing members are kept.
        txtProjectName.text = event.projectName

        //选择的不是本项目，把选中的清空了
        if (mCheckProjectUuid.isBlank().not() && mCheckProjectUuid != event.projectUuid) {
            refreshMemeberAdapter()
        }
        // Updated only after the comparison above, so that check sees the previous project.
        mCheckProjectUuid = event.projectUuid

        refreshMemberCount()
    }

    override fun initData() {
        super.initData()
        // Each send result is delivered to onMeetingSent while this activity's lifecycle is
        // active.
        mViewModel.sendLiveData.observe(this, this::onMeetingSent)
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        super.initView()
        // Registered here and unregistered in onDestroy, so the two subscriber methods receive
        // events only between those calls.
        EventBus.getDefault().register(this)
        // The member grid shows four members per row.
        recyclerView.layoutManager = GridLayoutManager(this, 4)
        mAdapter.bindToRecyclerView(recyclerView)
        mAdapter.setOnItemChildClickListener(this::onMemberChildClick)

        //默认一个人
        txtNumber.text = getString(R.string.member_count, 1.toString())
        // The count label above starts at 1 to match the single login-user item that
        // refreshMemeberAdapter adds at the end of initView.
        txtStartTime.text = mStartTime
        txtProjectName.text = mCheckProject?.projectName ?: ""

        txtProjectName.onClick {
            MyProjectActivity.start(this@AddMeetingActivity, mCheckProjectUuid, true)
        }
        AccountCache.loginUser?.let {
            if (it.name.isNullOrBlank().not()) {
                // The default theme is the user's name followed by a fixed suffix, set only when
                // that name is non-blank.
                editThemeName.setText("${AccountCache.loginUser?.name ?: ""}发起的会议")
            }
        }
        lyAddMember.onClick { addMember() }
        txtStartTime.onClick {
            // The picker opens at the current mStartTime converted to millis, and the chosen value
            // comes back through onStartTimePicked.
            TimePickerDialog.Builder()
                .setTitleStringId("请选择开始时间")
                .setCurrentMillseconds(DateUtils.parseToMillis(mStartTime, "yyyy-MM-dd HH:mm:ss"))
                .setThemeColor(ContextCompat.getColor(this@AddMeetingActivity, R.color.color_main))
                .setCallBack(this@AddMeetingActivity::onStartTimePicked)
                .build()
                .show(supportFragmentManager, javaClass.simpleName)
        }

        refreshMemeberAdapter()
    }

    private fun onStartTimePicked(dialog: TimePickerDialog, millisecond: Long) {
        // The field and the label are kept in step because saving reads the label text, not the
        // field.
        mStartTime =  DateUtils.formatMillis(millisecond, "yyyy-MM-dd HH:mm:ss")
        txtStartTime.text = mStartTime
    }

    /**
     * The item argument is not checked, since the menu holds only the save entry. The field values
     * are sent as raw text with no checks here.
     */
    override fun onToolbarMenuItemSelected(item: ToolBarMenu?) {
        val projectName = txtProjectName.text.toString()
        val themeName = editThemeName.text.toString()
        val startTime = txtStartTime.text.toString()
        val timeLength = editTimeLength.text.toString()
        val remark = editRemark.text.toString()

        // The uuid list and the name list are built from the same adapter data in the same order,
        // so their indexes match.
        val memberList = mAdapter.data.map { it.accountUuid } as MutableList<String>
        val memberNameList = mAdapter.data.map { it.name } as MutableList<String>

        mViewModel.send(mCheckProjectUuid, projectName, themeName, startTime, timeLength, remark, memberList, memberNameList)
    }

    private fun addMember() {
        // The current project uuid and the members' account uuids go to CheckMemberActivity, and
        // its selection returns through onSelectMember.
        val memberList = mAdapter.data.map { it.accountUuid } as MutableList<String>
        CheckMemberActivity.start(this, mCheckProjectUuid, memberList)
    }

    private fun onMeetingSent(bean: MeetingSendBean?) {
         // A null bean is treated as a failed send.
         if (bean == null) {
            Toast.makeText(this, "发布失败", Toast.LENGTH_SHORT).show()
        } else {
             // Posted before the dialog opens, so other subscribers learn of the new meeting even
             // if the dialog is never dismissed.
             EventBus.getDefault().post(OnMeetingAdded())

            qrDialog.show(supportFragmentManager, MeetingSendBean::class.java.simpleName) {
                title = "发布成功"
                tips = "扫码二维码，会议签到，会议记录"
                qrTitle = bean.meetingTheme
                qrContent = bean.qrCode
                onSaveQrImageListener = {
                    Toast.makeText(this@AddMeetingActivity, "二维码已保存至相册", Toast.LENGTH_SHORT).show()
                }
                // The activity closes only when the QR dialog is dismissed, leaving time to scan
                // or save the code.
                onDismissListener = {
                    finish()
                }
            }
        }
    }

}
