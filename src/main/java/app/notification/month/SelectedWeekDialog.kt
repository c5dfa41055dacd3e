/*
 * Shows a bottom sheet where the user toggles entries in a fixed list of seven week entries and
 * gets back the texts of those chosen. The custom show overload stores the callback and pre-marks
 * entries whose text matches the given strings before the fragment is shown. Once the view exists,
 * the list is bound, row taps flip an entry and refresh the summary label, and submit dismisses
 * the sheet and passes the selected texts to the callback.
 */
package app.notification.month

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.obvetro.supervisor.R
import com.obvetro.supervisor.ui.notification.WeekSelectedAdapter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import app.util.clickWithTrigger

class SelectedWeekDialog : BottomSheetDialogFragment() {

    /**
     * Set only by the custom show overload; if the sheet is shown another way it stays null and
     * submit just dismisses.
     */
    private var mClickListener: ((List<String>) -> Unit)? = null
    private var mSelectedItem = mutableListOf<String>()

    /**
     * Lazy, so show can mark entries before the view is created, and onViewCreated later binds
     * this same instance.
     */
    private val adapter by lazy {
        WeekSelectedAdapter().apply {
            setNewData(
                listOf(
                    WeekEntity(""),
                    WeekEntity(""),
                    WeekEntity(""),
                    WeekEntity(""),
                    WeekEntity(""),
                    WeekEntity(""),
                    WeekEntity("")
                )
            )
        }
    }

    /**
     * Flips the tapped entry; a position with no item changes nothing but still refreshes the row
     * and summary.
     */
    private fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val item = this.adapter.getItem(position)
        item?.let {
            it.selected = !it.selected
        }
        this.adapter.notifyItemChanged(position)
        refreshSelectText()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_select_date, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The sheet is expanded on show so it opens fully rather than partially.
        dialog?.setOnShowListener {
            expandBottomSheet(it)
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView)
            .layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        refreshSelectText()
        adapter.setOnItemClickListener { adapter, view, position ->
            onItemClick(adapter, view, position)

        }
        requireView().findViewById<View>(R.id.txtSubmit).clickWithTrigger {
            dismiss()
            // Texts are passed in list order, not tap order: if rows 5 and 2 were tapped, row 2's
            // text comes first.
            mClickListener?.let { l ->
                l(adapter.data.filter { w -> w.selected }.map { it.text })
            }
        }
        requireView().findViewById<View>(R.id.txtCancel).clickWithTrigger {
            dismiss()
        }
    }

    @SuppressLint("")
    private fun refreshSelectText() {
        val selectedTexts = adapter.data.filter { it.selected }.map { it.text }
        // Selected texts are comma-joined, such as two selected entries giving "first,second";
        // with none the label is blank.
        requireView().findViewById<TextView>(R.id.txtSelected).text = if (selectedTexts.isEmpty()) {
            ""
        } else {
            selectedTexts.joinToString(",")
        }
    }

    fun show(
        manager: FragmentManager,
        tag: String,
        selectItems: List<String>,
        func: (List<String>) -> Unit
    ) {
        mClickListener = func
        mSelectedItem.addAll(selectItems)
        // Selection is cleared first so marks from an earlier call don't carry over.
        adapter.data.forEach {
            it.selected = false
        }
        // Every entry equal to a given string is marked; strings matching no entry are ignored.
        selectItems.forEach { selItem ->
            adapter.data.filter { it.text == selItem }.forEach {
                it.selected = true
            }

        }
        show(manager, tag)
    }

    companion object {
        /**
         * Casts directly, so passing any dialog other than a BottomSheetDialog throws; a missing
         * sheet container is skipped.
         */
        fun expandBottomSheet(di: DialogInterface) {
            di.let { dialog ->
                dialog as BottomSheetDialog
                val bottomSheet =
                    dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet) // 获取BottomSheetDialogFragment的容器
                if (bottomSheet != null) {
                    val behavior = BottomSheetBehavior.from(bottomSheet)
                    behavior.state = BottomSheetBehavior.STATE_EXPANDED // 展开对话框
                }
            }
        }
    }
}
