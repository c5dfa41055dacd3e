/*
 * Small helpers shared across screens: showing or hiding a view, lenient Moshi parsing, and
 * closing a dialog together with its page's lifecycle.
 */
package com.obvetro.supervisor.ext

import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.squareup.moshi.JsonAdapter

/**
 * true显示，false隐藏(GONE)
 */
fun View.visible(visible: Boolean) {
    // GONE rather than INVISIBLE, so a hidden view also gives up its layout space.
    visibility = if (visible) View.VISIBLE else View.GONE
}

/**
 * 解析json，为空或解析失败时返回null
 */
fun <T> JsonAdapter<T>.fromJsonOrNull(json: String?): T? = try {
    if (json.isNullOrBlank()) null else fromJson(json)
} catch (e: Exception) {
    null
}

/**
 * 页面销毁时执行[dismiss]，用于随页面关闭弹窗
 */
class DialogLifecycleObserver(private val dismiss: () -> Unit) : DefaultLifecycleObserver {
    override fun onDestroy(owner: LifecycleOwner) {
        dismiss()
    }
}
