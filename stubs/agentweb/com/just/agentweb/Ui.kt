/*
 * Stand-in for AgentWeb (com.just.agentweb): the layout, permission and UI hooks, built on
 * android.view / android.app.AlertDialog.
 */
package com.just.agentweb

import android.app.AlertDialog
import android.view.ViewGroup
import android.webkit.WebView

/** A layout that holds the web view (e.g. inside a pull-to-refresh layout); AgentWeb adds [getLayout] to its parent. */
interface IWebLayout<T : WebView, V : ViewGroup> {
    fun getLayout(): V
    fun getWebView(): T?
}

/** Nothing in the app implements it; AgentWeb accepts it and asks it nothing. */
interface PermissionInterceptor

open class AgentWebUIControllerImplBase {
    /** Asks before [url] is opened in another app; [open] runs when the user agrees. */
    open fun onOpenPagePrompt(view: WebView, url: String, open: () -> Unit) {
        AlertDialog.Builder(view.context)
            .setTitle("提示")
            .setMessage("是否允许打开其他应用？")
            .setPositiveButton("打开") { _, _ -> open() }
            .setNegativeButton("取消", null)
            .show()
    }
}
