package com.ralnerio.www.dyd.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralnerio.www.dyd.MyApplication;

/**
 * The app's settings and login state, all in one SharedPreferences file. Putting a null string
 * removes the key. A null context (an activity's getBaseContext() read while it is built) reads
 * the application's.
 */
public class SharePreferenceUtils {
    private static final String FILE_NAME = "dyd_preferences";

    private static SharedPreferences preferences(Context context) {
        return (context == null ? MyApplication.getContext() : context.getApplicationContext()).getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return preferences(context).getString(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return preferences(context).getBoolean(key, defValue);
    }
}
