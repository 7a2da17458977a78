/*
 * Global task-flow state shared across classes. ActionReportUtil reads logidStep2, and
 * PermissUtil.getCurrentPkg skips packages already in pulledPkg.
 */
package com.peldevo.taskcenter.util;

import android.content.Context;

import com.peldevo.scenemodule.util.AppUtil;
import com.peldevo.scenemodule.util.StringUtilMy;

import java.util.ArrayList;
import java.util.List;

public class TaskCenterItemEvent {
    public static boolean laxinClicked = false;//是否点击了下载或者 直接打开

    public static int laxinItemId = 0;//拉新 未激活
    public static String laxinPkgInstalled = "";//拉新 已点击激活

    public static String logidStep2 = "";//拉新系统逻辑ID
    public static boolean hasReportLaxin = false;//是否上报完成

    public static int pullAliveItemId = 0;//拉活列表
    public static String pullAlivePkg = "";//拉活列表
    public static boolean hasReportAlive = false;//是否上报完成

    /**
     * Plain ArrayList with no synchronization; callers add to it and test it with contains.
     */
    public static List<String> pulledPkg = new ArrayList<>();//拉过的包

    public static boolean laxinInList() {
        // Both an item id above 0 and a prior click are required.
        return laxinItemId > 0 && laxinClicked;
    }
    
    public static boolean aliveInList() {
        return pullAliveItemId > 0;
    }

    /**
     * Returns 0 without querying when pkg is unavailable; otherwise it returns whatever AppUtil
     * reports.
     */
    public static int getTimeUsed(Context context,String pkg){
        if(StringUtilMy.stringAvalable(pkg)){
            // 使用时长
            int time = AppUtil.getTimePkgUsed(context, pkg);
            return time;
        }
        return 0;
    }

}
