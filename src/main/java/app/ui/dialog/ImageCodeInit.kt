/*
 * An extension that initialises an ImageCodeDialog by passing it to the class-level refreshCode.
 */
package app.ui.dialog

internal fun ImageCodeDialog.imageCodeInit() {
    ImageCodeDialog.refreshCode(this)
}
