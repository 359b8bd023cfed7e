/*
 * Forwards debug messages, with an optional throwable, to Android's log.
 */
package com.cyvinex.app.util;

import android.util.Log;

public class LogUtil {
    public static void d(String tag, String msg, Throwable tr) {
        Log.d(tag, msg, tr);
    }
}
