/*
 * Kotlin name for BaseQuickAdapter.addData, which appends the collection after the existing items.
 */
package lib.ext

import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * 追加一页数据
 */
fun <T> BaseQuickAdapter<T, *>.addAll(list: Collection<T>) {
    addData(list)
}
