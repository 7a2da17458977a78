/*
 * Encodes text as a QR code of a given pixel size and paints it into a black-on-white ARGB bitmap.
 * One variant uses medium error correction; the other uses the highest level and draws a logo over
 * the centre. Both go through encode, which returns null when ZXing rejects the input.
 */
package com.ralnerio.www.dyd.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * QR codes as bitmaps, black on white.
 */
public class ZXingUtils {

    /**
     * The content's QR code at the given size; null when it cannot be encoded.
     */
    public static Bitmap createQRImage(String content, int width, int height) {
        // Level M leaves more room for data than H, which only the logo variant needs.
        return encode(content, width, height, ErrorCorrectionLevel.M);
    }

    /**
     * The QR code with the logo drawn over its middle fifth; the high error correction level keeps
     * it readable.
     */
    public static Bitmap createQRCode(String content, int width, int height, Bitmap logo) {
        Bitmap qr = encode(content, width, height, ErrorCorrectionLevel.H);
        if (qr != null && logo != null) {
            // With a 500 by 400 code, the logo box is 100 by 80, placed from (200, 160) to (300,
            // 240).
            int w = width / 5;
            int h = height / 5;
            Rect target = new Rect((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2);
            // The null source rectangle scales the whole logo into the box, and it is painted
            // directly over the code's own pixels.
            new Canvas(qr).drawBitmap(logo, null, target, null);
        }
        return qr;
    }

    private static Bitmap encode(String content, int width, int height, ErrorCorrectionLevel level) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, level);
        // A margin of 1 keeps a quiet zone only one module wide around the code.
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            // The pixel array is row-major, so the pixel at (x, y) sits at y * width + x, matching
            // the stride passed to setPixels.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }
}
