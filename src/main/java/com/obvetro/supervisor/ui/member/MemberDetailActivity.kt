/*
 * Shows one member's details from the intent and rebinds the views each time the view model's
 * member info emits. initData registers with EventBus, reads the member and sets up the observers;
 * initView hides the toolbar's more icon and requests the member data. The toolbar menu sets or
 * cancels the temporary manager or deletes the member through the view model. Its
 * memberActionLiveData result posts MemberChangedEvent and then closes the screen or reloads the
 * data. An OnSetJob event also reloads the data while the activity is registered.
 */
package com.obvetro.supervisor.ui.member

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Toast

import androidx.lifecycle.Observer

import app.base.AppContextWrapper
import com.obvetro.supervisor.R
import com.obvetro.supervisor.base.BaseToolBarViewModelActivity
import app.base.fragment.BottomSelectItem
import com.obvetro.supervisor.event.MemberChangedEvent
import app.event.OnSetJob
import com.obvetro.supervisor.model.bean.MemberListItem
import com.obvetro.supervisor.model.bean.MyProjectList
import app.ui.dialog.BottomSelectListFragment
import com.obvetro.supervisor.ui.common.CommonDialogFragment
import app.util.MoShiUtils
import com.obvetro.supervisor.viewmodel.MemberViewModel

import common.ext.loadImage

import kotlinx.android.synthetic.main.activity_member_detail.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.alert
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.yesButton

class MemberDetailActivity : BaseToolBarViewModelActivity<MemberViewModel>() {


    /**
     * Both dialogs are created on first use and reused for every later menu tap.
     */
    private val commonDialog: CommonDialogFragment by lazy { CommonDialogFragment() }
    private val selectDialog: BottomSelectListFragment by lazy { BottomSelectListFragment() }

    companion object {
        /**
         * The member goes in as a Serializable extra under "member", the key initData reads back.
         */
        fun start(context: Context, member: MemberListItem) {
            context.startActivity<MemberDetailActivity>("member" to member)
        }
    }

    /**
     * Set only from the intent in initData; when it is null, orEmpty turns the uuid into an empty
     * string for every request.
     */
    private var member: MemberListItem? = null

