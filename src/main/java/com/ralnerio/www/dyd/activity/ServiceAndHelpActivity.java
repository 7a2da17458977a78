/*
 * Help screen with two swipeable pages, FAQ and contact service, shown in a ViewPager under two
 * tab headers. The tab styling is kept in step with the visible page from two sides: tapping a tab
 * calls the matching checked method and moves the pager, and swiping triggers the same methods
 * from the page-change listener. Page indexes 0 and 1 must match the order in which initFragment
 * adds the fragments.
 */
package com.ralnerio.www.dyd.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.adapter.ServiceAndHelpAdapter;
import com.ralnerio.www.dyd.fragment.ContactServiceFragment;
import com.ralnerio.www.dyd.fragment.FAQFragment;

import java.util.ArrayList;

/*
* 客服中心
* */
public class ServiceAndHelpActivity extends BaseFragmentActivity implements View.OnClickListener {
    private RelativeLayout rlBack, llFAQ, llContactService;
    private TextView tvFAQ;
    private View vFAQ;
    private TextView tvContactService;
    private View vContactService;
    private ViewPager vpIndex;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //修改系统UI
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_service_and_help);
        initView();
        initFragment();
    }

    private void initView() {
        rlBack = findViewById(R.id.rl_back);
        tvFAQ = findViewById(R.id.tv_FAQ);
        vFAQ = findViewById(R.id.v_FAQ);
        llFAQ = findViewById(R.id.ll_FAQ);
        tvContactService = findViewById(R.id.tv_contact_service);
        vContactService = findViewById(R.id.v_contact_service);
        llContactService = findViewById(R.id.ll_contact_service);
        llContactService.setOnClickListener(this);
        vpIndex = findViewById(R.id.vp_index);
        llFAQ.setOnClickListener(this);
        rlBack.setOnClickListener(this);

        // Swiping changes the page without any tab tap, so this listener applies the tab styling
        // from the selected index.
        vpIndex.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                if (i == 0) {
                    checkedFAQ();
                } else if (i == 1) {
                    checkedService();

                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    private void initFragment() {
        // Styles the first tab directly so it appears selected without waiting for a page-change
        // callback.
        checkedFAQ();
        ArrayList<Fragment> mPagerList = new ArrayList<>();
        // FAQ is index 0 and contact service is index 1; the listener and onClick depend on this
        // order.
        mPagerList.add(new FAQFragment(this));
        mPagerList.add(new ContactServiceFragment(this));
        vpIndex.setAdapter(new ServiceAndHelpAdapter(getSupportFragmentManager(), mPagerList));
        vpIndex.setCurrentItem(0);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back://返回按钮
                finish();
                // 继续执行，切回常见问题页
            case R.id.ll_FAQ://常见问题
                // Reached from the FAQ tab and also, by fall-through, from the back button after
                // finish().
                checkedFAQ();
                vpIndex.setCurrentItem(0);
                break;
            case R.id.ll_contact_service://联系客服
                checkedService();
                vpIndex.setCurrentItem(1);
                break;

        }
    }

    @SuppressLint("ResourceAsColor")
    public void checkedFAQ() {
        // checkedFAQ and checkedService mirror each other: the selected tab gets the first colour
        // and a visible underline view, and the other tab gets the second colour with its
        // underline GONE.
        tvFAQ.setTextColor(Color.parseColor("#DB2819"));
        vFAQ.setVisibility(View.VISIBLE);
        tvContactService.setTextColor(Color.parseColor("#141417"));
        vContactService.setVisibility(View.GONE);
    }

    @SuppressLint("ResourceAsColor")
    public void checkedService() {
        tvFAQ.setTextColor(Color.parseColor("#141417"));
        vFAQ.setVisibility(View.GONE);
        tvContactService.setTextColor(Color.parseColor("#DB2819"));
        vContactService.setVisibility(View.VISIBLE);
    }
}
