/*
 * Shares a static list of activities. The single instance also holds the current activity and a
 * background flag, all set by callers.
 */
package com.cyvinex.app.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开中的网页界面,以及应用是否在后台
 */
public class ScreenManager {
    private static final ScreenManager instance = new ScreenManager();
    /**
     * Static, unlike the other fields, so tests clear it through getActivities between runs.
     */
    private static final List<Activity> activities = new ArrayList<>();
    private Activity currentActivity;
    private boolean backGround;

    public static ScreenManager getScreenManager() {
        return instance;
    }

    public static List<Activity> getActivities() {
        return activities;
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    public void setBackGround(boolean backGround) {
        this.backGround = backGround;
    }
}
