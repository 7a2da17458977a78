/*
 * Builds the favourites screen: a light status bar, the back button, and a tab bar tied to a
 * pager. The pager's pages come from CollectTabPageAdapter, with titles taken from a resource
 * array.
 */
package com.ralnerio.www.dyd.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.adapter.CollectTabPageAdapter;

import java.util.Arrays;

/**
 * The user's favourites: one tab per platform (the tab_my_collect_title array: Taobao, JD, PDD,
 * in CollectTabPageAdapter's page order), each a MyCollectFragment. Back closes the screen.
 */
public class MyCollectActivity extends BaseFragmentActivity implements View.OnClickListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // LIGHT_STATUS_BAR draws dark status-bar icons for a light background.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_my_collect);
        findViewById(R.id.rl_back).setOnClickListener(this);
        TabLayout tabs = findViewById(R.id.tl_tab);
        ViewPager pager = findViewById(R.id.vp);
        String[] titles = getResources().getStringArray(R.array.tab_my_collect_title);
        // An offscreen limit equal to the tab count keeps every tab's fragment once it has been
        // made, so switching tabs does not rebuild the lists.
        pager.setOffscreenPageLimit(titles.length);
        pager.setAdapter(new CollectTabPageAdapter(getSupportFragmentManager(), Arrays.asList(titles)));
        // Builds one tab for each page of the adapter set just above, and keeps the selected tab
        // and the shown page in step.
        tabs.setupWithViewPager(pager);
    }

    @Override
    public void onClick(View v) {
        // Only the back bar has this listener, so every other view leaves the screen open.
        if (v.getId() == R.id.rl_back) {
            finish();
        }
    }
}
