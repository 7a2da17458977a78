/*
 * Process-wide holder that lets the rewarded-video screen reach the listener supplied by the ad
 * manager, through one lazily created shared instance.
 */
package com.peldevo.videowake.ad;

import java.util.ArrayList;
import java.util.List;

public class ManageUtil {

    public static List<String> downloadingApkList = new ArrayList<>();
    private static volatile ManageUtil singleton;
    private ManageUtil() {
    }

    /**
     * Double-checked locking: the volatile field plus the second null check inside the lock ensure
     * only one instance is built even if several threads call this at once.
     */
    public static ManageUtil getSingleton() {
        if (singleton == null) {
            synchronized (ManageUtil.class) {
                if (singleton == null) {
                    singleton = new ManageUtil();
                }
            }
        }
        return singleton;
    }


    /**
     * Public and unsynchronized; ManageVideoAd.showAD overwrites it with its own listener just
     * before starting the video screen, so the value belongs to whichever manager showed last.
     */
    public VideoRewardListener requestDataListener;

    public VideoRewardListener getRequestDataListener() {
        return requestDataListener;
    }

    public void setVideoRewardListener(VideoRewardListener requestDataListener) {
        this.requestDataListener = requestDataListener;
    }


}
