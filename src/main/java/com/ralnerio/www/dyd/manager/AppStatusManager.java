package com.ralnerio.www.dyd.manager;

import com.ralnerio.www.dyd.AppConfig;

/**
 * Whether the app went through its launch screens in this process. It starts as
 * AppConfig.AppStatus.STATUS_RECYCLE; the launch flow sets it to STATUS_NORMAL, so a screen that
 * finds it still recycled knows the process was restarted behind it and starts over.
 */
public class AppStatusManager {
    private static final AppStatusManager INSTANCE = new AppStatusManager();
    private int appStatus = AppConfig.AppStatus.STATUS_RECYCLE;

    public static AppStatusManager getInstance() {
        return INSTANCE;
    }

    public int getAppStatus() {
        return appStatus;
    }

    public void setAppStatus(int appStatus) {
        this.appStatus = appStatus;
    }
}
