/* Stand-in for the NetEase IM UIKit (com.netease.nim.uikit), a source module that is not served: the few
 * parts the app uses, over the in-process IM stand-in (com.netease.nimlib). */
package com.netease.nim.uikit;

import android.content.Context;

public class NimUIKit {
    private static Context context;

    /** Called once by the application; getContext() answers its application context. */
    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
