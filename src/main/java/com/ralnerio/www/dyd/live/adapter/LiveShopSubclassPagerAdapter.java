/*
 * Feeds a ViewPager one LiveShopSubclassFragment per second-level category bean, passing each
 * fragment its bean as a serializable argument under the key "data". The page count is the size of
 * the list given to the constructor, and getItem builds a fresh fragment on every call because
 * FragmentStatePagerAdapter may destroy pages and ask for them again.
 */
package com.ralnerio.www.dyd.live.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ralnerio.www.dyd.live.fragment.LiveShopSubclassFragment;
import com.ralnerio.www.dyd.live.javabean.liveShopSortsTitleBean;

import java.util.List;

public class LiveShopSubclassPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * 二级分类model
     */
    private List<liveShopSortsTitleBean.DataBean> classifyList;

    public LiveShopSubclassPagerAdapter(FragmentManager fm, List<liveShopSortsTitleBean.DataBean> classifyList) {
        super(fm);
        this.classifyList = classifyList;
    }


    @Override
    public Fragment getItem(int position) {
        LiveShopSubclassFragment liveShopSubclassFragment = new LiveShopSubclassFragment();
        Bundle bundle = new Bundle();//创建Bundle对象
        liveShopSortsTitleBean.DataBean dataBean = classifyList.get(position);
        bundle.putSerializable("data", dataBean);
        liveShopSubclassFragment.setArguments(bundle);
        return liveShopSubclassFragment;
    }

    @Override
    public int getCount() {

        return classifyList.size();
    }

}
