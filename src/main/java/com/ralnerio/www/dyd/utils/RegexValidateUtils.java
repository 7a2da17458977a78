package com.ralnerio.www.dyd.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.ralnerio.www.dyd.MyApplication;

import java.math.BigDecimal;
import java.util.regex.Pattern;

/**
 * Input checks and conversions the screens share: phone numbers, amounts in yuan and fen, and a
 * few clipboard, gallery and package helpers.
 */
public class RegexValidateUtils {
    /**
     * Mainland mobile numbers: 11 digits starting 13 to 19.
     */
    private static final Pattern CELLPHONE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final long MIN_CLICK_INTERVAL = 1000;
    private static long lastClickTime;

    public static boolean checkCellphone(String phone) {
        return phone != null && CELLPHONE.matcher(phone).matches();
    }

    public static boolean isChinaPhoneLegal(String phone) {
        return checkCellphone(phone);
    }

    /**
     * True for a non-empty string of digits.
     */
    public static boolean checkNumber(String text) {
        return text != null && text.matches("\\d+");
    }

    /**
     * True for an Integer, the list index that the SKU pickers post on the event bus.
     */
    public static boolean isNumber(Object object) {
        return object instanceof Integer;
    }

    /**
     * True when at least a second has passed since the last click that passed, so a repeated tap
     * gets false.
     */
    public static synchronized boolean isClickAllowed() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < MIN_CLICK_INTERVAL) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    /**
     * Yuan to fen: "12.5" gives "1250".
     */
    public static String changeY2F(String yuan) {
        return new BigDecimal(yuan).movePointRight(2).setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * Fen to yuan with two decimals: "1250" gives "12.50".
     */
    public static String fenToYuan(String fen) {
        return new BigDecimal(fen).movePointLeft(2).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    public static String unicodeToString(String text) {
        return AppUtil.decodeUnicode(text);
    }

    public static void copyText(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    public static boolean checkHasInstalledApp(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Adds the picture to the device's gallery.
     */
    public static void saveBmp2Gallery(Context context, Bitmap bitmap) {
        MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                "IMG_" + System.currentTimeMillis(), null);
    }

    /**
     * The file path behind a file: or content: Uri; null when a content Uri has no file path.
     */
    public static String getFilePathFromUri(Uri uri) {
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = MyApplication.getContext().getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
