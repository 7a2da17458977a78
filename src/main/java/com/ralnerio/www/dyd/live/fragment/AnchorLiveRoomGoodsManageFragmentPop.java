/*
 * Shows the goods-management pager as a full-width dialog anchored to the bottom of the screen
 * with a transparent window background. The tab titles in goodsManageTabTitle are copied into a
 * list for the pager adapter, and the tab strip is then bound to the ViewPager. Each time the user
 * switches page, a string event goes out on EventBus: "UP_GOODS_Ref" for page 0 and
 * "DOWN_GOODS_Ref" for page 1, which AnchorLiveRoomGoodsDownManageFragment answers by reloading
 * from page 1.
 */
package com.ralnerio.www.dyd.live.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.androidkun.xtablayout.XTabLayout;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.live.adapter.AnchorLiveRoomGoodsManagePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AnchorLiveRoomGoodsManageFragmentPop extends DialogFragment {
    private XTabLayout xtlTab;
    String[] goodsManageTabTitle = {"上架商品", "未上架商品"};
    private ViewPager vp;
    private ViewPager.SimpleOnPageChangeListener simpleOnPageChangeListener;

    @Override
    public void onStart() {
        super.onStart();
        // The dialog and its window exist by onStart, so the window attributes are set here rather
        // than in onCreateView.
        Window window = this.getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;//宽度全屏显示
        window.setAttributes(params);
        int color = ContextCompat.getColor(AnchorLiveRoomGoodsManageFragmentPop.this.getActivity(), android.R.color.transparent);
        // A transparent window background lets the inflated layout's own background show instead
        // of the default dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(color));

    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the root's size comes from the window attributes set in
        // onStart.
        View anchorlive_room_goods = LayoutInflater.from(getActivity()).inflate(R.layout.pop_anchor_live_room_goods_manage, null);
        xtlTab = anchorlive_room_goods.findViewById(R.id.xtl_tab);
        vp = anchorlive_room_goods.findViewById(R.id.vp);

        initTabData();

        return anchorlive_room_goods;
    }

    private void initTabData() {
        List<String> tabTitle = new ArrayList<>();
        // Set to the title count, 2, so both pages stay created while the other is visible and the
        // subscribed page fragment keeps receiving events.
        vp.setOffscreenPageLimit(goodsManageTabTitle.length);
        for (int i = 0; i < goodsManageTabTitle.length; i++) {
            tabTitle.add(goodsManageTabTitle[i]);
        }
        for (int i = 1; i < tabTitle.size(); i++) {
            xtlTab.addTab(xtlTab.newTab().setText(tabTitle.get(i)));
        }
        AnchorLiveRoomGoodsManagePagerAdapter adapter = new AnchorLiveRoomGoodsManagePagerAdapter(getChildFragmentManager(), getActivity(), tabTitle);
        vp.setAdapter(adapter);
        xtlTab.setupWithViewPager(vp);
        // onPageSelected fires only when the page changes, not for the page shown when the dialog
        // opens, so opening the dialog posts no refresh event.
        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    EventBus.getDefault().post("UP_GOODS_Ref");
                } else if (position == 1) {
                    EventBus.getDefault().post("DOWN_GOODS_Ref");
                }
            }
        });
    }

}
