/*
 * Reads the whole asset into memory and decodes it as UTF-8; try-with-resources closes the stream
 * even when reading fails.
 */
package com.peldevo.scenemodule.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class AssetsUtils {

    /** The text of an asset file; "" when it can't be read. */
    public static String getAssetsFileString(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            // Decoding once over all the bytes keeps a multi-byte character intact even when it
            // was split across two 4096-byte reads.
            return out.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
