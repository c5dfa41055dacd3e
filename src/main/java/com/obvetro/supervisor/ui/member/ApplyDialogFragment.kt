/*
 * A confirm dialog for accepting a join request with a chosen job. The caller sets the two
 * callbacks and the job text inside showDialog's block, and the dialog is then shown. Tapping the
 * job row hands control back to the caller to pick a job, and setJobName then updates both the
 * stored and the shown text. Submit dismisses first and then runs the positive callback, while
 * cancel only dismisses.
 */
package com.obvetro.supervisor.ui.member

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentManager
import com.obvetro.supervisor.R

/**
 * 同意加入申请：选择岗位后确认
 */
class ApplyDialogFragment : AppCompatDialogFragment() {

    /**
     * Kept in a field so that a name set before the view exists is still applied in onViewCreated.
     */
    private var jobName: String = ""
    private var positiveClick: (() -> Unit)? = null
    private var jobNameClick: (() -> Unit)? = null

    /**
     * 确认按钮
     */
    fun positiveButton(click: () -> Unit) {
        positiveClick = click
    }

    /**
     * 岗位一栏点击（去选择岗位）
     */
    fun jobNameClick(click: () -> Unit) {
        jobNameClick = click
    }

    /**
     * The picked job arrives while the dialog is open, so the shown text is updated too.
     */
    fun setJobName(jobName: String) {
        this.jobName = jobName
        // Changes nothing on screen while the view is not created; the stored name is used later.
        view?.findViewById<AppCompatTextView>(R.id.txtJobName)?.text = jobName
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_dialog_apply, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Color 0 is fully transparent, so only the layout's own background shows.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(0))
        view.findViewById<AppCompatTextView>(R.id.txtJobName).also {
            it.text = jobName
            it.setOnClickListener { jobNameClick?.invoke() }
        }
        view.findViewById<View>(R.id.txtCancel).setOnClickListener { dismiss() }
        view.findViewById<View>(R.id.txtSubmit).setOnClickListener {
            dismiss()
            // Runs after dismiss, so the callback works with the dialog already closing.
            positiveClick?.invoke()
        }
    }

    /**
     * Applies the configuration block, then shows the dialog.
     */
    fun showDialog(manager: FragmentManager, tag: String, func: ApplyDialogFragment.() -> Unit) {
        // The block runs before show, so the callbacks and the job name are in place when
        // onViewCreated reads them.
        this.func()
        show(manager, tag)
    }
}
