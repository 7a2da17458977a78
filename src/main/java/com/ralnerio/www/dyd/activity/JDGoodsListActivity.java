/*
 * Shows JD goods in tabs. Titles come from a string array resource, the ViewPager gets a
 * JDTabPageGoodsAdapter built on the support fragment manager with the full title list, and the
 * tab layout is bound to that pager. The back area closes the screen. The search box opens
 * SearchActivity tagged as a JD search.
 */
package com.ralnerio.www.dyd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.adapter.JDTabPageGoodsAdapter;

import java.util.ArrayList;
import java.util.List;

public class JDGoodsListActivity extends BaseFragmentActivity implements View.OnClickListener {

    private RelativeLayout rlBg;
    private RelativeLayout rlBack;
    private TextView etSearch;
    private XTabLayout tlTablayout;
    private ViewPager vpIndex;

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jd_goods_list);
        initView();
        initData();
    }

    private void initView() {
        rlBg = (RelativeLayout)findViewById(R.id.rl_bg);
        rlBack = (RelativeLayout)findViewById(R.id.rl_back);
        etSearch = (TextView)findViewById(R.id.et_search);
        tlTablayout = (XTabLayout) findViewById(R.id.tl_tablayout);
        vpIndex = (ViewPager) findViewById(R.id.vp_index);
        rlBack.setOnClickListener(this);
        etSearch.setOnClickListener(this);
    }

    private void initData() {
        List<String> jdSortsTitles = new ArrayList<>();
            // Copies the array into a list in order; index 0 is kept and passed to the adapter
            // with the rest.
            String[] jdSorts = getResources().getStringArray(R.array.tab_jd_sorts_Title);
            for (int i = 0; i < jdSorts.length; i++) {
                jdSortsTitles.add(jdSorts[i]);
            }
            // Manual tabs start at index 1, so the first title gets no tab here;
            // setupWithViewPager then ties the tabs to the pager's pages.
            for (int i = 1; i < jdSortsTitles.size(); i++) {
                tlTablayout.addTab(tlTablayout.newTab().setText(jdSortsTitles.get(i)));
            }
            vpIndex.setAdapter(new JDTabPageGoodsAdapter(getSupportFragmentManager(), jdSortsTitles));
            tlTablayout.setupWithViewPager(vpIndex);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_search:
                Intent intent = new Intent(JDGoodsListActivity.this, SearchActivity.class);
                // Tags the opened search with searchType set to jd.
                intent.putExtra("searchType", "jd");
                startActivity(intent);
                break;
            case R.id.rl_back:
                finish();
                break;
        }
    }
}
