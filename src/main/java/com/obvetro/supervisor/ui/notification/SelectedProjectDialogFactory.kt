/*
 * Supplies a new SelectedProjectBottomSheet on each call, as a function object that lazy can take
 * as its initializer.
 */
package com.obvetro.supervisor.ui.notification

import app.ui.dialog.SelectedProjectBottomSheet

object SelectedProjectDialogFactory : () -> SelectedProjectBottomSheet {
    override fun invoke(): SelectedProjectBottomSheet {
        return SelectedProjectBottomSheet()
    }
}
