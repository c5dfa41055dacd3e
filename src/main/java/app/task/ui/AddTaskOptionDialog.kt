/*
 * Shows a bottom sheet with three add-task options and a close button. onCreate applies the sheet
 * theme and onCreateView inflates the option layout. onViewCreated then registers a show listener
 * that opens the sheet fully. It also routes each option image through clickWithTrigger to a
 * handler object built with this fragment, whose onClick it runs, while the close image dismisses
 * the sheet.
 */
package app.task.ui

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.obvetro.supervisor.R
import com.obvetro.supervisor.ui.task.AddTaskActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.util.clickWithTrigger

class AddTaskOptionDialog: BottomSheetDialogFragment() {

    companion object {
        /**
         * Casts the dialog to BottomSheetDialog, finds the Material sheet container by its library
         * id and sets its behavior to expanded; if no container is found, nothing changes.
         */
        private fun expandBottomSheet(di: DialogInterface?) {
            val bottomSheetDialog = di as BottomSheetDialog
            val bottomSheet = bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            bottomSheet?.let { BottomSheetBehavior.from(it).setState(BottomSheetBehavior.STATE_EXPANDED) }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate because a DialogFragment style only takes effect if applied before its
        // dialog is created.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_add_task_option, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.setOnShowListener {
            expandBottomSheet(it)
        }
        requireView().findViewById<View>(R.id.imgAddTaskDev).clickWithTrigger {
            DeviceListOpenClick(this@AddTaskOptionDialog).onClick()
        }
        requireView().findViewById<View>(R.id.imgAddTaskConference).clickWithTrigger {
            MeetingAddOpenClick(this@AddTaskOptionDialog).onClick()
        }
        requireView().findViewById<View>(R.id.imgAddTaskSafe).clickWithTrigger {
            TaskAddOpenClick(this@AddTaskOptionDialog).onClick()
        }
        requireView().findViewById<View>(R.id.imgClear).clickWithTrigger {
            dismiss()
        }
    }
}
