/*
 * Global mutable install-tracking values. reset restores them to -1, empty, empty and 0.
 */
package com.peldevo.taskcenter.util;

public class Config {
    public static int state = -1;
    public static String installPkg = "";
    public static String appName = "";
    public static long clickTime = 0L;

    public static void reset() {
        state = -1;
        installPkg = "";
        appName = "";
        clickTime = 0L;
    }
}
