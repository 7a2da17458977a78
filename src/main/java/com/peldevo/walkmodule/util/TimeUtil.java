/*
 * Formats millisecond timestamps as text with a new SimpleDateFormat on each call. The pattern is
 * fixed per method.
 */
package com.peldevo.walkmodule.util;

import java.text.SimpleDateFormat;

public class TimeUtil {

    public static String timeStamp2Date(long time) {
        // For example, 0 in UTC formats as "1970-01-01 00:00:00". Other zones shift the result.
        String format = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(time);
    }

    public static String timeStamp2Date() {
        String format = "";
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        long now = System.currentTimeMillis();
        return sdf.format(now);
    }

    public static String timeStamp2DateNew(long now) {
        String format = "";
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(now);
    }

}
