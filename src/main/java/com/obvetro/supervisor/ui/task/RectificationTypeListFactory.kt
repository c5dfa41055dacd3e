/*
 * Supplies the two fixed rectification-type choices, building a new mutable list on each call.
 */
package com.obvetro.supervisor.ui.task

import app.base.fragment.BottomSelectItem

object RectificationTypeListFactory : () -> List<BottomSelectItem> {
    override fun invoke(): List<BottomSelectItem> {
        return mutableListOf(BottomSelectItem(name = "按时完成整改"), BottomSelectItem(name = "超时完成整改"))
    }
}
