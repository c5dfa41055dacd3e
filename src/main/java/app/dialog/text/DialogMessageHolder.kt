/*
 * Pairs a MaterialDialog with its message TextView and carries a mutable checked flag that starts
 * false.
 */
package app.dialog.text

import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog

class DialogMessageHolder(
        val dialog: MaterialDialog,
        val messageView: TextView

) {
    var checked = false
}
