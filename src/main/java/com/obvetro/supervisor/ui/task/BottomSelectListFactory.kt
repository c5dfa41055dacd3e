/*
 * As a zero-argument function, it can be handed straight to lazy, which builds the fragment on
 * first access.
 */
package com.obvetro.supervisor.ui.task

import app.ui.dialog.BottomSelectListFragment

/**
 * Each call builds a new BottomSelectListFragment; none is shared.
 */
object BottomSelectListFactory : () -> BottomSelectListFragment {
    override fun invoke(): BottomSelectListFragment {
        return BottomSelectListFragment()
    }
}
