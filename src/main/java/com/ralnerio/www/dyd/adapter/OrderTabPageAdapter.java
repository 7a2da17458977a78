/*
 * Supplies the order screen's pager with one order-list fragment per tab and with tab titles from
 * the list given at construction. The pager calls getItem for each page it needs and getPageTitle
 * for each tab label.
 */
package com.ralnerio.www.dyd.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ralnerio.www.dyd.fragment.ElmOrderListFragment;
import com.ralnerio.www.dyd.fragment.JDOrderListFragment;
import com.ralnerio.www.dyd.fragment.PddOrderListFragment;
import com.ralnerio.www.dyd.fragment.TBOrderListFragment;

import java.util.List;

/**
 * 1、订单tabpagelayout页面适配器
 */
public class OrderTabPageAdapter extends FragmentStatePagerAdapter {
    private String category;
    List<String> orderSortsTitles;

    public OrderTabPageAdapter(FragmentManager fm, List<String> orderSortsTitles) {
        super(fm);
        this.orderSortsTitles = orderSortsTitles;
    }

    @Override
    public Fragment getItem(int position) {

        // All four fragments are built on every call, but only the one for the position is
        // returned: 0 gives TBOrderListFragment, 1 JDOrderListFragment, 2 PddOrderListFragment and
        // 3 ElmOrderListFragment; any other position returns null.
        TBOrderListFragment tbOrderListFragment = new TBOrderListFragment();
        JDOrderListFragment jdOrderListFragment = new JDOrderListFragment();
        PddOrderListFragment pddOrderListFragment = new PddOrderListFragment();
        ElmOrderListFragment elmOrderListFragment = new ElmOrderListFragment();

        if(position == 0) {
            return tbOrderListFragment;
        } else if(position == 1) {
            return jdOrderListFragment;
        } else if (position == 2) {
            return pddOrderListFragment;
        } else if(position == 3) {
            return elmOrderListFragment;
        } else {
            return null;
        }
    }

    @Override
    public int getCount() {
        // A null or empty title list still reports one page, so the pager shows the first
        // fragment.
        return orderSortsTitles != null && orderSortsTitles.size() > 0 ? orderSortsTitles.size() : 1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return orderSortsTitles.get(position);
    }
}
