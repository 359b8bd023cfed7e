/*
 * Colours the status bar of an activity's window.
 */
package com.cyvinex.app.util;

import android.app.Activity;
import android.view.WindowManager;

public class StatusBarCompat {
    /**
     * 设置状态栏颜色
     */
    public static void compat(Activity activity, int color) {
        // setStatusBarColor takes effect only while the window draws the system bar backgrounds,
        // so this flag is set first.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
    }
}
