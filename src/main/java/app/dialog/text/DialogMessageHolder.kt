package app.dialog.text

import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog as d

class DialogMessageHolder(
        val dialog: d,
        val messageView: TextView

) {
    /**
     * Starts false; nothing in this holder ever changes it.
     */
    var checked = false
}
