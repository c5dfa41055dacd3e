/*
 * Binds message rows showing the text, the project name and an unread dot. No child clicks are
 * registered.
 */
package com.obvetro.supervisor.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obvetro.supervisor.R
import com.obvetro.supervisor.model.bean.MessageListItem
import common.ext.orDefault

/**
 * Messages: text and project, with a dot while unread (isRead 2).
 */
class MessageAdapter : BaseQuickAdapter<MessageListItem, BaseViewHolder>(R.layout.item_message) {

    override fun convert(helper: BaseViewHolder, item: MessageListItem) {
        helper.setText(R.id.tvContent, item.content.orDefault())
        helper.setText(R.id.tvProjectName, item.projectName.orDefault())
        // Only isRead 2 shows the dot. Any other value, including a missing one, hides it.
        helper.setGone(R.id.viewUnread, item.isRead == 2)
    }
}
