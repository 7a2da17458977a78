/*
 * Builds one FansCircleContentFragment per FansCircleTypeBean.DataBean and uses each bean's type
 * name as its tab title, so the page count and the titles both come from the same list.
 */
package com.ralnerio.www.dyd.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ralnerio.www.dyd.fragment.FansCircleContentFragment;
import com.ralnerio.www.dyd.javabean.FansCircleTypeBean;

import java.util.List;

public class FansPageAdapter extends FragmentStatePagerAdapter {
    private List<FansCircleTypeBean.DataBean> tabFansTitle;

    public FansPageAdapter(FragmentManager fm, List<FansCircleTypeBean.DataBean> tabTitles) {
        super(fm);
        this.tabFansTitle = tabTitles;
    }
    @Override
    public Fragment getItem(int i) {
        FansCircleContentFragment cotentFragment = new FansCircleContentFragment();
        FansCircleTypeBean.DataBean dataBean = tabFansTitle.get(i);
        Bundle bundle = new Bundle();
        // The whole type bean travels under the key "dataBean", which requires it to be
        // Serializable and lets it survive the fragment being recreated from saved state.
        bundle.putSerializable("dataBean",dataBean);
        cotentFragment.setArguments(bundle);
        return cotentFragment;
    }

    @Override
    public int getCount() {
        return tabFansTitle.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabFansTitle.get(position).getTypeName();
    }
}
