package app.common.util

import com.afollestad.materialdialogs.MaterialDialog as d

/**
 * Wraps the receiver so it can be passed as a no-argument function.
 */
class DismissAction(private val receiver: d) : () -> Unit {
    override fun invoke() {
        receiver.dismiss()
    }
}
