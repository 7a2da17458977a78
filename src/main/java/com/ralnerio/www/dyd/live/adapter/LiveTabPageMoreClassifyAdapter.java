/*
 * Pages through second-level categories, giving each tab a LiveShopMoreClassifyGoodsListFragment
 * that receives its category bean as a serializable argument under "data", with the bean's name as
 * the tab title. Count, pages and titles all read the constructor's list, so its order fixes the
 * tab order.
 */
package com.ralnerio.www.dyd.live.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ralnerio.www.dyd.live.fragment.LiveShopMoreClassifyGoodsListFragment;
import com.ralnerio.www.dyd.live.javabean.liveShopSortsTitleBean;

import java.util.List;

/**
 * 直播间购物车更多供应商适配器
 */
public class LiveTabPageMoreClassifyAdapter extends FragmentStatePagerAdapter {

    /**
     * 二级分类model
     */
    private List<liveShopSortsTitleBean.DataBean> liveShopSortsTitle;

    public LiveTabPageMoreClassifyAdapter(FragmentManager fm, List<liveShopSortsTitleBean.DataBean> liveShopSortsTitle) {
        super(fm);
        this.liveShopSortsTitle = liveShopSortsTitle;
    }


    /**
     * A new fragment is built on every call because FragmentStatePagerAdapter calls getItem again
     * to recreate a page it destroyed. The fragment must read its bean back from the "data"
     * argument.
     */
    @Override
    public Fragment getItem(int position) {
        LiveShopMoreClassifyGoodsListFragment liveShopMainFragment = new LiveShopMoreClassifyGoodsListFragment();
        //将数据存到Bundle对象里面
        Bundle bundle = new Bundle();//创建Bundle对象
        liveShopSortsTitleBean.DataBean dataBean = liveShopSortsTitle.get(position);
        bundle.putSerializable("data", dataBean);
        //将Bundle对象放到Fragment里面
        liveShopMainFragment.setArguments(bundle);

        return liveShopMainFragment;
    }

    @Override
    public int getCount() {

        return liveShopSortsTitle.size();
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return liveShopSortsTitle.get(position).getName();
    }
}
