/*
 * Shows the user's orders as tabs over a ViewPager. Titles come from the tab_my_order_Title array,
 * OrderTabPageAdapter builds the pages from the full title list, and setupWithViewPager links the
 * tabs to the pages. Back closes the screen and the order query button opens OrderQueryActivity.
 */
package com.ralnerio.www.dyd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.adapter.OrderTabPageAdapter;
import com.ralnerio.www.dyd.utils.TabLayoutIndicatorWidthUtil;
import com.ralnerio.www.dyd.view.popup.EasyPopup;

import java.util.ArrayList;
import java.util.List;

public class MyOrderActivity extends BaseFragmentActivity implements View.OnClickListener {

    private TabLayout mTlTab;
    private ViewPager mVp;
    private RelativeLayout rlBack;
    private RelativeLayout rlOrderQuery;
    private EasyPopup easyPopup;
    /**
     * Public and static, so its value is shared by every instance and visible to other classes;
     * this class never changes it.
     */
    public static String selectedType = "全部";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //通知状态栏为黑色字体
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_my_order);
        initView();
        initData();
    }

    private void initView() {
        rlBack = findViewById(R.id.rl_back);
        rlOrderQuery=findViewById(R.id.rl_order_query);
        mTlTab = findViewById(R.id.tl_tab);
        mVp = findViewById(R.id.vp);
        // Keeps up to four pages on each side alive, so switching between tabs does not rebuild
        // their fragments.
        mVp.setOffscreenPageLimit(4);
        rlBack.setOnClickListener(this);
        // The tab layout's id has no case in onClick, so its clicks reach the default branch.
        mTlTab.setOnClickListener(this);
        rlOrderQuery.setOnClickListener(this);
    }

    private void initData() {
        List<String> orderSortsTitles = new ArrayList<>();
        String[] myTitle = getResources().getStringArray(R.array.tab_my_order_Title);
        for (int i = 0; i < myTitle.length; i++) {
            orderSortsTitles.add(myTitle[i]);
        }
        /**
         * 添加选项卡
         */
        for (int i = 1; i < orderSortsTitles.size(); i++){
            TabLayout.Tab tab =  mTlTab.newTab();
            tab.setText(orderSortsTitles.get(i));
            mTlTab.addTab(tab);
        }
        mVp.setAdapter(new OrderTabPageAdapter(getSupportFragmentManager(), orderSortsTitles));
        mTlTab.setupWithViewPager(mVp);
        // Runs after setupWithViewPager so that it acts on the final set of tabs.
        TabLayoutIndicatorWidthUtil.reflex(mTlTab);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_order_query:
                Intent intent=new Intent(this,OrderQueryActivity.class);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

}
