/*
 * Scans the installed APK, a zip at ApplicationInfo.sourceDir, for entries whose names start with
 * a prefix. getFileContent returns the text of the first META-INF/appid entry. The getZipFileName
 * overloads return the matching entry name with the prefix removed, for this app or for another
 * installed package found through getAvailableInfo. Each method opens its own ZipFile and closes
 * it in finally, and an IOException returns "".
 */
package com.peldevo.walkmodule.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtils {

    public static String getFileContent(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        String sourceDir = applicationInfo.sourceDir;

        StringBuffer sb = new StringBuffer();

        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(sourceDir);
            Enumeration<?> enumeration = zipFile.entries();
            ZipEntry zipEntry = null;
            while (enumeration.hasMoreElements()) {
                zipEntry = (ZipEntry) enumeration.nextElement();
                // Only the first matching entry is examined, because the break at the end of this
                // block ends the scan whether or not it was read.
                if (zipEntry.getName().startsWith("META-INF/appid")) {
                    // getSize returns -1 when the size is unknown, so such an entry is skipped
                    // like an empty one.
                    if (zipEntry.getSize() > 0) {
                        BufferedReader br = new BufferedReader(new InputStreamReader(
                                zipFile.getInputStream(zipEntry)));
                        String line;
                        while ((line = br.readLine()) != null) {
                            // readLine strips line endings, so a multi-line entry comes back
                            // joined with no separator.
                            sb.append(line);
                        }
                        br.close();
                    }
                    break;
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return sb.toString();

    }

    /**
     * Returns "" for a null context, for no matching entry, or on IOException.
     */
    public static String getZipFileName(Context context, String prefix) {
        String zipFileName = "";
        if (context == null) {
            return zipFileName;
        }
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        String sourceDir = applicationInfo.sourceDir;

        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(sourceDir);
            Enumeration<?> enumeration = zipFile.entries();
            while (enumeration.hasMoreElements()) {
                ZipEntry zipEntry = (ZipEntry) enumeration.nextElement();
                String fn = zipEntry.getName();
                if (fn.startsWith("" + prefix)) {
                    // replace removes every occurrence of the prefix, not only the leading one.
                    // For example, prefix "META-INF/x_" and entry "META-INF/x_y7" give "y7".
                    zipFileName = fn.replace("" + prefix, "");
                    break;
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return zipFileName;
    }


    /**
     * The return values tell the failures apart. "nopackage" means the package's info could not be
     * loaded, "@" means no entry matched, and "" means a null context or an IOException.
     */
    public static String getZipFileName(Context context, String packageName, String prefix) {
        if (context == null) {
            return "";
        }
        ApplicationInfo applicationInfo = getAvailableInfo(context, packageName);
        if (applicationInfo == null) {
            return "nopackage";
        }
        String sourceDir = applicationInfo.sourceDir;

        String zipFileName = "@";

        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(sourceDir);
            Enumeration<?> enumeration = zipFile.entries();
            while (enumeration.hasMoreElements()) {
                ZipEntry zipEntry = (ZipEntry) enumeration.nextElement();
                String fn = zipEntry.getName();
                if (fn.startsWith("" + prefix)) {
                    zipFileName = fn.replace("" + prefix, "");
                    break;
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return zipFileName;
    }

    /**
     * Any exception, such as the package not being installed, is printed and gives null.
     * GET_ACTIVITIES only adds activity data to the returned PackageInfo, and just its
     * applicationInfo is used.
     */
    public static ApplicationInfo getAvailableInfo(Context c, String packageName){
        try {
            ApplicationInfo info = c.getPackageManager().getPackageInfo(
                    packageName, PackageManager.GET_ACTIVITIES).applicationInfo;
            return info;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    };

}
