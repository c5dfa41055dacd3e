/*
 * Supplies a new CommonDialogFragment on each call, as a function object that lazy can take as its
 * initializer.
 */
package com.obvetro.supervisor.ui.notification

import com.obvetro.supervisor.ui.common.CommonDialogFragment

object CommonDialogFactory : () -> CommonDialogFragment {
    override fun invoke(): CommonDialogFragment {
        return CommonDialogFragment()
    }
}
