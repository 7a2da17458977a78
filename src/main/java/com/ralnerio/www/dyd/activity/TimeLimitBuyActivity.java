/*
 * Shows a flash-sale screen whose time slots become tabs over a paged view. onCreate reads the
 * index of the tab to preselect and builds the views, then getFlashSaleTab requests the slot list.
 * When the response arrives, it fills an adapter, replaces the TabLayout's tabs with inflated
 * custom views, and highlights and selects the requested tab. A page-change listener, registered
 * while the request is still in flight, restyles every tab's custom view on each page change. The
 * response handler and that listener share the tabs, cuts and position.
 */
package com.ralnerio.www.dyd.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.adapter.TimeLimitBuyAdapter;
import com.ralnerio.www.dyd.javabean.FlashSaleTabBean;
import com.ralnerio.www.dyd.network.HeadAssmblyUtils;
import com.ralnerio.www.dyd.network.RetrofitManager;
import com.ralnerio.www.dyd.network.api.RequestApi;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.ProgressDialogUtils;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;

import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TimeLimitBuyActivity extends BaseFragmentActivity implements View.OnClickListener {
    private RelativeLayout rlBack;//返回
    private TabLayout mTlTime;
    private ViewPager vpHomeIndex;
    /**
     * Time-slot entries from the last successful response. The adapter pages and the custom tabs
     * are built from it in the same order, so index i is the same slot in cuts, in the pager and
     * in the tab strip.
     */
    private List<FlashSaleTabBean.DataBean.CutBean> cuts;
    /**
     * Index of the tab to preselect, kept as text from the intent extra "position" and parsed with
     * Integer.parseInt wherever it is used. For "2", the third tab is highlighted and selected.
     */
    private String position;
    private String time;
    /**
     * Header values computed for the request path; getFlashSaleTab reads gmtStr, contentMD5 and
     * hmacCode from this map and passes them with the request.
     */
    private Map<String, String> keyMap;
    private Subscription flashSaleSubscription;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //黑色字体
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_time_limit_buy);
        // Read before initData because the response handler parses it to pick the starting tab.
        position = getIntent().getStringExtra("position");
        initView();
        initData();
    }

    @SuppressLint("ResourceAsColor")
    private void initView() {
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        mTlTime = (TabLayout) findViewById(R.id.tl_home_bottom);
        vpHomeIndex = (ViewPager) findViewById(R.id.vp_home_index);
        // The colour string has alpha 00, so it is fully transparent and hides the selection
        // underline. The selected tab is marked instead by the background and text colours set on
        // its custom view.
        mTlTime.setSelectedTabIndicatorColor(Color.parseColor("#00000000"));
        rlBack.setOnClickListener(this);
        // Keeps up to 15 pages on each side of the current one attached, so pages within that
        // distance are not torn down when swiping between slots.
        vpHomeIndex.setOffscreenPageLimit(15);
    }

    private void initData() {
        getFlashSaleTab();
    }

    @Override
    public void onClick(View v) {
        // Handle clicks for this button
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (flashSaleSubscription != null) {
            flashSaleSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @SuppressLint("ResourceAsColor")
    private void getFlashSaleTab() {
        // Every subscriber callback below dismisses this dialog, whether the request completes,
        // fails or delivers data.
        ProgressDialogUtils.showLoadingProgress(this);
        try {
            // Must run before the request is built, since the three values passed with the request
            // are taken from this map.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/ShopNew/GetShopRpbsTag");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String access_token = SharePreferenceUtils.getString(this, "access_token", null);
        // The network call runs on an IO thread and results are delivered on the main thread,
        // which is why onNext can touch views directly.
        flashSaleSubscription = RetrofitManager.getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .getFlashSaleTab("1", AppUtil.getVersionCode() + "", "1", access_token, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                        ProgressDialogUtils.dismissLoadingProgress();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ProgressDialogUtils.dismissLoadingProgress();

                    }

                    @Override
                    public void onNext(JSONObject json) {
                        ProgressDialogUtils.dismissLoadingProgress();
                        // Only code 1 builds the adapter and tabs; any other code skips that block
                        // but still reaches the preselection step after it.
                        FlashSaleTabBean tabBean = JSON.parseObject(json.toString(), FlashSaleTabBean.class);
                        if (tabBean.getCode() == 1) {
                            FlashSaleTabBean.DataBean dataBean = tabBean.getData();
                            dataBean.getPosition();
                            cuts = dataBean.getCut();
                            TimeLimitBuyAdapter timeLimitBuyAdapter = new TimeLimitBuyAdapter(getSupportFragmentManager(), cuts);
                            vpHomeIndex.setAdapter(timeLimitBuyAdapter);
                            // setupWithViewPager links tab clicks and page swipes and fills the
                            // strip with default tabs from the adapter. Those tabs are then
                            // removed and replaced with one custom tab per cut, while the link to
                            // the pager remains.
                            mTlTime.setupWithViewPager(vpHomeIndex);
                            mTlTime.removeAllTabs();
                            for (int i = 0; i < cuts.size(); i++) {
                                final TabLayout.Tab tab = mTlTime.newTab();
                                View view = View.inflate(TimeLimitBuyActivity.this, R.layout.item_flashsale_title, null);
                                TextView tvTime = (TextView) view.findViewById(R.id.tv_flashsale_time);
                                TextView tvState = (TextView) view.findViewById(R.id.tv_flashsale_state);
                                LinearLayout llTimeBg = (LinearLayout) view.findViewById(R.id.ll_time_bg);
                                tvTime.setText(cuts.get(i).getTime());
                                // Types 1, 2 and 3 each set one of three status labels; any other
                                // value leaves the label as inflated from the layout.
                                int type = cuts.get(i).getType();
                                if (type == 1) {
                                    tvState.setText("已开抢");
                                } else if (type == 2) {
                                    tvState.setText("正在疯抢");
                                } else if (type == 3) {
                                    tvState.setText("提前抢");
                                }
                                tab.setCustomView(view);
                                mTlTime.addTab(tab);
                            }
                        }
                        // The starting tab is styled here by hand because onPageSelected fires
                        // only when the page actually changes, which does not happen when the
                        // requested tab is already current, for example position "0". Its
                        // selection is then posted with a 100 ms delay; selecting it moves the
                        // pager to that page and so triggers onPageSelected.
                        final TabLayout.Tab tab = mTlTime.getTabAt(Integer.parseInt(position));
                        if (tab == null) return;
                        View customView = tab.getCustomView();
                        TextView text = (TextView) customView.findViewById(R.id.tv_flashsale_time);
                        TextView text2 = (TextView) customView.findViewById(R.id.tv_flashsale_state);
                        LinearLayout llTimeBg = (LinearLayout) customView.findViewById(R.id.ll_time_bg);
                        llTimeBg.setBackgroundResource(R.drawable.white_radiu);
                        text.setTextColor(Color.parseColor("#DB2819"));
                        text2.setTextColor(Color.parseColor("#DB2819"));
                        //解决如何设置某个tab默认为选择状态
                        mTlTime.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                TabLayout.Tab tab = mTlTime.getTabAt(Integer.parseInt(position));
                                tab.select();
                            }
                        }, 100);
                    }
                });

        //当前页改变监听
        vpHomeIndex.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Works on the custom tab views and cuts created in onNext, so it depends on the
            // tab-building step having run.
            @Override
            public void onPageSelected(int position) {
                // Restyles every tab on each page change: the selected one gets the white_radiu
                // background and the highlight text colour, and all others lose the background and
                // get white text. With three cuts and page 1 selected, tabs 0 and 2 are cleared
                // and tab 1 is highlighted.
                for (int i = 0; i < cuts.size(); i++) {


                    if (i == position) {//选中当前
                        TabLayout.Tab tab = mTlTime.getTabAt(position);

                        View customView = tab.getCustomView();
                        TextView text = (TextView) customView.findViewById(R.id.tv_flashsale_time);
                        TextView text2 = (TextView) customView.findViewById(R.id.tv_flashsale_state);
                        LinearLayout llTimeBg = (LinearLayout) customView.findViewById(R.id.ll_time_bg);
                        llTimeBg.setBackgroundResource(R.drawable.white_radiu);
                        text.setTextColor(Color.parseColor("#DB2819"));
                        text2.setTextColor(Color.parseColor("#DB2819"));

                    } else {//不选中当前
                        TabLayout.Tab tab = mTlTime.getTabAt(i);

                        View customView = tab.getCustomView();
                        TextView text = (TextView) customView.findViewById(R.id.tv_flashsale_time);
                        TextView text2 = (TextView) customView.findViewById(R.id.tv_flashsale_state);
                        LinearLayout llTimeBg = (LinearLayout) customView.findViewById(R.id.ll_time_bg);
                        llTimeBg.setBackground(null);
                        text.setTextColor(Color.parseColor("#FFFFFF"));
                        text2.setTextColor(Color.parseColor("#FFFFFF"));
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

}
