/*
 * Supplies one JDSortsFragment page per title string. Each title is passed to its fragment as the
 * "category" argument and is also used as the tab title.
 */
package com.ralnerio.www.dyd.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ralnerio.www.dyd.fragment.JDSortsFragment;

import java.util.List;

public class JDTabPageGoodsAdapter extends FragmentStatePagerAdapter {
    List<String> JDSortsTitle;
    /**
     * Overwritten by each getItem call, so it holds only the category of the page created most
     * recently.
     */
    private String category;
    public JDTabPageGoodsAdapter(FragmentManager fm, List<String> JDSortsTitle) {
        super(fm);
        this.JDSortsTitle = JDSortsTitle;
    }

    @Override
    public Fragment getItem(int position) {
        category = JDSortsTitle.get(position);
        JDSortsFragment jdSortsFragment = new JDSortsFragment();
        Bundle bundle = new Bundle();
        // Passed as a fragment argument, so the category survives when FragmentStatePagerAdapter
        // destroys a page and restores it from saved state.
        bundle.putString("category", category);
        jdSortsFragment.setArguments(bundle);
        return jdSortsFragment;
    }

    @Override
    public int getCount() {
        // Reports no pages when titles are null or empty, so getItem and getPageTitle are not called.
        return JDSortsTitle == null || JDSortsTitle.size() <=0 ? 0 :JDSortsTitle.size() ;
    }

    //需要在适配器中复写该方法进自由给tab设置title
    @Override
    public CharSequence getPageTitle(int position) {
        // The position must be within the title list, the same range that getCount reports.
        return JDSortsTitle.get(position);
    }
}
