/*
 * Mutable static session state and per-platform ad settings: user id, channel identifiers, OAID,
 * and each platform's app id and slot ids. Most start empty, zero or false and are filled in at
 * runtime.
 */
package com.peldevo.scenemodule.constant;

public class ConfigUtil {
    /**
     * Starts true, so it reads as successful even if nothing ever sets it.
     */
    public static boolean   initSuccess = true;
    public static int   uidMy = 0;
    public static String channel_id = "";
    public static String channel_user_id = "";
    public static String oaid = "";

    public static boolean   loadTaskCenterBanner = true;

    public static int wakeChannelId = 0;
    //头条的广告位
    public static String CSJ_VIDEO_ID = "";
    public static String CSJ_Express_ID = "";
    public static String CSJ_Interaction_ID = "";
    public static String CSJ_App_ID = "YOUR_CSJ_APP_ID";

    //广点通的广告位
    public static String GDT_VIDEO_ID = "";
    public static String GDT_Express_ID = "";
    public static String GDT_Interaction_ID = "";
    public static String GDT_App_ID = "YOUR_GDT_APP_ID";
    public static boolean   GDT_ExpressVer2= false;

    //快手的广告位
    public static String KS_APPID = "YOUR_KS_APP_ID";
    public static String KS_VIDEO_ID = "";

    //优量汇的广告位
    public static String YLB_APPID = "YOUR_YLB_APP_ID";
    public static String YLB_VIDEO_ID = "";

    public static String tokenJupao = "";
}
