package com.ralnerio.www.dyd.utils;

import com.ralnerio.www.dyd.MyApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Dates as the screens and the token check use them: times as "yyyy-MM-dd HH:mm:ss", days as
 * "yyyy-MM-dd", in the device's time zone. Weeks run Monday to Sunday.
 */
public class DateUtils {
    private static final String TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String DAY = "yyyy-MM-dd";

    public static String getCurrentTime() {
        return new SimpleDateFormat(TIME).format(new Date());
    }

    /**
     * Stores under "tokenFailureDate" the time the access token is to be refreshed by: now plus
     * the given seconds (callers pass 70% of the login reply's expires_in).
     */
    public static void tokenFailureDate(int seconds) {
        Date failure = new Date(System.currentTimeMillis() + seconds * 1000L);
        SharePreferenceUtils.putString(MyApplication.getContext(), "tokenFailureDate",
                new SimpleDateFormat(TIME).format(failure));
    }

    /**
     * Milliseconds from the device time to the network time, both given as "yyyy-MM-dd HH:mm:ss"
     * in GMT; 0 when either does not parse.
     */
    public static long getTimeDifference(String netDate, String systemDate) {
        SimpleDateFormat format = new SimpleDateFormat(TIME);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            return format.parse(netDate).getTime() - format.parse(systemDate).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public static String getToday() {
        return day(Calendar.getInstance());
    }

    public static String getYestoday() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        return day(calendar);
    }

    public static String getTomorrow(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return day(calendar);
    }

    public static String getWeekStart() {
        Calendar calendar = Calendar.getInstance();
        int fromMonday = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        calendar.add(Calendar.DAY_OF_MONTH, -fromMonday);
        return day(calendar);
    }

    public static String getWeekEnd() {
        Calendar calendar = Calendar.getInstance();
        int fromMonday = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        calendar.add(Calendar.DAY_OF_MONTH, 6 - fromMonday);
        return day(calendar);
    }

    public static String getMonthStart() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return day(calendar);
    }

    public static String getMonthEnd() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        return day(calendar);
    }

    public static String getLastMonthStart() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, -1);
        return day(calendar);
    }

    public static String getLastMonthEnd() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        return day(calendar);
    }

    private static String day(Calendar calendar) {
        return new SimpleDateFormat(DAY).format(calendar.getTime());
    }
}
