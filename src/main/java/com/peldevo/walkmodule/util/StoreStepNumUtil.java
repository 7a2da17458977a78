/*
 * Keeps today's step count in the SharedPreferences file "onStepXml" under three keys: a local
 * yyyy-MM-dd date, the count, and the last update time in milliseconds. A stored count counts only
 * while its date equals today. Readers then treat it as zero, and writers start over. initStepNum
 * estimates a starting count and saves it through resetOrUpdateStep.
 */
package com.peldevo.walkmodule.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.peldevo.scenemodule.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class StoreStepNumUtil {

    private static final String storeTimeXml = "onStepXml";

    private static final String dateKey = "date";

    private static final String stepNumKey = "stepNumKey";

    private static final String lastUpdateTimeKey = "updateTimeKey";

    //累加当天步数；日期变化时从本次步数重新计数，并记录更新时间
    public static void addStep(Context context, int mAddstepNum) {
        try {
            SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(storeTimeXml, Context.MODE_PRIVATE);

            String lastTime = preferences.getString(dateKey, "");
            int stepNumLocal = preferences.getInt(stepNumKey, 0);
            long now = System.currentTimeMillis();
            String today = StoreStepNumUtil.getDate(now);
            if (today.equals(lastTime)) {
                stepNumLocal += mAddstepNum;
                preferences.edit().putInt(stepNumKey, stepNumLocal).commit();

            } else {
                // On a new day the count becomes mAddstepNum, not the old total plus it. For
                // example, a stored 5000 from yesterday plus 20 today gives 20.
                preferences.edit().putString(dateKey, today).commit();
                preferences.edit().putInt(stepNumKey, mAddstepNum).commit();
            }
            preferences.edit().putLong(lastUpdateTimeKey, System.currentTimeMillis()).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //用给定步数覆盖本地保存的日期、步数和更新时间
    public static void resetOrUpdateStep(Context context, int stepNum) {
        try {
            SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(storeTimeXml, Context.MODE_PRIVATE);
            long now = System.currentTimeMillis();
            String today = StoreStepNumUtil.getDate(now);

            preferences.edit().putString(dateKey, today).commit();
            preferences.edit().putInt(stepNumKey, stepNum).commit();
            preferences.edit().putLong(lastUpdateTimeKey, now).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 when no date is stored, when the stored date is not today, or on any exception.
     */
    public static int getCurentStep(Context context) {
        int stepNumLocal = 0;
        try {
            SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(storeTimeXml, Context.MODE_PRIVATE);
            String lastTime = preferences.getString(dateKey, "");
            long now = System.currentTimeMillis();
            String today = StoreStepNumUtil.getDate(now);
            if (today.equals(lastTime)) {
                stepNumLocal = preferences.getInt(stepNumKey, 0);
            }
        } catch (Exception e) {
        }
        return stepNumLocal;
    }

    //估算当天初始步数：每过4分钟随机补10-15步，无当天记录时按小时数估算，并保存结果
    public static int initStepNum(Context context, long timeSever) {
        // 300 survives only if an exception occurs before a branch assigns a value.
        int stepNumLocal = 300;
        try {
            SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(storeTimeXml, Context.MODE_PRIVATE);
            String lastTime = preferences.getString(dateKey, "");
            long now = System.currentTimeMillis();
            String today = StoreStepNumUtil.getDate(now);
            if (today.equals(lastTime)) {
                long lastTimeTimeStamp = preferences.getLong(lastUpdateTimeKey, 0);
                stepNumLocal = preferences.getInt(stepNumKey, 0);
                // Despite its name, minutes counts whole 4-minute intervals. With the last update
                // 10 minutes ago, 10/4 gives 2, and with a per-interval value of 10 to 15 about 20
                // to 30 steps are added. If no update time is stored, the default 0 makes the gap
                // the whole epoch time.
                int minutes = (int) ((now - lastTimeTimeStamp)/(1000*60*4));
                int stepNum = minutes * StringUtilMy.random_my(10,15);
                // A clock set back before the last update gives a negative interval count, and
                // this check skips it instead of subtracting steps.
                if(stepNum > 0 ){
                    stepNumLocal += stepNum;
                }
                LogUtil.e("step111="+stepNumLocal);
            }else{
                // timeSever is used only when it is positive and falls on the same local date as
                // the device clock.
                if (timeSever > 0 && today.equals(StoreStepNumUtil.getDate(timeSever))) {
                    // The stored count is of an earlier day, so today's start from the exchange.
                    stepNumLocal = 0;
                    int minutes = (int) ((now - timeSever)/(1000*60*4));
                    int stepNum = minutes * StringUtilMy.random_my(10,15);
                    if(stepNum > 0 ){
                        stepNumLocal += stepNum;
                    }
                    LogUtil.e("step222="+stepNumLocal);
                }else{
                    Calendar calendar = Calendar.getInstance();
                    int hour = calendar.get(Calendar.HOUR_OF_DAY) ;
                    int minute = calendar.get(Calendar.MINUTE);
                    // The hour is rounded to the nearest one, so 14:45 counts as 15 hours, times a
                    // per-hour value of 150 to 200.
                    if(minute>30){
                        hour +=1;
                    }
                    stepNumLocal = hour * StringUtilMy.random_my(150,200);
                    LogUtil.e("step333="+stepNumLocal+"   hour="+hour+"  min="+minute);
                }
            }
        } catch (Exception e) {
        }
        LogUtil.e("step444="+stepNumLocal);
        StoreStepNumUtil.resetOrUpdateStep(context, stepNumLocal);
        return stepNumLocal;
    }

    /**
     * 字符串转换到时间戳
     *
     * @param time
     * @return
     */
    public static long timeToStamp(String time) {
        // d starts at the current time, so an unparsable string returns now instead of throwing.
        Date d = new Date();
        try {
            // A parsed date yields local midnight of that day in the default time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            d = sdf.parse(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        long t = d.getTime();
        return t;
    }

    /**
     * 时间戳转 日期（yyyy-MM-dd）
     *
     * @param timestamp
     * @return
     */
    public static String getDate(long timestamp) {
        // Formats in the default time zone, so the date that all step checks compare against
        // follows the device's zone.
        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd");
        String sd = s.format(new Date(timestamp));
        return sd;
    }

}
