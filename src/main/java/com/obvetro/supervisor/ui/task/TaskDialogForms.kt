/*
 * Adapts dialog fragment calls to shorter lambda forms. The bottom list reports only the clicked
 * position. The confirm buttons wrap a Kotlin function in View.OnClickListener, with default
 * labels. showSheet simply forwards to show with a tag.
 */
package com.obvetro.supervisor.ui.task

import android.view.View
import androidx.fragment.app.FragmentManager
import app.base.fragment.BottomSelectItem
import app.ui.dialog.BottomSelectListFragment
import app.ui.dialog.ConfirmDialogFragment
import app.ui.record.RecordSheetBottomFragment

/*
 * 任务页面调用对话框时的写法(参数名 list/onItemClick、method、showSheet)
 */

/** 底部选择框：只回传点击的位置 */
fun BottomSelectListFragment.show(manager: FragmentManager, list: MutableList<BottomSelectItem>, onItemClick: (Int) -> Unit) =
    show(manager, data = list) { _, position -> onItemClick(position) }

/**
 * The default label applies only when text is omitted; an explicit null is passed on to the
 * fragment's own setter.
 */
fun ConfirmDialogFragment.setPositiveButton(text: String? = "确定", method: (View) -> Unit) =
    setPositiveButton(text, View.OnClickListener(method))

fun ConfirmDialogFragment.setNegativeButton(text: String? = "取消", method: (View) -> Unit) =
    setNegativeButton(text, View.OnClickListener(method))

/** 弹出录音面板 */
fun RecordSheetBottomFragment.showSheet(manager: FragmentManager, tag: String) = show(manager, tag)
