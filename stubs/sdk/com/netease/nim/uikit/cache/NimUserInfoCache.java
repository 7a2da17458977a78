/* Stand-in for the NetEase IM UIKit (com.netease.nim.uikit), a source module that is not served: the few
 * parts the app uses, over the in-process IM stand-in (com.netease.nimlib). */
package com.netease.nim.uikit.cache;

public class NimUserInfoCache {
    private static final NimUserInfoCache INSTANCE = new NimUserInfoCache();

    public static NimUserInfoCache getInstance() {
        return INSTANCE;
    }

    /** No user profiles are kept (there is no user-info server), so an account's name is the account. */
    public String getUserName(String account) {
        return account;
    }
}
