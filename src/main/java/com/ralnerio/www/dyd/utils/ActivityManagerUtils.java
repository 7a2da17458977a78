package com.ralnerio.www.dyd.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's open activities (MyApplication registers it for the activity life cycle) so
 * that leaving the app can close them all.
 */
public class ActivityManagerUtils implements Application.ActivityLifecycleCallbacks {
    /**
     * This list is static, so it is shared by every instance and holds each activity until that
     * activity is destroyed.
     */
    private static final List<Activity> ACTIVITIES = new ArrayList<>();

    public static void finishAllActivity() {
        // Loops over a copy, so a change to the list during the loop cannot throw
        // ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(ACTIVITIES)) {
            activity.finish();
        }
        // Cleared at once, so the later destroy callbacks find nothing to remove.
        ACTIVITIES.clear();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        ACTIVITIES.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        ACTIVITIES.remove(activity);
    }

    /**
     * Left empty, because the list changes only on create and destroy.
     */
    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
