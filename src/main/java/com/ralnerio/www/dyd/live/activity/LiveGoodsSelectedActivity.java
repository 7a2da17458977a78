/*
 * Goods selection screen for a live broadcast, with one pager page per entry of the
 * tab_live_goods_select string array. The search box opens InputActivity, and the manage button
 * shows LiveGoodsManageFragmentPop for the current page. KeywordInfoBean events from EventBus
 * update the static keyword and the search box. Confirming posts the "tag" string from the
 * launching intent and closes the screen; back takes the same path. EventBus registration happens
 * in onResume and lasts until onDestroy.
 */
package com.ralnerio.www.dyd.live.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.activity.BaseFragmentActivity;
import com.ralnerio.www.dyd.live.adapter.LiveGoodsSelectPageAdapter;
import com.ralnerio.www.dyd.live.fragment.LiveGoodsManageFragmentPop;
import com.ralnerio.www.dyd.live.javabean.KeywordInfoBean;
import com.ralnerio.www.dyd.live.nim.session.input.InputConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 直播商品选中界面
 */

public class LiveGoodsSelectedActivity extends BaseFragmentActivity implements View.OnClickListener {
    protected final String TAG = getClass().getSimpleName();

    public String tag;
    private TextView etSearch;
    private RelativeLayout rlBack;
    private TextView tvGoodsManage;
    private ViewPager vp;
    private TabLayout mtl;
    /**
     * Static, so the latest keyword is visible to other classes without a reference to this
     * activity; cleared when the screen opens.
     */
    public static String keyword;
    private TextView tvConfirm;
    private LinearLayout rlGoodsBottomConfirmBar;

    /**
     * Passed unchanged to InputActivity on every launch.
     */
    private InputConfig inputConfig = new InputConfig(false, false, false);
    /**
     * Never reassigned in this class, so every InputActivity launch receives an empty string.
     */
    private String cacheInputString = "";

    /**
     * MAIN thread mode lets the handler call setText directly, whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(KeywordInfoBean keywordInfoBean) {
        keyword = keywordInfoBean.getKeyword();
        etSearch.setText(keyword);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before the decor view is installed, which
        // BaseFragmentActivity.onCreate already does, or the platform throws before API 23.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_live_goods_selected);
        keyword = null;
        initView();
        initData();
    }

    private void initView() {
        // Read once at creation and posted unchanged on confirm; stays null if the extra was not
        // supplied.
        tag = getIntent().getStringExtra("tag");
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        etSearch = (TextView) findViewById(R.id.et_search);
        tvGoodsManage = (TextView) findViewById(R.id.tv_goods_manage);
        mtl = (TabLayout) findViewById(R.id.tl_tab);
        vp = (ViewPager) findViewById(R.id.vp);
        tvConfirm = (TextView) findViewById(R.id.tv_confirm);
        rlGoodsBottomConfirmBar = (LinearLayout) findViewById(R.id.rl_goods_bottom_confirm_bar);
        rlBack.setOnClickListener(this);
        etSearch.setOnClickListener(this);
        tvGoodsManage.setOnClickListener(this);
        rlGoodsBottomConfirmBar.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
    }

    private void initData() {
        String[] goodsTitle = getResources().getStringArray(R.array.tab_live_goods_select);
        for (int i = 0; i < goodsTitle.length; i++) {
            mtl.addTab(mtl.newTab().setText(goodsTitle[i]));
        }
        LiveGoodsSelectPageAdapter myLiveGoodsSelectPageAdapter = new LiveGoodsSelectPageAdapter(getSupportFragmentManager(), goodsTitle);
        vp.setAdapter(myLiveGoodsSelectPageAdapter);
        // setupWithViewPager rebuilds the tab list from the adapter, so tabs and pages stay in
        // step from here on.
        mtl.setupWithViewPager(vp);
        // A limit equal to the page count keeps every page alive, e.g. 3 titles give a limit of 3,
        // so switching tabs never recreates a page.
        vp.setOffscreenPageLimit(goodsTitle.length);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                // Back reuses the confirm path, so leaving this way also posts tag.
                tvConfirm.performClick();
                break;
            case R.id.et_search:
                startInputActivity();
                break;
            case R.id.tv_goods_manage:
                // The index of the visible page is handed to the pop under "parentCurrentItem" so
                // it works on that page.
                int parentCurrentItem = vp.getCurrentItem();
                LiveGoodsManageFragmentPop myLiveGoodsManageFragment = new LiveGoodsManageFragmentPop();
                Bundle bundle = new Bundle();
                bundle.putInt("parentCurrentItem", parentCurrentItem);
                myLiveGoodsManageFragment.setArguments(bundle);
                myLiveGoodsManageFragment.show(getSupportFragmentManager(), "LiveGoodsManageFragment");
                break;
            case R.id.tv_confirm:
                // Posted as a plain String event, received by subscribers whose parameter type is
                // String; finish follows right after posting.
                EventBus.getDefault().post(tag);
                finish();
                break;
        }
    }

    private void startInputActivity() {
        // TAG identifies this caller to InputActivity. The onSendMessage callback is left empty,
        // so the search box text changes only through the Event handler.
        InputActivity.startActivityForResult(this, TAG, cacheInputString,
                inputConfig, new InputActivity.InputActivityProxy() {
                    @Override
                    public void onSendMessage(String content) {

                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onResume runs many times, and EventBus rejects registering the same subscriber twice, so
        // the check keeps later resumes from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering only here keeps events flowing while the screen is paused, e.g. while
        // InputActivity is on top.
        EventBus.getDefault().unregister(this);
    }
}
