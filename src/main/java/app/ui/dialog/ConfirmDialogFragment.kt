/*
 * Builds a confirmation dialog whose title, body and two buttons are set through chained setters
 * that only store values in fields. onViewCreated later copies those fields into the inflated
 * layout, so setters take effect only if called before the view is created, which the show
 * overload with a configuration block guarantees. A button click first dismisses the dialog, then
 * calls the stored listener if one was set. After the activity is created, the window width is set
 * to seventy percent of the display width.
 */
package app.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentManager
import com.obvetro.supervisor.R
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * 默认标题
 * 默认确定取消按钮
 * 默认点击消失
 */
class ConfirmDialogFragment : AppCompatDialogFragment() {

    /**
     * Exposed as a plain Java field; it is read only when the view is created.
     */
    @JvmField
    var title: String = "提示"
    private var content: String = ""

    private var cancelText: String = "取消"
    private var submitText: String = "确定"
    private var cancelVisibility: Int = View.VISIBLE
    private var submitVisibility: Int = View.VISIBLE

    /**
     * Only replaced when setNegativeButton receives a non-null color; the submit button has no
     * color setting.
     */
    private var cancelTextColor = Color.parseColor("#2A6DFE")

    private var cancelClick: View.OnClickListener? = null
    private var submitClick: View.OnClickListener? = null


    /**
     * ### 设置内容
     */
    fun setContent(text: String): ConfirmDialogFragment {
        content = text
        return this
    }

    /**
     * ### 设置标题
     */
    fun setTitle(title: String): ConfirmDialogFragment {
        this.title = title
        return this
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The width is the display width times 0.7, truncated, so a 1080-pixel display gives 756.
        // If the window manager or display is null, the width becomes 0.
        dialog?.window?.attributes = dialog?.window?.attributes?.also { attr ->
            attr.width = (dialog?.window?.windowManager?.defaultDisplay?.width?.times(0.7))?.toInt() ?: 0
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_dialog_confirm, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Back presses and outside taps do not close the dialog, so only the buttons or
        // closeDialog dismiss it.
        isCancelable = false

        view.findViewById<AppCompatTextView>(R.id.txtTitle).text = title
        view.findViewById<AppCompatTextView>(R.id.txtContent).text = content

        view.findViewById<AppCompatButton>(R.id.txtCancel).also {
            it.visibility = cancelVisibility
            it.text = cancelText
            it.setTextColor(cancelTextColor)
            it.setOnClickListener {
                onCancelClicked(it)
            }
        }

        view.findViewById<AppCompatButton>(R.id.txtSubmit).also {
            it.visibility = submitVisibility
            it.text = submitText
            // The Anko coroutine onClick passes a nullable view, which is why onSubmitClicked
            // accepts View?.
            it.onClick {
                onSubmitClicked(it)
            }
        }

    }

    private fun onSubmitClicked(view: View?) {
        // The dialog is dismissed before the listener runs, so the listener sees it already
        // closing.
        dismiss()
        submitClick?.onClick(view)
    }

    private fun onCancelClicked(view: View) {
        dismiss()
        cancelClick?.onClick(view)
    }


    fun setNegativeButton(text: String? = "取消", click: View.OnClickListener? = null, @ColorInt color: Int? = null): ConfirmDialogFragment {
        // A null or blank label hides the button, and a null label is stored as an empty string.
        if (text.isNullOrBlank()) {
            cancelVisibility = View.GONE
        } else {
            cancelVisibility = View.VISIBLE
        }
        cancelText = text ?: ""
        cancelClick = click
        // A null color leaves the previous color unchanged.
        color?.also {
            cancelTextColor = color
        }
        return this
    }

    fun setPositiveButton(text: String? = "确定", click: View.OnClickListener? = null): ConfirmDialogFragment {

        if (text.isNullOrBlank()) {
            submitVisibility = View.GONE
        } else {
            submitVisibility = View.VISIBLE
        }
        submitText = text ?: ""
        submitClick = click
        return this
    }

    /**
     * Applies the configuration block, then shows the dialog.
     */
    fun show(
        manager: FragmentManager,
        tag: String = "ConfirmDialogFragment",
        func: ConfirmDialogFragment.() -> Unit
    ): ConfirmDialogFragment {
        // The block runs before super.show, so its setter calls land before onViewCreated reads
        // the fields.
        this.func()
        super.show(manager, tag)
        return this
    }

    /**
     * Shows the dialog with the field values already set and applies no configuration block.
     */
    fun showDialog(manager: FragmentManager, tag: String) = super.show(manager, tag)

    fun showDialog(manager: FragmentManager, tag: String, func: ConfirmDialogFragment.() -> Unit) = show(manager, tag, func)

    /**
     * Shows only when not already added, so a second tap does not add the fragment twice.
     */
    fun showSafe(manager: FragmentManager, tag: String) {
        // Checks both this instance and any fragment already registered under the tag, so a
        // repeated call adds nothing.
        if (!isAdded && manager.findFragmentByTag(tag) == null) super.show(manager, tag)
    }

    fun closeDialog() = dismiss()

    /** The content and the OK action under the names the settings screen uses. */
    var contentText by this::content

    /**
     * It calls setPositiveButton with its default label, so any earlier submit text is reset and
     * the button becomes visible.
     */
    fun positiveButton(click: (View) -> Unit) = setPositiveButton(click = { click(it) })
}
