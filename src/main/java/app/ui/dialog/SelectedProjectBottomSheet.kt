/*
 * A bottom sheet that lists projects loaded through MyProjectViewModel, headed by an extra "all
 * projects" entry. show() stores the uuid to preselect and runs the caller's configuration block,
 * such as setting the listener, before the dialog is added. onViewCreated requests the list, and
 * the observer registered in onCreate rebuilds the rows on each result. Tapping a row marks it,
 * passes it to the listener and dismisses the sheet. When the dialog is shown, it opens fully
 * expanded.
 */
package app.ui.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.obvetro.supervisor.R
import com.obvetro.supervisor.entity.SelectedProjectEntity
import com.obvetro.supervisor.ui.adapter.SelectedProjectAdapter
import com.obvetro.supervisor.viewmodel.MyProjectViewModel
import com.obvetro.supervisor.widget.MaxHeightRecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class SelectedProjectBottomSheet : BottomSheetDialogFragment() {
    /**
     * The listener is read at tap time, so it may be set any time before the first tap. Because
     * flags are cleared over all data, exactly one row is marked before notifyDataSetChanged
     * redraws.
     */
    private val adapter by lazy {
        SelectedProjectAdapter().apply {
            setOnItemChildClickListener { _, _, position ->
                data.forEach {
                    it.selected = false
                }
                val item = getItem(position)
                item?.also {
                    it.selected = true
                    selectedListener?.invoke(it)
                }
                notifyDataSetChanged()
                dismiss()
            }
        }
    }

    /**
     * Written by show() before the fragment is added, so it is already set when the observer first
     * builds the list.
     */
    private var selectedProjectUuid: String = ""
    private lateinit var viewModel: MyProjectViewModel

    private var selectedListener: ((SelectedProjectEntity) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.TransBottomSheetDialogStyle)
        viewModel = ViewModelProvider(this)[MyProjectViewModel::class.java]
        // Only a reference to addObserver is created here; it is never invoked.
        lifecycle::addObserver
        // Bound to the fragment's lifecycle, so every emission rebuilds the list. Entry 0 starts
        // selected. If any entry's projectUuid equals selectedProjectUuid, the first such entry
        // takes the selection. For example, with projects A and B and B's uuid, the list is [all,
        // A, B] with only B selected. If entry 0 itself matches, it is cleared and then set again.
        viewModel.projectList.observe(this) { projectList ->
            val temp = mutableListOf<SelectedProjectEntity>()
            temp.add(SelectedProjectEntity(projectName = "全部项目", selected = true))
            // A null project list leaves only the "all projects" entry.
            projectList?.let { list ->
                temp.addAll(list.map { SelectedProjectEntity(projectUuid = it.projectUuid, projectName = it.projectName, selected = false) })
            }
            temp.find { it.projectUuid == selectedProjectUuid }?.also {
                temp[0].selected = false
                it.selected = true
            }
            adapter.setNewData(temp)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.bottom_selected_project_list, container, false)
    }

    override fun onDestroyView() {
        lifecycle.removeObserver(viewModel)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Expansion waits for the show event, since the sheet container is looked up on the dialog
        // shown.
        dialog?.setOnShowListener {
            expandSheet(it)
        }
        context?.let {
            requireView().findViewById<MaxHeightRecyclerView>(R.id.recyclerView).let {
                it.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
                it.adapter = adapter
            }
        }

        // Results arrive through the projectList observer registered in onCreate.
        viewModel.getMyProjectListAll()

        requireView().findViewById<View>(R.id.txtDown).setOnClickListener {
            dismiss()
        }
    }

    private fun expandSheet(di: DialogInterface) {
        val dialog = di as BottomSheetDialog
        // This is the Material sheet container that BottomSheetBehavior.from expects. If it is not
        // found, the sheet keeps its default state.
        dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)?.also {
            BottomSheetBehavior.from(it).state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    var onSelectedProjectListener: ((SelectedProjectEntity) -> Unit)?
        get() = selectedListener
        set(value) { selectedListener = value }

    /**
     * The property's setter compiles to the same JVM signature as this function, so the function
     * needs a different JVM name. Both write the same field.
     */
    @JvmName("onSelectedProject")
    fun setOnSelectedProjectListener(listener: (SelectedProjectEntity) -> Unit) {
        selectedListener = listener
    }

    fun show(manager: FragmentManager, selectedProjectUuid: String, func: SelectedProjectBottomSheet.() -> Unit) {
        this.selectedProjectUuid = selectedProjectUuid
        func(this)
        // Only when this instance is already added, the fragment under the fixed tag is removed in
        // its own commit before show adds it again under that tag.
        if (isAdded) {
            manager.findFragmentByTag("SelectedProjectBottomSheet")?.also {
                manager.beginTransaction().run {
                    remove(it)
                    commit()
                }
            }
        }
        super.show(manager, "SelectedProjectBottomSheet")
    }
}
