/*
 * As a zero-argument function, it plugs into lazy, so the dialog is built only when first used.
 */
package com.obvetro.supervisor.ui.task

import app.ui.dialog.ConfirmDialogFragment

/**
 * Every call returns a fresh ConfirmDialogFragment, so callers never share one.
 */
object ConfirmDialogFactory : () -> ConfirmDialogFragment {
    override fun invoke(): ConfirmDialogFragment {
        return ConfirmDialogFragment()
    }
}
