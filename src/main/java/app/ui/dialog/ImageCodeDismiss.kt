/*
 * An extension that closes an ImageCodeDialog by delegating to its dismiss.
 */
package app.ui.dialog

internal fun ImageCodeDialog.imageCodeDismiss() = dismiss()
