/*
 * Rotates ad platforms by how many times each has been shown, using the strategy list in
 * AdConfigUtil.AdStrategy and three counters kept in the "oDayTimes" preferences file. storeTimes
 * is called once per showing: it raises the show count for the current list position and, once
 * that entry's num is reached, moves to the next entry, wrapping to the first after the last.
 * getCurentPlatformId reads the platform id that storeTimes last stored.
 */
package com.peldevo.scenemodule.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.peldevo.scenemodule.constant.AdConfigUtil;
import com.peldevo.scenemodule.model.AdStrategyBean;
import com.peldevo.taskcenter.util.StrategyConfig;

import java.util.List;

public class StoreStrgeryUtil {

    /**
     * Preferences file that holds the show count, the current platform id and the current list
     * position.
     */
    public static final String storeTimeXml = "oDayTimes";
    private static final String hasshowTimesKey = "showCount";
    private static final String platformIdKey = "platformId";
    private static final String platformOrderKey = "platformOrderKey";//广告平台顺序

    public static void storeTimes(Context activity) {
        try {
            SharedPreferences preferences = activity
                    .getApplicationContext()
                    .getSharedPreferences(storeTimeXml,
                            Context.MODE_PRIVATE);
            // The count defaults to 1, so the first showing of a platform is counted as 1, not 0.
            final int hasShowTimes = preferences.getInt(hasshowTimesKey, 1);
            List<AdStrategyBean.Data> dataList = AdConfigUtil.AdStrategy;
            if (dataList != null && dataList.size() > 0) {
                // With nothing stored yet, the platform is the first entry's.
                final int plartForm = preferences.getInt(platformIdKey, dataList.get(0).getPlarform_id());
                final int index = preferences.getInt(platformOrderKey, 0);
                LogUtil.e("hasShowTimes=" + hasShowTimes + "  plartForm=" + plartForm);
                int showTime = 3;
                // A stored position outside the list, for example after the list got shorter,
                // keeps the default of 3 showings.
                if (index >= 0 && index < dataList.size()) {
                    showTime = dataList.get(index).getNum();
                }
                // A zero or negative num also falls back to 3 showings.
                if (showTime < 1) {
                    showTime = 3;
                }
                // Example with two entries whose num are 2 and 1: the count goes from 1 to 2 at
                // position 0, then the next call moves to position 1 with its platform id, and the
                // call after that wraps back to position 0.
                if (hasShowTimes < showTime) {
                    preferences.edit().putInt(hasshowTimesKey, hasShowTimes + 1).commit();
                    preferences.edit().putInt(platformIdKey, plartForm).commit();
                    preferences.edit().putInt(platformOrderKey, index).commit();
                } else {
                    // The count restarts at 1 for whichever entry becomes current.
                    if (index < dataList.size() - 1) {
                        preferences.edit().putInt(hasshowTimesKey, 1).commit();
                        preferences.edit().putInt(platformIdKey, dataList.get(index + 1).getPlarform_id()).commit();
                        preferences.edit().putInt(platformOrderKey, index + 1).commit();
                    } else {
                        preferences.edit().putInt(hasshowTimesKey, 1).commit();
                        preferences.edit().putInt(platformIdKey, dataList.get(0).getPlarform_id()).commit();
                        preferences.edit().putInt(platformOrderKey, 0).commit();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns 3 when the list is empty and nothing is stored, or when reading fails.
     */
    public static int getCurentPlatformId(Context activity) {
        int id = 3;
        try {
            SharedPreferences preferences = activity
                    .getApplicationContext()
                    .getSharedPreferences(storeTimeXml,
                            Context.MODE_PRIVATE);
            List<AdStrategyBean.Data> dataList = AdConfigUtil.AdStrategy;
            if (dataList != null && dataList.size() > 0) {
                id = preferences.getInt(platformIdKey, dataList.get(0).getPlarform_id());
            } else {
                id = preferences.getInt(platformIdKey, 3);
                // An empty or null list asks StrategyConfig to reload its config, while the stored
                // id or 3 is still returned.
                StrategyConfig.updateConfig(activity);
            }
        } catch (Exception exception) {
        }
        return id;

    }

}
