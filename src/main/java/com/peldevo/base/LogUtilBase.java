package com.peldevo.base;

import android.util.Log;

/**
 * The modules' one log helper; scenemodule.util.LogUtil and walkadsdk.util.LogUtil are it under
 * their own names.
 */
public class LogUtilBase {

    private static final String TAG = "peldevo";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
