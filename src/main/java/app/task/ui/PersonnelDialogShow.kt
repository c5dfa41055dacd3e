package app.task.ui

import androidx.fragment.app.FragmentManager
import app.base.fragment.BottomSelectItem
import app.ui.dialog.BottomSelectListFragment

/** 底部选择框(完成整改的两项)，点击回传选项和位置 */
fun BottomSelectListFragment.showItems(
    supportFragmentManager: FragmentManager,
    tag: String,
    data: List<BottomSelectItem>,
    block: (BottomSelectItem, Int) -> Unit
) = show(supportFragmentManager, tag, data.toMutableList(), block = block)
