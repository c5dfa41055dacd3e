/*
 * Supplies AgentWeb with a SmartRefreshLayout whose content is one WebView under a classic pull
 * header.
 */
package app.widget

import android.app.Activity
import android.webkit.WebView
import com.just.agentweb.IWebLayout
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * AgentWeb的网页布局：下拉刷新里放WebView
 */
class SmartRefreshWebLayout(activity: Activity?) : IWebLayout<WebView, SmartRefreshLayout> {

    /**
     * requireNotNull throws for a null activity here, before the WebView below is built.
     */
    val smartRefreshLayout: SmartRefreshLayout = SmartRefreshLayout(requireNotNull(activity))

    private val webView = WebView(activity)

    init {
        smartRefreshLayout.setRefreshHeader(ClassicsHeader(activity))
        smartRefreshLayout.setRefreshContent(webView)
    }

    override fun getLayout(): SmartRefreshLayout = smartRefreshLayout

    override fun getWebView(): WebView = webView
}
