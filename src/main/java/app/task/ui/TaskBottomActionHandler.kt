/*
 * Handles the add-task screen's bottom action sheet by position. Position 0 closes the screen.
 * Position 1 gathers the form into a TaskCacheEntity, stores it through TaskCache and then closes.
 * Both paths set mIsSaveFinish before finish(), and any other position does nothing.
 */
package app.task.ui

import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import com.obvetro.supervisor.R
import com.obvetro.supervisor.entity.TaskCacheEntity
import com.obvetro.supervisor.ui.task.AddTaskActivity
import app.base.fragment.BottomSelectItem
import app.cache.TaskCache

class TaskBottomActionHandler(private val activity: AddTaskActivity) {

    fun invoke(item: BottomSelectItem, position: Int) {
        when (position) {
            0 -> {
                // The flag is set before finish(), so any check of it during closing already sees
                // true.
                activity.mIsSaveFinish = true
                activity.finish()
            }
            1 -> {
                // Without a chosen project nothing is saved and the screen stays open.
                activity.mCheckProject?.let {
                    // Level codes are danger 3, normal 2 and usually 1; with no button checked the
                    // level is an empty string.
                    val level = when (activity.findViewById<RadioGroup>(R.id.rgpLevel).checkedRadioButtonId) {
                        R.id.ribDanger -> "3"
                        R.id.ribNormal -> "2"
                        R.id.ribUsually -> "1"
                        else -> ""
                    }
                    val quote = activity.findViewById<AppCompatEditText>(R.id.editQuote).text.toString()
                    // Result codes are pass 1, verbal 2 and rectify 3; otherwise the result is
                    // empty.
                    val result = when (activity.findViewById<RadioGroup>(R.id.rgpResult).checkedRadioButtonId) {
                        R.id.ribPass -> "1"
                        R.id.ribVerbal -> "2"
                        R.id.ribRectify -> "3"
                        else -> ""
                    }
                    val type = activity.findViewById<AppCompatTextView>(R.id.txtType).text.toString()
                    val chooseProject = activity.mExamineItemSelect
                    // Writes the edited quote back into the selected child's content, which
                    // changes the same object the activity holds, so the cached selection carries
                    // the edited text; this is skipped when either the selection or its child is
                    // null.
                    chooseProject?.itemChild?.content = activity.findViewById<AppCompatEditText>(R.id.editQuote).text.toString()
                    val chooseStaff = activity.mExaminePeople
                    val abarbeitungTime = activity.findViewById<AppCompatTextView>(R.id.txtAbarbeitungTime).text.toString()
                    val selectStaff = activity.mRectificationPeople
                    val time = activity.mTime
                    val place = activity.findViewById<AppCompatTextView>(R.id.txtLocal).text.toString()
                    // The arguments are positional, so their order must match the TaskCacheEntity
                    // constructor.
                    TaskCacheEntity(
                        it,
                        type,
                        chooseProject,
                        level,
                        quote,
                        result,
                        chooseStaff,
                        abarbeitungTime,
                        selectStaff,
                        time,
                        place
                    ).apply {
                        TaskCache.saveTaskCache(this)
                        activity.mIsSaveFinish = true
                        activity.finish()
                    }
                }
            }
        }
    }
}
