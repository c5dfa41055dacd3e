/*
 * Shows a bottom sheet with a four-column grid of workbench shortcuts, grouped under two titled
 * rows, plus a cancel button that dismisses the sheet. Setup runs in Android lifecycle order.
 * onCreate picks the sheet style, and onCreateView inflates the layout. onViewCreated then makes
 * the sheet open fully when shown, fills the adapter, and wires the taps. A tap on an item's child
 * view reads the item's integer type, and a when block maps that type to the activity to start.
 * The synthetic properties recyclerView and btnCancel resolve against the inflated view, so they
 * can only be used from onViewCreated onward.
 */
package app.ui.workbench

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.obvetro.supervisor.R
import com.obvetro.supervisor.entity.WorkSpace
import com.obvetro.supervisor.entity.WorkSpaceEntity
import com.obvetro.supervisor.ui.adapter.WorkSpaceAdapter
import com.obvetro.supervisor.ui.device.DeviceListActivity
import com.obvetro.supervisor.ui.material.MaterialListActivity
import com.obvetro.supervisor.ui.meeting.MeetingListActivity
import com.obvetro.supervisor.ui.notification.WorkNotificationActivity
import com.obvetro.supervisor.ui.publicity.PublicityListActivity
import com.obvetro.supervisor.ui.workbench.ExamineItemListActivity
import com.obvetro.supervisor.ui.workbench.ExamineTypeListActivity
import com.obvetro.supervisor.ui.workbench.GenerateCheckListActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.jetbrains.anko.sdk27.coroutines.onClick
import kotlinx.android.synthetic.main.dialog_fragment_work_space.*
import org.jetbrains.anko.internals.AnkoInternals

class WorkSpaceDialogFragment : BottomSheetDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // setStyle only affects a dialog created after it is called, so it belongs in onCreate,
        // which runs before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.BottomSheetTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the dialog fragment adds the returned view to its dialog
        // itself.
        return inflater.inflate(R.layout.dialog_fragment_work_space, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The `?.` means nothing is registered when dialog is null. The listener runs on every
        // show of the dialog, not just the first.
        dialog?.setOnShowListener { dialogInterface -> expandBottomSheet(dialogInterface) }

        recyclerView.layoutManager = GridLayoutManager(context, 4)
        // The adapter is bound to the list before data is set, so setNewData can refresh rows
        // already attached to recyclerView.
        val tAdapter = WorkSpaceAdapter().apply {
            bindToRecyclerView(recyclerView)
            // The integers given to WorkSpace are the values the click listener switches on. List
            // order does not decide the action, because the listener reads the type from the
            // tapped item and not from its position.
            setNewData(
                mutableListOf(
                    WorkSpaceEntity(true, "常用功能"),
                    WorkSpaceEntity(data = WorkSpace("检查类型", R.drawable.icon_wb21, 0)),
                    WorkSpaceEntity(data = WorkSpace("检查项", R.drawable.icon_wb23, 1)),
                    WorkSpaceEntity(data = WorkSpace("任务提醒", R.drawable.icon_wb22, 2)),
                    WorkSpaceEntity(data = WorkSpace("生成检查单", R.drawable.icon_wb24, 3)),

                    WorkSpaceEntity(true, "二维码应用"),
                    WorkSpaceEntity(data = WorkSpace("设备巡检", R.drawable.icon_wb26, 4)),
                    WorkSpaceEntity(data = WorkSpace("材料标识", R.drawable.icon_wb27, 5)),
                    WorkSpaceEntity(data = WorkSpace("项目公示", R.drawable.icon_wb28, 6)),
                    WorkSpaceEntity(data = WorkSpace("会议", R.drawable.icon_wb25, 7)),
                    WorkSpaceEntity(data = WorkSpace("见证取样", R.drawable.icon_wb29, 8))
                )
            )
        }

        // The position counts the title rows too. For example, position 0 is "常用功能" and position 1
        // is the item of type 0, so the entry is looked up with getItem and never indexed by type.
        tAdapter.setOnItemChildClickListener(BaseQuickAdapter.OnItemChildClickListener { _, _, position ->
            val workSpaceEntity = tAdapter.getItem(position)
            // A missing entry or missing data gives a null type, which matches no branch, so the
            // tap does nothing.
            val type = workSpaceEntity?.data?.type
            when (type) {
                // Each branch goes through context?.let, so nothing starts once the fragment is
                // detached. The sheet is not dismissed after an activity starts.
                0 -> {
                    //检查类型
                    context?.let { AnkoInternals.internalStartActivity(it, ExamineTypeListActivity::class.java, arrayOf()) }
                }
                1 -> {
                    //检查项
                    context?.let { AnkoInternals.internalStartActivity(it, ExamineItemListActivity::class.java, arrayOf()) }
                }
                2 -> {
                    //任务提醒
                    context?.let { WorkNotificationActivity.start(it) }
                }
                3 -> {
                    //生成检查单
                    context?.let { AnkoInternals.internalStartActivity(it, GenerateCheckListActivity::class.java, arrayOf()) }
                }
                4 -> {
                    //设备巡检
                    context?.let { DeviceListActivity.start(it, false, "") }
                }
                5 -> {
                    //材料标识
                    context?.let { MaterialListActivity.start(it) }
                }
                6 -> {
                    //项目公示
                    context?.let { PublicityListActivity.start(it) }
                }
                7 -> {
                    //会议
                    context?.let { MeetingListActivity.start(it) }
                }
            }
        })

        // dismiss on click
        btnCancel.onClick { dismiss() }
    }


    companion object {

        /**
         * The cast throws ClassCastException if the shown dialog is not a BottomSheetDialog. If there is no view
         * with id design_bottom_sheet, it returns and leaves the sheet as it is.
         */
        private fun expandBottomSheet(dialogInterface: DialogInterface?) {
            (dialogInterface as BottomSheetDialog).run {
                val bottomSheet = findViewById<FrameLayout>(R.id.design_bottom_sheet) ?: return
                val bottomBehavior = BottomSheetBehavior.from(bottomSheet)
                // STATE_EXPANDED opens the sheet to its full height instead of stopping at the
                // peek height.
                bottomBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }
}
