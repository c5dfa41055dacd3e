package com.obvetro.supervisor.ui.task

import app.ui.dialog.ConfirmDialogFragment

/**
 * Every call returns a fresh ConfirmDialogFragment, so callers never share one.
 */
object TaskDetailRepoFactory : () -> ConfirmDialogFragment {
    override fun invoke(): ConfirmDialogFragment {
        return ConfirmDialogFragment()
    }
}
