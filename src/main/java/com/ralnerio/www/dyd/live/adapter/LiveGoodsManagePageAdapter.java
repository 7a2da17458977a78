/*
 * Pager adapter that builds a new LiveGoodsManageFragment for each page and passes the page index
 * as a string under the "source" argument. Page titles come from the given array.
 */
package com.ralnerio.www.dyd.live.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ralnerio.www.dyd.live.fragment.LiveGoodsManageFragment;

public class LiveGoodsManagePageAdapter extends FragmentStatePagerAdapter {
    private String[] goodsTitle;

    public LiveGoodsManagePageAdapter(FragmentManager fm, String[] goodsTitle) {
        super(fm);
        this.goodsTitle = goodsTitle;
    }

    @Override
    public Fragment getItem(int position) {
        LiveGoodsManageFragment liveGoodsManageFragment = new LiveGoodsManageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("source", "" + position);
        liveGoodsManageFragment.setArguments(bundle);
        return liveGoodsManageFragment;
    }

    @Override
    public int getCount() {
        // There is always at least one page. A null or empty title array gives 1, and {"A","B"}
        // gives 2 pages, the second receiving source "1".
        return goodsTitle == null || goodsTitle.length <= 0 ? 1 : goodsTitle.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (goodsTitle == null || position >= goodsTitle.length) {
            // A position with no title, or a null array, falls back to the superclass title.
            return super.getPageTitle(position);
        }
        return goodsTitle[position];
    }
}
