/*
 * Shows a tabbed pager of facilitator pages behind a back button. onCreate asks for dark
 * status-bar icons, inflates the layout and binds the views in initView, then fills tabs and pager
 * in initData, which needs those views to exist. One title list feeds both the tabs and
 * FacilitatorTabPageAdapter.
 */
package com.ralnerio.www.dyd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.androidkun.xtablayout.XTabLayout;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.adapter.FacilitatorTabPageAdapter;

import java.util.ArrayList;
import java.util.List;

public class FacilitatorActivity extends BaseFragmentActivity implements View.OnClickListener{

    private RelativeLayout rlBack;
    private XTabLayout xtlTb;
    private ViewPager vpIndex;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View decorView = this.getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_facilitator);

        initView();

        initData();
    }

    private void initView(){
        rlBack = (RelativeLayout)findViewById(R.id.rl_back);
        xtlTb = (XTabLayout)findViewById(R.id.xtl_tb);
        vpIndex = (ViewPager)findViewById(R.id.vp_index);
        rlBack.setOnClickListener(this);
    }

    private void initData(){
        List<String> tabTitles = new ArrayList<>();
        // Titles come from a string array resource, and the whole list, first entry included, is
        // later handed to the adapter.
        String[] array = getResources().getStringArray(R.array.tab_facilitator_title);
        for (int i=0; i < array.length; i ++){
            tabTitles.add(array[i]);
        }

        // Tabs are added from index 1, so for titles {A, B, C} this loop adds tabs B and C only.
        for (int i=1; i<tabTitles.size(); i++){
            xtlTb.addTab(xtlTb.newTab().setText(tabTitles.get(i)));
        }

        vpIndex.setAdapter(new FacilitatorTabPageAdapter(getSupportFragmentManager(), tabTitles));
        xtlTb.setupWithViewPager(vpIndex);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_back : {
                finish();
                break;
            }
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        // Runs after the launch call returns; the tabs and adapter are built only if the pager
        // has none yet.
        if (vpIndex.getAdapter() == null) {
            initData();
        }
    }
}
