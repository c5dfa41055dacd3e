/*
 * Bottom sheet with a seven-column grid of the numbers 1 to 31 that the user toggles; the selected
 * labels are handed back through a callback. The caller uses show with the labels to preselect and
 * a function. Show marks matching entries and stores the function before displaying the sheet.
 * Each tap flips one entry and rewrites the summary text. Submit dismisses the sheet and passes
 * the selected labels, in grid order, to that function.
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
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.obvetro.supervisor.R
import com.obvetro.supervisor.ui.notification.MonthSelectedAdapter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.util.clickWithTrigger

class SelectedMonthDialog : BottomSheetDialogFragment() {
    /**
     * Set only by show; without it, submit still dismisses but delivers nothing.
     */
    private var mClickListener: ((List<String>) -> Unit)? = null
    private var mSelectedItem = mutableListOf<String>()

    /**
     * Built on first access, which can happen inside show before any view exists, so preselection
     * is applied to the data before the grid is created.
     */
    private val mAdapter by lazy {
        MonthSelectedAdapter().apply {
            // one entry per day of the month, 1..31
            setNewData(mutableListOf<MonthEntity>().apply {
                var i = 1;
                // Adds the current number first and stops once the counter passes 31, giving
                // exactly 31 entries.
                while (true) {
                    add(MonthEntity(i.toString(), false))
                    if (++i > 31) break
                }
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.bottom_sheet_month_set, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Opens the sheet fully each time it is shown; see expand.
        dialog?.setOnShowListener(::expand)

        requireView().findViewById<RecyclerView>(R.id.recyclerView).run {
            // Seven columns, so the 31 entries fill four full rows plus three cells.
            layoutManager = GridLayoutManager(this@SelectedMonthDialog.context, 7)
            adapter = mAdapter
            mAdapter.setOnItemClickListener(::toggleItemSelection)
            // Shows any preselection made in show.
            refreshSelectText()
        }

        requireView().findViewById<View>(R.id.txtSubmit).clickWithTrigger {
            dismiss()
            // Example: with 3 and 15 selected, the callback receives ["3", "15"].
            mClickListener?.invoke(mAdapter.data.filter(MonthEntity::selected).map(MonthEntity::text))
        }
        requireView().findViewById<View>(R.id.txtCancel).clickWithTrigger { dismiss() }
    }

    @SuppressLint("")
    private fun refreshSelectText() {
        val selected = mAdapter.data
            .filter(MonthEntity::selected)
            .map(MonthEntity::text)
        val txtSelected = requireView().findViewById<TextView>(R.id.txtSelected)
        if (selected.isEmpty()) {
            txtSelected.text = ""
        } else {
            val items = selected.map { it + "" }
            val sb = StringBuilder()
            // Adds commas only between items, so 3 and 15 display as "3,15".
            items.forEachIndexed { index, item ->
                sb.append(item)
                if (index < items.size - 1) {
                    sb.append(",")
                }
            }
            txtSelected.text = "" + sb.toString()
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
        // Clears earlier marks first, because the adapter keeps its entries across repeated show
        // calls on the same instance.
        mAdapter.data.forEach { it.selected = false }
        selectItems.forEach { item ->
            mAdapter.data.filter { it.text == item }.forEach { it.selected = true }
        }
        super.show(manager, tag)
    }

    private fun toggleItemSelection(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // A null item returns early with no redraw or summary update.
        adapter.getItem(position)
            .let { it as MonthEntity? }
            ?.run { selected = !selected }
            ?: return
        adapter.notifyItemChanged(position)
        refreshSelectText()
    }

    companion object {
        private fun expand(di: DialogInterface) {
            val dialog = di as BottomSheetDialog
            // Leaves the state unchanged when the sheet container is not found.
            val bottomSheet = dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet) ?: return
            BottomSheetBehavior.from(bottomSheet).state = BottomSheetBehavior.STATE_EXPANDED
        }
    }
}
