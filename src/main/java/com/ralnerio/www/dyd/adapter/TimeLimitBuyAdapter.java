/*
 * Provides one TimeLimitBuyFragment per flash-sale time slot in a pager. The page count comes from
 * the size of the tab list given at construction. getItem ignores the list's contents and picks a
 * fixed "HH:mm" start time by position, passing it as the "time" argument.
 */
package com.ralnerio.www.dyd.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ralnerio.www.dyd.fragment.TimeLimitBuyFragment;
import com.ralnerio.www.dyd.javabean.FlashSaleTabBean;

import java.util.List;

/**
 * 限时抢购Tab页面，适配器
 */

public class TimeLimitBuyAdapter extends FragmentStatePagerAdapter {
    private List<FlashSaleTabBean.DataBean.CutBean> tabHomeTodayTime;
    /**
     * This is a field rather than a local, so a position above 12 reuses the time chosen by the
     * previous getItem call. It is null if no earlier call has set it.
     */
    private String time;

    public TimeLimitBuyAdapter(FragmentManager fm, List<FlashSaleTabBean.DataBean.CutBean> tabHomeTodayTime) {
        super(fm);
        this.tabHomeTodayTime = tabHomeTodayTime;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions 0 to 12 map to thirteen fixed start times; for example, position 3 passes
        // "11:00".
        if (position == 0){
            time = "00:00";
        }else if (position == 1){
            time = "08:00";
        }else if (position == 2){
            time = "10:00";
        }else if (position == 3){
            time = "11:00";
        }else if (position == 4){
            time = "12:00";
        }else if (position == 5){
            time = "13:00";
        }else if (position == 6){
            time = "14:00";
        }else if (position == 7){
            time = "15:00";
        }else if (position == 8){
            time = "17:00";
        }else if (position == 9){
            time = "19:00";
        }else if (position == 10){
            time = "21:00";
        }else if (position == 11){
            time = "22:00";
        }else if (position == 12){
            time = "23:00";
        }

        TimeLimitBuyFragment timeLimitBuyFragment = new TimeLimitBuyFragment();

        Bundle bundle = new Bundle();
        bundle.putString("time",time);
        timeLimitBuyFragment.setArguments(bundle);

        return timeLimitBuyFragment;
    }

    @Override
    public int getCount() {
        // The list from the constructor must be non-null. Only its length matters here, and it
        // sets how many pages appear.
        return tabHomeTodayTime.size();
    }
}
