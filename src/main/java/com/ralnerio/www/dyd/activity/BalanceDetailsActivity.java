/*
 * Shows a balance screen with three tab headers above a ViewPager, and keeps the header highlight
 * in step with the visible page. initView wires the views and listeners, then initFragment
 * highlights the first header and gives the pager its adapter and page fragments. A header tap
 * calls the matching checked* method and moves the pager. A swipe fires onPageSelected, which
 * calls the same checked* methods, so both paths end in the same highlight state. Exactly one
 * header is highlighted at a time: its text takes the accent colour and its underline view is
 * visible, while the other two turn black with hidden underlines.
 */
package com.ralnerio.www.dyd.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.adapter.ViewPagerAdapter;
import com.ralnerio.www.dyd.fragment.CodeRecommendFragment;
import com.ralnerio.www.dyd.fragment.NewCommissionSettleFragment;

import java.util.ArrayList;

public class BalanceDetailsActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * rl_back and rlBack are both looked up from R.id.rl_back, but only rl_back gets the click
     * listener.
     */
    private RelativeLayout rl_back;
    private ViewPager vp;
    private RelativeLayout rlBack;
    private TextView tvCommissionSettle;
    private View vCommissionSettle;
    private RelativeLayout llCommissionSettle;
    private TextView tvCodeRecommend;
    private View vCodeRecommend;
    private RelativeLayout llCodeRecommend;
    private TextView tvEducationFund;
    private View vEducationFund;
    private RelativeLayout llEducationFund;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks for dark status-bar icons so they stay readable on a light status bar; the flag
        // only takes effect on API 23 and later.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_balance_details);

        // initView must run first, because initFragment calls checkedCommissionSettle, which uses
        // the header views that initView looks up.
        initView();
        initFragment();
    }

    private void initView() {

        rl_back = findViewById(R.id.rl_back);
        vp = findViewById(R.id.vp);


        rlBack = findViewById(R.id.rl_back);
        tvCommissionSettle = findViewById(R.id.tv_commission_settle);
        vCommissionSettle = findViewById(R.id.v_commission_settle);
        llCommissionSettle = findViewById(R.id.ll_commission_settle);
        tvCodeRecommend = findViewById(R.id.tv_code_recommend);
        vCodeRecommend = findViewById(R.id.v_code_recommend);
        llCodeRecommend = findViewById(R.id.ll_code_recommend);
        tvEducationFund = findViewById(R.id.tv_education_fund);
        vEducationFund = findViewById(R.id.v_education_fund);
        llEducationFund = findViewById(R.id.ll_education_fund);

        rl_back.setOnClickListener(this);
        llCommissionSettle.setOnClickListener(this);
        llCodeRecommend.setOnClickListener(this);
        llEducationFund.setOnClickListener(this);

        // Keeps up to three pages on each side of the current one alive, so the pages added in
        // initFragment are not rebuilt when the user swipes between them.
        vp.setOffscreenPageLimit(3);
        vp.setCurrentItem(0);

        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                if(i==0){
                    checkedCommissionSettle();
                }else if(i==1){
                    checkedCodeRecommend();
                }else if(i==2){
                    checkedRducationFund();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void initFragment() {
        // Highlights the first header before any page is shown, because setting the adapter does
        // not fire onPageSelected for the starting page.
        checkedCommissionSettle();

        ArrayList<Fragment> mPagerList = new ArrayList<>();
        // The list order fixes the page indexes that onPageSelected and onClick use: index 0 is
        // the commission page and index 1 is the code-recommend page.
        mPagerList.add(new NewCommissionSettleFragment(this.getBaseContext()));
        mPagerList.add(new CodeRecommendFragment(this.getBaseContext()));
        vp.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), mPagerList));
    }

    @Override
    public void onClick(View v) {
        // Each header tap updates the highlight directly and then moves the pager. If the page
        // really changes, onPageSelected applies the same highlight a second time, which is
        // harmless because the checked* methods set absolute states.
        switch(v.getId()){
            case R.id.rl_back:
                finish();
                break;
            case R.id.ll_commission_settle:
                checkedCommissionSettle();
                vp.setCurrentItem(0);
                break;
            case R.id.ll_code_recommend:
                checkedCodeRecommend();
                vp.setCurrentItem(1);
                break;
            case R.id.ll_education_fund:
                checkedRducationFund();
                vp.setCurrentItem(2);
                break;
            default:break;
        }
    }

    /**
     * Every checked* method writes all three headers, so the result does not depend on which
     * header was active before. Text and underline are always switched together.
     */
    private void checkedCommissionSettle() {
        tvCommissionSettle.setTextColor(Color.parseColor("#DB2819"));
        vCommissionSettle.setVisibility(View.VISIBLE);
        tvCodeRecommend.setTextColor(Color.parseColor("#ff000000"));
        vCodeRecommend.setVisibility(View.INVISIBLE);
        tvEducationFund.setTextColor(Color.parseColor("#ff000000"));
        vEducationFund.setVisibility(View.INVISIBLE);
    }

    private void checkedCodeRecommend() {
        tvCommissionSettle.setTextColor(Color.parseColor("#ff000000"));
        vCommissionSettle.setVisibility(View.INVISIBLE);
        tvCodeRecommend.setTextColor(Color.parseColor("#DB2819"));
        vCodeRecommend.setVisibility(View.VISIBLE);
        tvEducationFund.setTextColor(Color.parseColor("#ff000000"));
        vEducationFund.setVisibility(View.INVISIBLE);
    }

    private void checkedRducationFund() {
        tvCommissionSettle.setTextColor(Color.parseColor("#ff000000"));
        vCommissionSettle.setVisibility(View.INVISIBLE);
        tvCodeRecommend.setTextColor(Color.parseColor("#ff000000"));
        vCodeRecommend.setVisibility(View.INVISIBLE);
        tvEducationFund.setTextColor(Color.parseColor("#DB2819"));
        vEducationFund.setVisibility(View.VISIBLE);
    }
}
