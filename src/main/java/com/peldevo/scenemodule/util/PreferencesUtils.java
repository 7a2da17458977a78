/*
 * Static helpers that persist app state in Android SharedPreferences files: the lock file named by
 * SP_NAME, the file named by UPDATETIME, the file named by SP_LONG_NAME, and separate files for
 * the guard-warning value and the task id. The typed getter and setter pairs near the top delegate
 * to the Preferences helper, passing a file name, a key and a fallback. The generic key-based
 * methods further down open a file directly with MODE_PRIVATE and commit edits with apply(). A
 * value must be read through a method that targets the same file it was written to, because the
 * same key in two files names two different entries.
 */
package com.peldevo.scenemodule.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesUtils {
    /**
     * Name of the preferences file that holds the lock-screen weather, nav and time entries, the
     * invite entries and the ad list.
     */
    private static final String SP_NAME = "lock";
    /**
     * Name of the file used by the putSave/getSave, splash and save-boolean methods; clearSp
     * empties only the UPDATETIME file, so values stored here survive it.
     */
    private static final String SP_LONG_NAME = "long_name";
    /**
     * This is a file name, not a key; the task id is stored inside it under the key id.
     */
    private static final String SP_TASKID="abc_back";
    private static final String LOCK_RIGHT_WEATHER="lock_right_weather";
    private static final String LOCK_RIGHT_NAV="lock_right_nav";
    private static final String LOCK_RIGHT_TIME="lock_right_time";
    private static final String LOCK_AD_CLICK_LIST="lock_ad_click_list";
    private static final String LOCK_FLOAT_AD_TIME="lock_float_ad_time";
    private static final String LOCK_FLOAT_AD_LIST="lock_float_ad_list";
    /**
     * GUARDSWARNDIALOG names the file and GUARDSWARNDATA names the int key inside it, so this
     * value is kept apart from every other file in this class.
     */
    private static final String GUARDSWARNDIALOG="guards_warn";
    private static final String GUARDSWARNDATA="guards_data";
    /**
     * Fallback JSON handed to the Preferences helper by getLockRightWeather, with date, wendu,
     * kongqi, tianqi and url fields.
     */
    private static final String WEATHER_ORIGIN_DATA="{\"date\":\"2017-07-08\",\"wendu\":29.5,\"kongqi\":\"\\u826f\",\"tianqi\":\"\\u9634\",\"url\":\"http:\\/\\/m.weather.com.cn\"}";
    private static final String INVITE_NAV="invite_nav";
    /**
     * Fallback JSON handed to the Preferences helper by getInviteNav, with inviteinfo and banner
     * arrays plus status and msg fields.
     */
    private static final String INVITE_NAV_DEFUALT="{\"inviteinfo\":[{\"nid\":\"25\",\"name\":\"\\u5fae\\u4fe1\\u9080\\u8bf7\",\"icon\":\"http:\\/\\/image.sample-cdn.example\\/avatar\\/201707\\/10\\/5962f1685b750.png\",\"url\":\"http:\\/\\/image.sample-cdn.example\\/avatar\\/201707\\/10\\/5962f1685b750.png\",\"action\":\"1\"},{\"nid\":\"26\",\"name\":\"QQ\\u9080\\u8bf7\",\"icon\":\"http:\\/\\/image.sample-cdn.example\\/avatar\\/201707\\/10\\/5962f14c8b249.png\",\"url\":\"http:\\/\\/image.sample-cdn.example\\/avatar\\/201707\\/10\\/5962f14c8b249.png\",\"action\":\"2\"},{\"nid\":\"27\",\"name\":\"\\u670b\\u53cb\\u5708\\u9080\\u8bf7\",\"icon\":\"http:\\/\\/image.sample-cdn.example\\/avatar\\/201707\\/10\\/5962f12f398b8.png\",\"url\":\"www.sample-cdn.example\",\"action\":\"3\"},{\"nid\":\"28\",\"name\":\"QQ\\u7a7a\\u95f4\\u9080\\u8bf7\",\"icon\":\"http:\\/\\/image.sample-cdn.example\\/avatar\\/201707\\/10\\/5962f117bf9a8.png\",\"url\":\"http:\\/\\/image.sample-cdn.example\\/avatar\\/201707\\/08\\/5960916e7764b.png\",\"action\":\"4\"},{\"invitecode\":\"20\"},{\"nid\":\"29\",\"name\":\"\\u4e8c\\u7ef4\\u7801\\u9080\\u8bf7\",\"icon\":\"http:\\/\\/image.sample-cdn.example\\/avatar\\/201707\\/10\\/5962f0ef236a0.png\",\"url\":\"www.sample-site.example\",\"action\":\"5\"}],\"banner\":[{\"nid\":\"33\",\"name\":\"banner1\",\"icon\":\"http:\\/\\/image.sample-cdn.example\\/avatar\\/201707\\/10\\/5962f0699a5c7.png\",\"url\":\"www.sample-cdn.example\"},{\"nid\":\"34\",\"name\":\"banner2\",\"icon\":\"http:\\/\\/image.sample-cdn.example\\/avatar\\/201707\\/10\\/5962f0d7bf37f.png\",\"url\":\"www,sample-cdn.example\"}],\"lativemoney\":\"0\",\"expand\":\"0\",\"status\":1,\"msg\":\"\\u83b7\\u53d6\\u6210\\u529f\"}";
    private static final String INVITE_TASK="invite_task";
    /**
     * One file name shared by the update time, count and word helpers, which use the fixed keys
     * time, count and word, and by every generic key-based method below; a caller key equal to one
     * of those three addresses the same entry.
     */
    private static final String UPDATETIME="updatencstxfz";
    private static final String GET_NEWS_COLUMN_FROM_NET = "column_time";
    private static final String SP_AD_LIST="web_ad";


    public static void setLockRightWeather(Context context, String res){
        Preferences.putStringTo(SP_NAME, context, LOCK_RIGHT_WEATHER, res);
    }

    public static String getLockRightWeather(Context context){
        // Passes WEATHER_ORIGIN_DATA as the fallback, while the nav getter below passes null, so
        // callers of the two methods must treat a missing value differently.
        return Preferences.getStringFrom(SP_NAME, context, LOCK_RIGHT_WEATHER, WEATHER_ORIGIN_DATA);
    }

    public static void setLockRightNav(Context context, String res){
        Preferences.putStringTo(SP_NAME, context, LOCK_RIGHT_NAV, res);
    }

    public static String getLockRightNav(Context context){
        // The fallback is null, so a caller must handle a null nav string.
        return Preferences.getStringFrom(SP_NAME, context, LOCK_RIGHT_NAV, null);
    }

    public static void setLockRightTime(Context context, Long res){
        Preferences.putLongTo(SP_NAME, context, LOCK_RIGHT_TIME, res);
    }

    public static Long getLockRightTime(Context context){
        // Passes 0L as the fallback and returns a boxed Long.
        return Preferences.getLongFrom(SP_NAME, context, LOCK_RIGHT_TIME, 0L);
    }
    /**
     * Written to the guard-warning file, so clearSp does not reset it.
     */
    public static void setGuardWarn(Context context, int res){
        Preferences.putIntTo(GUARDSWARNDIALOG, context, GUARDSWARNDATA, res);
    }

    public static int getGuardWarn(Context context){
        return Preferences.getIntFrom(GUARDSWARNDIALOG, context, GUARDSWARNDATA, 0);
    }




    /**
     * Stored under the key time in the UPDATETIME file; removeLongForUpdateTime deletes that same
     * entry.
     */
    public static void putLongToUpdateTime(Context res, long time) {
        Preferences.putLongTo(PreferencesUtils.UPDATETIME, res, "time", time);
    }
    /**
     * The second argument is the fallback that is passed on when no time is stored, not a value to
     * write.
     */
    public static long getLongFromUpdateTime(Context res, long time) {
        return Preferences.getLongFrom(PreferencesUtils.UPDATETIME, res, "time", time);
    }
    public static void removeLongForUpdateTime(Context res){
        Preferences.removeLong(PreferencesUtils.UPDATETIME,res,"time");
    }


    /**
     * Stored under the key count in the UPDATETIME file; removeIntForUpdateCount deletes it.
     */
    public static void putIntToUpdateCount(Context context, int tempCount) {
        Preferences.putIntTo(PreferencesUtils.UPDATETIME, context, "count", tempCount);
    }
    /**
     * i is the fallback count that is passed on for a missing entry.
     */
    public static int getIntFromUpdateCount(Context context, int i) {
        return Preferences.getIntFrom(PreferencesUtils.UPDATETIME, context, "count", i);
    }
    public static void removeIntForUpdateCount(Context res){
        Preferences.removeInt(PreferencesUtils.UPDATETIME,res,"count");
    }


    /**
     * Stored under the key word in the UPDATETIME file; removeStringForUpdateWord deletes it.
     */
    public static void putStringToUpdateWord(Context context, String string) {
        Preferences.putStringTo(PreferencesUtils.UPDATETIME, context, "word", string);
    }
    /**
     * position is the fallback string passed to the helper, not a key or an index.
     */
    public static String getStringFromUpdateWord(Context res,String position) {
        return Preferences.getStringFrom(PreferencesUtils.UPDATETIME, res, "word", position);
    }
    public static void removeStringForUpdateWord(Context res){
        Preferences.removeString(PreferencesUtils.UPDATETIME,res,"word");
    }


    public static void setInviteNav(Context context, String res){
        // Uses the literal key invite_nav_new rather than the INVITE_NAV constant, and
        // getInviteNav reads the same literal, so both must change together.
        Preferences.putStringTo(SP_NAME, context, "invite_nav_new", res);
    }

    public static String getInviteNav(Context context){
        // Passes INVITE_NAV_DEFUALT as the fallback for the key invite_nav_new.
        return Preferences.getStringFrom(SP_NAME, context, "invite_nav_new", INVITE_NAV_DEFUALT);
    }

    public static void setInviteTask(Context context, String res){
        Preferences.putStringTo(SP_NAME, context, INVITE_TASK, res);
    }

    public static String getInviteTask(Context context){
        // The fallback is null, so callers must handle a missing invite task string.
        return Preferences.getStringFrom(SP_NAME, context, INVITE_TASK, null);
    }

    public static void setADList(Context context, String res){
        Preferences.putStringTo(SP_NAME, context, SP_AD_LIST, res);
    }

    public static String getADList(Context context){
        // The fallback is null, so callers must handle a missing ad list.
        return Preferences.getStringFrom(SP_NAME, context, SP_AD_LIST, null);
    }

    //taskid
    public static void setSpTaskid(Context context, String res){
        // Written under the key id in the file named by SP_TASKID.
        Preferences.putStringTo(SP_TASKID, context, "id", res);
    }

    public static String getSpTaskid(Context context){
        // The empty string is the fallback for a missing task id.
        return Preferences.getStringFrom(SP_TASKID, context, "id", "");
    }


    /**
     * 存字符串到SP
     * @param context gc
     * @param key 键
     * @param value 值
     */
    public static void putStringSp(Context context, String key, String value) {
        // With a null context this returns without writing anything instead of throwing.
        if (context == null) return;
        SharedPreferences sp = context.getSharedPreferences(PreferencesUtils.UPDATETIME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        // apply() updates the in-memory copy at once and writes to disk in the background, so an
        // immediate getStringSp already sees the new value.
        editor.apply();
    }

    /**
     * 从SP取字符串
     * @param context gc
     * @param key 键
     * @return 值
     */
    public static String getStringSp(Context context, String key) {
        // A null context and a missing key both give the empty string, so callers cannot tell the
        // two apart.
        if (context == null) return "";
        SharedPreferences sp = context.getSharedPreferences(PreferencesUtils.UPDATETIME, Context.MODE_PRIVATE);
        return sp.getString(key, "");
    }

    /**
     * remove数据
     * @param context gc
     * @param key key
     */
    public static void removeSp(Context context, String key) {
        // Deletes the key from the UPDATETIME file whatever type of value it holds.
        if (context == null) return;
        SharedPreferences sp = context.getSharedPreferences(PreferencesUtils.UPDATETIME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        editor.apply();
    }

    /**
     * clear数据
     * @param context gc
     */
    public static void clearSp(Context context) {
        // Wipes every key in the UPDATETIME file, including the time, count and word entries and
        // the uid and channel keys that SigninUtil stores there; the SP_NAME, SP_LONG_NAME,
        // guard-warning and task-id files are left as they are.
        if (context == null) return;
        SharedPreferences sp = context.getSharedPreferences(PreferencesUtils.UPDATETIME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * 存整数到SP
     * @param context gc
     * @param key 键
     * @param value 值
     */
    public static void putIntSp(Context context, String key, int value) {
        if (context == null) return;
        SharedPreferences sp = context.getSharedPreferences(PreferencesUtils.UPDATETIME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Writing an int over a key that held another type replaces it, and later non-int reads of
        // that key then fail.
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * 从SP取整数，默认0
     * @param context gc
     * @param key 键
     * @return 值
     */
    public static int getIntSp(Context context, String key) {
        // A result of 0 means a null context, a missing key or a stored zero; SigninUtil treats a
        // stored uid of 0 as not logged in.
        if (context == null) return 0;
        SharedPreferences sp = context.getSharedPreferences(PreferencesUtils.UPDATETIME, Context.MODE_PRIVATE);
        // If the key holds a value that is not an int, SharedPreferences.getInt throws
        // ClassCastException.
        return sp.getInt(key, 0);
    }

    /**
     * 存长整数到SP
     * @param context gc
     * @param key 键
     * @param value 值
     */
    public static void putLongSp(Context context, String key, long value) {
        if (context == null) return;
        SharedPreferences sp = context.getSharedPreferences(PreferencesUtils.UPDATETIME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    /**
     * 从SP取长整数，默认0
     * @param context gc
     * @param key 键
     * @return 值
     */
    public static long getLongSp(Context context, String key) {
        if (context == null) return 0;
        SharedPreferences sp = context.getSharedPreferences(PreferencesUtils.UPDATETIME, Context.MODE_PRIVATE);
        // If the key holds a value that is not a long, for example an int from putIntSp, getLong
        // throws ClassCastException.
        return sp.getLong(key, 0);
    }

    /**
     * remove数据
     * @param context gc
     */
    public static void clearLongSp(Context context, String key) {
        // Has the same effect as removeSp: it removes the key whatever type it holds.
        if (context == null) return;
        SharedPreferences sp = context.getSharedPreferences(PreferencesUtils.UPDATETIME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        editor.apply();
    }

    public static void putBooleanTo(Context context, String key, boolean value) {
        if (context == null) return;
        SharedPreferences sp = context.getSharedPreferences(PreferencesUtils.UPDATETIME, Context.MODE_PRIVATE);
        // The editor is chained, but it writes to the same UPDATETIME file as putBooleanSp, so
        // either method can overwrite the other's value.
        sp.edit().putBoolean(key, value).apply();

    }




    /**
     * value is the fallback for a missing key, but a null context gives false whatever fallback
     * was passed.
     */
    public static boolean getBooleanFrom(Context context, String key, boolean value) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(PreferencesUtils.UPDATETIME, Context.MODE_PRIVATE);
            return sp.getBoolean(key, value);

        } else {
            return false;
        }

    }



    /**
     * 存布尔值到SP
     * @param context gc
     * @param key 键
     * @param value 值
     */
    public static void putBooleanSp(Context context, String key, boolean value) {
        if (context == null) return;
        SharedPreferences sp = context.getSharedPreferences(PreferencesUtils.UPDATETIME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * 从SP取布尔值，默认false
     * @param context gc
     * @param key 键
     * @return 值
     */
    public static boolean getBooleanSp(Context context, String key) {
        // Gives false both for a null context and for a missing key.
        if (context == null) return false;
        SharedPreferences sp = context.getSharedPreferences(PreferencesUtils.UPDATETIME, Context.MODE_PRIVATE);
        return sp.getBoolean(key, false);
    }

    /**
     * 从SP取布尔值，默认true
     * @param context gc
     * @param key 键
     * @return 值
     */
    public static boolean getUnBooleanSp(Context context, String key) {
        // Gives true both for a null context and for a missing key, so it reads as the opposite
        // default of getBooleanSp for the same key.
        if (context == null) return true;
        SharedPreferences sp = context.getSharedPreferences(PreferencesUtils.UPDATETIME, Context.MODE_PRIVATE);
        return sp.getBoolean(key, true);
    }



    /**
     * 存字符串到SP
     * @param context gc
     * @param key 键
     * @param value 值
     */
    public static void putSaveStringSp(Context context, String key, String value) {
        if (context == null) return;
        // Opens the SP_LONG_NAME file rather than UPDATETIME, so keys written here are separate
        // from those written with putStringSp.
        SharedPreferences sp = context.getSharedPreferences(SP_LONG_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * 从SP取字符串
     * @param context gc
     * @param key 键
     * @return 值
     */
    public static String getSaveStringSp(Context context, String key) {
        if (context == null) return "";
        SharedPreferences sp = context.getSharedPreferences(SP_LONG_NAME, Context.MODE_PRIVATE);
        // Gives the empty string for a null context or a missing key.
        return sp.getString(key, "");
    }

    /**
     * 存整数到SP
     * @param context gc
     * @param key 键
     * @param value 值
     */
    public static void putSaveIntSp(Context context, String key, int value) {
        if (context == null) return;
        SharedPreferences sp = context.getSharedPreferences(SP_LONG_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * 从SP取整数，默认0
     * @param context gc
     * @param key 键
     * @return 值
     */
    public static int getSaveIntSp(Context context, String key) {
        if (context == null) return 0;
        SharedPreferences sp = context.getSharedPreferences(SP_LONG_NAME, Context.MODE_PRIVATE);
        // Gives 0 for a null context or a missing key, as getIntSp does for its own file.
        return sp.getInt(key, 0);
    }

    /**
     * 标记为非首次（存false到SP）
     * @param context gc
     * @param key 键
     */
    public static void putSplashFirst( Context context,String key) {
        if (context == null) return;
        SharedPreferences sp = context.getSharedPreferences(SP_LONG_NAME, Context.MODE_PRIVATE);
        // Only ever writes false, so once it has run for a key, getSplashFirst returns false for
        // that key from then on.
        sp.edit().putBoolean(key, false).apply();
    }

    /**
     * 从SP取首次标记，默认true
     * @param context gc
     * @param key 键
     * @return 值
     */
    public static boolean getSplashFirst(Context context, String key) {
        if (context == null) return false;
        SharedPreferences sp = context.getSharedPreferences(SP_LONG_NAME, Context.MODE_PRIVATE);
        // A key that was never written reads true; after putSplashFirst with the same key it reads
        // false. A null context gives false.
        return sp.getBoolean(key, true);
    }

    public static void putSaveBoolean(Context context,String key){
        if (context == null) return;
        SharedPreferences sp = context.getSharedPreferences(SP_LONG_NAME, Context.MODE_PRIVATE);
        // Only ever writes true, and getSaveBoolean falls back to false, so this pair records
        // whether a key has ever been marked.
        sp.edit().putBoolean(key, true).apply();
    }
    public static boolean getSaveBoolean(Context context,String key){
        if (context == null) return false;
        SharedPreferences sp = context.getSharedPreferences(SP_LONG_NAME, Context.MODE_PRIVATE);
        // Gives false for a null context, for a missing key, or for a key never passed to
        // putSaveBoolean.
        return sp.getBoolean(key,false);
    }



}
