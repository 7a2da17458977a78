/* Stand-in for the Umeng share SDK (com.umeng.socialize), which is not served: no share service is reached. */
package com.umeng.socialize;

import android.content.Context;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }
}
