package com.ralnerio.www.dyd;

import android.app.Application;
import android.content.Context;

import com.ralnerio.www.dyd.service.LocationService;
import com.ralnerio.www.dyd.utils.ActivityManagerUtils;

/**
 * The app's Application: the context for code without one, the shared location service, and the
 * list of open activities (ActivityManagerUtils).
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
    }

    public static Context getContext() {
        return context;
    }
}
