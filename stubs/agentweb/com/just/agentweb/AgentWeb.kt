/*
 * Stand-in for AgentWeb (com.just.agentweb), built on android.webkit.WebView: the builder puts a real
 * WebView (or the given IWebLayout) with a progress indicator into the given parent, and pages,
 * JS interfaces and lifecycle calls go to that WebView. Only what the app calls.
 */
package com.just.agentweb

import android.content.res.ColorStateList
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment

class AgentWeb private constructor(private val builder: AgentBuilder) {
    private val activity = builder.fragment.requireActivity()
    private val webView: WebView = builder.webLayout?.getWebView() ?: builder.webView ?: WebView(activity)
    private val frame = FrameLayout(activity)
    private val indicator = ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal)
    private var errorView: View? = null
    private var attached = false

    val urlLoader = UrlLoader()
    val webLifeCycle = WebLifeCycle()
    val jsInterfaceHolder = JsInterfaceHolder()

    init {
        (builder.settings ?: AbsAgentWebSettings.getInstance()).applyTo(webView)
        if (builder.securityType == SecurityType.STRICT_CHECK) {
            webView.settings.allowFileAccessFromFileURLs = false
            webView.settings.allowUniversalAccessFromFileURLs = false
        }
        // each middleware hands on to the next one, the last to the given client
        val client = builder.clientMiddlewares.foldRight(builder.webViewClient as android.webkit.WebViewClient?) { m, next -> m.next = next; m }
        val chrome = builder.chromeMiddlewares.foldRight(builder.chromeClient as android.webkit.WebChromeClient?) { m, next -> m.next = next; m }
        webView.webViewClient = DefaultWebClient(this, client)
        // Only progress and title reach the app's chrome client and middlewares here; AgentWeb
        // passes every WebChromeClient callback on, so JS dialogs or file choosers set by the app
        // never run in this stub.
        webView.webChromeClient = IndicatorChromeClient(chrome)
    }

    private fun attach() {
        if (attached) return
        attached = true
        val root: View = builder.webLayout?.getLayout() ?: webView
        frame.addView(root, FrameLayout.LayoutParams(-1, -1))
        val dp = if (builder.indicatorHeight > 0) builder.indicatorHeight else 2
        val height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), activity.resources.displayMetrics)
        indicator.max = 100
        // -1 means no colour was chosen
        indicator.progressTintList = ColorStateList.valueOf(if (builder.indicatorColor != -1) builder.indicatorColor else Color.parseColor("#2196F3"))
        indicator.visibility = View.GONE
        frame.addView(indicator, FrameLayout.LayoutParams(-1, height.toInt(), Gravity.TOP))
        builder.parent?.addView(frame, builder.parentLayoutParams)
    }

    internal val uiController get() = builder.uiController ?: AgentWebUIControllerImplBase()
    internal val interceptUnknownUrl get() = builder.interceptUnknownUrl
    internal val openOtherPageWays get() = builder.openOtherPageWays

    internal fun onProgress(progress: Int) {
        indicator.progress = progress
        indicator.visibility = if (progress in 0..99) View.VISIBLE else View.GONE
    }

    /** Shows or hides the main-frame error view over the page; a click on it (or on its click id) reloads. */
    internal fun showError(show: Boolean) {
        if (!show) {
            errorView?.visibility = View.GONE
            return
        }
        val view = errorView ?: (if (builder.errorLayoutId != 0) LayoutInflater.from(activity).inflate(builder.errorLayoutId, frame, false)
        else TextView(activity).apply { text = "页面加载失败，点击重试"; gravity = Gravity.CENTER; setBackgroundColor(Color.WHITE) }).also {
            it.isClickable = true
            val retry = if (builder.errorClickId != 0) it.findViewById<View>(builder.errorClickId) ?: it else it
            retry.setOnClickListener { urlLoader.reload() }
            frame.addView(it, FrameLayout.LayoutParams(-1, -1))
            errorView = it
        }
        view.visibility = View.VISIBLE
    }

    inner class UrlLoader {
        fun reload() {
            showError(false)
            webView.reload()
        }
    }

    inner class WebLifeCycle {
        fun onResume() = webView.onResume()
        fun onPause() = webView.onPause()
        fun onDestroy() {
            webView.stopLoading()
            (frame.parent as? ViewGroup)?.removeView(frame)
            frame.removeAllViews()
            webView.destroy()
        }
    }

    inner class JsInterfaceHolder {
        /** With STRICT_CHECK only objects that expose at least one @JavascriptInterface method are added. */
        fun addJavaObject(name: String, obj: Any): JsInterfaceHolder {
            val exposed = obj.javaClass.methods.any { it.isAnnotationPresent(JavascriptInterface::class.java) }
            require(exposed || builder.securityType != SecurityType.STRICT_CHECK) { "$name has no @JavascriptInterface method" }
            webView.addJavascriptInterface(obj, name)
            return this
        }
    }

    /**
     * Only STRICT_CHECK exists here; AgentWeb's SecurityType also has DEFAULT_CHECK.
     */
    enum class SecurityType { STRICT_CHECK }

    class PreAgentWeb internal constructor(private val agentWeb: AgentWeb) {
        /** Adds the web view to the parent (once). */
        fun ready(): PreAgentWeb {
            agentWeb.attach()
            return this
        }

        /** Loads [url] into the same web view; each call loads a further page. */
        fun go(url: String?): AgentWeb {
            ready()
            if (url != null) agentWeb.webView.loadUrl(url)
            return agentWeb
        }
    }

    class AgentBuilder internal constructor(internal val fragment: Fragment) {
        internal var parent: ViewGroup? = null
        internal var parentLayoutParams: ViewGroup.LayoutParams? = null
        internal var indicatorColor = -1
        internal var indicatorHeight = -1
        internal var webView: WebView? = null
        internal var webLayout: IWebLayout<*, *>? = null
        internal var settings: IAgentWebSettings? = null
        internal var webViewClient: WebViewClient? = null
        internal var chromeClient: WebChromeClient? = null
        internal var interceptUnknownUrl = false
        internal var openOtherPageWays: DefaultWebClient.OpenOtherPageWays? = null
        internal var securityType: SecurityType? = null
        internal var uiController: AgentWebUIControllerImplBase? = null
        internal var errorLayoutId = 0
        internal var errorClickId = 0
        internal val chromeMiddlewares = mutableListOf<MiddlewareWebChromeBase>()
        internal val clientMiddlewares = mutableListOf<MiddlewareWebClientBase>()

        fun setAgentWebParent(parent: ViewGroup, layoutParams: ViewGroup.LayoutParams) = apply {
            this.parent = parent
            parentLayoutParams = layoutParams
        }

        /** A colour of -1 and a height of -1 (dp) keep the defaults. */
        fun useDefaultIndicator(color: Int, heightDp: Int) = apply {
            indicatorColor = color
            indicatorHeight = heightDp
        }

        fun setWebView(webView: WebView?) = apply { this.webView = webView }
        fun setWebLayout(webLayout: IWebLayout<*, *>?) = apply { this.webLayout = webLayout }
        fun setAgentWebWebSettings(settings: IAgentWebSettings?) = apply { this.settings = settings }
        fun setWebViewClient(client: WebViewClient?) = apply { webViewClient = client }
        /** No caller implements PermissionInterceptor, so nothing is asked. */
        fun setPermissionInterceptor(interceptor: PermissionInterceptor?) = this
        fun setWebChromeClient(client: WebChromeClient?) = apply { chromeClient = client }
        fun interceptUnkownUrl() = apply { interceptUnknownUrl = true }
        fun setOpenOtherPageWays(ways: DefaultWebClient.OpenOtherPageWays?) = apply { openOtherPageWays = ways }
        fun setSecurityType(type: SecurityType?) = apply { securityType = type }
        fun setAgentWebUIController(controller: AgentWebUIControllerImplBase?) = apply { uiController = controller }
        fun setMainFrameErrorView(layoutId: Int, clickId: Int) = apply {
            errorLayoutId = layoutId
            errorClickId = clickId
        }

        /** Middlewares see the callbacks in the order they were added, before the web (chrome) client. */
        fun useMiddlewareWebChrome(middleware: MiddlewareWebChromeBase) = apply { chromeMiddlewares.add(middleware) }
        fun useMiddlewareWebClient(middleware: MiddlewareWebClientBase) = apply { clientMiddlewares.add(middleware) }
        fun createAgentWeb() = PreAgentWeb(AgentWeb(this))
    }

    private inner class IndicatorChromeClient(private val next: android.webkit.WebChromeClient?) : android.webkit.WebChromeClient() {
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            onProgress(newProgress)
            next?.onProgressChanged(view, newProgress)
        }

        override fun onReceivedTitle(view: WebView?, title: String?) {
            next?.onReceivedTitle(view, title)
        }
    }

    companion object {
        @JvmStatic
        fun with(fragment: Fragment) = AgentBuilder(fragment)
    }
}
