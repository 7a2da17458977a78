package com.peldevo.scenemodule.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

/** The device facts sent with every request; the ids come from the videowake module's PhoneUtils. */
public class PhoneUtils extends com.peldevo.videowake.util.PhoneUtils {

    public static String getBrand() {
        return Build.BRAND;
    }

    /** The model name, at most 20 characters. */
    public static String modelSub() {
        String model = Build.MODEL == null ? "" : Build.MODEL;
        return model.length() > 20 ? model.substring(0, 20) : model;
    }

    /** "WIFI", "MOBILE", …; "" with no network. */
    public static String getNetworkType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            return info != null && info.isConnected() ? info.getTypeName() : "";
        } catch (Exception e) {
            return "";
        }
    }

    /** The distribution channel from the manifest's UMENG_CHANNEL meta-data; "" when it has none. */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object channel = info.metaData == null ? null : info.metaData.get("UMENG_CHANNEL");
            return channel == null ? "" : channel.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
