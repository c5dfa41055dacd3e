package app.base.fragment

/** The list fragment base under the name the task list uses (same as [BaseListFragment]). */
typealias BaseListVMFragment<VM, T> = BaseListFragment<VM, T>
