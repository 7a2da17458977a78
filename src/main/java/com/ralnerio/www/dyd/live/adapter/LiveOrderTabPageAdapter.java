/*
 * Supplies one order-list fragment page per tab title and tells each page, through its arguments,
 * which order status to show. getItem maps tab index 0 to 5 onto the status codes -1, 0, 100, 200,
 * 300 and 500 under the key "orderStatus". getCount and getPageTitle both read the title list
 * given at construction.
 */
package com.ralnerio.www.dyd.live.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ralnerio.www.dyd.live.fragment.MineGoodsOrderListFragment;

import java.util.List;

public class LiveOrderTabPageAdapter extends FragmentStatePagerAdapter {
    List<String> orderSortsTitles;
    private String category;

    public LiveOrderTabPageAdapter(FragmentManager fm,List<String> orderSortsTitles) {
        super(fm);
        this.orderSortsTitles = orderSortsTitles;
    }

    /**
     * Builds a new fragment on every call. For example, position 3 passes 200. A position above 5
     * gets an empty bundle, so that fragment finds no "orderStatus".
     */
    @Override
    public Fragment getItem(int position) {
        MineGoodsOrderListFragment mineGoodsOrderListFragment = new MineGoodsOrderListFragment();
        Bundle bundle = new Bundle();
        if(position==0){
            bundle.putInt("orderStatus",-1);
        }else if(position==1){
            bundle.putInt("orderStatus",0);
        }else if(position==2){
            bundle.putInt("orderStatus",100);
        }else if(position==3){
            bundle.putInt("orderStatus",200);
        }else if(position==4){
            bundle.putInt("orderStatus",300);
        }else if(position==5){
            bundle.putInt("orderStatus",500);
        }
        mineGoodsOrderListFragment.setArguments(bundle);
        return mineGoodsOrderListFragment;
    }

    /**
     * A null or empty title list still reports one page.
     */
    @Override
    public int getCount() {
        if(orderSortsTitles!= null && orderSortsTitles.size() > 0) {
            return orderSortsTitles.size();
        }
        return 1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return orderSortsTitles.get(position);
    }

}
