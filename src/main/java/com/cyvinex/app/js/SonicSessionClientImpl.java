/*
 * Stores the WebView it is bound to; each bindWebView call replaces the earlier one.
 */
package com.cyvinex.app.js;

import android.webkit.WebView;

/**
 * 把会话绑定到承载页面的 WebView
 */
public class SonicSessionClientImpl {
    private WebView webView;

    public void bindWebView(WebView webView) {
        this.webView = webView;
    }
}
