/*
 * Shows a goods category's products as swipeable tab pages, one page per category in the list the
 * launching screen passes in. The category list and the starting tab index both come from intent
 * extras, so the caller must supply them. After tabs and pager are built, a delayed task jumps to
 * the requested tab. A String posted on the default EventBus swaps the title for the intent's extra
 * of that name, if it has one. The activity registers with EventBus in onResume and unregisters in
 * onDestroy.
 */
package com.ralnerio.www.dyd.live.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.activity.BaseFragmentActivity;
import com.ralnerio.www.dyd.live.adapter.LiveTabPageMoreClassifyAdapter;
import com.ralnerio.www.dyd.live.javabean.liveShopSortsTitleBean;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveShopMoreClassifyGoodsListActivity extends BaseFragmentActivity implements View.OnClickListener {
    protected final String TAG = getClass().getSimpleName();
    private Map<String, String> keyMap;
    public static Dialog showLoadingDialog;
    private XTabLayout tlLiveShop;
    private ViewPager vpLiveShop;
    private RelativeLayout rlBack;
    private TextView tvTitle;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String event) {
        if (!TextUtils.isEmpty(event) && getIntent().hasExtra(event)) {
            tvTitle.setText(getIntent().getStringExtra(event));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This call replaces all system UI flags with the light status bar flag alone, so the
        // status bar icons draw dark over the light header.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_live_shop_more_classify_goods_list);
        // initView must run first because initData uses the tab layout and pager it looks up.
        initView();
        initData();
    }

    private void initView() {
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        rlBack.setOnClickListener(this);
        tlLiveShop = findViewById(R.id.tl_live_shop);
        vpLiveShop = findViewById(R.id.vp_live_shop);
        tvTitle.setText(getIntent().getStringExtra("title"));
    }

    private void initData() {
        // 获取带分类列表
        liveShopSortsTitleBean sortsTitleBean = (liveShopSortsTitleBean) getIntent().getSerializableExtra("liveShopSortsTitleBean");
        // Precondition: the intent must carry a "liveShopSortsTitleBean" extra whose data list is
        // not null, or this line throws.
        List<liveShopSortsTitleBean.DataBean> data = sortsTitleBean.getData();
        // 去往那个位置
        String position = getIntent().getStringExtra("position");
        // 添加tab栏目
        for (int i = 0; i < data.size(); i++) {
            // Tabs are added in the same order as the data list that the adapter gets.
            tlLiveShop.addTab(tlLiveShop.newTab().setText(data.get(i).getName()));
        }
        vpLiveShop.setAdapter(new LiveTabPageMoreClassifyAdapter(getSupportFragmentManager(), data));
        tlLiveShop.setupWithViewPager(vpLiveShop);
        // The limit equals the category count, e.g. 6 categories gives 6, so every category page
        // stays in memory once built.
        vpLiveShop.setOffscreenPageLimit(data.size());
        tlLiveShop.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The string is parsed as a zero-based tab index, e.g. "2" selects the third
                // category. It must be numeric and below data.size(), or parseInt or getTabAt
                // fails. The 100 ms delay runs this after the setup above.
                tlLiveShop.getTabAt(Integer.parseInt(position)).select();
            }
        }, 100);

    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rl_back) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs on every return to the screen, and EventBus rejects registering the same
        // subscriber twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering only here keeps the title subscription live while the screen is paused or
        // in the background.
        EventBus.getDefault().unregister(this);
    }

}
