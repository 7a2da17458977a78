/*
 * Holds app-wide constants next to public static fields that act as shared global state, such as
 * location, address, user flags and counters. Any class can read or overwrite the non-final fields
 * at any time, and nothing here synchronizes that access.
 */
package com.ralnerio.www.dyd;

public class AppConfig {
    /**
     * Parses a fixed literal, so DEBUG is always true.
     */
    public static final boolean DEBUG = Boolean.parseBoolean("true");
    public static String BASE_URL = "";
    public static final String COMPANY_ID = "1";
    public static String HMAC_SERET_ADD = "YOUR_HMAC_SECRET";
    public static String FILE_KEY_PRFIX = "YOUR_KEY";
    public static String USER_AGREEMENT = "";
    public static final String WXAPP_ID = "YOUR_WXAPP_ID";
    public static final String WXAPP_SECRET = "YOUR_WXAPP_SECRET";

    public static boolean IS_NEW_USER = false;
    public static String WXAPP_LOGIN_STATE = "";
    public static final String WECHAT_PAY_RESULT = "wechatpayAction";
    public static double LONGITUDE = 0;
    public static double LATITUDE = 0;
    public static String ADDRESS = "";
    public static String province = "";
    public static String city = "";
    public static String area = "";
    public static int CHANCE_NUMBER = 0;
    public static long TIME_DIFFERENCE = 0;
    public static int CAN_BUY_PRODUCT = 0;
    /**
     * Unlike the other strings, this field starts as null, so readers must handle null.
     */
    public static String REFUCE_MSG;
    public static String JUMP_SOURCE = "";
    /**
     * 标识是否是第一次使用本软件
     */
    public static final String USER_FIRST_OPEN = "user_first_open";
    public static String PGY_KEY = "YOUR_PGY_KEY";

    public static boolean isSeekTo = false;

    /**
     * Non-static inner class that holds only int constants, which are read as AppConfig.AppStatus
     * fields without any instance.
     */
    public class AppStatus {
        /**
         * 默认状态
         */
        public static final int STATUS_NORMAL = 1;
        /**
         * Negative, so it can never equal the normal status value of 1.
         */
        public static final int STATUS_RECYCLE = -1;
    }
    public static final String LOCATION2 = "wechatpay";
}
