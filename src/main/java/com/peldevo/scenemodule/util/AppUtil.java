/*
 * Static helpers over the package manager, telephony and usage stats. Most catch failures and fall
 * back to "", false or 0, or only log, so callers get a plain value; isInstall catches only a
 * missing package.
 */
package com.peldevo.scenemodule.util;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Calendar;
import java.util.List;

public class AppUtil {

    public static String getVersionCode(Context context) {
        try {
            // The int version code turned to text, for example 12 becomes "12"; "" on any failure.
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getSimOperator(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A missing telephony service gives "", the same value as an empty operator code.
            return tm == null ? "" : tm.getSimOperator();
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isInstall(Context context, String packageName) {
        try {
            // Flags 0 asks for no extra details: only whether the lookup throws matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Opens the app's launcher screen, or the given activity of it when one is named. */
    public static void launchApp(Context context, String packageName, String className) {
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            // A named class replaces the launch intent entirely, so that activity must be
            // startable from outside its app, or startActivity throws and the catch only logs.
            if (!TextUtils.isEmpty(className)) {
                intent = new Intent().setClassName(packageName, className);
            }
            // The launch intent is null for an app with no launcher entry or one not installed,
            // and then nothing starts.
            if (intent != null) {
                // Needed because the context may not be an activity, and starting from a
                // non-activity context requires a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Seconds the app has been in the foreground today (needs usage access). */
    public static int getTimePkgUsed(Context context, String packageName) {
        try {
            UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
            Calendar day = Calendar.getInstance();
            // Zeroing hour, minute, second and millisecond moves the start back to local midnight
            // of the current day.
            day.set(Calendar.HOUR_OF_DAY, 0);
            day.set(Calendar.MINUTE, 0);
            day.set(Calendar.SECOND, 0);
            day.set(Calendar.MILLISECOND, 0);
            // Without usage access the list is empty or null, and the method returns 0.
            List<UsageStats> stats = usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, day.getTimeInMillis(), System.currentTimeMillis());
            long millis = 0;
            if (stats != null) {
                for (UsageStats s : stats) {
                    // The package can appear in several buckets, so all its foreground times are
                    // added.
                    if (packageName.equals(s.getPackageName())) {
                        millis += s.getTotalTimeInForeground();
                    }
                }
            }
            // Integer division drops the rest, for example 90500 ms gives 90 seconds.
            return (int) (millis / 1000);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}
