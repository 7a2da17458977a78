/*
 * Builds one PddSortsFragment per category in the given list. Each fragment gets the category's
 * opt_id as a string argument under the key category, and each tab uses the category's opt_name as
 * its title.
 */
package com.ralnerio.www.dyd.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ralnerio.www.dyd.fragment.PddSortsFragment;
import com.ralnerio.www.dyd.javabean.PddSortsTitleBean;

import java.util.List;

public class PddTabPageGoodsAdapter extends FragmentStatePagerAdapter {
    private String category;
    List<PddSortsTitleBean.DataBean> pddSortsTitles;
    public PddTabPageGoodsAdapter(FragmentManager fm, List<PddSortsTitleBean.DataBean> pddSortsTitles) {
        super(fm);

        this.pddSortsTitles = pddSortsTitles;

    }

    @Override
    public Fragment getItem(int position) {
        // The category field is overwritten on every call and is used only to fill this fragment's
        // Bundle; an opt_id of 15 becomes the string 15.
        category = ""+pddSortsTitles.get(position).getOpt_id();
        PddSortsFragment pddSortsFragment = new PddSortsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("category",category);
        pddSortsFragment.setArguments(bundle);
        return pddSortsFragment;
    }

    @Override
    public int getCount() {
        // A null or empty list reports no pages.
        return pddSortsTitles != null && pddSortsTitles.size() > 0?pddSortsTitles.size():0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pddSortsTitles.get(position).getOpt_name();
    }
}
