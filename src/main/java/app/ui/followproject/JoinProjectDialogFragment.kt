/*
 * Runs a non-cancelable dialog where the user types a project number. Once the number reaches six
 * characters, a search goes to the view model reached through the listener's activity. Submitting
 * asks that view model to join the project number the activity holds. The host reports back
 * through showLoading, showError and showSuccess, which swap the result line and enable or disable
 * the input and both buttons. Every setter touches views bound in onViewCreated, so they must be
 * called only after the view exists.
 */
package app.ui.followproject

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import com.obvetro.supervisor.R
import com.obvetro.supervisor.ui.project.MyProjectActivity
import com.mikhaellopez.circularprogressbar.CircularProgressBar

open class JoinProjectDialogFragment : AppCompatDialogFragment() {
    interface JoinDialogListener {

    }

    /**
     * Set by the host through setDialogListener; while it is null, typing and submitting start no
     * search or join.
     */
    private var mListener: JoinDialogListener? = null
    private lateinit var txtProjectNameDetail: AppCompatTextView
    private lateinit var editProjectNumber: AppCompatEditText
    private lateinit var progressBar: CircularProgressBar
    private lateinit var txtCancel: AppCompatButton
    private lateinit var txtSubmit: AppCompatButton

    fun setDialogListener(listener: JoinDialogListener) {
        mListener = listener
    }

    /**
     * Clears the result line and locks the input and both buttons; only dismissLoading or a
     * setTips call unlocks them.
     */
    fun showLoading() {
        txtProjectNameDetail.text = ""
        editProjectNumber.isEnabled = false
        progressBar.visibility = View.VISIBLE
        txtCancel.isEnabled = false
        txtSubmit.isEnabled = false
    }

    fun dismissLoading() {
        txtProjectNameDetail.text = ""
        editProjectNumber.isEnabled = true
        progressBar.visibility = View.GONE
        txtCancel.isEnabled = true
        txtSubmit.isEnabled = true
    }

    /**
     * Like showSuccess, this also ends the loading state, because it goes through setTips.
     */
    fun showError() {
        setTips("\u672a\u627e\u5230\u5bf9\u5e94\u7684\u9879\u76ee", R.color.design_default_color_error)
    }

    fun showSuccess(projectName: String) {
        setTips(projectName, R.color.md_theme_light_primary)
    }

    /** [showSuccess] under the name the project list uses. */
    fun setProjectName(projectName: String) = showSuccess(projectName)

    /**
     * Both outcome paths end here, so besides setting the text and its color it re-enables every
     * control and hides the progress bar.
     */
    private fun setTips(text: String, @ColorRes textColor: Int) {
        txtProjectNameDetail.text = text
        txtProjectNameDetail.setTextColor(
            ColorStateList.valueOf(
                ResourcesCompat.getColor(resources, textColor, null)
            )
        )
        editProjectNumber.isEnabled = true
        progressBar.visibility = View.GONE
        txtCancel.isEnabled = true
        txtSubmit.isEnabled = true
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        //设置dialog的宽度
        val window = dialog?.window ?: return
        // For example, a 1080-pixel-wide display gives an 864-pixel dialog, with any fraction cut
        // off by toInt.
        val width = (window.windowManager.defaultDisplay.width * 0.8).toInt() //这里设置为屏幕宽度*0.8
        val attributes = window.attributes
        attributes.width = width
        window.attributes = attributes
    }

    /**
     * Clears the result line so the last project name is gone before the dialog closes.
     */
    override fun dismiss() {
        setTips("", R.color.md_theme_light_primary)
        super.dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.view_dialog_join_project, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // With this off, back presses and outside taps do not close the dialog, so the two buttons
        // are the only exits.
        isCancelable = false
        // Bind views
        txtProjectNameDetail = view.findViewById(R.id.txtProjectNameDetail)
        editProjectNumber = view.findViewById(R.id.editProjectNumber)
        progressBar = view.findViewById(R.id.circularProgressBar)
        txtCancel = view.findViewById(R.id.txtCancel)
        txtSubmit = view.findViewById(R.id.txtSubmit)

        txtCancel.onSingleClick {
            dismiss()
        }
        txtSubmit.onSingleClick {
            // The dialog closes before the join request. The join uses the activity's
            // mSearchProjectNumber rather than the text field, so if that value is blank, only a
            // toast appears.
            dismiss()
            mListener?.let {
                // The listener must be a MyProjectActivity.JoinDialogHandler, or this cast throws.
                with(it as MyProjectActivity.JoinDialogHandler) {
                    if (activity.mSearchProjectNumber.isBlank()) {
                        Toast.makeText(activity, "\u672a\u67e5\u8be2\u5230\u5bf9\u5e94\u7684\u9879\u76ee", Toast.LENGTH_SHORT).show()
                    } else {
                        MyProjectActivity.viewModelOf(activity).joinProject(activity.mSearchProjectNumber)
                    }
                }
            }
        }
        // 注册一个编辑框，用于监视用户输入的项目编号是否合法
        editProjectNumber.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                val num = editProjectNumber.text ?: return
                // A blank field returns early and leaves the previous result line in place.
                if (num.isBlank()) {
                    return
                }
                // For example, "12345" clears the result line, while "123456" and each longer
                // entry start a new search.
                if (num.length < 6) {
                    // 项目编号长度小于6位时，不查询
                    txtProjectNameDetail.text = ""
                } else {
                    mListener?.let {
                        val value = editProjectNumber.text.toString()
                        // 查询该项目编号是否有效
                        with(it as MyProjectActivity.JoinDialogHandler) {
                            MyProjectActivity.viewModelOf(activity).searchProject(value)
                        }
                    }
                }
            }

        })

    }
}
