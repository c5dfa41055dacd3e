/*
 * An abstract Fragment that embeds an AgentWeb web view in a container supplied by the subclass.
 * onViewCreated builds the AgentWeb from a set of overridable hooks, keeps the prepared builder in
 * preAgentWeb, loads getUrl(), and exposes a RankingJsBridge to page scripts as "android". The
 * Fragment's pause, resume and destroy callbacks are forwarded to the web view's lifecycle. Later
 * loads reuse preAgentWeb, so loadUrl and its variants only work after onViewCreated has run.
 */
package app.base.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebUIControllerImplBase;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.IAgentWebSettings;
import com.just.agentweb.IWebLayout;
import com.just.agentweb.MiddlewareWebChromeBase;
import com.just.agentweb.MiddlewareWebClientBase;
import com.just.agentweb.PermissionInterceptor;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.obvetro.supervisor.R;

import e.h.a.jsbridge.RankingJsBridge;

public abstract class WebFragment extends Fragment {
    /**
     * Null until onViewCreated finishes; the lifecycle callbacks check for this.
     */
    public AgentWeb agentWeb;
    public AgentWebUIControllerImplBase uiController;
    public AgentWeb.PreAgentWeb preAgentWeb;
    public ErrorPageConfig config;

    /**
     * Set only by loadUrlWithTag and reLoadUrl; getUrl does not read it, so the first page loaded
     * is whatever getUrl returns.
     */
    public String url = "";

    public abstract ViewGroup getAgentWebParent();

    /**
     * Passed straight to useDefaultIndicator; subclasses override this and getIndicatorHeight to
     * style the indicator.
     */
    public int getIndicatorColor() {
        return -1;
    }

    public int getIndicatorHeight() {
        return -1;
    }

    /**
     * Each null returned by these hooks is handed to the AgentWeb builder as it is.
     */
    public WebView getWebView() {
        return null;
    }

    public IWebLayout getWebLayout() {
        return null;
    }

    public IAgentWebSettings getAgentWebSettings() {
        return AbsAgentWebSettings.getInstance();
    }

    public WebViewClient getWebViewClient() {
        return null;
    }

    public PermissionInterceptor getPermissionInterceptor() {
        return null;
    }

    public WebChromeClient getWebChromeClient() {
        return null;
    }

    /**
     * Empty by default; subclasses override it to choose the page loaded in onViewCreated.
     */
    public String getUrl() {
        return "";
    }

    public AgentWebUIControllerImplBase getUIController() {
        // Returns the field, which stays null unless a subclass assigns uiController before
        // onViewCreated.
        return uiController;
    }

    public ErrorPageConfig getConfig() {
        // Created lazily so a subclass can set its fields before onViewCreated reads them.
        if (config == null) {
            config = new ErrorPageConfig();
        }
        return config;
    }

    public MiddlewareWebChromeBase getMiddlewareWebChrome() {
        return new MiddlewareWebChromeBase() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The inherited handler runs first, then the onTitleReceived hook.
                super.onReceivedTitle(view, title);
                onTitleReceived();
            }
        };
    }

    public void onTitleReceived() {
    }

    public MiddlewareWebClientBase getMiddlewareWebClient() {
        return new MiddlewareWebClientBase() {

        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        if (agentWeb != null) {
            // The web view's lifecycle is told before the Fragment's own callback runs; agentWeb
            // is null if onViewCreated never built it.
            agentWeb.getWebLifeCycle().onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onResume();
        }
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final ErrorPageConfig errorPageConfig = getConfig();
        // The hooks are read once here, so later changes to what they return do not reconfigure an
        // AgentWeb already built.
        preAgentWeb = AgentWeb.with(this)//传入Activity or Fragment
                .setAgentWebParent(getAgentWebParent(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))//传入AgentWeb的父控件
                .useDefaultIndicator(getIndicatorColor(), getIndicatorHeight())
                .setWebView(getWebView())
                .setWebLayout(getWebLayout())
                .setAgentWebWebSettings(getAgentWebSettings())//设置 IAgentWebSettings
                .setWebViewClient(getWebViewClient())
                .setPermissionInterceptor(getPermissionInterceptor())//权限拦截
                .setWebChromeClient(getWebChromeClient())
                .interceptUnkownUrl()
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setAgentWebUIController(getUIController()) //自定义UI
                .setMainFrameErrorView(errorPageConfig.errorLayoutId, errorPageConfig.errorTipId)//参数1是错误显示的布局，参数2点击刷新控件ID
                .useMiddlewareWebChrome(getMiddlewareWebChrome())

                .useMiddlewareWebClient(getMiddlewareWebClient())
                .createAgentWeb()
                .ready();
        agentWeb = preAgentWeb.go(getUrl());
        if (agentWeb != null && getActivity() != null) {
            // The bridge is registered only here, once, with the host Activity and the AgentWeb
            // built in this call.
            agentWeb.getJsInterfaceHolder().addJavaObject("android", new RankingJsBridge(getActivity(), agentWeb));
        }
    }

    public void loadUrl(String url) {
        // Requires onViewCreated to have run, since preAgentWeb is null before that; agentWeb is
        // replaced with the returned instance.
        agentWeb = preAgentWeb.go(url);
    }

    public void loadUrlWithTag(String url, String tag) {
        this.url = tag;
        // url is loaded; the tag is only stored in the url field.
        agentWeb = preAgentWeb.go(url);
    }

    /**
     * Loads url and keeps params in the url field, like loadUrlWithTag.
     */
    public void reLoadUrl(String url, String params) {
        loadUrlWithTag(url, params);
    }

    public static class ErrorPageConfig {
        //参数1是错误显示的布局，参数2点击刷新控件ID
        public int errorLayoutId = R.layout.agentweb_error_page;
        /**
         * Stays 0 unless a subclass sets it through getConfig before the view is created.
         */
        public int errorTipId;
    }
}
