/*
 * Supplies the pages of a tabbed pager from an array of tab titles. Page 0 is always a
 * NearHomeHotSortsFragment. Every other page is a HomeOtherSortsFragment whose arguments carry a
 * category code chosen by the tab title, the fixed source "home" and the current AppConfig.area.
 * FragmentStatePagerAdapter calls getItem when a page is needed and getPageTitle for each tab
 * label.
 */
package com.ralnerio.www.dyd.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.fragment.HomeOtherSortsFragment;
import com.ralnerio.www.dyd.fragment.NearHomeHotSortsFragment;

import java.util.ArrayList;

public class NearTabPageGoodsAdapter extends FragmentStatePagerAdapter {

    /**
     * The array's order sets page order, and its length sets the page count.
     */
    private String[] homeSortsTitle;//首页分类tablayout的标题

    private ArrayList<Integer> homeBannercolors;
    private String category;



    public NearTabPageGoodsAdapter(FragmentManager fm, String[] homeTabSorts) {
        super(fm);

        this.homeSortsTitle = homeTabSorts;

    }


    @Override
    public Fragment getItem(int position) {
        // Each listed title maps to a fixed category code string, which the page receives as its
        // "category" argument.
        String title = homeSortsTitle[position];
        if (title.equals("女装")){
            category = "16";
        }else if(title.equals("母婴")){
            category = "35";
        }else if(title.equals("家居")){
            category = "21";
        }else if(title.equals("男装")){
            category = "30";
        }else if(title.equals("鞋包")){
            category = "50006843";
        }else if(title.equals("数码")){
            category = "14";
        }else if(title.equals("食品")){
            category = "50002766";
        }else if(title.equals("内衣")){
            category = "1625";
        }else if(title.equals("美妆")){
            category = "1801";
        }else if (title.equals("其他")){
            category = "50023724";
        }
        HomeOtherSortsFragment homeOtherSortsFragment = new HomeOtherSortsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("category", category);
        bundle.putString("source", "home");
        // AppConfig.area is read when the page is created. A later change to it reaches only pages
        // created afterwards.
        bundle.putString("area", AppConfig.area);
        homeOtherSortsFragment.setArguments(bundle);

        // The first tab ignores the category bundle built above and gets its own fragment with no
        // arguments.
        if (position == 0) {
            return new NearHomeHotSortsFragment();
        } else {

            return homeOtherSortsFragment;

        }


    }

    @Override
    public int getCount() {

        // A missing or empty title array still reports one page.
        if (null == homeSortsTitle || homeSortsTitle.length <= 0) {
            return 1;
        }
        return homeSortsTitle.length;

    }

    @Override
    public CharSequence getPageTitle(int position) {
        return homeSortsTitle[position];
    }
}
