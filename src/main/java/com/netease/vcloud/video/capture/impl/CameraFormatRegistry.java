/*
 * Answers per-device format questions by finding the current device's table in DeviceFormatMap and
 * querying it with Long keys. The tier tables are declared before deviceFormats, so they are
 * already set when DeviceFormatMap's constructor stores them.
 */
package com.netease.vcloud.video.capture.impl;

import android.os.Build;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class CameraFormatRegistry {

    private static AtomicBoolean enabled = new AtomicBoolean(false);
    // lookup key of the current device: "<manufacturer>#<board>"
    private final static String deviceKey = Build.MANUFACTURER + "#" + Build.BOARD;
    static final HashMap formatsTierOne = new TierOneFormatMap();
    static final HashMap formatsTierTwo = new TierTwoFormatMap();
    static final HashMap formatsTierThree = new TierThreeFormatMap();
    private static HashMap deviceFormats = new DeviceFormatMap();

    /**
     * True only if enabled, the device is listed and its table has the format; the long is boxed
     * to Long, and exceptions are printed and give false.
     */
    public static boolean isSupportedFormat(long format) {
        boolean exist = false;
        try {
            if (isEnabled() && deviceFormats.containsKey(deviceKey)) {
                Map formatMap = (Map) deviceFormats.get(deviceKey);
                if (formatMap != null && formatMap.containsKey(format)) {
                    exist = true;
                }
                return exist;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isEnabled() {
        return enabled.get();
    }

    public static int getPreviewFormat() {
        // Ignores the enabled flag; an unlisted device also ends in the throw.
        Map formatMap = (Map) deviceFormats.get(deviceKey);
        // key 0 holds the device's preview format
        if (formatMap != null && formatMap.containsKey(0L)) {
            return (Integer) formatMap.get(0L);
        }
        throw new RuntimeException("monster can not find video preview format!");
    }

}
