/*
 * Lets the user view or edit the subtitle and detail of a TemplateJsonItem passed in the intent,
 * and sends the edited pair to other screens as a DocEvent on the default EventBus. initData reads
 * the item and the read-only flag, and initView fills the two fields and locks them in read-only
 * mode. Leaving through finish compares the fields with the item and asks whether to save if they
 * differ.
 */
package com.obvetro.supervisor.ui.device

import android.content.Context
import android.widget.Toast
import com.obvetro.supervisor.R
import com.obvetro.supervisor.base.BaseToolBarActivity
import com.obvetro.supervisor.entity.ToolBarMenu
import app.event.DocEvent
import com.obvetro.supervisor.model.bean.TemplateJsonItem
import com.obvetro.supervisor.ui.common.CommonDialogFragment
import kotlinx.android.synthetic.main.activity_doc_edit.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

class DocEditActivity : BaseToolBarActivity() {

    /**
     * Stays null when the intent has no item or one of another type; the fields then stay empty
     * and finish closes without asking.
     */
    private var mTemplateEntity: TemplateJsonItem? = null

    private var isCanFinish = false

    /**
     * initView and setToolbarMenu both read this flag, so it must be set before they run.
     */
    private var mOnlySee: Boolean = false

    private val commonDialog by lazy {
        CommonDialogFragment()
    }

    override fun finish() {

        if(mOnlySee) {
            super.finish()
            return
        }

        val entity = mTemplateEntity ?: return super.finish()

        val title = editTitle.text.toString()

        // If either side is blank, the title counts as unchanged exactly when the edited text is
        // blank: subTitle "" with input "  " counts as the same, while subTitle "" with input "A"
        // counts as changed.
        var isTitleSame = if (entity.subTitle.isBlank() || title.isBlank()) {
            title.isBlank()
        } else {
            title == entity.subTitle
        }

        var content = editContent.text.toString()

        var isContentSame = if (entity.detail.isNullOrBlank() || content.isBlank()) {
            content.isBlank()
        } else {
            content == entity.detail
        }

        when {
            //未改变内容直接退出
            isTitleSame && isContentSame -> super.finish()

            else -> {
                commonDialog.apply {
                    setContent("您还未保存内容，是否保存？")
                    // Discard and a successful save both end in super.finish, which bypasses this
                    // override, so the dialog is not shown again.
                    setNegativeButton(click = { discardAndExit() })
                    setPositiveButton(click = { saveAndExit() })

                }.showDialog(supportFragmentManager, TemplateJsonItem::class.java.simpleName)
            }


        }


    }

    override fun initView() {
        super.initView()

        mTemplateEntity?.let {
            setToolbarTitle(it.title)

            // A blank subtitle leaves the title field as the layout set it.
            if (!it.subTitle.isBlank()) {
                editTitle.setText(it.subTitle)
            }

            editContent.setText(it.detail)
        }

        if(mOnlySee) {
            editTitle.isEnabled = false
            editContent.isEnabled = false
        }
    }

    private fun discardAndExit() {

        isCanFinish = true
        super.finish()
    }

    private fun saveAndExit() {

        // The same check as the menu's save: a blank field keeps the screen open.
        if (editTitle.text.isBlank() || editContent.text.isBlank()) {
            Toast.makeText(this, "标题和内容均为必填项", Toast.LENGTH_SHORT).show()
            return
        }
        postDocEvent()

        isCanFinish = true
        super.finish()
    }

    private fun postDocEvent() {
        val title = editTitle.text.toString()

        var content = editContent.text.toString()

        EventBus.getDefault().post(DocEvent(title, content))
    }

    override fun initData() {

        mOnlySee = intent?.getBooleanExtra(ONLY_SEE, false) ?: false

        // The safe cast gives null instead of throwing when the extra is missing or of another
        // type.
        mTemplateEntity = intent?.getSerializableExtra(TEMPLATE_ENTITY) as? TemplateJsonItem
    }

    override fun getLayoutId(): Int = R.layout.activity_doc_edit

    override fun setToolbarMenu(): MutableList<ToolBarMenu> =
            if (mOnlySee) {
                // Read-only mode has no menu, so onToolbarMenuItemSelected can only run while
                // editing.
                ArrayList()
            } else {
                mutableListOf(ToolBarMenu(1, getString(R.string.save)))

            }

    override fun onToolbarMenuItemSelected(item: ToolBarMenu?) {

        val title = editTitle.text.toString()

        val content = editContent.text.toString()

        // Saving needs both fields filled; the toast keeps the screen open so they can be
        // corrected.
        if(title.isBlank() || content.isBlank()) {

            Toast.makeText(this, "标题和内容均为必填项", Toast.LENGTH_SHORT).show()
        } else {
            postDocEvent()
            super.finish()
        }
    }

    companion object {

        const val TEMPLATE_ENTITY = "TEMPLATE_ENTITY"

        const val ONLY_SEE = "ONLY_SEE"

        fun start(context: Context, entity: TemplateJsonItem, onlySee: Boolean) {

            // Passes both extras under the keys that initData reads.
            context.startActivity<DocEditActivity>(TEMPLATE_ENTITY to entity, ONLY_SEE to onlySee)
        }
    }


}
