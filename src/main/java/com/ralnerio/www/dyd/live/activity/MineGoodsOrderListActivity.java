/*
 * Hosts the user's product orders as a tab bar over a pager, one page per order status. The titles
 * come from a string array resource. The "parentPos" extra chooses the page shown first. Back
 * closes the screen.
 */
package com.ralnerio.www.dyd.live.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.activity.BaseFragmentActivity;
import com.ralnerio.www.dyd.live.adapter.LiveOrderTabPageAdapter;
import com.ralnerio.www.dyd.utils.TabLayoutIndicatorWidthUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的商品订单列表
 */
public class MineGoodsOrderListActivity extends BaseFragmentActivity implements View.OnClickListener {
    public String TAG = getClass().getSimpleName();
    private RelativeLayout rlBack;
    private TabLayout mTlTab;
    private ViewPager mVp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_mine_goods_order);
        initView();

    }


    private void initView() {
        // Defaults to 0, the first page, when the caller passes nothing.
        int parentPos = getIntent().getIntExtra("parentPos", 0);
        //初始化View
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        mTlTab = (TabLayout) findViewById(R.id.tl_tab);
        mVp = (ViewPager) findViewById(R.id.vp);
        mVp.setOffscreenPageLimit(4);
        rlBack.setOnClickListener(this);
        mTlTab.setOnClickListener(this);

        //设置ViewPager的最大缓存页面数为页面总数
        List<String> orderSortsTitles = new ArrayList<>();
        String[] Names = getResources().getStringArray(R.array.tab_my_live_goods_order_Title);
        mVp.setOffscreenPageLimit(Names.length);
        for (int i = 0; i < Names.length; i++) {
            orderSortsTitles.add(Names[i]);
        }

        // This loop starts at index 1, but the adapter below gets the full list. With the support
        // TabLayout, setupWithViewPager then rebuilds the tabs from the adapter's page titles.
        for (int i = 1; i < orderSortsTitles.size(); i++) {
            mTlTab.addTab(mTlTab.newTab().setText(orderSortsTitles.get(i)));
        }

        mVp.setAdapter(new LiveOrderTabPageAdapter(getSupportFragmentManager(), orderSortsTitles));
        mTlTab.setupWithViewPager(mVp);
        TabLayoutIndicatorWidthUtil.reflex(mTlTab);
        // This is a zero-based page index. ViewPager clamps values outside the page range, so a
        // too-large parentPos shows the last page.
        mVp.setCurrentItem(parentPos);

        // This listener replaces the activity one set earlier, so back presses finish here. Clicks
        // on the tab layout reach the empty onClick below.
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
