/*
 * Tracks open activities in one shared stack that callers push to and remove from, and can finish
 * them all at once.
 */
package com.cyvinex.app.util;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 打开中的 Activity 栈
 */
public class AppManager {
    private static final AppManager instance = new AppManager();
    private final Stack<Activity> activityStack = new Stack<>();

    public static AppManager getAppManager() {
        return instance;
    }

    public void pushActivity(Activity activity) {
        activityStack.push(activity);
    }

    public void deleteActivity(Activity activity) {
        activityStack.remove(activity);
    }

    public Stack<Activity> getActivityStack() {
        return activityStack;
    }

    /**
     * 关闭本应用的所有界面(不结束所在进程)
     */
    public void AppExit(Context context) {
        // Loops over a copy, so changes made to the stack while activities finish do not disturb
        // the iteration.
        for (Activity activity : new ArrayList<>(activityStack)) {
            activity.finish();
        }
        // The stack is emptied here regardless of what finishing did to it.
        activityStack.clear();
    }
}