    override fun getToolbarImgRightSrc(): Int? {
        return R.drawable.icon_toolbar_more
    }


    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initData, so the subscriber is not kept once the screen
        // is gone.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread, so getMemberData runs there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSetJobEvent(event: OnSetJob) {
        getMemberData()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_member_detail
    }

    private fun getMemberData() {
        // A null member or uuid still sends a request, with an empty string as the id.
        mViewModel.getMemberInfo(member?.uuid.orEmpty())
    }

    private fun delMember() {
        mViewModel.delete(member?.uuid.orEmpty())
    }

    override fun initData() {
        super.initData()
        EventBus.getDefault().register(this)
        // The nullable cast lets a missing extra give null instead of throwing.
        member = intent?.getSerializableExtra("member") as MemberListItem?
        mViewModel.memberInfoLiveData.observe(this, Observer {
            // Null emissions are ignored; each non-null one rebinds all views and click handlers.
            if (it != null) initViewClick(it)
        })

        // The view model posts ACTION_DELETE_SUCCESS after a delete and ACTION_PERMISSION_SUCCESS after
        // the temporary manager is set or cancelled; it never posts 0.
        mViewModel.memberActionLiveData.observe(this, Observer {
            // Every action result posts MemberChangedEvent before its own handling, so listeners
            // hear of the change even when this screen then finishes.
            EventBus.getDefault().post(MemberChangedEvent())
            when (it) {
                MemberViewModel.ACTION_DELETE_SUCCESS -> {
                    Toast.makeText(this, "已删除", Toast.LENGTH_SHORT).show()
                    finish()
                }
                0 -> {
                    Toast.makeText(this, "设置成功", Toast.LENGTH_SHORT).show()
                    getMemberData()
                }
                MemberViewModel.ACTION_PERMISSION_SUCCESS -> {
                    Toast.makeText(this, "操作成功", Toast.LENGTH_SHORT).show()
                    getMemberData()
                }
            }
        })

    }

    private fun initViewClick(item: MemberListItem) {
        rivHead.loadImage(item.headImgUrl)
        txtName.text = item.name
        txtPhone.text = item.mobile

        // Type 0 is labelled administrator and type 1 temporary administrator; for any other type
        // the next check hides the label.
        val role = when (item.type) {
            0 -> "管理员"
            1 -> "临时管理员"
            else -> ""
        }

        txtRole.visibility = if (item.type == 0 || item.type == 1) View.VISIBLE else View.GONE
        txtRole.text = role


        txtJobRole.text = item.positionName
        txtPhone.onClick {
            val mobile = txtPhone.text.toString()
            // The dialog shows the number, and only its yes button opens the dialer with a tel:
            // Uri, which does not place the call by itself.
            alert(mobile, "取消") {
                yesButton {
                    val intent = Intent(Intent.ACTION_DIAL)
                    val data = Uri.parse("tel:$mobile")
                    intent.data = data
                    startActivity(intent)
                }
            }.show()
        }

        // Type 2 members get no job-role tap; for the others it opens the job picker in its
        // set-job mode, which posts OnSetJob (reloaded above).
        if (item.type != 2) {
            txtJobRole.onClick {
                CheckJobActivity.start(this@MemberDetailActivity, 1, item.uuid, item.positionName)
            }
        }

        // This uses the uuid of the member from the intent, not the freshly loaded item.
        rlSeeExamine.onClick {
            startActivity<MyExamineActivity>(
                "uuid" to member?.uuid,
                "name" to resources.getString(R.string.text_see_examine)
            )
        }


        rlAssignedTo.onClick {
            startActivity<MyProjectActivity>(
                "uuid" to item.uuid,
                "name" to resources.getString(R.string.text_assigned)
            )
        }


        // The menu is rebuilt on each load, so it follows the member's current type.
        initMenuClick(item.uuid, item.type)
    }

    // Menu entries depend on the checked project's type and on the member's type
    private fun initMenuClick(uuid: String, type: Int) {
        val dataList: MutableList<BottomSelectItem> = mutableListOf<BottomSelectItem>()
        // Both project reads below use the same "CheckProject" preference, so isQuality and isSafe
        // test one stored project for type 0 or type 1.
        val qualityProjectJson = AppContextWrapper.context.getSharedPreferences("CheckProject", 0).getString("CheckProject", "") ?: ""
        val qualityProject = if (qualityProjectJson.isBlank()) null else MoShiUtils.adapter(MyProjectList::class.java).fromJson(qualityProjectJson)
        val isQuality = qualityProject?.type == 0
        val safeProjectJson = AppContextWrapper.context.getSharedPreferences("CheckProject", 0).getString("CheckProject", "") ?: ""
        val safeProject = if (safeProjectJson.isBlank()) null else MoShiUtils.adapter(MyProjectList::class.java).fromJson(safeProjectJson)
        val isSafe = safeProject?.type == 1
        // Members of type 0 never get the temporary-manager entry.
        val isHide = type == 0
        val isTemporary = type == 1
        // The more icon, hidden in initView, is shown only for project type 0 or 1; otherwise the
        // menu is built but cannot be opened.
        if (isQuality || isSafe) {
            setToolbarImgRightVisibility(View.VISIBLE)
        }
        // For example, project type 0 with member type 1 gives the cancel-temporary entry and then
        // delete, while member type 0 gives only delete.
        if (isQuality && !isHide) {
            val title = if (isTemporary) "取消临时管理员" else "设为临时管理员"
            dataList.add(BottomSelectItem("temporary", title))
        }
        dataList.add(BottomSelectItem("manager", "删除此人员"))
        // The listener captures isTemporary, so the temporary entry sends its negation: true to
        // set the role and false to cancel it.
        setOnToolbarImgRightClick { view ->
            selectDialog.show(supportFragmentManager, MemberDetailActivity::class.java.simpleName, dataList) { item: BottomSelectItem, _: Int ->
                when (item.tag) {
                    "temporary" -> mViewModel.setMemberPermission(uuid, !isTemporary)
                    "manager" -> {
                        // Deletion goes through a confirmation dialog, and only its positive
                        // button calls delMember.
                        commonDialog.setContent("您确定要删除此人员吗?")
                            .setPositiveButton {
                                delMember()
                            }.showDialog(supportFragmentManager, MemberDetailActivity::class.java.simpleName)
                    }
                }
            }
        }
    }

    override fun initView() {
        super.initView()
        // The icon stays hidden until initMenuClick finds a stored project of type 0 or 1.
        setToolbarImgRightVisibility(View.GONE)
        getMemberData()
        val checkProjectJson = AppContextWrapper.context.getSharedPreferences("CheckProject", 0).getString("CheckProject", "") ?: ""
        val checkProject = if (checkProjectJson.isBlank()) null else MoShiUtils.adapter(MyProjectList::class.java).fromJson(checkProjectJson)
        checkProject?.let {
            // With no stored project, the job role and arrow keep their layout defaults.
            txtJobRole.isEnabled = (it.type == 0 || it.type == 1)
            imgArrow.visibility = if (it.type == 0 || it.type == 1) View.VISIBLE else View.GONE
        }

    }


    override fun getToolbarTitle() = resources.getString(R.string.text_member_detail)

    override fun providerVMClass(): Class<MemberViewModel> {
        return MemberViewModel::class.java
    }

}
