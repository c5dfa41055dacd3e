/*
 * Shows a single message. initData reads the MessageListItem passed as the "bean" extra, then
 * initView puts its checkItem in the toolbar title, or an empty title when null, and its content
 * in the text view.
 */
package com.obvetro.supervisor.ui.common

import com.obvetro.supervisor.R
import com.obvetro.supervisor.base.BaseToolBarActivity
import com.obvetro.supervisor.model.bean.MessageListItem
import kotlinx.android.synthetic.main.activity_message_detail.*

class MessageDetailActivity : BaseToolBarActivity() {

    companion object {

    }

    private var detail: MessageListItem? = null

    override fun getLayoutId() = R.layout.activity_message_detail

    override fun initData() {
        detail = intent.getSerializableExtra("bean") as MessageListItem
    }

    override fun initView() {
        super.initView()
        detail?.apply {
            setToolbarTitle(checkItem ?: "")

            txtContent.text = content
        }
    }

}
