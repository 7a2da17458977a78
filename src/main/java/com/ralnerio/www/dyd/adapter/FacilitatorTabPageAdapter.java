/*
 * Supplies the fragments for a tabbed pager. The first tab shows MineServeVipFragment, and every
 * later tab shows a CommunityOutletFragment that is given its own position through the "position"
 * argument.
 */
package com.ralnerio.www.dyd.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ralnerio.www.dyd.fragment.CommunityOutletFragment;
import com.ralnerio.www.dyd.fragment.MineServeVipFragment;

import java.util.List;

public class FacilitatorTabPageAdapter extends FragmentStatePagerAdapter {
    List<String> tabTitles;

    public FacilitatorTabPageAdapter(FragmentManager fm, List<String> tabTitles) {
        super(fm);
        this.tabTitles = tabTitles;
    }

    @Override
    public Fragment getItem(int position) {
        MineServeVipFragment vipFragment = new MineServeVipFragment();
        CommunityOutletFragment outletFragment = new CommunityOutletFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);

        // Both fragments are built on every call but only one is returned, and position 0 gets no
        // arguments.
        if (position == 0) {
            return vipFragment;
        } else {
            outletFragment.setArguments(bundle);
            return outletFragment;
        }
    }

    @Override
    public int getCount() {
        // A null or empty title list still yields one page, the VIP page at position 0.
        if (tabTitles == null || tabTitles.size() <= 0) {
            return 1;
        } else
            return tabTitles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles.get(position);
    }
}
