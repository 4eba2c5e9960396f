/*
 * Tracks the SDK's open screens as a stack so they can be closed one at a time from the top or all
 * at once.
 */
package com.mk.overseas.sdk.util;

import android.app.Activity;

import java.util.Stack;

/**
 * SDK界面栈
 */
public class MKActivityManager {
    private static MKActivityManager instance;
    private final Stack<Activity> activityStack = new Stack<Activity>();

    public static MKActivityManager getAppManager() {
        // Created on first use and then shared by every caller.
        if (instance == null) {
            instance = new MKActivityManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * 关闭栈顶界面
     */
    public void finishActivity() {
        if (!activityStack.isEmpty()) {
            // Popped before finish, so the later removeActivity from onDestroy finds nothing to
            // remove.
            activityStack.pop().finish();
        }
    }

    /**
     * 关闭所有界面
     */
    public void finishAllActivity() {
        while (!activityStack.isEmpty()) {
            activityStack.pop().finish();
        }
    }
}
