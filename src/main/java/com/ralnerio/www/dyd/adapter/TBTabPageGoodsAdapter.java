/*
 * Supplies one product-list fragment per category tab in a pager. getItem turns the tab title at a
 * position into a category code and puts it, with source "other", into a new
 * HomeOtherSortsFragment's arguments. getPageTitle returns the same titles. getCount keeps at
 * least one page, even for a null or empty title list.
 */
package com.ralnerio.www.dyd.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ralnerio.www.dyd.fragment.HomeOtherSortsFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类Tab页面，适配器
 */

public class TBTabPageGoodsAdapter extends FragmentStatePagerAdapter {
    private ArrayList<Integer> homeBannercolors;
    List<String> homeSortsTitle;
    /**
     * This is a field rather than a local, so its value carries over between getItem calls. A
     * title matching none of the branches reuses the code left by the previous call, and the code
     * is null if no title has matched yet.
     */
    private String category;

    public TBTabPageGoodsAdapter(FragmentManager fm, List<String> homeSortsTitle) {
        super(fm);
        this.homeSortsTitle = homeSortsTitle;
    }

    @Override
    public Fragment getItem(int position) {
        // Out-of-range positions and a null list both give an empty title, which matches no
        // category branch.
        String title = (homeSortsTitle != null && position < homeSortsTitle.size())
                ? homeSortsTitle.get(position) : "";

        if (title.equals("女装")) {
            category = "16";
        } else if (title.equals("母婴")) {
            category = "35";
        } else if (title.equals("家居")) {
            category = "21";
        } else if (title.equals("男装")) {
            category = "30";
        } else if (title.equals("鞋包")) {
            category = "50006843";
        } else if (title.equals("数码")) {
            category = "14";
        } else if (title.equals("食品")) {
            category = "50002766";
        } else if (title.equals("内衣")) {
            category = "1625";
        } else if (title.equals("美妆")) {
            category = "1801";
        } else if (title.equals("其他")) {
            category = "50023724";
        }

        //其他分类页
        HomeOtherSortsFragment homeOtherSortsFragment = new HomeOtherSortsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("category", category);
        bundle.putString("source", "other");
        homeOtherSortsFragment.setArguments(bundle);

        return homeOtherSortsFragment;
    }

    @Override
    public int getCount() {
        // Returns 1 for a null or empty list so the pager still shows one page. That page gets an
        // empty title and passes whatever category code is currently held.
        return (homeSortsTitle != null && homeSortsTitle.size() > 0) ? homeSortsTitle.size() : 1;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        return homeSortsTitle != null && position < homeSortsTitle.size() ? homeSortsTitle.get(position) : "";
    }
}
