package com.ralnerio.www.dyd.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * A FragmentStatePagerAdapter over a caller-owned fragment list. Pages that are not shown may have
 * their state saved and their fragment destroyed.
 */
public class MainFragmentAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> objectFragment ;
    /**
     * The list is kept by reference, so later changes to it change the page count. The adapter is
     * not notified of such changes.
     */
    public MainFragmentAdapter(FragmentManager supportFragmentManager, List<Fragment> objectFragment) {
        super(supportFragmentManager);
        this.objectFragment = objectFragment;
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
