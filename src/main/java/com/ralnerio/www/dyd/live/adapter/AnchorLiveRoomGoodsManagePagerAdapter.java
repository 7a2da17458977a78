/*
 * Feeds a tabbed ViewPager with two fragment pages, titled from the list passed in. The page count
 * follows the size of tabTitles, but only positions 0 and 1 produce a fragment.
 */
package com.ralnerio.www.dyd.live.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ralnerio.www.dyd.live.fragment.AnchorLiveRoomGoodsDownManageFragment;
import com.ralnerio.www.dyd.live.fragment.AnchorLiveRoomGoodsUpManageFragment;

import java.util.List;

public class AnchorLiveRoomGoodsManagePagerAdapter extends FragmentStatePagerAdapter {

    private Context mContext;
    private List<String> tabTitles;

    public AnchorLiveRoomGoodsManagePagerAdapter(FragmentManager supportFragmentManager, Context context, List<String> tabTitles) {
        super(supportFragmentManager);
        mContext = context;
        this.tabTitles = tabTitles;
    }

    @Override
    public Fragment getItem(int position) {
        // Both fragments are built on every call and only one is returned. The pager calls getItem
        // when it needs a fresh fragment for a position, so each page gets a new instance.
        AnchorLiveRoomGoodsUpManageFragment upManageFragment = new AnchorLiveRoomGoodsUpManageFragment();
        AnchorLiveRoomGoodsDownManageFragment downManageFragment = new AnchorLiveRoomGoodsDownManageFragment();
        if(position == 0){
            return upManageFragment;
        }else if(position == 1){
            return downManageFragment;
        }else{
            return null;
        }
    }

    @Override
    public int getCount() {
        // Should match the two positions getItem handles.
        return tabTitles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles.get(position);
    }
}
