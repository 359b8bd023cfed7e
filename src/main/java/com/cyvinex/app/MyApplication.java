/*
 * Publishes the running Application through a static getter and prepares cookie syncing when the
 * process starts.
 */
package com.cyvinex.app;

import android.app.Application;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

public class MyApplication extends Application {
    private static MyApplication instance;
    public WebView mWebview;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Until onCreate runs, getInstance returns null.
        instance = this;
        // 页面关闭时用 CookieSyncManager 同步 Cookie,须先创建
        CookieSyncManager.createInstance(this);
    }
}
