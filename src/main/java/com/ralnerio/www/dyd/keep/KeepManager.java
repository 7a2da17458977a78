package com.ralnerio.www.dyd.keep;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Holds the one-pixel KeepActivity that hands itself on through setKeep, without keeping it from
 * being destroyed.
 */
public class KeepManager {
    private static final KeepManager mInstance = new KeepManager();
    private WeakReference<Activity> mKeepActivity;

    public static KeepManager getInstance() {
        return mInstance;
    }

    public void setKeep(Activity keep) {
        mKeepActivity = new WeakReference<>(keep);
    }
}
