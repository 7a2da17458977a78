/*
 * Drives the apply-facilitator tab pager, with one page per tab title. Every page comes from
 * getItem as a new OfflineApplyFragment that receives its page index as an argument.
 * setPrimaryItem keeps a reference to whichever fragment the pager currently shows.
 */
package com.ralnerio.www.dyd.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;
import android.view.ViewGroup;

import com.ralnerio.www.dyd.fragment.OfflineApplyFragment;
import com.ralnerio.www.dyd.fragment.OnlineApplyFragment;

import java.util.List;

/**
 * @describe描述： applyFragment显示tab选项卡adapter
 */
public class ApplyFacilitatorTabPageAdapter extends FragmentStatePagerAdapter {
    List<String> tabTitles;
    /**
     * Set each time the pager picks its primary page. It stays null until the first setPrimaryItem
     * call.
     */
    Fragment currentFragment;


    public ApplyFacilitatorTabPageAdapter(FragmentManager fm, List<String> tabTitles) {
        super(fm);
        this.tabTitles = tabTitles;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        currentFragment = (Fragment) object;
        super.setPrimaryItem(container, position, object);
    }

    /**
     * FragmentStatePagerAdapter calls this only when a page has no saved fragment. The "position"
     * argument lets the fragment know its tab, for example 1 for the second title.
     */
    @Override
    public Fragment getItem(int position) {
        OnlineApplyFragment onlineApplyFragment = new OnlineApplyFragment();
        OfflineApplyFragment offlineApplyFragment = new OfflineApplyFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        Log.e("TAG", "====getItem===新创建时的tag:==" + onlineApplyFragment.getTag());
        Log.e("TAG", "====getItem===新创建时的tag:==" + offlineApplyFragment.getTag());
        offlineApplyFragment.setArguments(bundle);

        return offlineApplyFragment;
    }
    @Override
    public int getCount() {
        // Reports one page when tabTitles is null or empty, otherwise one page per title.
        return tabTitles != null && tabTitles.size() > 0 ? tabTitles.size() : 1;
    }
 //设置tab选项卡title
    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles != null && position < tabTitles.size() ? tabTitles.get(position) : "";
    }
}
