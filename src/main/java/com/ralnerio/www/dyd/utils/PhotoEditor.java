package com.ralnerio.www.dyd.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Pictures picked or taken for upload.
 */
public class PhotoEditor {

    public static Bitmap getbitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * The bitmap as a JPEG in Base64, the "imageBase64" the API takes.
     */
    public static String bitmaptoString(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
