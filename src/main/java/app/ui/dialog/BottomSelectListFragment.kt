/*
 * A bottom sheet that lists selectable items under a cancel button, with divider lines between the
 * rows. The caller must use show(), which marks the item whose tag matches selectedTag, loads the
 * items into the adapter and registers the tap callback before the dialog is added. onViewCreated
 * later attaches that same pre-filled adapter to the list, which is why it is lazy and not tied to
 * the view.
 */
package app.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.obvetro.supervisor.R
import app.base.fragment.BottomSelectItem
import com.obvetro.supervisor.ui.adapter.BottomSelectItemAdapter
import com.obvetro.supervisor.widget.MaxHeightRecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration

/**
 * 功能： 底部选择框
 */
class BottomSelectListFragment : BottomSheetDialogFragment() {

    /**
     * Created on first use, so show() can fill it before the view exists and onViewCreated then
     * attaches this same instance.
     */
    private val adapter by lazy {
        BottomSelectItemAdapter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.TransBottomSheetDialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.layout_bottom_select_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<View>(R.id.txtCancel).also {
            it.setOnClickListener {
                dismiss()
            }
        }
        requireView().findViewById<MaxHeightRecyclerView>(R.id.recyclerView).also {
            // The divider builder is configured inside also, so the decoration gets a builder with
            // the size and colour already set.
            it.addItemDecoration(HorizontalDividerItemDecoration(HorizontalDividerItemDecoration.Builder(context).also { builder ->
                builder.size(1)
                builder.colorResId(R.color.default_split_line)
            }))
            it.adapter = adapter
        }
    }

    fun show(manager: FragmentManager, tag: String = this.javaClass.simpleName, data: MutableList<BottomSelectItem>,
             selectedTag: String = "",
             block: ((BottomSelectItem, position: Int) -> Unit)) {
        // Every flag is cleared first, so at most one item ends up selected. If selectedTag is ""
        // or matches no tag, nothing is selected. With duplicate tags, find marks only the first
        // match. The caller's list is changed in place.
        data.forEach {
            it.selected = false
        }
        val selectedItem = data.find { it.tag == selectedTag }
        selectedItem?.selected = true
        adapter.setNewData(data)
        // The sheet closes before the callback runs. The safe call skips block when getItem
        // returns no item for the position.
        adapter.setOnItemChildClickListener { _, _, position ->
            dismiss()
            adapter.getItem(position)?.also {
                block(it, position)
            }
        }
        super.show(manager, tag)
    }
}
