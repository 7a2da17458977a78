/*
 * Pager adapter that builds a new LiveAnchorListFragment per page and passes the page index as a
 * string under the "position" argument key. Tab titles come from the given array.
 */
package com.ralnerio.www.dyd.live.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ralnerio.www.dyd.live.fragment.LiveAnchorListFragment;

public class LiveHomeAnchorListAdapter extends FragmentStatePagerAdapter {
    private String[] anchorListSortsTitle;

    public LiveHomeAnchorListAdapter(FragmentManager fm, String[] anchorListSortsTitle) {
        super(fm);
        this.anchorListSortsTitle = anchorListSortsTitle;
    }

    @Override
    public Fragment getItem(int position) {
        LiveAnchorListFragment liveAnchorListFragment = new LiveAnchorListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("position", "" + position);
        liveAnchorListFragment.setArguments(bundle);
        return liveAnchorListFragment;
    }

    @Override
    public int getCount() {
        // There is at least one page. A null or empty array gives 1, and three titles give 3 pages
        // with positions "0" to "2".
        return anchorListSortsTitle == null || anchorListSortsTitle.length <= 0 ? 1 : anchorListSortsTitle.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Missing titles show as an empty string, so the tab has no text rather than a null title.
        if (anchorListSortsTitle == null || position >= anchorListSortsTitle.length) {
            return "";
        }
        return anchorListSortsTitle[position];
    }
}
