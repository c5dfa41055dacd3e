/*
 * Stand-in for AgentWeb (com.just.agentweb): its web and chrome client types, built on
 * android.webkit.WebViewClient / WebChromeClient. Middlewares hand each callback on to the next one.
 */
package com.just.agentweb

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.webkit.WebView
import java.net.URISyntaxException

open class WebViewClient : android.webkit.WebViewClient()

open class WebChromeClient : android.webkit.WebChromeClient()

/** Subclasses override a callback and call super to hand it on. */
open class MiddlewareWebChromeBase : WebChromeClient() {
    internal var next: android.webkit.WebChromeClient? = null

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        next?.onProgressChanged(view, newProgress)
    }

    override fun onReceivedTitle(view: WebView?, title: String?) {
        next?.onReceivedTitle(view, title)
    }
}

/** Subclasses override a callback and call super to hand it on. */
open class MiddlewareWebClientBase : WebViewClient() {
    /**
     * Only these four callbacks go to the next client; AgentWeb's middleware hands every
     * WebViewClient callback on, so others, such as SSL errors, never reach the app's client in
     * this stub.
     */
    internal var next: android.webkit.WebViewClient? = null

    @Deprecated("as android.webkit.WebViewClient")
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean =
        next?.shouldOverrideUrlLoading(view, url) ?: false

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        next?.onPageStarted(view, url, favicon)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        next?.onPageFinished(view, url)
    }

    @Deprecated("as android.webkit.WebViewClient")
    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        next?.onReceivedError(view, errorCode, description, failingUrl)
    }
}

/**
 * The client AgentWeb sets on its web view: shows the error view after a failed main frame and, with
 * interceptUnkownUrl, hands links of other schemes (tel:, intent:, app links) to the app that handles them.
 */
class DefaultWebClient internal constructor(
    private val agentWeb: AgentWeb,
    private val next: android.webkit.WebViewClient?
) : android.webkit.WebViewClient() {
    private var failed = false

    /**
     * Only ASK exists here; AgentWeb's OpenOtherPageWays also has DERECT and DISALLOW.
     */
    enum class OpenOtherPageWays { ASK }

    @Deprecated("as android.webkit.WebViewClient")
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        if (next?.shouldOverrideUrlLoading(view, url) == true) return true
        val scheme = Uri.parse(url).scheme?.lowercase()
        if (scheme in WEB_SCHEMES || !agentWeb.interceptUnknownUrl) return false
        val intent = try {
            Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
        } catch (e: URISyntaxException) {
            return true
        }
        // only what a browser may open
        intent.addCategory(Intent.CATEGORY_BROWSABLE)
        intent.component = null
        intent.selector = null
        if (intent.resolveActivity(view.context.packageManager) == null) return true
        val open = { view.context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
        if (agentWeb.openOtherPageWays == OpenOtherPageWays.ASK) agentWeb.uiController.onOpenPagePrompt(view, url, open)
        else open()
        return true
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        failed = false
        next?.onPageStarted(view, url, favicon)
    }

    /** Called for the main frame only. */
    @Deprecated("as android.webkit.WebViewClient")
    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        failed = true
        next?.onReceivedError(view, errorCode, description, failingUrl)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        agentWeb.showError(failed)
        next?.onPageFinished(view, url)
    }

    private companion object {
        val WEB_SCHEMES = setOf("http", "https", "file", "about", "data", "javascript", null)
    }
}
