/*
 * Builds one FansCircleContentListFragment per child type of a single parent type bean. Each
 * fragment receives the parent bean plus the child's id and isAll flag as arguments.
 */
package com.ralnerio.www.dyd.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ralnerio.www.dyd.fragment.FansCircleContentListFragment;
import com.ralnerio.www.dyd.javabean.FansCircleTypeBean;

import java.util.List;

public class FansPageContentAdapter extends FragmentStatePagerAdapter {
    private List<FansCircleTypeBean.DataBean.ChildHfTypeBean> childHfType;
    private FansCircleTypeBean.DataBean dataBean;

    public FansPageContentAdapter(FragmentManager fm, List<FansCircleTypeBean.DataBean.ChildHfTypeBean> childHfType, FansCircleTypeBean.DataBean dataBean) {
        super(fm);
        this.childHfType = childHfType;
        this.dataBean= dataBean;
    }
    @Override
    public Fragment getItem(int i) {
        FansCircleContentListFragment cotentListFragment = new FansCircleContentListFragment();
        Bundle bundle = new Bundle();
        int childTypeId = childHfType.get(i).getId();
        // Every page gets the same parent bean, so only id and isAll tell the pages apart.
        int isAll = childHfType.get(i).getIsAll();
        bundle.putSerializable("dataBean", dataBean);
        bundle.putInt("id",childTypeId);
        bundle.putInt("isAll",isAll);
        cotentListFragment.setArguments(bundle);
        return cotentListFragment;
    }

    /**
     * getPageTitle is not overridden, so the pager's default title for each page is null.
     */
    @Override
    public int getCount() {
        return childHfType.size();
    }

}
