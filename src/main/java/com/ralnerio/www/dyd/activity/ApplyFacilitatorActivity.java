/*
 * Hosts the apply-for-service-provider screen as tabs over a ViewPager. Titles come from the
 * tab_apply_facilitator_title array, ApplyFacilitatorTabPageAdapter supplies the pages, and the
 * XTabLayout is bound to the pager. On API 23 and up a permission check with request code 101 runs
 * at start. The selected page is remembered across pause and resume.
 */
package com.ralnerio.www.dyd.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.androidkun.xtablayout.XTabLayout;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.adapter.ApplyFacilitatorTabPageAdapter;
import com.ralnerio.www.dyd.utils.CheckPermission;

import java.util.ArrayList;
import java.util.List;

// 申请服务商页面，Tab切换

public class ApplyFacilitatorActivity extends BaseFragmentActivity implements View.OnClickListener {
    public String curFragmentTag = "";
    public FragmentManager fragmentManager;
    private int position;
    private RelativeLayout rlBack;
    private XTabLayout xtlfacilitatorTb;
    private ViewPager vpfacilitatorIndex;
    private CheckPermission checkPermission;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //状态栏深色图标
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_apply_facilitator);
        // permissionSuccess is empty, so a granted permission triggers no extra work here.
        checkPermission = new CheckPermission(this) {
            @Override
            public void permissionSuccess() {

            }
        };
        initView();
        initData();
    }

    private void initView() {
        // The permission request runs only on API 23 and up, where runtime permissions exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermission.permission(101);
        }
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        xtlfacilitatorTb = (XTabLayout) findViewById(R.id.xtl_facilitator_tb);
        vpfacilitatorIndex = (ViewPager) findViewById(R.id.vp_facilitator_index);
        fragmentManager = getSupportFragmentManager();
        rlBack.setOnClickListener(this);
    }

    private void initData() {
        List<String> tabfacilitatorTitles = new ArrayList<>();
        String[] strings = getResources().getStringArray(R.array.tab_apply_facilitator_title);
        for (int i = 0; i < strings.length; i++) {
            tabfacilitatorTitles.add(strings[i]);
        }
        // 添加Tab选项
        for (int i = 1; i < tabfacilitatorTitles.size(); i++) {
            // The loop starts at index 1, so the first title never gets a manual tab, while the
            // adapter below receives the full list including it.
            xtlfacilitatorTb.addTab(xtlfacilitatorTb.newTab().setText(tabfacilitatorTitles.get(i)));
        }
        vpfacilitatorIndex.setAdapter(new ApplyFacilitatorTabPageAdapter(getSupportFragmentManager(), tabfacilitatorTitles));
        xtlfacilitatorTb.setupWithViewPager(vpfacilitatorIndex);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The pages take and pick their photos through this activity, so its results go to them.
        for (Fragment fragment : fragmentManager.getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onPause() {
        // The current page index is saved before pausing and restored in onResume, so returning to
        // the screen shows the same tab.
        position = vpfacilitatorIndex.getCurrentItem();
        super.onPause();
    }

    @Override
    protected void onResume() {
        vpfacilitatorIndex.setCurrentItem(position);
        super.onResume();
    }
}
