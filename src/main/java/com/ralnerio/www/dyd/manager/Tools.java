package com.ralnerio.www.dyd.manager;

import android.content.Context;
import android.content.pm.PackageManager;

import com.ralnerio.www.dyd.utils.SDFileHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Helpers of ShareManager.
 */
public class Tools {

    public static boolean isAppAvilible(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Downloads the image at the URL into the share folder of external storage (SDFileHelper) and
     * returns the file; blocks, so it runs off the main thread. Null when it fails.
     */
    public static File saveImageToSdCard(Context context, String url) {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            String path = new SDFileHelper(context).saveFileToSD(System.currentTimeMillis() + ".jpg", out.toByteArray(), false);
            return path.isEmpty() ? null : new File(path);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
