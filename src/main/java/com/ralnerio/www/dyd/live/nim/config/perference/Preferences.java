package com.ralnerio.www.dyd.live.nim.config.perference;

import com.ralnerio.www.dyd.live.AppLiveCache;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;

/**
 * The IM login kept between starts: account, token and whether the login succeeded. The start
 * logs in to the IM again with the stored account and token.
 */
public class Preferences {
    private static final String KEY_USER_ACCOUNT = "nim_account";
    private static final String KEY_USER_TOKEN = "nim_token";
    private static final String KEY_LOGIN_STATE = "nim_login_state";

    public static void saveUserAccount(String account) {
        SharePreferenceUtils.putString(AppLiveCache.getContext(), KEY_USER_ACCOUNT, account);
    }

    public static String getUserAccount() {
        return SharePreferenceUtils.getString(AppLiveCache.getContext(), KEY_USER_ACCOUNT, null);
    }

    public static void saveUserToken(String token) {
        SharePreferenceUtils.putString(AppLiveCache.getContext(), KEY_USER_TOKEN, token);
    }

    public static String getUserToken() {
        return SharePreferenceUtils.getString(AppLiveCache.getContext(), KEY_USER_TOKEN, null);
    }

    public static void saveLoginState(boolean loggedIn) {
        SharePreferenceUtils.putBoolean(AppLiveCache.getContext(), KEY_LOGIN_STATE, loggedIn);
    }
}
