/*
 * Reads device identifiers without throwing. Each getter returns an empty string whenever the
 * value is unavailable, not permitted or raises an exception.
 */
package com.peldevo.videowake.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;

public class PhoneUtils {
    public static String getAndroidID(Context context) {
        try {
            String androiddeviceid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (androiddeviceid == null) {
                return "";
            }
            // A literal unknown value is treated the same as a missing one.
            if ("unknown".equals(androiddeviceid)) {
                androiddeviceid = "";
            }
            return androiddeviceid;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getImei(Context mContext) {
        String imei = "";
        try {
            // On Android 10 (API 29) and above the IMEI is not read at all, so the result is
            // always empty there.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {

                // Without READ_PHONE_STATE the call below would throw, so the empty string is
                // returned first.
                if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    return "";
                }
                TelephonyManager telemanger = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
                imei = telemanger.getDeviceId();
                if (stringAvalable(imei)) {
                    return imei;
                }
                return "";
            } else {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            // imei is still its initial empty string unless the exception came after getDeviceId
            // returned.
            if (imei != null) {
                return imei;
            }
            return "";
        }
    }


    /**
     * True for non-blank text other than the literal null; for example null, "", "  " and "null"
     * give false, while " null" gives true, since trimming applies only to the blank test.
     */
    public static boolean stringAvalable(String str) {
        return str != null && !"".equals(str.trim()) && !"null".equals(str);
    }
}
