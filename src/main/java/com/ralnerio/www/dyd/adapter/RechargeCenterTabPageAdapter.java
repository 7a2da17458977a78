/*
 * Feeds the recharge center pager three fixed fragments, PhoneRechargeFragment,
 * VideoRechargeFragment and QCoinsRechargeFragment, and labels the tabs from the list given at
 * construction.
 */
package com.ralnerio.www.dyd.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ralnerio.www.dyd.fragment.PhoneRechargeFragment;
import com.ralnerio.www.dyd.fragment.QCoinsRechargeFragment;
import com.ralnerio.www.dyd.fragment.VideoRechargeFragment;

import java.util.List;

/**
 * 1、充值中心tabpagelayout页面适配器
 */
public class RechargeCenterTabPageAdapter extends FragmentStatePagerAdapter {
    private String category;
    List<String> rechargeSortsTitles;

    public RechargeCenterTabPageAdapter(FragmentManager fm, List<String> rechargeSortsTitles) {
        super(fm);
        this.rechargeSortsTitles = rechargeSortsTitles;
    }

    @Override
    public Fragment getItem(int position) {

        // Only the fragment for the requested position is created: 0 phone, 1 video, 2 QCoins; any
        // other position returns null.
        if(position == 0) {
            PhoneRechargeFragment phoneRechargeFragment = new PhoneRechargeFragment();
            return phoneRechargeFragment;
        } else if(position == 1) {
            VideoRechargeFragment videoRechargeFragment = new VideoRechargeFragment();
            return videoRechargeFragment;
        } else if (position == 2) {
            QCoinsRechargeFragment qCoinsRechargeFragment = new QCoinsRechargeFragment();
            return qCoinsRechargeFragment;
        } else {
            return null;
        }
    }

    @Override
    public int getCount() {
        // A null or empty title list still yields one page.
        return rechargeSortsTitles != null && rechargeSortsTitles.size() > 0 ? rechargeSortsTitles.size() : 1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title falls back to an empty string when the list is null or has no entry at the
        // position, which covers the one page reported for an empty list.
        return rechargeSortsTitles != null && position < rechargeSortsTitles.size() ? rechargeSortsTitles.get(position) : "";
    }
}
