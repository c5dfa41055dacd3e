/*
 * Wraps a MaterialDialog as a no-argument function that dismisses it when invoked.
 */
package app.common.util

import com.afollestad.materialdialogs.MaterialDialog

class DismissAction(private val receiver: MaterialDialog) : () -> Unit {
    override fun invoke() {
        receiver.dismiss()
    }
}
