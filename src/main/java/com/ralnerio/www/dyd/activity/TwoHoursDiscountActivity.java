/*
 * Shows a paged list of discounted goods whose request path, title text and top image come from
 * the launching intent's "url", "iconName" and "noteInformation" extras. initView wires the views
 * and listeners, and getTwoHoursDiscount signs the path plus the current page, fetches that page
 * and merges it into dataAll before handing the list to the adapter. Pull-to-refresh resets
 * currentPage to 1, and load-more raises it by one. Load-more also fires when the outer
 * NestedScrollView is scrolled to its bottom. Both then repeat the same request.
 */
package com.ralnerio.www.dyd.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

public class TwoHoursDiscountActivity extends BaseFragmentActivity implements View.OnClickListener,
    OnLoadMoreListener,OnRefreshListener{
  private RelativeLayout rlBack;
  private TextView tvTitle;
  /**
   * 1-based page number sent with every request; page 1 means replace the list, and any higher
   * page means append to it.
   */
  private int currentPage = 1;
  private ImageView ivTopBg;
  private RecyclerView recyclerview;
  private homeCommonGoodsAdapter homeCommonGoodsAdapter;
  private NestedScrollView nestedScrollView;
  /**
   * Holds every page received so far; the adapter is always given this whole list, never a single
   * page.
   */
  private List<TodayDiscountBean.DataBean> dataAll = new ArrayList<>();
  /**
   * Static, so it holds the path from the most recently created instance; it is used both for
   * signing and as the request path.
   */
  public static String url;
  private SmartRefreshLayout smartRefresh;
  /**
   * Filled by HeadAssembly with the "gmtStr", "contentMD5" and "hmacCode" values that are sent
   * with the request.
   */
  Map<String, String> keyMap = null;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    //状态栏文字和图标设为深色
    getWindow().getDecorView()
        .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    setContentView(R.layout.activity_home_common_layout);
    initView();
    initData();
  }

  private void initView() {
    rlBack = (RelativeLayout) findViewById(R.id.rl_back);
    tvTitle = (TextView) findViewById(R.id.tv_title);
    ivTopBg = (ImageView) findViewById(R.id.iv_top_bg);
    String iconName = getIntent().getStringExtra("iconName");
    String noteInformation = getIntent().getStringExtra("noteInformation");
    url = getIntent().getStringExtra("url");
    tvTitle.setText(iconName);
    ImageUtils.setImage(noteInformation, ivTopBg);
    recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
    nestedScrollView = (NestedScrollView) findViewById(R.id.nestedScrollView);
    smartRefresh = (SmartRefreshLayout) findViewById(R.id.smartRefresh);
    smartRefresh.setOnRefreshListener(this);
    smartRefresh.setOnLoadMoreListener(this);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
    linearLayoutManager.setSmoothScrollbarEnabled(true);
    linearLayoutManager.setAutoMeasureEnabled(true);
    recyclerview.setLayoutManager(linearLayoutManager);
    recyclerview.setHasFixedSize(true);
    // Nested scrolling is off, so the surrounding NestedScrollView scrolls the whole page; that is
    // why its scroll listener below, not the RecyclerView, triggers paging.
    recyclerview.setNestedScrollingEnabled(false);
    homeCommonGoodsAdapter = new homeCommonGoodsAdapter(this);
    recyclerview.setAdapter(homeCommonGoodsAdapter);
    rlBack.setOnClickListener(this);
    nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
      @Override
      public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        //判断是否滑动到了nestedScrollView的底部
        if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
          smartRefresh.autoLoadMore();//调用加载更多
        }
      }
    });
  }

  private void initData() {
    getTwoHoursDiscount();
  }

  /*
   * 获取两小时折扣
   * */
  private void getTwoHoursDiscount() {
    ProgressDialogUtils.showLoadingProgress(this);
    try {
      // The signed string must match the request exactly. For example, with currentPage 2 it is
      // url + "?page=2".
      keyMap = HeadAssmblyUtils.HeadAssembly(url + "?page=" + currentPage);
    } catch (Exception e) {
      e.printStackTrace();
    }
    String accessToken = SharePreferenceUtils.getString(this, "access_token", null);
    RetrofitManager.getInstance(AppConfig.BASE_URL)
        .createReq(RequestApi.class)
        .getTwoHoursDiscount(url, currentPage, "1", AppUtil.getVersionCode() + "", "1",
            accessToken, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .subscribe(new Subscriber<JSONObject>() {
          @Override public void onCompleted() {
            ProgressDialogUtils.dismissLoadingProgress();
          }

          @Override public void onError(Throwable e) {
            ProgressDialogUtils.dismissLoadingProgress();
            if (currentPage > 1) {
              currentPage--;
            }
          }

          @Override public void onNext(JSONObject json) {
            ProgressDialogUtils.dismissLoadingProgress();
            TodayDiscountBean todayDiscountBean =
                JSON.parseObject(json.toString(), TodayDiscountBean.class);
            // Any code other than 1 leaves the list and the adapter unchanged.
            if (todayDiscountBean.getCode() == 1) {
              List<TodayDiscountBean.DataBean> data = todayDiscountBean.getData();
              // First page or refresh: the old items are discarded so a refresh does not duplicate
              // entries.
              if (currentPage == 1) {
                dataAll.clear();
                dataAll.addAll(data);
                homeCommonGoodsAdapter.updateData(dataAll);
              } else {
                dataAll.addAll(data);
                // An empty later page adds nothing, so the adapter is not refreshed and a "no
                // more" toast is shown instead.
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

  @Override public void onClick(View v) {
    switch (v.getId()){
      case R.id.rl_back:
        finish();
        break;
    }
  }

  @Override public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
    // The page is advanced before the request, so the fetch asks for the next page.
    ++currentPage;
    initData();
    // The loading indicator is closed right away; it does not wait for the asynchronous request to
    // finish.
    smartRefresh.finishLoadMore();
  }

  @Override public void onRefresh(@NonNull RefreshLayout refreshLayout) {
    // Resetting to 1 makes onNext clear dataAll before adding the fresh first page.
    currentPage = 1;
    initData();
    smartRefresh.finishRefresh();
  }
}
