/*
 * A non-cancelable privacy consent dialog, sized to three quarters of the screen width. The
 * content text opens WebViewActivity. Exit closes both the dialog and its host activity. Agree
 * records consent in AppSettings, then runs the callback set through setOnOkSubmit.
 */
package app.ui

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.cache.AppSettings
import com.obvetro.supervisor.R
import com.obvetro.supervisor.ui.common.WebViewActivity
import org.jetbrains.anko.sdk27.coroutines.onClick

class PrivacyDialog : DialogFragment() {
    /**
     * This stays null until setOnOkSubmit is called, so agreeing without a callback only saves
     * consent and dismisses.
     */
    private var okSubmit: (() -> Unit)? = null

    fun setOnOkSubmit(okSubmit: () -> Unit) {
        this.okSubmit = okSubmit
    }


    /**
     * This runs after onViewCreated, when the dialog's window already exists, so the width change
     * applies.
     */
    override fun onActivityCreated(state: Bundle?) {
        super.onActivityCreated(state)
        // Dialog takes three quarters of the screen width
        dialog?.window?.let { window ->
            val layoutParams = window.attributes
            val screenWidth = window.windowManager.defaultDisplay.width
            // For example, a 1080 px wide display gives a dialog width of 810.
            layoutParams.width = (screenWidth * 0.75).toInt()
            window.attributes = layoutParams
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View {
        return LayoutInflater.from(requireContext()).inflate(R.layout.dialog_privacy, container, false)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, state: Bundle?) {
        super.onViewCreated(view, state)
        // Back presses and outside touches are ignored, so one of the two buttons must be used.
        isCancelable = false
        // The transparent window background leaves only the inflated layout visible.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        view.findViewById<TextView>(R.id.textPrivacyContent)?.onClick {
            WebViewActivity.start(requireActivity())
        }
        view.findViewById<Button>(R.id.buttonExit)?.onClick {
            dismiss()
            // The dialog is dismissed before the host activity finishes.
            requireActivity().finish()
        }
        view.findViewById<Button>(R.id.buttonAgree)?.onClick {
            // Consent is saved before the callback runs, so the callback already sees privacyOk as
            // true.
            AppSettings.privacyOk = true
            okSubmit?.invoke()
            dismiss()
        }
    }
}
