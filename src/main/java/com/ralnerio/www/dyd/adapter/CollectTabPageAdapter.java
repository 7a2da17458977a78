/*
 * Builds the collection tabs in a pager, with one MyCollectFragment per title. Each fragment gets
 * a "type" argument chosen from its tab position.
 */
package com.ralnerio.www.dyd.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ralnerio.www.dyd.fragment.MyCollectFragment;

import java.util.List;

public class CollectTabPageAdapter extends FragmentStatePagerAdapter {
    List<String> collectSortsTitles;
    private String category;

    public CollectTabPageAdapter(FragmentManager fm, List<String> collectSorts) {
        super(fm);
        collectSortsTitles = collectSorts;
    }

    @Override
    public Fragment getItem(int position) {
        MyCollectFragment myCollectFragment = new MyCollectFragment();
        Bundle bundle = new Bundle();
        // Tab positions map to type values out of order: 0 gives "1", 1 gives "3" and 2 gives "2".
        // Any position past 2 gets an empty bundle.
        if (position == 0) {
            bundle.putString("type", "1");
        } else if (position == 1) {
            bundle.putString("type", "3");
        } else if (position == 2) {
            bundle.putString("type", "2");
        }

        myCollectFragment.setArguments(bundle);
        return myCollectFragment;
    }

    @Override
    public int getCount() {
        // Falls back to a single page when there are no titles.
        return collectSortsTitles != null && collectSortsTitles.size() > 0 ? collectSortsTitles.size() : 1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return collectSortsTitles != null && position < collectSortsTitles.size() ? collectSortsTitles.get(position) : "";
    }
}
