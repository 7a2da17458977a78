/*
 * Supplies the fragments for the home screen's tabs from an array of titles. Position 0 always
 * gets a new HomeHotSortsFragment. Every other position gets a HomeOtherSortsFragment whose
 * arguments carry a category code looked up from the tab title, plus the source "home".
 * getPageTitle returns the same titles, and getCount never drops below one page.
 */
package com.ralnerio.www.dyd.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ralnerio.www.dyd.fragment.HomeHotSortsFragment;
import com.ralnerio.www.dyd.fragment.HomeOtherSortsFragment;

import java.util.ArrayList;

/**
 * 首页Tab页面，适配器
 */

public class TabPageGoodsAdapter extends FragmentStatePagerAdapter {
    private String[] homeSortsTitle;
    private ArrayList<Integer> homeBannercolors;
    /**
     * This is a field rather than a local, so an unmatched title keeps the code set by an earlier
     * getItem call, or null before any title has matched.
     */
    private String category;

    public TabPageGoodsAdapter(FragmentManager fm, String[] homeSortsTitle) {
        super(fm);
        this.homeSortsTitle = homeSortsTitle;
    }

    @Override
    public Fragment getItem(int position) {
        String title = homeSortsTitle != null && position < homeSortsTitle.length ? homeSortsTitle[position] : "";

        if (title.equals("女装")){
            category = "16";
        }else if (title.equals("母婴")){
            category = "35";
        }else if (title.equals("家居")){
            category = "21";
        }else if (title.equals("男装")){
            category = "30";
        }else if (title.equals("鞋包")){
            category = "50006843";
        }else if (title.equals("数码")){
            category = "14";
        }else if (title.equals("食品")){
            category = "50002766";
        }else if (title.equals("内衣")){
            category = "1625";
        }else if (title.equals("美妆")){
            category = "1801";
        }else if (title.equals("其他")){
            category = "50023724";
        }

        // The fragment and its arguments are built even for position 0, where the hot-sorts
        // fragment is returned instead.
        HomeOtherSortsFragment homeOtherSortsFragment = new HomeOtherSortsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("category",category);
        bundle.putString("source","home");
        homeOtherSortsFragment.setArguments(bundle);

        // 第一页为热门分类页
        return position == 0 ?  new HomeHotSortsFragment() : homeOtherSortsFragment;
    }

    @Override
    public int getCount() {
        // A null or empty array still yields one page. Position 0 then shows the hot-sorts
        // fragment under an empty title.
        return homeSortsTitle != null && homeSortsTitle.length > 0 ? homeSortsTitle.length : 1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return homeSortsTitle != null && position < homeSortsTitle.length ? homeSortsTitle[position] : "";
    }
}
