/*
 * Shows short toasts with the application as context, so MyApplication.onCreate must have run
 * first.
 */
package com.cyvinex.app.util;

import android.widget.Toast;

import com.cyvinex.app.MyApplication;

/**
 * Toast 工具
 */
public class T {
    public static void showAllShort(String message) {
        Toast.makeText(MyApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
    }
}
