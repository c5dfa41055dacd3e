/*
 * Shows the user's messages in a list backed by MessageViewModel: the base list activity calls
 * loadData, and the observed messageList is handed to setRecyclerData. Tapping an item marks an
 * unread message as read, both locally and through the view model, then opens a screen chosen by
 * the message type. The toolbar's right text asks the view model to mark every message read. When
 * readAllMessage emits, readAll reloads the list and posts a MessageReadAllEvent on EventBus for
 * any subscribers. Loading callbacks are split by tag, so only the list fetch drives the empty
 * views.
 */
package com.obvetro.supervisor.ui.common

import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import app.event.MessageReadAllEvent
import com.chad.library.adapter.base.BaseQuickAdapter
import com.obvetro.supervisor.R
import com.obvetro.supervisor.base.BaseListVMActivity
import com.obvetro.supervisor.model.bean.MessageListItem
import com.obvetro.supervisor.ui.adapter.MessageAdapter
import com.obvetro.supervisor.ui.device.AddDeviceCheckTaskActivity
import com.obvetro.supervisor.ui.meeting.MeetingDetailActivity
import com.obvetro.supervisor.ui.member.NewApplyListActivity
import com.obvetro.supervisor.ui.task.AddTaskActivity
import com.obvetro.supervisor.ui.task.TaskDetailActivity
import com.obvetro.supervisor.viewmodel.MessageViewModel
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

//消息
class MessageListActivity : BaseListVMActivity<MessageViewModel, MessageListItem>(),
    BaseQuickAdapter.OnItemClickListener {

    private val mAdapter: MessageAdapter by lazy { MessageAdapter() }

    override fun getLayoutId(): Int = R.layout.private_common_list

    override fun getAdapter(): MessageAdapter = mAdapter

    override fun getToolbarTitle(): String {
        return resources.getString(R.string.text_home_message) ?: ""
    }

    override fun setToolbarTextRightText(): String {
        return "全部已读"
    }

    override fun onToolbarTxtRightClick() {
        // With no messages loaded, the tap does nothing and no read-all request is sent.
        if (getAdapter().data.isNullOrEmpty()) return
        getMViewModel().readAllMessage()
    }

    override fun providerVMClass(): Class<MessageViewModel> {
        return MessageViewModel::class.java
    }

    /**
     * Only the request tagged TAG_GET_MESSAGE_LIST uses the empty placeholder; any other tag, such
     * as a read or read-all request, shows a progress dialog instead, and hideEmpty and
     * showEmptyError below follow the same split.
     */
    override fun showEmpty(tag: String) {
        if (tag == "TAG_GET_MESSAGE_LIST") {
            super.showEmpty(tag)
        } else {
            super.showProgressDialog(tag)
        }
    }

    override fun hideEmpty(tag: String) {
        if (tag == "TAG_GET_MESSAGE_LIST") {
            super.hideEmpty(tag)
        } else {
            super.dismissProgressDialog(tag)
        }
    }

    override fun showEmptyError(tag: String, code: Int, msg: String) {
        if (tag == "TAG_GET_MESSAGE_LIST") {
            super.showEmptyError(tag, code, msg)
        } else {
            super.onViewModelError(tag, code, msg)
        }
    }

    override fun getItemDecoration(): RecyclerView.ItemDecoration? {
        return null
    }

    override fun initData() {
        super.initData()
        getMViewModel().run {
            messageList.observe(this@MessageListActivity) {
                setRecyclerData(it)
            }
            readAllMessage.observe(this@MessageListActivity) {
                readAll()
            }
        }
    }

    /**
     * num and size are ignored, so every call fetches the list the same way, including the reload
     * after read-all.
     */
    override fun loadData(num: Int, size: Int) {
        getMViewModel().fetchMessageList()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val msg: MessageListItem = getAdapter().getItem(position) ?: return
        // An isRead of 2 counts as unread. The item is set to 1 and redrawn at once, without
        // waiting for the server reply, so it stops looking unread. A null uuid is sent as an
        // empty string.
        if (msg.isRead == 2) {
            getMViewModel().readMessage(msg.uuid ?: "")
            msg.isRead = 1
            mAdapter.notifyItemChanged(position)
        }
        // Types 1, 2, 3 and 8 all open task detail; types with no screen of their own, such as 4,
        // open the message detail.
        when (msg.type) {
            1 -> {
                TaskDetailActivity.start(this, msg.mid ?: "")
            }
            2 -> {
                TaskDetailActivity.start(this, msg.mid ?: "")
            }
            3 -> {
                TaskDetailActivity.start(this, msg.mid ?: "")
            }
            5 -> {
                // 加入项目申请
                NewApplyListActivity.start(this, msg.projectUuid ?: "", msg.projectName ?: "")
            }
            6 -> {
                // 会议通知
                MeetingDetailActivity.start(this, msg.mid ?: "", "")
            }
            7 -> {
                // 新建任务提醒
                AddTaskActivity.start(this, projectUuid = msg.projectUuid ?: "", projectName = msg.projectName ?: "")
            }
            8 -> {
                TaskDetailActivity.start(this, msg.mid ?: "")
            }
            9 -> {
                // 设备巡检-新建任务
                AddDeviceCheckTaskActivity.start(this, msg.deviceUuid ?: "",
                    msg.projectUuid ?: "", msg.projectName ?: "")
            }
            else -> startActivity<MessageDetailActivity>("bean" to msg)
        }
    }

    //全部已读接口回调
    private fun readAll() {
        Toast.makeText(this, "设置全部已读成功", Toast.LENGTH_SHORT).show()
        // The reload takes in the read states after read-all succeeds; the event is posted after
        // the reload has been started.
        loadData(pageNum, pageSize)
        EventBus.getDefault().post(MessageReadAllEvent())
    }

}
