/*
 * Builds the pages of the live-room shopping tabs from a list of second-level category beans. The
 * first tab shows a LiveShopMainFragment, and every later tab shows a LiveShopOtherFragment that
 * receives its category bean under the key "data". Tab titles come from each bean's name, and the
 * page count equals the list size.
 */
package com.ralnerio.www.dyd.live.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ralnerio.www.dyd.live.fragment.LiveShopMainFragment;
import com.ralnerio.www.dyd.live.fragment.LiveShopOtherFragment;
import com.ralnerio.www.dyd.live.javabean.liveShopSortsTitleBean;

import java.util.List;

/**
 * 直播间购物车适配器
 */
public class LiveTabPageGoodsAdapter extends FragmentStatePagerAdapter {

    /**
     * 二级分类model
     */
    private List<liveShopSortsTitleBean.DataBean> liveShopSortsTitle;

    public LiveTabPageGoodsAdapter(FragmentManager fm, List<liveShopSortsTitleBean.DataBean> liveShopSortsTitle) {
        super(fm);
        this.liveShopSortsTitle = liveShopSortsTitle;
    }


    /**
     * At position 0 the main fragment is returned without arguments, and only the other fragment
     * carries the bundle. The bean is still read from the list first, so a call for position p
     * needs at least p+1 entries.
     */
    @Override
    public Fragment getItem(int position) {

        LiveShopMainFragment liveShopMainFragment = new LiveShopMainFragment();
        LiveShopOtherFragment liveShopOtherFragment = new LiveShopOtherFragment();


        Bundle bundle = new Bundle();//创建Bundle对象
        liveShopSortsTitleBean.DataBean dataBean = liveShopSortsTitle.get(position);
        bundle.putSerializable("data", dataBean);

        liveShopOtherFragment.setArguments(bundle);


        return position == 0 ? liveShopMainFragment : liveShopOtherFragment;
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
