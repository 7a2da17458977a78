package com.ralnerio.www.dyd.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;

import com.ralnerio.www.dyd.BuildConfig;
import com.ralnerio.www.dyd.MyApplication;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * App-wide helpers: login state, version, device details, text conversions.
 */
public class AppUtil {
    private static final Pattern UNICODE_ESCAPE = Pattern.compile("\\\\u([0-9a-fA-F]{4})");

    /**
     * Logged in means an access token is stored: login, registration, the WeChat login and the
     * token refresh write "access_token"; logging out writes null.
     */
    public static boolean isLogin(Context context) {
        return !TextUtils.isEmpty(SharePreferenceUtils.getString(context, "access_token", null));
    }

    /**
     * True when no one is logged in, after opening the login screen (RegisterAndLoginActivity,
     * named by class name).
     */
    public static boolean noneLogin(Context context) {
        if (isLogin(context)) {
            return false;
        }
        Intent intent = new Intent().setClassName(context, "com.ralnerio.www.dyd.activity.RegisterAndLoginActivity");
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    /**
     * The version code the API headers carry.
     */
    public static String getVersionCode() {
        return String.valueOf(BuildConfig.VERSION_CODE);
    }

    public static String getappVersionName(Activity activity, String packageName) {
        try {
            return activity.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getAppName() {
        Context context = MyApplication.getContext();
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The device's first IPv4 address that is not a loopback one, or "" without one.
     */
    public static String getLocalIpAddress(Context context) {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Today's day of the month, 1 to 31.
     */
    public static int getDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * A price with its decimals from the point on shown smaller, e.g. "12.50" as "12" + ".50".
     */
    public static SpannableString changTVsize(String price) {
        SpannableString text = new SpannableString(price);
        int point = price.indexOf('.');
        if (point >= 0) {
            text.setSpan(new RelativeSizeSpan(0.7f), point, price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }

    /**
     * A time stamp in seconds (the int-sized ones the server sends) as "yyyy-MM-dd HH:mm:ss".
     */
    public static String stampToDate(int seconds) {
        return stampToDate(seconds * 1000L);
    }

    /**
     * A time stamp in milliseconds as "yyyy-MM-dd HH:mm:ss".
     */
    public static String stampToDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    /**
     * Every character as a "\\uXXXX" escape, the form the server stores user text in.
     */
    public static String stringToUnicode(String text) {
        StringBuilder unicode = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            unicode.append(String.format("\\u%04x", (int) text.charAt(i)));
        }
        return unicode.toString();
    }

    /**
     * Turns the "\\uXXXX" escapes in the text back into characters; other text stays.
     */
    public static String decodeUnicode(String text) {
        Matcher matcher = UNICODE_ESCAPE.matcher(text);
        StringBuffer decoded = new StringBuffer();
        while (matcher.find()) {
            String character = String.valueOf((char) Integer.parseInt(matcher.group(1), 16));
            matcher.appendReplacement(decoded, Matcher.quoteReplacement(character));
        }
        matcher.appendTail(decoded);
        return decoded.toString();
    }

    /**
     * A plain-text form field of a multipart request.
     */
    public static RequestBody toRequestBody(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }
}
