/*
 * Supplies a fragment pager from a caller-supplied list: getItem returns the entry at the page
 * index and getCount its size, so list order is page order. The list is held by reference, not
 * copied.
 */
package com.ralnerio.www.dyd.live.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class LiveMainFragmentAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> objectFragment;

    public LiveMainFragmentAdapter(FragmentManager fm, List<Fragment> objects) {
        super(fm);
        this.objectFragment = objects;
    }

    @Override
    public Fragment getItem(int position) {
        return objectFragment.get(position);
    }

    @Override
    public int getCount() {
        return objectFragment.size();
    }
}
