package com.obvetro.supervisor.ui.common

/** The image-code dialog (same as [app.ui.dialog.ImageCodeDialog]). */
typealias ImageCodeDialogFragment = app.ui.dialog.ImageCodeDialog
