/*
 * Opens an installed package file (the app's own or another package's) as a zip archive and looks
 * for the first entry under META-INF whose name starts with a given prefix. getFileContent returns
 * the text inside that entry, and the two getZipFileName overloads return the part of the entry
 * name after the prefix. Each method opens the archive, scans the entries in order, stops at the
 * first match and closes the archive in finally. The return value tells apart no match, an I/O
 * failure and a missing package.
 */
package com.peldevo.scenemodule.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtils {

    /**
     * 关键Id
     *
     * @param context
     * @return
     */

    public static String getFileContent(Context context) {
        String prefixName = "META-INF/appid";
        ApplicationInfo appinfo = context.getApplicationInfo();
        // sourceDir is the path of the installed package file that is read as the zip.
        String sourceDir = appinfo.sourceDir;
        ZipFile zipfile = null;
        String value = "";
        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration entries = zipfile.entries();

            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());

                if (entry.getName().startsWith(prefixName)) {
                    //排除目录，只要文件
                    if (entry.getSize() > 0) {
                        BufferedReader br = new BufferedReader(new InputStreamReader(zipfile.getInputStream(entry)));

                        String line = null;
                        // The lines are joined without separators, so "ab\ncd" is read as "abcd".
                        while ((line = br.readLine()) != null) {

                            value += line;
                        }
                        br.close();
                    }
                    // Only the first matching entry counts: if it is empty, the method returns ""
                    // even when a later entry matches.
                    break;
                }
            }
            // finally still closes the archive after this return.
            return value;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after an IOException, such as an unreadable archive.
        return "";
    }


    /**
     * 取 META-INF 下以 prefixName 开头的文件名中前缀之后的部分
     *
     * @param context
     * @return
     */

    public static String getZipFileName(Context context, String prefixName) {
        if (context == null) {
            return "";
        }
        ApplicationInfo appinfo = context.getApplicationInfo();
        String sourceDir = appinfo.sourceDir;
        ZipFile zipfile = null;
        String value = "";
        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String name = entry.getName();
                // For the entry "META-INF/channel_abc" and the prefix "channel_", the result is
                // "abc". replace removes every occurrence of the full path prefix, not only the
                // leading one.
                if (name.startsWith("META-INF/" + prefixName)) {
                    value = name.replace("META-INF/" + prefixName, "");
                    break;
                }
            }
            // "" means no entry matched.
            return value;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    /**
     * 获取application info
     *
     * @param context
     * @param packageName
     * @return
     */
    public static ApplicationInfo getAvailableInfo(Context context, String packageName) {
        ApplicationInfo info = null;
        try {
            // NameNotFoundException for a package that isn't installed is caught here, so the
            // method returns null.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            info = packageInfo.applicationInfo;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }


    public static String getZipFileName(Context context, String packageName, String prefixName) {
        if (context == null) {
            return "";
        }
        // Unlike the two-argument overload, this one reads another package's file, named by
        // packageName.
        ApplicationInfo appinfo = getAvailableInfo(context, packageName);
        if (appinfo == null) {
            return "nopackage";
        }
        String sourceDir = appinfo.sourceDir;
        ZipFile zipfile = null;
        // "@" is returned when the package exists but no entry matches, so callers can tell it
        // apart from "nopackage" and from "" after an I/O error.
        String value = "@";
        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String name = entry.getName();
                if (name.startsWith("META-INF/" + prefixName)) {
                    value = name.replace("META-INF/" + prefixName, "");
                    break;
                }
            }
            return value;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }
}
