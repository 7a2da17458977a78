package com.ralnerio.www.dyd;

import android.app.Application;
import android.content.Context;

import com.peldevo.scenemodule.SceneUtil;
import com.netease.nim.uikit.NimUIKit;
import com.ralnerio.www.dyd.service.LocationService;
import com.ralnerio.www.dyd.utils.ActivityManagerUtils;
import com.tormeria.beautylibrary.MHSDK;

/**
 * The app's Application: the context for code without one, the shared location service, the list
 * of open activities (ActivityManagerUtils), and the start of the SDKs that need the application:
 * the IM UI kit (screens read their preferences through NimUIKit.getContext()), the beauty SDK,
 * whose licence check the anchor screen waits for, and the task centre (its broadcasts carry this
 * app's package name).
 */
public class MyApplication extends Application {
    private static Context context;
    public static LocationService locationService;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        locationService = new LocationService(context);
        registerActivityLifecycleCallbacks(new ActivityManagerUtils());
        NimUIKit.init(this);
        MHSDK.getInstance().init(this, "YOUR_MHSDK_KEY");
        SceneUtil.initSdkInApp(this);
    }

    public static Context getContext() {
        return context;
    }
}
