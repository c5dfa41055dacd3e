/*
 * Submit handler for ImageCodeDialog. It toasts on empty input; otherwise it sends the typed text
 * to codeLiveModel.checkImageCode, whose result the dialog observes.
 */
package app.ui.dialog

import android.widget.Toast
import androidx.appcompat.widget.AppCompatEditText
import com.obvetro.supervisor.R
import common.ext.isEmptyText

internal fun ImageCodeDialog.imageCodeSubmit() {
    val editCode = view?.findViewById<AppCompatEditText>(R.id.editCode)
    // Empty input shows a short toast and returns without calling submitCode.
    if (editCode.isEmptyText()) {
        Toast.makeText(requireActivity(), "请输入验证码", Toast.LENGTH_SHORT).show()
        return
    }
    codeLiveModel.checkImageCode(editCode!!.text.toString())
}
