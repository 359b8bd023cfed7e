/*
 * Keeps one shared integer status for the app, set through setAppStatus on the single instance.
 */
package com.cyvinex.app.util;

/**
 * 应用运行状态
 */
public class AppUtils {
    private static final AppUtils instance = new AppUtils();
    private int appStatus;

    public static AppUtils getInstance() {
        return instance;
    }

    public void setAppStatus(int appStatus) {
        this.appStatus = appStatus;
    }
}
