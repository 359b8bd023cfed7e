/*
 * Base for page bridges. It keeps the hosting activity and optional title-bar views, reports the
 * foreground class name and sends a close-all broadcast.
 */
package com.cyvinex.app.js;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvinex.app.util.AppManager;

import java.util.Stack;

/**
 * 页面桥接(namechoiceandroid)的基类
 */
public class JsInterface {
    public Activity mContext;
    protected RelativeLayout rlTitle;
    protected TextView tvTitle;
    protected TextView tvBack;

    public JsInterface(SonicSessionClientImpl sessionClient, Intent intent, WebView webView, Activity activity) {
        // Only the activity is kept; the session client, intent and WebView arguments are not
        // stored here.
        this.mContext = activity;
    }

    /**
     * 前台界面的完整类名,如 com.cyvinex.app.ui.WebActivity
     */
    public String getContext() {
        Stack<Activity> stack = AppManager.getAppManager().getActivityStack();
        // Reads the top of the shared activity stack without removing it; an empty stack gives an
        // empty string.
        return stack.isEmpty() ? "" : stack.peek().getClass().getName();
    }

    public void setToolbarView(RelativeLayout rlTitle, TextView tvTitle, TextView tvBack) {
        this.rlTitle = rlTitle;
        this.tvTitle = tvTitle;
        this.tvBack = tvBack;
    }

    /**
     * 关闭所有网页界面
     */
    public void closeAllView() {
        mContext.sendBroadcast(new Intent("close.all.view"));
    }
}
