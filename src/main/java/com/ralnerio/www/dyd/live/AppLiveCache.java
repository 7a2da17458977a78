package com.ralnerio.www.dyd.live;

import android.content.Context;

import com.ralnerio.www.dyd.MyApplication;

/**
 * What the live part keeps for the running app: the IM account of the logged-in user (set when the
 * live user info arrives) and the application context.
 */
public class AppLiveCache {

    private static String account;

    public static String getAccount() {
        return account;
    }

    public static void setAccount(String account) {
        AppLiveCache.account = account;
    }

    public static Context getContext() {
        return MyApplication.getContext();
    }
}
