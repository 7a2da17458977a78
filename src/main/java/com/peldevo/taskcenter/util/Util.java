/*
 * Static helpers for the task center: a number-to-weekday label lookup, a search over sign-in
 * entries for the first one that can be signed now, and two factories for game entries that carry
 * only a fixed item id. The methods share no state and can be called in any order.
 */
package com.peldevo.taskcenter.util;

import com.peldevo.taskcenter.model.TaskCenterBean;

import java.util.List;

public class Util {

    /**
     * Maps 1 through 7 to Chinese weekday names starting with Monday. Any other value, such as 0
     * or 8, falls through and keeps the Monday default.
     */
    public static String getWeekIndex(int index) {
        String weekStr = "星期一";
        if (index == 1) {
            weekStr = "星期一";
        } else if (index == 2) {
            weekStr = "星期二";
        } else if (index == 3) {
            weekStr = "星期三";
        } else if (index == 4) {
            weekStr = "星期四";
        } else if (index == 5) {
            weekStr = "星期五";
        } else if (index == 6) {
            weekStr = "星期六";
        } else if (index == 7) {
            weekStr = "星期日";
        }
        return weekStr;
    }


    /**
     * Returns the first entry whose can_sign is 1, so with flags 0, 1, 1 the second entry wins. A
     * null or empty list, no match, or an exception while reading gives null.
     */
    public static TaskCenterBean.TaskDataBean.SignBean todayTypeBean(List<TaskCenterBean.TaskDataBean.SignBean> mSignsList) {
        try {
            if (mSignsList != null && mSignsList.size() > 0) {
                for (int i = 0; i < mSignsList.size(); i++) {
                    TaskCenterBean.TaskDataBean.SignBean bean = mSignsList.get(i);
                    int canSign = bean.getCan_sign();
                    int type = bean.getType();
                    if (canSign == 1) {
                        return bean;
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public static TaskCenterBean.TaskDataBean.GamesBean initChatInfo() {
        TaskCenterBean.TaskDataBean.GamesBean mChatInfo = new TaskCenterBean.TaskDataBean.GamesBean();
        mChatInfo.setItemid(48);
        return mChatInfo;
    }



    public static TaskCenterBean.TaskDataBean.GamesBean initAdInfo() {
        TaskCenterBean.TaskDataBean.GamesBean mChatInfo = new TaskCenterBean.TaskDataBean.GamesBean();
        mChatInfo.setItemid(10001);
        return mChatInfo;
    }




}
