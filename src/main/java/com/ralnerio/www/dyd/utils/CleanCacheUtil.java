/*
 * Measures and empties the app's internal and external cache folders. The size walks both trees
 * and reports the sum in the largest fitting unit, while clearing deletes each folder's children
 * but keeps the folders.
 */
package com.ralnerio.www.dyd.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * Size and removal of the app's caches (internal and external cache folders).
 */
public class CleanCacheUtil {

    /**
     * The caches' total size, e.g. "0.00KB", "1.25MB".
     */
    public static String getTotalCacheSize(Context context) {
        // The external cache folder can be null, for example without mounted storage, and then
        // counts as 0.
        double size = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
        String[] units = {"KB", "MB", "GB"};
        // Converting to KB first makes KB the smallest unit: 1,310,720 bytes gives 1280 KB, then
        // 1.25 MB.
        size /= 1024;
        int unit = 0;
        // Stops at GB, so larger totals are shown as that many GB.
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        // Locale.US keeps the dot as the decimal separator whatever the device language.
        return String.format(Locale.US, "%.2f%s", size, units[unit]);
    }

    public static void clearAllCache(Context context) {
        clear(context.getCacheDir());
        clear(context.getExternalCacheDir());
    }

    private static void clear(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                FileUtils.delete(child);
            }
        }
    }

    private static long sizeOf(File file) {
        if (file == null) {
            return 0;
        }
        // listFiles returns null for a plain file, so its length is counted directly.
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }
}
