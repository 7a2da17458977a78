/*
 * Builds the recharge centre: a light status bar, the back button, and a tab bar tied to a pager.
 * The pages come from RechargeCenterTabPageAdapter, with titles taken from a resource array.
 */
package com.ralnerio.www.dyd.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.adapter.RechargeCenterTabPageAdapter;

import java.util.Arrays;

/**
 * The recharge centre: phone, video-membership and Q-coin top-ups, one tab each (the
 * tab_recharge_center_title array, in RechargeCenterTabPageAdapter's page order). Back closes it.
 */
public class RechargeCenterActivity extends BaseFragmentActivity implements View.OnClickListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dark status-bar icons, which suit this screen's light top bar.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_recharge_center);
        findViewById(R.id.rl_back).setOnClickListener(this);
        TabLayout tabs = findViewById(R.id.tl_tab);
        ViewPager pager = findViewById(R.id.vp);
        String[] titles = getResources().getStringArray(R.array.tab_recharge_center_title);
        // All the top-up tabs stay alive after their first visit, because the offscreen limit
        // equals the number of titles.
        pager.setOffscreenPageLimit(titles.length);
        pager.setAdapter(new RechargeCenterTabPageAdapter(getSupportFragmentManager(), Arrays.asList(titles)));
        // Tabs are made from the pages of the adapter set on the line above, and tapping or
        // swiping changes both.
        tabs.setupWithViewPager(pager);
    }

    @Override
    public void onClick(View v) {
        // This screen registers only the back bar, so it is the only view that closes the screen.
        if (v.getId() == R.id.rl_back) {
            finish();
        }
    }
}
