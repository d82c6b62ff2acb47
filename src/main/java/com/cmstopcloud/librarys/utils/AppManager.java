/*
 * Keeps one process-wide stack of open activities, created lazily by the synchronized
 * getAppManager. addActivity pushes a screen. The three finish methods remove it again by
 * instance, by exact class, or all at once. Each of them removes the entry before calling finish,
 * and skips finish for an activity that is already finishing.
 */
package com.cmstopcloud.librarys.utils;

import android.app.Activity;

import java.util.Iterator;
import java.util.Stack;

/**
 * The stack of the app's open screens, so that one screen, every screen of a kind or all of them can be closed.
 */
public class AppManager {
    private static AppManager instance;
    private final Stack<Activity> activityStack = new Stack<>();

    private AppManager() {
    }

    public static synchronized AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void finishActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        // The entry is removed even when the activity is already finishing, so no stale entry
        // stays; remove matches with equals.
        activityStack.remove(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    public void finishActivity(Class<?> cls) {
        Iterator<Activity> iterator = activityStack.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            // The class must match exactly, so subclasses of cls stay open.
            if (activity.getClass().equals(cls)) {
                // Removing through the iterator avoids a ConcurrentModificationException while the
                // stack is being walked.
                iterator.remove();
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
    }

    public void finishAllActivity() {
        while (!activityStack.isEmpty()) {
            // Popping closes the most recently added screens first and leaves the stack empty.
            Activity activity = activityStack.pop();
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
