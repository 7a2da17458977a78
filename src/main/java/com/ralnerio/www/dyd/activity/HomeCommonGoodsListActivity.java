/*
 * Shows a paged, pull-to-refresh goods list for whatever endpoint path the launching intent
 * supplies in "url", under a title and header image also taken from the intent. getGoodsList signs
 * that path with "?page=" and the current page, then calls a generic list request with the same
 * path and page. On the main thread the reply replaces the list for page 1 and appends to it for
 * later pages. Refresh and load-more share currentPage and dataAll with the subscriber. Leaving
 * through the back arrow or the Back key returns to MainActivity when AppConfig.JUMP_SOURCE marks
 * the ad screen as the source.
 */
package com.ralnerio.www.dyd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.MainActivity;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.adapter.homeCommonGoodsAdapter;
import com.ralnerio.www.dyd.javabean.TodayDiscountBean;
import com.ralnerio.www.dyd.network.HeadAssmblyUtils;
import com.ralnerio.www.dyd.network.RetrofitManager;
import com.ralnerio.www.dyd.network.api.RequestApi;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.ImageUtils;
import com.ralnerio.www.dyd.utils.ProgressDialogUtils;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;
import com.ralnerio.www.dyd.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomeCommonGoodsListActivity extends BaseFragmentActivity implements View.OnClickListener,OnLoadMoreListener,OnRefreshListener {
    /**
     * One-based page index read when signing and requesting; 1 makes the reply replace the list
     * and higher values make it append.
     */
    private int currentPage = 1;
    /**
     * Items accumulated from all pages since the last refresh, passed whole to the adapter.
     */
    private List<TodayDiscountBean.DataBean> dataAll = new ArrayList<>();
    private  homeCommonGoodsAdapter homeCommonGoodsAdapter;
    /**
     * Header values (gmtStr, contentMD5, hmacCode) from HeadAssembly for the request being built,
     * replaced on every load.
     */
    Map<String, String> keyMap = null;
    private RecyclerView recyclerview;
    private NestedScrollView nestedScrollView;
    private SmartRefreshLayout smartRefresh;
    private RelativeLayout rlBack;
    private TextView tvTitle;
    private ImageView ivTopBg;
    /**
     * Endpoint path from the intent. It is static, so all instances share it and the most recently
     * created one overwrites it; getGoodsList uses it both for signing and as the request path.
     */
    public static String url;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //状态栏使用深色文字
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        // This layout is the same one HighCommissionActivity uses, and both find the same view
        // ids.
        setContentView(R.layout.activity_home_common_layout);
        initView();
        initData();
    }

    private void initView() {
        rlBack = findViewById(R.id.rl_back);
        tvTitle = findViewById(R.id.tv_title);
        ivTopBg = findViewById(R.id.iv_top_bg);

        String iconName = getIntent().getStringExtra("iconName");
        String noteInformation = getIntent().getStringExtra("noteInformation");
        // This must be read before initData runs, because getGoodsList builds the request from it.
        url = getIntent().getStringExtra("url");

        tvTitle.setText(iconName);
        ImageUtils.setImage(noteInformation,ivTopBg);

        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        nestedScrollView = (NestedScrollView) findViewById(R.id.nestedScrollView);

        smartRefresh = (SmartRefreshLayout) findViewById(R.id.smartRefresh);
        smartRefresh.setOnRefreshListener(this);
        smartRefresh.setOnLoadMoreListener(this);

        //加载
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);
        recyclerview.setLayoutManager(linearLayoutManager);
        recyclerview.setHasFixedSize(true);
        // The outer NestedScrollView does the scrolling, so end-of-list detection is left to the
        // scroll listener below.
        recyclerview.setNestedScrollingEnabled(false);

        //使用处理器
        homeCommonGoodsAdapter = new homeCommonGoodsAdapter(this);
        recyclerview.setAdapter(homeCommonGoodsAdapter);

        rlBack.setOnClickListener(this);

        //设置滚动监听
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                //当滚动到最底部后加载更多
                if(scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()){
                    // Triggered only at the exact bottom, where scrollY equals child height minus
                    // viewport height: for example, 2500 − 1000 = 1500.
                    smartRefresh.autoLoadMore();
                }
            }
        });
    }

    private void initData() {
        getGoodsList();
    }

    private void getGoodsList() {
        // The dialog is dismissed in each of the three subscriber callbacks, so it is hidden
        // whatever the outcome.
        ProgressDialogUtils.showLoadingProgress(this);

        try {
            // The query name here is "page", and the page value is also passed separately below;
            // the signed string and the request must carry the same number.
            keyMap = HeadAssmblyUtils.HeadAssembly(url + "?page=" + currentPage);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Saved under "access_token" by the registration or login flow; null if none has been
        // stored.
        String accessToken = SharePreferenceUtils.getString(this, "access_token", null);

        RetrofitManager.getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .getHomeCommonGoodsList(
                        url,
                        currentPage,
                        "1",
                        "" + AppUtil.getVersionCode(),
                        "1",
                        accessToken,
                        keyMap.get("gmtStr"),
                        keyMap.get("contentMD5"),
                        keyMap.get("hmacCode")
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                        // 隐藏对话框
                        ProgressDialogUtils.dismissLoadingProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 这里可以提示错误信息
                        ProgressDialogUtils.dismissLoadingProgress();
                        if (currentPage > 1) {
                            currentPage--;
                        }
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        ProgressDialogUtils.dismissLoadingProgress();

                        TodayDiscountBean todayDiscountBean = JSON.parseObject(json.toString(), TodayDiscountBean.class);

                        // Only code 1 changes the list; any other code is ignored, and the screen
                        // keeps its current items.
                        if (todayDiscountBean.getCode() == 1) {
                            List<TodayDiscountBean.DataBean> data = todayDiscountBean.getData();
                            //当数据为第一页时需要清空数据
                            if (currentPage == 1) {
                                // A refresh clears all previously appended pages before page 1 is
                                // added again.
                                dataAll.clear();
                                dataAll.addAll(data);
                                homeCommonGoodsAdapter.updateData(dataAll);
                            } else {
                                dataAll.addAll(data);
                                // An empty later page keeps the current adapter contents and shows
                                // a no-more toast.
                                if (data.size() > 0) {
                                    homeCommonGoodsAdapter.updateData(dataAll);
                                } else {
                                    ToastUtil.showToast("没有更多了");
                                }
                            }
                        }
                    }

                });
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.rl_back) { //返回
            // When the source flag is "AdActivity", MainActivity is started before this screen
            // finishes, so leaving goes to the main screen. The flag is then cleared, so later
            // exits just finish.
            if (AppConfig.JUMP_SOURCE.equals("AdActivity")){
                Intent mainIntent = new Intent(getBaseContext(), MainActivity.class);
                startActivity(mainIntent);
                AppConfig.JUMP_SOURCE = "";
            }
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back repeats the back-arrow logic: it may start MainActivity, then finishes, then still
        // passes the event to super.onKeyDown.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (AppConfig.JUMP_SOURCE.equals("AdActivity")){
                    Intent mainIntent = new Intent(getBaseContext(), MainActivity.class);
                    startActivity(mainIntent);
                    AppConfig.JUMP_SOURCE = "";
                }
                finish();
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The page is incremented before reloading; finishLoadMore closes the footer at once,
        // without waiting for the reply.
        currentPage++;
        initData();
        smartRefresh.finishLoadMore();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resetting to 1 makes the reply handler clear dataAll before adding the fresh first page.
        currentPage = 1;
        initData();
        smartRefresh.finishRefresh();
    }
}
