/*
 * Stand-in for AgentWeb (com.just.agentweb): web view settings, built on android.webkit.WebSettings.
 */
package com.just.agentweb

import android.webkit.WebSettings
import android.webkit.WebView

interface IAgentWebSettings {
    fun applyTo(webView: WebView)
}

/** Settings for ordinary pages: scripts and DOM storage on, page fitted to the view. */
open class AbsAgentWebSettings : IAgentWebSettings {
    override fun applyTo(webView: WebView) {
        webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            useWideViewPort = true
            loadWithOverviewMode = true
            textZoom = 100
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
    }

    companion object {
        @JvmStatic
        fun getInstance(): AbsAgentWebSettings = AbsAgentWebSettings()
    }
}
