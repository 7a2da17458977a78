package com.ralnerio.www.dyd.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidkun.xtablayout.XTabLayout;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.adapter.TabPageGoodsAdapter;

/**
 * 首页: the main screen's first tab. A row of category tabs over a pager: the first page is the
 * hot page (HomeHotSortsFragment), each other tab the Taobao goods of its category
 * (HomeOtherSortsFragment); TabPageGoodsAdapter makes the pages from the titles.
 */
public class HomeFragment extends BaseFragment {

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        XTabLayout tlHomeTablayout = (XTabLayout) view.findViewById(R.id.tl_home_tablayout);
        ViewPager vpHomeIndex = (ViewPager) view.findViewById(R.id.vp_home_index);
        String[] homeSortsTitle = getResources().getStringArray(R.array.tab_home_sorts_Title);
        vpHomeIndex.setAdapter(new TabPageGoodsAdapter(getChildFragmentManager(), homeSortsTitle));
        tlHomeTablayout.setupWithViewPager(vpHomeIndex);
        return view;
    }
}
