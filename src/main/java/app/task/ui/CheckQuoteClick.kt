/*
 * Fills the quote field with the selected check item's standard, or prompts the user to set one
 * when it has none.
 */
package app.task.ui

import androidx.appcompat.widget.AppCompatEditText
import com.obvetro.supervisor.R
import com.obvetro.supervisor.ui.task.AddTaskActivity

class CheckQuoteClick(private val activity: AddTaskActivity) {

    fun onClick() {
        // Nothing happens when no item is selected.
        activity.mExamineItemSelect?.let { select ->
            val item = select.item
            val itemChild = select.itemChild
            // A null child or null content becomes empty, so it takes the blank branch.
            val quote = select.itemChild?.content.orEmpty()
            // Without a check standard the user is asked to set one first
            if (quote.isBlank()) {
                activity.getCommonDialog().show(activity.supportFragmentManager) {
                    setContent("该检查项未设置检查标准!")
                    setPositiveButton("去设置", CheckQuoteSetStandardClick(activity, item, itemChild))
                }
            } else {
                // This overwrites whatever the user has already typed.
                activity.findViewById<AppCompatEditText>(R.id.editQuote).setText(quote)
            }
        }
    }
}
