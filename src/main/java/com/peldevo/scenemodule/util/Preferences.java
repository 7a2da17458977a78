/*
 * Each call opens the named private preference file and reads or writes one key. Writes go through
 * apply, so the new value is visible to later reads at once and reaches disk later, with no
 * failure reported to the caller.
 */
package com.peldevo.scenemodule.util;

import android.content.Context;
import android.content.SharedPreferences;

/** Values kept in the named preference files. */
public class Preferences {

    private static SharedPreferences sp(String name, Context context) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static int getIntFrom(String name, Context context, String key, int defValue) {
        // Reading a key that was stored with another type throws ClassCastException instead of
        // returning the default.
        return sp(name, context).getInt(key, defValue);
    }

    public static long getLongFrom(String name, Context context, String key, long defValue) {
        return sp(name, context).getLong(key, defValue);
    }

    public static String getStringFrom(String name, Context context, String key, String defValue) {
        return sp(name, context).getString(key, defValue);
    }

    public static void putIntTo(String name, Context context, String key, int value) {
        // The same name and key must be used to read the value back, for example putIntTo("a",
        // ctx, "k", 3) and then getIntFrom("a", ctx, "k", 0) returns 3.
        sp(name, context).edit().putInt(key, value).apply();
    }

    public static void putLongTo(String name, Context context, String key, long value) {
        sp(name, context).edit().putLong(key, value).apply();
    }

    public static void putStringTo(String name, Context context, String key, String value) {
        sp(name, context).edit().putString(key, value).apply();
    }

    /**
     * The three remove methods do the same thing, because remove ignores the type of the stored
     * value.
     */
    public static void removeInt(String name, Context context, String key) {
        sp(name, context).edit().remove(key).apply();
    }

    public static void removeLong(String name, Context context, String key) {
        sp(name, context).edit().remove(key).apply();
    }

    public static void removeString(String name, Context context, String key) {
        sp(name, context).edit().remove(key).apply();
    }
}
