package com.obvetro.supervisor.viewmodel

import androidx.lifecycle.MutableLiveData
import com.obvetro.supervisor.base.BaseViewModel
import com.obvetro.supervisor.model.bean.MessageListItem
import app.config.MessageRepository

class MessageViewModel : BaseViewModel() {

    companion object {

        const val TAG_GET_MESSAGE_LIST = "TAG_GET_MESSAGE_LIST"
    }

    private val rep by lazy { MessageRepository() }
    /**
     * Nullable, so the repository result is posted as is, even when it is null.
     */
    val mMessageList = MutableLiveData<List<MessageListItem>?>()
    val mDeleteMessage = MutableLiveData<String>()
    val mReadMessage = MutableLiveData<String>()
    val mReadAllMessage = MutableLiveData<String>()
    val mUnReadCount = MutableLiveData<Int>()

    /** The names the message screen uses. */
    val messageList get() = mMessageList
    val readAllMessage get() = mReadAllMessage

    fun fetchMessageList() = getMessageList()

    fun readAllMessage() = readMessageAll()

    fun readMessage(uuid: String) {
        launch({
            rep.readMessage(uuid)
        }, {
            // The empty string is only a completion signal; observers react to the update, not its
            // value.
            mReadMessage.value = ""
        })
    }

    fun getMessageList() {
        // Only the list request carries this tag.
        launch(TAG_GET_MESSAGE_LIST, {
            rep.messageList()
        }, { data ->
            mMessageList.value = data
        })
    }

    /** The unread count (isRead 2), for the home tab's mark; silent on failure. */
    fun loadUnReadCount() {
        launchNotNotify({ rep.messageList() }) { data ->
            mUnReadCount.value = data.orEmpty().count { it.isRead == 2 }
        }
    }

    fun readMessageAll() {
        launch({
            rep.readAllMessage()
        }, {
            mReadAllMessage.value = ""
        })
    }

}
