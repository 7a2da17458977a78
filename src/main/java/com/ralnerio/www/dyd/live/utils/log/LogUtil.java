package com.ralnerio.www.dyd.live.utils.log;

import android.util.Log;

/** The live part's log, written to the system log. */
public class LogUtil {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
