package com.obvetro.supervisor.ui.task

import app.base.fragment.BottomSelectItem
import e.r.a.e.a

/**
 * Each call returns the two fixed rectification choices, on time and overdue.
 */
object RectificationTypeListFactory : () -> List<BottomSelectItem> {
    override fun invoke(): List<BottomSelectItem> {
        return a.j(BottomSelectItem(name = "按时完成整改"), BottomSelectItem(name = "超时完成整改"))
    }
}
