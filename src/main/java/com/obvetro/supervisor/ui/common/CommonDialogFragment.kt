package com.obvetro.supervisor.ui.common

/** The confirm dialog (same as [app.ui.dialog.ConfirmDialogFragment]). */
typealias CommonDialogFragment = app.ui.dialog.ConfirmDialogFragment
