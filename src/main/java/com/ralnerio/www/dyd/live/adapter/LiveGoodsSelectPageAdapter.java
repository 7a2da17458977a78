/*
 * Pager adapter that builds a new LiveGoodsSelectFragment per page and passes the page index as a
 * string under "source". Page titles come from the given array.
 */
package com.ralnerio.www.dyd.live.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ralnerio.www.dyd.live.fragment.LiveGoodsSelectFragment;

public class LiveGoodsSelectPageAdapter extends FragmentStatePagerAdapter {
    private String[] goodsTitle;

    public LiveGoodsSelectPageAdapter(FragmentManager fm, String[] goodsTitle) {
        super(fm);
        this.goodsTitle = goodsTitle;
    }

    @Override
    public Fragment getItem(int position) {
        LiveGoodsSelectFragment liveGoodsSelectFragment = new LiveGoodsSelectFragment();
        Bundle bundle = new Bundle();
        bundle.putString("source", "" + position);
        liveGoodsSelectFragment.setArguments(bundle);
        return liveGoodsSelectFragment;
    }

    @Override
    public int getCount() {
        // A null or empty title array still yields one page; otherwise there is one page per
        // title.
        return goodsTitle == null || goodsTitle.length <= 0 ? 1 : goodsTitle.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A missing title, or a null array, yields null rather than the superclass title.
        return goodsTitle == null || position >= goodsTitle.length ? null : goodsTitle[position];
    }
}
