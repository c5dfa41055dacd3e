/*
 * Click listener that opens ExamineItemChildAddActivity for the given check item and, if present,
 * its sub-item.
 */
package app.task.ui

import android.content.Context
import android.view.View
import com.obvetro.supervisor.model.bean.ExamineChildItem
import com.obvetro.supervisor.model.bean.ExamineItem
import com.obvetro.supervisor.ui.workbench.ExamineItemChildAddActivity

/**
 * "去设置": opens the sub-item editor; saving it posts the item with its new standard back to the form.
 * The dialog hands in its own (not yet attached, so possibly null) activity: the button's context
 * stands in for it.
 */
class CheckQuoteSetStandardClick(
    private val context: Context?,
    private val item: ExamineItem,
    private val itemChild: ExamineChildItem?
) : View.OnClickListener {

    /**
     * The stored context wins; if both it and the clicked view's context are null, the click does
     * nothing.
     */
    override fun onClick(v: View?) {
        (context ?: v?.context)?.let { ExamineItemChildAddActivity.start(it, item, itemChild) }
    }
}
