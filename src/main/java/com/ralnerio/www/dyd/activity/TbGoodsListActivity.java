/*
 * Hosts a tabbed ViewPager of goods categories under a header whose background depends on the
 * "source" Intent extra. The category titles come from a string-array resource with its first
 * entry removed, and that list drives TBTabPageGoodsAdapter. The tab layout is then linked to the
 * pager. The back area finishes the screen, and the search field opens SearchActivity.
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
import com.ralnerio.www.dyd.adapter.TBTabPageGoodsAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 淘宝各类商品列表
 */
public class TbGoodsListActivity extends BaseFragmentActivity implements View.OnClickListener {

    private RelativeLayout rlBack;
    private TextView etSearch;
    private XTabLayout tlTbTablayout;
    private ViewPager vpHomeIndex;
    private RelativeLayout rlBg;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tb_goods_list);
        initView();
        initData();
    }

    private void initView() {
        // The extra must be present, because it is compared with equals below.
        String source = getIntent().getStringExtra("source");
        rlBg = (RelativeLayout) findViewById(R.id.rl_bg);
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        etSearch = (TextView) findViewById(R.id.et_search);
        tlTbTablayout = (XTabLayout) findViewById(R.id.tl_tb_tablayout);
        vpHomeIndex = (ViewPager) findViewById(R.id.vp_home_index);

        rlBack.setOnClickListener(this);
        etSearch.setOnClickListener(this);

        // "tb" and "tm" each choose a header background; any other value keeps the layout's
        // default.
        if (source.equals("tb")) {
            rlBg.setBackgroundResource(R.drawable.tb_list_bg);
        } else if (source.equals("tm")) {
            rlBg.setBackgroundResource(R.drawable.tm_list_bg);
        }


    }

    private void initData() {
        List<String> homeSortsTitles = new ArrayList<>();
        String[] stringArray = getResources().getStringArray(R.array.tab_home_sorts_Title);
        for (int i=0;i< stringArray.length;i++){
            homeSortsTitles.add(stringArray[i]);
        }
        // Drops the first resource entry; e.g. a 6-entry array leaves 5 titles, and the pager gets
        // 5 pages.
        homeSortsTitles.remove(0);
        for (int i = 1; i < homeSortsTitles.size(); i++) {
            tlTbTablayout.addTab(tlTbTablayout.newTab().setText(homeSortsTitles.get(i)));
        }
        vpHomeIndex.setAdapter(new TBTabPageGoodsAdapter(getSupportFragmentManager(),homeSortsTitles));
        // Links tab selection and page swipes so each drives the other.
        tlTbTablayout.setupWithViewPager(vpHomeIndex);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.et_search:
                startActivity(new Intent(this, SearchActivity.class));
                break;
        }
    }
}
