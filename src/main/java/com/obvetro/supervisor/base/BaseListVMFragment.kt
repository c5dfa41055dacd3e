package com.obvetro.supervisor.base

/** The list fragment base (same as [app.base.fragment.BaseListFragment]). */
typealias BaseListVMFragment<VM, T> = app.base.fragment.BaseListFragment<VM, T>
