/*
 * Builds and feeds the scrolling home feed: a two-column RecyclerView whose one header view holds
 * banners, icon rows, grids, a flash-sale tab strip with its goods, and several horizontal product
 * lists, followed by a paged recommended list. Each section has its own loader that signs its
 * request path into the shared keyMap, calls RequestApi on an io thread and updates its views on
 * the main thread. initData starts all loaders at once, and pull-to-refresh, EventBus strings and
 * a relation-check response run it again. Load-more pages only the recommended list, through
 * currentPage and dataAll. Creation also triggers an update check and a popup advert.
 */
package com.ralnerio.www.dyd.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnHighlightDrewListener;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.HighlightOptions;
import com.baidu.panosdk.plugin.indoor.util.ScreenUtils;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.king.app.updater.AppUpdater;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.ralnerio.www.dyd.MainActivity;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.activity.HomeCommonGoodsListActivity;
import com.ralnerio.www.dyd.activity.JdGoodsDetailsActivity;
import com.ralnerio.www.dyd.activity.PddGoodsDetailsActivity;
import com.ralnerio.www.dyd.activity.TbGoodsDetailsActivity;
import com.ralnerio.www.dyd.activity.TimeLimitBuyActivity;
import com.ralnerio.www.dyd.activity.WebViewActivity;
import com.ralnerio.www.dyd.activity.ZeroDollarsBuyActivity;
import com.ralnerio.www.dyd.adapter.ChoiceShopAdapter;
import com.ralnerio.www.dyd.adapter.HomeAboveIconAdapter;
import com.ralnerio.www.dyd.adapter.HomeGridThreeAdapter;
import com.ralnerio.www.dyd.adapter.HomeGridTwoAdapter;
import com.ralnerio.www.dyd.adapter.HomeHotSortsAdapter;
import com.ralnerio.www.dyd.adapter.HomeTimeLimitAdapter;
import com.ralnerio.www.dyd.adapter.HotRecommendAdapter;
import com.ralnerio.www.dyd.adapter.NineDotNineAdapter;
import com.ralnerio.www.dyd.adapter.TodayDiscountsAdapter;
import com.ralnerio.www.dyd.adapter.WrapAdapter;
import com.ralnerio.www.dyd.javabean.ChoiceListBean;
import com.ralnerio.www.dyd.javabean.ChoicenessShopBean;
import com.ralnerio.www.dyd.javabean.FlashSaleTabBean;
import com.ralnerio.www.dyd.javabean.HomeBannerJavaBean;
import com.ralnerio.www.dyd.javabean.HomeGridBean;
import com.ralnerio.www.dyd.javabean.HomePopupDetailBean;
import com.ralnerio.www.dyd.javabean.NineGoodsDetailsListBean;
import com.ralnerio.www.dyd.javabean.TimelimitnBean;
import com.ralnerio.www.dyd.javabean.TodayDiscountsBean;
import com.ralnerio.www.dyd.javabean.VersionUpdateBean;
import com.ralnerio.www.dyd.network.HeadAssmblyUtils;
import com.ralnerio.www.dyd.network.RetrofitManager;
import com.ralnerio.www.dyd.network.api.RequestApi;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.DensityUtil;
import com.ralnerio.www.dyd.utils.ImageUtils;
import com.ralnerio.www.dyd.utils.JumpActivity;
import com.ralnerio.www.dyd.utils.ProgressDialogUtils;
import com.ralnerio.www.dyd.utils.ScreenUtil;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;
import com.ralnerio.www.dyd.utils.ToastUtil;
import com.ralnerio.www.dyd.view.PopupWindowUtils;
import com.ralnerio.www.dyd.view.popup.DialogUtils;
import com.ralnerio.www.dyd.widget.LocalImageHolderView;
import com.ralnerio.www.dyd.widget.NOScrollGridView;
import com.ralnerio.www.dyd.widget.WrapContentGridLayoutManager;
import com.ralnerio.www.dyd.widget.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import static com.ralnerio.www.dyd.AppConfig.BASE_URL;

/**
 * Fragment behind the home feed; as a View.OnClickListener it handles taps on the header's fixed
 * images itself, dispatching in onClick by view id. Most fields are views looked up once in
 * initHeadView and written later by asynchronous loaders, so every loader assumes initView has
 * already run before its response arrives.
 */
@SuppressLint("ValidFragment")
public class HomeHotSortsFragment extends LazyLoadFragment implements View.OnClickListener {
    private ImageView ivHotBannerBg;
    protected final String TAG = getClass().getSimpleName();
    private View mParentView;
    /**
     * Adapter actually attached to mRecyclerView; it wraps homeHotSortsAdapter, receives the
     * header view through addHeaderView at the end of initHeadView, and is the one getChoiceList
     * notifies after each page.
     */
    private WrapAdapter<HomeHotSortsAdapter> mWrapAdapter;
    private HomeHotSortsAdapter homeHotSortsAdapter;
    /**
     * Outer two-column list; it is also the anchor used when the advert popup is shown.
     */
    private RecyclerView mRecyclerView;
    /**
     * homeHotBanner shows BannerIndex=1 images and homeHotBannerTwo BannerIndex=2; each is hidden
     * in favour of a single ImageView when its list has exactly one entry.
     */
    private ConvenientBanner homeHotBanner, homeHotBannerTwo;
    private NOScrollGridView homeGrid;
    private RelativeLayout rlHomeGridTwo;
    private NOScrollGridView homeGridTwo;
    private RelativeLayout rl_home_hot_banner_two;
    private RecyclerView mRlvHotRecommend;
    /**
     * Horizontal list of flash-sale goods filled by getTimeLimit for the selected time slot.
     */
    private RecyclerView mRlvTimelimit;
    private HomeTimeLimitAdapter homeTimeLimitAdapter;
    private RelativeLayout rlHomeGridThree;
    private NOScrollGridView homeGridThree;
    private RecyclerView rvTodayDiscounts;
    private TodayDiscountsAdapter todayDiscountsAdapter;
    private RecyclerView nineRecyclerView;
    private NineDotNineAdapter nineDotNineAdapter;
    private RecyclerView mRlvShop;
    /**
     * Adapter of the horizontal icon row, filled by getIconList with IconIndex=1 entries.
     */
    private HomeAboveIconAdapter homeAboveIconAdapter;
    private RecyclerView rvHomeRecommendAbove;
    /**
     * rlPointGroup is the track and sclRedPoint the indicator moved inside it by the icon row's
     * scroll listener.
     */
    private RelativeLayout rlPointGroup;
    private RelativeLayout rlGuideHighlight;

    private HorizontalScrollView sclRedPoint;
    private ImageView ivHomeHotRecommendOne, ivHomeHotRecommendTwo,
            ivHomeHotRecommendThree, ivHomeHotRecommendFour, ivHomeHotRecommendFive;
    /**
     * Latest BannerIndex=1 and BannerIndex=2 responses, kept as fields because onClick and the
     * banner item listeners read them by position after the request that filled them has finished;
     * both stay null until their first response arrives.
     */
    private List<HomeBannerJavaBean.DataBean> homeHotBannerList;
    private List<HomeBannerJavaBean.DataBean> homeHotBannerListTwo;
    /**
     * IconIndex=5 entries from getIconList3; onClick maps positions 0, 1 and 2 to the three images
     * that display the pictures of those same positions.
     */
    private List<HomeGridBean.DataBean> recommendDatas3;
    /**
     * IconIndex=2 entries from getIconList2; positions 0 to 2 back the three recommend images,
     * both for their pictures and for their taps in onClick.
     */
    private List<HomeGridBean.DataBean> recommendDatas;//第一个
    /**
     * Signing headers for the request being built. Every loader overwrites it and reads gmtStr,
     * contentMD5 and hmacCode from it straight away on the calling thread, so the values sent
     * belong to that loader's own path. If HeadAssembly throws, the exception is only printed and
     * the map left by the previous loader is used instead.
     */
    private Map<String, String> keyMap;

    private SmartRefreshLayout mHomeHotRefreshLayout;
    /**
     * One-based page of the recommended list: refresh sets it to 1, load-more increments it before
     * calling getChoiceList, and a failed load-more steps it back unless the error text mentions
     * NullPointerException.
     */
    private int currentPage=1;
    /**
     * Popup advert from the last successful getHomePopupDetail response; showAdvertisementPop and
     * its image click handler both read it, so it is set before the popup is built.
     */
    private HomePopupDetailBean.DataBean homePopupDetailBeanData;
    /**
     * Last string delivered to Event, stored before any check, so empty or unmatched values are
     * kept as well.
     */
    private String flag;
    /**
     * Guide controller created in showNewbieGuide; the banner highlight's click listener calls
     * remove on it to close the guide.
     */
    private Controller controller;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mParentView = inflater.inflate(R.layout.fragment_home_hot_sorts, container, false);
        initView();
        versionChecking();
        getHomePopupDetail();
        return mParentView;
    }

    /**
     * Sets up the outer list in order: header first, then the two-column vertical grid, span
     * adjustment and adapter, and last the refresh and load-more listener.
     */
    private void initView() {
        mRecyclerView = mParentView.findViewById(R.id.recyclerView);
        mHomeHotRefreshLayout = mParentView.findViewById(R.id.home_hot_refreshLayout);
        homeHotSortsAdapter = new HomeHotSortsAdapter(getActivity());
        mWrapAdapter = new WrapAdapter(homeHotSortsAdapter);
        // initHeadView both builds the header and adds it to mWrapAdapter, so it has to run after
        // mWrapAdapter is created on the line above.
        initHeadView();
        mRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(getContext(), 2, LinearLayoutManager.VERTICAL, false));
        // Runs after setLayoutManager so the RecyclerView it receives already carries the
        // two-column grid manager.
        mWrapAdapter.adjustSpanSize(mRecyclerView);
        mRecyclerView.setAdapter(mWrapAdapter);
        mHomeHotRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to page 1 makes getChoiceList clear dataAll and replace the list
                // rather than append to it.
                currentPage=1;
                // Reloads every section of the header as well as the recommended list, not just
                // the list.
                initData();
                mRecyclerView.scrollToPosition(0);
                // Ends the refresh indicator at once; the requests started by initData finish
                // later and each updates its own views when it does.
                mHomeHotRefreshLayout.finishRefresh();
                // Posts the plain string on the default bus; this fragment's own Event subscriber
                // also receives it, but none of its branches match "onRefresh", so here it only
                // updates flag.
                EventBus.getDefault().post("onRefresh");
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advances the page before the request; getChoiceList's onError undoes this step
                // for most failures so the same page is asked for again next time.
                currentPage++;
                getChoiceList();
            }
        });
    }

    /**
     * Inflates the header with no parent, looks up all its views, sets up each nested list and the
     * click targets, sizes the top banner, and finally hands the header to mWrapAdapter.
     */
    private void initHeadView() {
        // Inflated without a parent, so its root layout parameters come from whatever container
        // mWrapAdapter later places it in.
        View headView = getLayoutInflater().inflate(R.layout.head_home_hot_sorts, null);
        ivHotBannerBg = headView.findViewById(R.id.iv_hot_banner_bg);
        homeHotBanner = headView.findViewById(R.id.home_hot_banner);
        homeGrid = headView.findViewById(R.id.home_grid);
        rlHomeGridTwo = headView.findViewById(R.id.rl_home_grid_two);
        homeGridTwo = headView.findViewById(R.id.home_grid_two);
        rlHomeGridThree = headView.findViewById(R.id.rl_home_grid_three);
        homeGridThree = headView.findViewById(R.id.home_grid_three);
        rl_home_hot_banner_two = headView.findViewById(R.id.rl_home_hot_banner_two);
        homeHotBannerTwo = headView.findViewById(R.id.home_hot_banner_two);
        ivAllNine = headView.findViewById(R.id.iv_all_nine);
        mTlTime = headView.findViewById(R.id.tl_home_bottom);
        ivHomeHotRecommendOne = headView.findViewById(R.id.iv_home_hot_recommend_one);
        ivHomeHotRecommendTwo = headView.findViewById(R.id.iv_home_hot_recommend_two);
        ivHomeHotRecommendThree = headView.findViewById(R.id.iv_home_hot_recommend_three);
        ivHomeHotRecommendFour = headView.findViewById(R.id.iv_home_hot_recommend_four);
        ivHomeHotRecommendFive = headView.findViewById(R.id.iv_home_hot_recommend_five);
        ivHomeHotRecommendSix = headView.findViewById(R.id.iv_home_hot_recommend_six);
        ivAllTodayPreferential = headView.findViewById(R.id.iv_all_today_preferential);
        mRlvShop = headView.findViewById(R.id.rlv_shop);
        ivAllShop = headView.findViewById(R.id.iv_all_shop);
        ivAllTimelimit = headView.findViewById(R.id.iv_all_timelimit);
        homeTitle1 = headView.findViewById(R.id.home_title_1);
        homeTitle2 = headView.findViewById(R.id.home_title_2);
        homeTitle3 = headView.findViewById(R.id.home_title_3);
        homeTitle4 = headView.findViewById(R.id.home_title_4);
        homeTitle5 = headView.findViewById(R.id.home_title_5);
        rlPointGroup = headView.findViewById(R.id.rl_point_group);
        sclRedPoint = headView.findViewById(R.id.scl_red_point);
        rvHomeRecommendAbove = headView.findViewById(R.id.rv_home_recommend_above);
        // Three rows laid out horizontally: the grid fills each column of three before moving
        // right, which is why the scroll listener below halves positions.
        WrapContentGridLayoutManager wrapContentGridLayoutManager = new WrapContentGridLayoutManager(getActivity(), 3, LinearLayoutManager.HORIZONTAL, false);
        rvHomeRecommendAbove.setLayoutManager(wrapContentGridLayoutManager);
        homeAboveIconAdapter = new HomeAboveIconAdapter(getContext());
        rvHomeRecommendAbove.setAdapter(homeAboveIconAdapter);
        // Moves sclRedPoint inside rlPointGroup in step with the icon row. Positions are halved
        // and the margin is half the group's width times first / (last - 4); a 100 px group with
        // first visible 6 and last visible 21 gives 50 * 3 / (10 - 4) = 25 px.
        rvHomeRecommendAbove.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @SuppressLint("LongLogTag")
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int mPointWidth = rlPointGroup.getWidth() / 2;
                int firstVisibleItemPosition = (wrapContentGridLayoutManager.findFirstVisibleItemPosition()) / 2;
                int LastVisibleItemPosition = (wrapContentGridLayoutManager.findLastVisibleItemPosition()) / 2;
                float leftMargin = mPointWidth * (float) firstVisibleItemPosition / (LastVisibleItemPosition - 4);
                RelativeLayout.LayoutParams leftMarginParams
                        = (RelativeLayout.LayoutParams) sclRedPoint.getLayoutParams();
                // The float margin is truncated to whole pixels before it is applied.
                leftMarginParams.leftMargin = (int) leftMargin;
                sclRedPoint.setLayoutParams(leftMarginParams);
                Log.i("lastVisibleItemPosition", "" + LastVisibleItemPosition);
            }
        });
        mRlvHotRecommend = headView.findViewById(R.id.rv_hot_recommend);
        mRlvHotRecommend.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // Spacing for the three-column shop grid: the width left after three 115dp items is split
        // into six parts. With a 1080 px screen and 115dp converting to 345 px, (1080 - 1035) / 6
        // = 7 px, which SpaceItemDecoration turns into left offsets of 0, 7 and 14 px.
        int width = ScreenUtils.getScreenWidth(getActivity());
        int itemWidth = DensityUtil.dip2px(getActivity(), 115);
        mRlvShop.addItemDecoration(new SpaceItemDecoration((width - itemWidth * 3) / 6));
        // The decoration's column logic assumes exactly three spans, matching the span count set
        // here.
        mRlvShop.setLayoutManager(new WrapContentGridLayoutManager(getActivity(), 3, LinearLayoutManager.VERTICAL, false));
        rvTodayDiscounts = headView.findViewById(R.id.rv_today_discounts);
        // Daily list shown two per row, filled by getTodayDiscounts.
        rvTodayDiscounts.setLayoutManager(new WrapContentGridLayoutManager(getActivity(), 2, LinearLayoutManager.VERTICAL, false));
        todayDiscountsAdapter = new TodayDiscountsAdapter(getContext());
        rvTodayDiscounts.setAdapter(todayDiscountsAdapter);
        nineRecyclerView = headView.findViewById(R.id.home_nine_recyclerView);
        // One horizontal row of products, filled by getNineDotNine.
        nineRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        nineDotNineAdapter = new NineDotNineAdapter(getContext());
        nineRecyclerView.setAdapter(nineDotNineAdapter);
        mRlvTimelimit = headView.findViewById(R.id.recyclerView);
        homeTimeLimitAdapter = new HomeTimeLimitAdapter(getActivity());
        mRlvTimelimit.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mRlvTimelimit.setAdapter(homeTimeLimitAdapter);
        // These views report to this fragment's onClick, which switches on the view id; a view
        // whose id has no case there, such as homeHotBannerTwo, does nothing in onClick and is
        // served by its banner item listener instead.
        homeHotBannerTwo.setOnClickListener(this);
        ivHomeHotRecommendOne.setOnClickListener(this);
        ivHomeHotRecommendTwo.setOnClickListener(this);
        ivHomeHotRecommendThree.setOnClickListener(this);
        ivHomeHotRecommendFour.setOnClickListener(this);
        ivHomeHotRecommendFive.setOnClickListener(this);
        ivAllTodayPreferential.setOnClickListener(this);
        ivHomeHotRecommendSix.setOnClickListener(this);
        ivAllNine.setOnClickListener(this);
        ivAllShop.setOnClickListener(this);
        ivAllTimelimit.setOnClickListener(this);
        //首页背景图
        ViewGroup.LayoutParams layoutParams = homeHotBanner.getLayoutParams();
        // Top banner keeps a 5:2 shape: full screen width and 0.4 of it as height, so a 1080 px
        // screen gives 432 px.
        layoutParams.width = ScreenUtil.getScreenWidth(getActivity());
        layoutParams.height = (int) (layoutParams.width * 0.4d);
        homeHotBanner.setLayoutParams(layoutParams);
        // Added last so the header is fully wired before mWrapAdapter can show it.
        mWrapAdapter.addHeaderView(headView);
    }

    @Override
    public void initData() {
        getHomeHotBanner();
        getHomeHotBannerTwo();
        getHomeHotBannerThree();
        getHomeHotBannerFour();
        getIconList();//获取首页的头上
        getIconList2();//第一行
        getIconList3();
        getIconList4();
        getTodayDiscounts();//今日优惠的数据
        getNineDotNine();//9块9
        getChoicenessShop();
        getFlashSaleTab();//限时购
        getChoiceList();//精选推荐
    }

    /**
     * EventBus subscriber for plain strings, run on the main thread. "login" also reloads the
     * popup advert; "login", "outLogin" and "refeshToken" each call autoRefresh, which ends up in
     * the onRefresh listener and reloads every section. Any other value, including null or empty,
     * changes nothing but flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String flag) {
        this.flag = flag;
        if (!TextUtils.isEmpty(flag)) {
            if (flag.equals("login")) {
                getHomePopupDetail();//显示广告图片
                mHomeHotRefreshLayout.autoRefresh();
                SharePreferenceUtils.getBoolean(getContext(), "showGuide", false);
            } else if (flag.equals("outLogin")) {
                mHomeHotRefreshLayout.autoRefresh();
            } else if (flag.equals("refeshToken")) {
                mHomeHotRefreshLayout.autoRefresh();
            }
        }
    }

    private ImageView ivHomeHotRecommendSix, ivAllNine, ivAllShop, ivAllTimelimit, ivAllTodayPreferential;
    private TextView homeTitle1, homeTitle2, homeTitle3, homeTitle4, homeTitle5;

    /**
     * Routes header taps by view id. Each fixed image opens the entry at a fixed index of the list
     * that supplied its picture; the empty catch turns a tap into a no-op when that list is still
     * null or shorter than the index.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_home_hot_recommend_one://图片
                try {
                    HomeGridBean.DataBean dataBean = recommendDatas.get(0);
                    JumpActivity.Jump(getContext(), dataBean);
                } catch (Exception e) {
                }
                break;
            case R.id.iv_home_hot_recommend_two://图片
                try {
                    HomeGridBean.DataBean dataBean = recommendDatas.get(1);
                    JumpActivity.Jump(getContext(), dataBean);
                } catch (Exception e) {
                }
                break;
            case R.id.iv_home_hot_recommend_three://图片
                try {
                    HomeGridBean.DataBean dataBean = recommendDatas.get(2);
                    JumpActivity.Jump(getContext(), dataBean);
                } catch (Exception e) {
                }
                break;
            case R.id.iv_home_hot_recommend_four://轮播图
                try {
                    // ivHomeHotRecommendFour is shown only when the BannerIndex=1 list has one
                    // entry, so index 0 is that single entry.
                    HomeBannerJavaBean.DataBean dataBean = homeHotBannerList.get(0);
                    JumpActivity.bannerJump(getContext(), dataBean);
                } catch (Exception e) {
                }
                break;
            case R.id.iv_home_hot_recommend_five://轮播图
                try {
                    // Same for ivHomeHotRecommendFive, which getHomeHotBannerTwo shows only for a
                    // one-entry BannerIndex=2 list.
                    HomeBannerJavaBean.DataBean dataBean = homeHotBannerListTwo.get(0);
                    JumpActivity.bannerJump(getContext(), dataBean);
                } catch (Exception e) {
                }
                break;
            case R.id.iv_all_today_preferential://更多超值
                try {
                    // Positions 0, 1 and 2 of the IconIndex=5 list match the pictures getIconList3
                    // put on these three images.
                    HomeGridBean.DataBean dataBean = recommendDatas3.get(0);
                    JumpActivity.Jump(getContext(), dataBean);
                } catch (Exception e) {
                }
                break;
            case R.id.iv_all_nine://更多9块9
                try {
                    HomeGridBean.DataBean dataBean = recommendDatas3.get(1);
                    JumpActivity.Jump(getContext(), dataBean);
                } catch (Exception e) {
                }
                break;
            case R.id.iv_all_shop://更多综合排序
                try {
                    HomeGridBean.DataBean dataBean = recommendDatas3.get(2);
                    JumpActivity.Jump(getContext(), dataBean);
                } catch (Exception e) {
                }
                break;
            case R.id.iv_all_timelimit://更多限时购
                // Finds the first tab whose state label equals the text getFlashSaleTab writes for
                // type 2 slots and passes its index as a string extra; with no such tab, or no
                // tabs at all, it passes "0".
                int position = 0;
                for (int i = 0; i < mTlTime.getTabCount(); i++) {
                    TabLayout.Tab tab = mTlTime.getTabAt(i);
                    if (tab != null && tab.getCustomView() != null) {
                        // The custom view's parent is the tab's own view, which contains the state
                        // TextView inflated into the custom view.
                        tabView = (View) tab.getCustomView().getParent();
                        TextView tvFlashsaleState = tabView.findViewById(R.id.tv_flashsale_state);
                        if (tvFlashsaleState.getText().equals("正在疯抢")) {
                            position = i;
                            break;
                        }
                    }
                }
                Intent intent = new Intent(getContext(), TimeLimitBuyActivity.class);
                intent.putExtra("position", "" + position);
                startActivity(intent);
                break;
        }
    }

    /**
     * 获取首页的头上
     */
    private void getIconList() {
        // Loads the IconIndex=1 icons into the horizontal icon row. The signed path and the first
        // request argument carry the same index, here 1. subscribeOn(io) runs the call off the
        // main thread and observeOn(main) brings onNext back to it, so views can be touched;
        // onError is empty, so a failure leaves the row as it was.
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/Icon/GetIconList?IconIndex=1");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Read on every call rather than cached, so a login or logout between loads is reflected
        // in the next request.
        String accessToken = SharePreferenceUtils.getString(getContext(), "access_token", null);
        RetrofitManager.getInstance(BASE_URL).createReq(RequestApi.class).getIconList("1", "1", AppUtil.getVersionCode() + "", "1", accessToken, keyMap.get("gmtStr"),
                keyMap.get("contentMD5"), keyMap.get("hmacCode")).
                observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).
                subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(JSONObject json) {
                        // The response is turned back into text and parsed again by fastjson into
                        // the typed bean.
                        HomeGridBean homeGridBean = JSON.parseObject(json.toString(), HomeGridBean.class);
                        // Only code 1 updates the row; other codes are ignored without any
                        // message.
                        if (homeGridBean.getCode() == 1) {
                            List<HomeGridBean.DataBean> datas = homeGridBean.getData();
                            homeAboveIconAdapter.updateData(datas);
                        }
                    }
                });
    }

    private void getIconList2() {
        try {
            // Loads IconIndex=2 into the three recommend images. Positions 0, 1 and 2 map to
            // images one, two and three, and the same positions drive onClick, so the response is
            // read as holding at least three entries.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/Icon/GetIconList?IconIndex=2");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String accessToken = SharePreferenceUtils.getString(getContext(), "access_token", null);
        RetrofitManager.getInstance(BASE_URL).createReq(RequestApi.class).getIconList("2", "1", AppUtil.getVersionCode() + "", "1", accessToken, keyMap.get("gmtStr"),
                keyMap.get("contentMD5"), keyMap.get("hmacCode")).
                observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).
                subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(JSONObject json) {
                        HomeGridBean homeGridBean = JSON.parseObject(json.toString(), HomeGridBean.class);
                        if (homeGridBean.getCode() == 1) {
                            // Stored before the images are set so taps resolve against the same
                            // list whose pictures are shown.
                            recommendDatas = homeGridBean.getData();
                            ImageUtils.setImage(recommendDatas.get(0).getUrl(), ivHomeHotRecommendOne);
                            ImageUtils.setImage(recommendDatas.get(1).getUrl(), ivHomeHotRecommendTwo);
                            ImageUtils.setImage(recommendDatas.get(2).getUrl(), ivHomeHotRecommendThree);
                        }
                    }
                });
    }

    private void getIconList3() {
        try {
            // Loads IconIndex=5: entries 0 to 4 give the five section titles and entries 0 to 3
            // give the pictures of the four header images. It reads five positions, so the
            // response is read as holding at least five entries.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/Icon/GetIconList?IconIndex=5");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String accessToken = SharePreferenceUtils.getString(getContext(), "access_token", null);
        RetrofitManager.getInstance(BASE_URL).createReq(RequestApi.class).getIconList("5", "1", AppUtil.getVersionCode() + "", "1", accessToken, keyMap.get("gmtStr"),
                keyMap.get("contentMD5"), keyMap.get("hmacCode")).
                observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).
                subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(JSONObject json) {
                        HomeGridBean homeGridBean = JSON.parseObject(json.toString(), HomeGridBean.class);
                        if (homeGridBean.getCode() == 1) {
                            recommendDatas3 = homeGridBean.getData();
                            homeTitle1.setText(recommendDatas3.get(0).getIconName());
                            homeTitle2.setText(recommendDatas3.get(1).getIconName());
                            homeTitle3.setText(recommendDatas3.get(2).getIconName());
                            homeTitle4.setText(recommendDatas3.get(3).getIconName());
                            homeTitle5.setText(recommendDatas3.get(4).getIconName());
                            ImageUtils.setImage(recommendDatas3.get(0).getUrl(), ivAllTodayPreferential);
                            ImageUtils.setImage(recommendDatas3.get(1).getUrl(), ivAllNine);
                            ImageUtils.setImage(recommendDatas3.get(2).getUrl(), ivAllShop);
                            // Position 3's picture goes on ivAllTimelimit, but a tap there is
                            // handled by the tab scan in onClick rather than by position 3.
                            ImageUtils.setImage(recommendDatas3.get(3).getUrl(), ivAllTimelimit);
                        }
                    }
                });
    }

    private void getIconList4() {
        try {
            // Loads IconIndex=6 into the third grid and shows its container only when entries came
            // back; null or empty data hides it. Unlike the other icon loaders it reads data
            // without checking the response code first.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/Icon/GetIconList?IconIndex=6");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String accessToken = SharePreferenceUtils.getString(getContext(), "access_token", null);
        RetrofitManager.getInstance(BASE_URL).createReq(RequestApi.class).getIconList("6", "1", AppUtil.getVersionCode() + "", "1", accessToken, keyMap.get("gmtStr"),
                keyMap.get("contentMD5"), keyMap.get("hmacCode")).
                observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).
                subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(JSONObject json) {
                        HomeGridBean homeGridBean = JSON.parseObject(json.toString(), HomeGridBean.class);
                        List<HomeGridBean.DataBean> data = homeGridBean.getData();
                        if (data != null && data.size() > 0) {
                            // A new adapter is made for each response, so a refresh replaces the
                            // grid rather than appending to it.
                            HomeGridThreeAdapter homeGridThreeAdapter = new HomeGridThreeAdapter(getContext(), data);
                            homeGridThree.setAdapter(homeGridThreeAdapter);
                            rlHomeGridThree.setVisibility(View.VISIBLE);
                        } else {
                            rlHomeGridThree.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * 获取获取每日推荐实体类
     */
    private void getTodayDiscounts() {
        try {
            // Loads page 1 of the daily list into todayDiscountsAdapter and sets the item click
            // listener again on each response, so the listener always reads from the list of the
            // latest response. A null data list leaves the section as it was.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/ShopNew/DailyPushNew?pageindex=1");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String accessToken = SharePreferenceUtils.getString(getContext(), "access_token", null);
        RetrofitManager.getInstance(BASE_URL).createReq(RequestApi.class).getDailyPushNew(1, "1", AppUtil.getVersionCode() + "", "1", accessToken, keyMap.get("gmtStr"),
                keyMap.get("contentMD5"), keyMap.get("hmacCode")).
                observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).
                subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(JSONObject json) {
                        TodayDiscountsBean todayDiscountsBean = JSON.parseObject(json.toString(), TodayDiscountsBean.class);
                        List<TodayDiscountsBean.DataBean> datas = todayDiscountsBean.getData();
                        if (datas != null) {
                            todayDiscountsAdapter.updateData(datas);
                            todayDiscountsAdapter.setOnItemClickListener(new TodayDiscountsAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    // AppUtil.noneLogin decides whether the user is logged out;
                                    // when it returns true the tap opens nothing.
                                    boolean notLoggedIn = AppUtil.noneLogin(getActivity());//是否登录
                                    if (notLoggedIn) {
                                        return;
                                    }
                                    // user_type picks the detail screen: 0 or 1 opens
                                    // TbGoodsDetailsActivity, 2 opens PddGoodsDetailsActivity, and
                                    // every other value, for example 3 or -1, opens
                                    // JdGoodsDetailsActivity. All three receive itemId and from,
                                    // with from turned into a string.
                                    int user_type = datas.get(position).getUser_type();
                                    String itemid = datas.get(position).getItemid();
                                    String from = "" + datas.get(position).getFrom();
                                    Intent intent = null;
                                    if (user_type == 0 || user_type == 1) {
                                        intent = new Intent(getActivity(), TbGoodsDetailsActivity.class);
                                    } else if (user_type == 2) {
                                        intent = new Intent(getActivity(), PddGoodsDetailsActivity.class);
                                    } else {
                                        intent = new Intent(getActivity(), JdGoodsDetailsActivity.class);
                                    }
                                    // The same three-way routing and extras are repeated in
                                    // getNineDotNine and getTimeLimit, so a change to one screen's
                                    // extras applies to all three places.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.putExtra("itemId", itemid);
                                    intent.putExtra("from", from);
                                    startActivity(intent);

                                }
                            });
                        }
                    }
                });
    }

    private void getHomeHotBannerThree() {
        try {
            // Loads BannerIndex=4 into the vertical hot-recommend list with a fresh
            // HotRecommendAdapter each time, passing data as received without checking the code or
            // null.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/Banner/GetBannerList?BannerIndex=4");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String accessToken = SharePreferenceUtils.getString(getContext(), "access_token", null);
        RetrofitManager.getInstance(BASE_URL).createReq(RequestApi.class).GetBannerList("4", "1", AppUtil.getVersionCode() + "", "1", accessToken, keyMap.get("gmtStr"),
                keyMap.get("contentMD5"), keyMap.get("hmacCode")).
                observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).
                subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(JSONObject json) {
                        HomeBannerJavaBean homeBannerJavaBean = JSON.parseObject(json.toString(), HomeBannerJavaBean.class);
                        List<HomeBannerJavaBean.DataBean> data = homeBannerJavaBean.getData();
                        HotRecommendAdapter hotRecommendAdapter = new HotRecommendAdapter(getContext(), data);
                        mRlvHotRecommend.setAdapter(hotRecommendAdapter);
                    }
                });
    }

    private void getHomeHotBannerFour() {
        try {
            // Loads BannerIndex=5 into the second grid with the "banner" mode string and colours
            // its container with the first entry's background colour; null or empty data hides the
            // container.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/Banner/GetBannerList?BannerIndex=5");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String accessToken = SharePreferenceUtils.getString(getContext(), "access_token", null);
        RetrofitManager.getInstance(BASE_URL).createReq(RequestApi.class).GetBannerList("5", "1", AppUtil.getVersionCode() + "", "1", accessToken, keyMap.get("gmtStr"),
                keyMap.get("contentMD5"), keyMap.get("hmacCode")).
                observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).
                subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(JSONObject json) {
                        HomeBannerJavaBean homeBannerJavaBean = JSON.parseObject(json.toString(), HomeBannerJavaBean.class);
                        List<HomeBannerJavaBean.DataBean> datas = homeBannerJavaBean.getData();
                        if (datas != null && datas.size() > 0) {
                            HomeGridTwoAdapter homeGridTwoAdapter = new HomeGridTwoAdapter(getContext(), datas, "banner");//首页下面第二个样式
                            homeGridTwo.setAdapter(homeGridTwoAdapter);
                            // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and
                            // throws IllegalArgumentException for an unknown colour string, which
                            // would end onNext before the container is made visible.
                            String backGroundColor = datas.get(0).getBackGroundColor();
                            rlHomeGridTwo.setBackgroundColor(Color.parseColor(backGroundColor));
                            rlHomeGridTwo.setVisibility(View.VISIBLE);
                        } else {
                            rlHomeGridTwo.setVisibility(View.GONE);
                        }
                    }
                });
    }

    private void getNineDotNine() {
        try {
            // Loads the products for the horizontal row and binds the click listener to the new
            // data on each response, with the same login check and user_type routing as the daily
            // list; null data leaves the row unchanged.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/ShopNew/TBIndexNineNew");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String accessToken = SharePreferenceUtils.getString(getContext(), "access_token", null);
        RetrofitManager.getInstance(BASE_URL).createReq(RequestApi.class).getNineDotNine("1", AppUtil.getVersionCode() + "", "1", accessToken, keyMap.get("gmtStr"),
                keyMap.get("contentMD5"), keyMap.get("hmacCode")).
                observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).
                subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(JSONObject json) {
                        NineGoodsDetailsListBean nineGoodsDetailsListBean = JSON.parseObject(json.toString(), NineGoodsDetailsListBean.class);
                        List<NineGoodsDetailsListBean.DataBean> datas = nineGoodsDetailsListBean.getData();
                        if (datas != null) {
                            nineDotNineAdapter.updateData(datas);
                            nineDotNineAdapter.setOnItemClickListener(new NineDotNineAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    boolean notLoggedIn = AppUtil.noneLogin(getActivity());//是否登录
                                    if (notLoggedIn) {
                                        return;
                                    }
                                    int user_type = datas.get(position).getUser_type();
                                    String itemid = datas.get(position).getItemid();
                                    String from = "" + datas.get(position).getFrom();
                                    Intent intent = null;
                                    if (user_type == 0 || user_type == 1) {
                                        intent = new Intent(getActivity(), TbGoodsDetailsActivity.class);
                                    } else if (user_type == 2) {
                                        intent = new Intent(getActivity(), PddGoodsDetailsActivity.class);
                                    } else {
                                        intent = new Intent(getActivity(), JdGoodsDetailsActivity.class);
                                    }
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.putExtra("itemId", itemid);
                                    intent.putExtra("from", from);
                                    startActivity(intent);
                                }
                            });
                        }

                    }
                });
    }

    private void getChoicenessShop() {
        try {
            // Loads the shop list into the three-column mRlvShop with a new adapter each time; the
            // spacing comes from the SpaceItemDecoration added once in initHeadView, so it is not
            // stacked again on reload.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/ShopNew/GetFineStoresIndex");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String accessToken = SharePreferenceUtils.getString(getContext(), "access_token", null);
        RetrofitManager.getInstance(BASE_URL).createReq(RequestApi.class).getChoicenessShop("1", AppUtil.getVersionCode() + "", "1", accessToken, keyMap.get("gmtStr"),
                keyMap.get("contentMD5"), keyMap.get("hmacCode")).
                observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).
                subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(JSONObject json) {
                        ChoicenessShopBean choicenessShopBean = JSON.parseObject(json.toString(), ChoicenessShopBean.class);
                        List<ChoicenessShopBean.DataBean> datas = choicenessShopBean.getData();
                        ChoiceShopAdapter choicenessShopAdapter = new ChoiceShopAdapter(getContext(), datas);
                        mRlvShop.setAdapter(choicenessShopAdapter);
                    }
                });
    }

    private void getHomeHotBanner() {
        try {
            // Loads BannerIndex=1. The URL and colour lists are local to each call, so a refresh
            // starts from empty lists instead of doubling pages. Exactly one entry shows it in
            // ivHomeHotRecommendFour and hides the banner; any other count, including zero, shows
            // the banner with one page per entry.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/Banner/GetBannerList?BannerIndex=1");
        } catch (Exception e) {
            e.printStackTrace();
        }
        ArrayList<String> homeHotBannerImgs = new ArrayList<>();
        ArrayList<String> homeHotBannerColos = new ArrayList<>();
        // Declared final so the anonymous error callback can capture it.
        final String accessToken = SharePreferenceUtils.getString(getContext(), "access_token", null);
        RetrofitManager.getInstance(BASE_URL).createReq(RequestApi.class).GetBannerList("1", "1", AppUtil.getVersionCode() + "", "1", accessToken, keyMap.get("gmtStr"),
                keyMap.get("contentMD5"), keyMap.get("hmacCode")).
                observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).
                subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e.equals("401")) {
                            ToastUtil.showToast("accessToken=============" + accessToken +
                                    "gmtStr=============" + keyMap.get("gmtStr") +
                                    "contentMD5==============" + keyMap.get("contentMD5") +
                                    "hmacCode==============" + keyMap.get("hmacCode"));
                        }
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        HomeBannerJavaBean homeBannerJavaBean = JSON.parseObject(json.toString(), HomeBannerJavaBean.class);
                        homeHotBannerList = homeBannerJavaBean.getData();
                        // URLs are added in response order, so page i of the banner maps back to
                        // homeHotBannerList.get(i) in the item listener below.
                        for (int i = 0; i < homeHotBannerList.size(); i++) {
                            homeHotBannerImgs.add(homeHotBannerList.get(i).getUrl());
                            homeHotBannerColos.add(homeHotBannerList.get(i).getBackGroundColor());
                        }
                        if (homeHotBannerList.size() == 1) {
                            ImageUtils.setImage(homeHotBannerList.get(0).getUrl(), ivHomeHotRecommendFour);
                            ivHomeHotRecommendFour.setVisibility(View.VISIBLE);
                            homeHotBanner.setVisibility(View.GONE);
                        } else {
                            ivHomeHotRecommendFour.setVisibility(View.GONE);
                            homeHotBanner.setVisibility(View.VISIBLE);
                            // Auto-turning every 5000 ms only with two or more entries; an empty
                            // list stops it instead.
                            if (homeHotBannerList != null && homeHotBannerList.size() >= 2) {
                                homeHotBanner.startTurning(5000);
                            } else {
                                homeHotBanner.stopTurning();
                            }
                            homeHotBanner.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
                                @Override
                                public LocalImageHolderView createHolder() {
                                    return new LocalImageHolderView();
                                }
                            }, homeHotBannerImgs).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                                    .setPageIndicator(new int[]{R.drawable.high_shuff_off, R.drawable.page333d})
                                    .setOnItemClickListener(new OnItemClickListener() {
                                        @Override
                                        public void onItemClick(int position) {
                                            try {
                                                // Reads the field rather than a copy, so a tap after
                                                // a later refresh resolves against the newest list;
                                                // a mismatch in size is caught and ignored.
                                                HomeBannerJavaBean.DataBean dataBean = homeHotBannerList.get(position);
                                                JumpActivity.bannerJump(getContext(), dataBean);
                                            } catch (Exception e) {
                                            }
                                        }
                                    }).setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                @Override
                                public void onPageScrolled(int i, float v, int i1) {

                                }

                                @Override
                                public void onPageSelected(int i) {

                                }

                                @Override
                                public void onPageScrollStateChanged(int i) {
                                    // Stops turning again on any scroll state change while fewer
                                    // than two entries are held.
                                    if (homeHotBannerList == null || homeHotBannerList.size() < 2) {
                                        homeHotBanner.stopTurning();
                                    }
                                }
                            });
                        }
                    }
                });
    }

    private void getHomeHotBannerTwo() {
        ArrayList<String> homeHotBannerImgs = new ArrayList<>();
        // Loads BannerIndex=2 with three outcomes: no entries hides both views, one entry shows
        // the single image and returns early, and two or more fill the banner and start turning
        // every 5000 ms.
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/Banner/GetBannerList?BannerIndex=2");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String accessToken = SharePreferenceUtils.getString(getContext(), "access_token", null);
        RetrofitManager.getInstance(BASE_URL).createReq(RequestApi.class).GetBannerList("2", "1", AppUtil.getVersionCode() + "", "1", accessToken, keyMap.get("gmtStr"),
                keyMap.get("contentMD5"), keyMap.get("hmacCode")).
                observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).
                subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(JSONObject json) {
                        HomeBannerJavaBean homeBannerJavaBean = JSON.parseObject(json.toString(), HomeBannerJavaBean.class);
                        homeHotBannerListTwo = homeBannerJavaBean.getData();
                        // Zero entries falls through: stopTurning runs and the size check further
                        // down hides the banner again.
                        if (homeHotBannerListTwo.size() == 0) {
                            ivHomeHotRecommendFive.setVisibility(View.GONE);
                            homeHotBannerTwo.setVisibility(View.GONE);
                        } else if (homeHotBannerListTwo.size() == 1) {
                            ImageUtils.setImage(homeHotBannerListTwo.get(0).getUrl(), ivHomeHotRecommendFive);
                            ivHomeHotRecommendFive.setVisibility(View.VISIBLE);
                            homeHotBannerTwo.setVisibility(View.GONE);
                            // The early return skips setPages, so a single entry never builds
                            // banner pages or listeners.
                            return;
                        } else {
                            ivHomeHotRecommendFive.setVisibility(View.GONE);
                            homeHotBannerTwo.setVisibility(View.VISIBLE);
                        }
                        if (homeHotBannerListTwo != null && homeHotBannerListTwo.size() >= 2) {
                            homeHotBannerTwo.startTurning(5000);
                        } else {
                            homeHotBannerTwo.stopTurning();
                        }
                        if (homeHotBannerListTwo != null && homeHotBannerListTwo.size() > 0) {
                            for (int i = 0; i < homeHotBannerListTwo.size(); i++) {
                                homeHotBannerImgs.add(homeHotBannerListTwo.get(i).getUrl());
                            }
                            homeHotBannerTwo.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
                                @Override
                                public LocalImageHolderView createHolder() {
                                    return new LocalImageHolderView();
                                }
                            }, homeHotBannerImgs).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                                    .setPageIndicator(new int[]{R.drawable.high_shuff_off, R.drawable.page333d})
                                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                                    .setOnItemClickListener(new OnItemClickListener() {
                                        @Override
                                        public void onItemClick(int position) {
                                            try {
                                                // Reads homeHotBannerListTwo at tap time; the catch
                                                // makes an out-of-range position a no-op.
                                                JumpActivity.bannerJump(getContext(), homeHotBannerListTwo.get(position));
                                            } catch (Exception e) {
                                            }
                                        }
                                    }).setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                @Override
                                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                }

                                @Override
                                public void onPageSelected(int position) {

                                }

                                @Override
                                public void onPageScrollStateChanged(int state) {
                                    if (homeHotBannerListTwo == null || homeHotBannerListTwo.size() < 2) {
                                        homeHotBannerTwo.stopTurning();
                                    }
                                }
                            });
                            homeHotBannerTwo.setVisibility(View.VISIBLE);
                        } else {
                            homeHotBannerTwo.setVisibility(View.GONE);
                        }
                    }
                });
    }

    private void showNewbieGuide() {
        // Screen position of the second banner's container, read when the guide is built and used
        // later by the inflated tip layout to place itself.
        final int[] location = new int[2];
        rl_home_hot_banner_two.getLocationOnScreen(location);
        // Tapping the highlighted banner area performs a click on ivHomeHotRecommendFive, which
        // goes through onClick, and then removes the guide through controller.
        HighlightOptions options = new HighlightOptions.Builder().setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 ivHomeHotRecommendFive.performClick();
                 controller.remove();
             }
         }).build();
        //设置遮罩层指定为圆型
        MainActivity mainActivity = (MainActivity) getActivity();
        // Casts the host to MainActivity and takes the child at index 4 of its mRecycler, so this
        // needs that recycler to already show at least five children.
        View mineView = mainActivity.mRecycler.getChildAt(4).findViewById(R.id.img);
        HighlightOptions mineViewOptions = new HighlightOptions.Builder().setOnHighlightDrewListener(new OnHighlightDrewListener() {
            @Override
            public void onHighlightDrew(Canvas canvas, RectF rectF) {
                Paint paint = new Paint();
                paint.setColor(Color.WHITE);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(5);
                paint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));
                // Draws a white dashed ring 10 px beyond the highlight's half width; a 100 px wide
                // highlight gets a 60 px radius.
                canvas.drawCircle(rectF.centerX(), rectF.centerY(), rectF.width() / 2 + 10, paint);
            }
        }).build();
        controller = NewbieGuide.with(this)
                .setLabel("HomeHotSortsFragment")//设置引导层标示区分多个引导层，必传！否则多个引导层会发生冲突
                .alwaysShow(true)//设置引导层是否总是显示引导层不受锁的控制
                .addGuidePage(GuidePage.newInstance()
                        .addHighLightWithOptions(mineView, HighLight.Shape.CIRCLE, mineViewOptions)
                        .addHighLightWithOptions(rl_home_hot_banner_two, options)
                        .setEverywhereCancelable(false)//不可点击遮罩层退下一页
                        .setLayoutRes(R.layout.pop_guide_buy)//自定义的提示布局，不要添加背景色，引导页背景色由 setBackgroundColor()方法即可
                        .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                            @Override
                            public void onLayoutInflated(View view, Controller controller) {
                                LinearLayout llGuide1 = view.findViewById(R.id.ll_guide_1);
                                llGuide1.setVisibility(View.VISIBLE);
                                RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) llGuide1.getLayoutParams();
                                // Top margin is 86% of the banner's on-screen y, so y 1000 gives
                                // 1000 - 140 = 860 px, while the left margin stays at 100 px.
                                layoutParams1.setMargins(100, (int) (location[1] - location[1] * 0.14), 0, 0);
                                LinearLayout llGuide4 = view.findViewById(R.id.ll_guide_4);
                                llGuide4.setVisibility(View.VISIBLE);
                                RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) llGuide4.getLayoutParams();
                                layoutParams4.setMargins(0, 0, 0, 150);
                            }
                        })
        ).show();
    }

    private void getHomePopupDetail() {
        // Sends the stored SortNum (default "0"), saves the SortNum that comes back for the next
        // request, and shows the popup for any popupType other than 0. A code other than 1 shows
        // the server's message as a toast instead.
        String sortNum = SharePreferenceUtils.getString(getContext(), "SortNum", "0");
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/Other/GetPopupDetail?SortNum=" + sortNum);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String accessToken = SharePreferenceUtils.getString(getContext(), "access_token", null);
        RetrofitManager.getInstance(BASE_URL).createReq(RequestApi.class).getHomePopupDetail(sortNum, "1", AppUtil.getVersionCode() + "", "1", accessToken, keyMap.get("gmtStr"),
                keyMap.get("contentMD5"), keyMap.get("hmacCode")).
                observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).
                subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(JSONObject json) {
                        HomePopupDetailBean homePopupDetailBean = JSON.parseObject(json.toString(), HomePopupDetailBean.class);
                        if (homePopupDetailBean.getCode() == 1) {
                            homePopupDetailBeanData = homePopupDetailBean.getData();
                            // Saved before the popup is shown, so the next call, for example after
                            // a login event, sends the updated number.
                            SharePreferenceUtils.putString(getContext(), "SortNum", homePopupDetailBeanData.getSortNum() + "");
                            //弹框类型（0：隐藏，1：目标跳转到宝贝 2目标跳转到网页 3.0元购 4. 目标拼团详情 5.京东宝贝 6.拼多多宝贝 7. 榜单商品列表
                            if (homePopupDetailBeanData.getPopupType() != 0) {
                                showAdvertisementPop();
                            }
                        } else {
                            ToastUtil.showToast(homePopupDetailBean.getMsg());
                        }
                    }
                });
    }

    private void showAdvertisementPop() {
        // Builds a popup whose image is a square as wide as the screen, loads the advert picture
        // with Glide, and opens it centred over mRecyclerView. The close icon dismisses it; a tap
        // on the image routes by popupType and then dismisses it.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.pop_home_advertisement, null);
        ImageView ivAdvertisement = view.findViewById(R.id.iv_advertisement);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) ivAdvertisement.getLayoutParams();
        linearParams.width = ScreenUtil.getScreenWidth(mActivity);
        linearParams.height = ScreenUtil.getScreenWidth(mActivity);
        ivAdvertisement.setLayoutParams(linearParams);
        PopupWindowUtils advertisementPop = new PopupWindowUtils(getActivity(), view, 0.3f);
        Glide.with(getContext()).load(homePopupDetailBeanData.getImageUrl()).into(ivAdvertisement);
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked first so a second tap on the close icon after dismissal does nothing.
                if (advertisementPop.isShowing()) {
                    advertisementPop.dismiss();
                }
            }
        });
        ivAdvertisement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int popupType = homePopupDetailBeanData.getPopupType();//弹框类型（0：隐藏，1：目标跳转到宝贝 2目标跳转到网页 3.0元购 4. 目标拼团详情 5.京东宝贝 6.拼多多宝贝 7. 榜单商品列表）
                String linkUrl = homePopupDetailBeanData.getLinkUrl();//跳转链接，根据弹框类型不同而不同，类型1：跳转宝贝ID  类型2：跳转网页链接地址
                String imageUrl = homePopupDetailBeanData.getImageUrl();//弹框图片地址
                String popupName = homePopupDetailBeanData.getPopupName();//弹框标题
                // linkUrl is an item id for types 1, 5 and 6, a web address for 2, the url extra
                // for 7, and the argument to openTaoBao for 4; type 3 ignores it, and any other
                // type only closes the popup.
                if (popupType == 1) {
                    Intent intent = new Intent(getContext(), TbGoodsDetailsActivity.class);
                    intent.putExtra("itemId", linkUrl);
                    startActivity(intent);
                } else if (popupType == 2) {
                    Intent intent = new Intent(getContext(), WebViewActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("url", linkUrl);
                    intent.putExtra("title", popupName);
                    startActivity(intent);
                } else if (popupType == 3) {
                    Intent intent = new Intent(getContext(), ZeroDollarsBuyActivity.class);
                    startActivity(intent);
                } else if (popupType == 4) {
                    // getContext is passed on and openTaoBao casts it to Activity, which holds
                    // while the fragment is attached.
                    openTaoBao(getContext(), linkUrl);
                } else if (popupType == 5) {
                    Intent intent = new Intent(getContext(), JdGoodsDetailsActivity.class);
                    intent.putExtra("itemId", linkUrl);
                    startActivity(intent);
                } else if (popupType == 6) {
                    Intent intent = new Intent(getContext(), PddGoodsDetailsActivity.class);
                    intent.putExtra("itemId", linkUrl);
                    startActivity(intent);
                } else if (popupType == 7) {
                    Intent intent = new Intent(getContext(), HomeCommonGoodsListActivity.class);
                    intent.putExtra("iconName", popupName);
                    intent.putExtra("url", linkUrl);
                    intent.putExtra("noteInformation", imageUrl);
                    startActivity(intent);
                }
                advertisementPop.dismiss();
            }
        });
        // mRecyclerView only serves as the parent view whose window hosts the popup;
        // Gravity.CENTER with zero offsets centres it on screen.
        advertisementPop.showAtLocation(mRecyclerView, Gravity.CENTER, 0, 0);
    }

    /**
     * Opens linkUrl through AlibcTrade.openByUrl in native mode with a back url and one extra
     * parameter. The context must be an Activity because it is cast directly; both trade callbacks
     * are empty, so success or failure is not reported back to the caller.
     */
    public static void openTaoBao(Context context, String linkUrl) {
        ToastUtil.showToast("正在打开淘宝....");
        Map<String, String> exParams = new HashMap<>();
        //淘客信息
        exParams.put("isv_code", "appisvcode");
        AlibcShowParams showParams = new AlibcShowParams(OpenType.Native);
        showParams.setBackUrl("alisdk://");
        AlibcTrade.openByUrl((Activity) context, "", linkUrl, null,
                new WebViewClient(), new WebChromeClient(), showParams, null, exParams, new AlibcTradeCallback() {
                    @Override
                    public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
                    }

                    @Override
                    public void onFailure(int i, String s) {
                    }
                });
    }

    /**********************************限时购模块*************************************/
    // 限时购
    private TabLayout mTlTime;
    /**
     * Scratch reference reused by onClick and getFlashSaleTab for whichever tab view was visited
     * last.
     */
    private View tabView;
    /**
     * Time slots from the latest tab response; getFlashSaleTab reads them by tab index to pick the
     * slot whose goods to load.
     */
    private List<FlashSaleTabBean.DataBean.CutBean> cuts;

    /**
     * Rebuilds the flash-sale tab strip: removes old tabs, adds one custom tab per slot with its
     * time and a state label by type, highlights the chosen tab, loads its goods through
     * getTimeLimit and selects it 100 ms later. Every tab view is then tagged with its index and
     * given mTabOnClickListener. It runs from initData and from every onResume.
     */
    private void getFlashSaleTab() {
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/ShopNew/GetShopRpbsTag");//限时抢购标签选项
        } catch (Exception e) {
            e.printStackTrace();
        }
        String accessToken = SharePreferenceUtils.getString(mActivity, "access_token", null);
        RetrofitManager.getInstance(BASE_URL).createReq(RequestApi.class).getFlashSaleTab("1", AppUtil.getVersionCode() + "", "1", accessToken, keyMap.get("gmtStr"),
                keyMap.get("contentMD5"), keyMap.get("hmacCode")).
                observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).
                subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                        ProgressDialogUtils.dismissLoadingProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressDialogUtils.dismissLoadingProgress();
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        // The loading progress is dismissed in each of the three callbacks,
                        // whichever arrives.
                        ProgressDialogUtils.dismissLoadingProgress();
                        FlashSaleTabBean flashSaleTabBean = JSON.parseObject(json.toString(), FlashSaleTabBean.class);
                        if (flashSaleTabBean.getCode() == 1) {
                            // Clearing first keeps repeated calls from piling up duplicate tabs.
                            mTlTime.removeAllTabs();
                            FlashSaleTabBean.DataBean data = flashSaleTabBean.getData();
                            // Starts from the server's position and is replaced by the index of
                            // each type 2 slot, so the last one wins: types 1, 1, 2, 3 give
                            // position 2. Types other than 1, 2 and 3 leave the state label as
                            // inflated.
                            int position = data.getPosition();
                            cuts = data.getCut();
                            for (int i = 0; i < cuts.size(); i++) {
                                TabLayout.Tab tab = mTlTime.newTab();
                                View view = View.inflate(mActivity, R.layout.item_flashsale_title, null);
                                TextView tvFlashsaleTime = view.findViewById(R.id.tv_flashsale_time);
                                TextView tvFlashsaleState = view.findViewById(R.id.tv_flashsale_state);
                                LinearLayout layout = view.findViewById(R.id.ll_time_bg);
                                tvFlashsaleTime.setText(cuts.get(i).getTime());
                                int type = cuts.get(i).getType();
                                if (type == 1) {
                                    tvFlashsaleState.setText("已开抢");
                                }else if (type == 2) {
                                    tvFlashsaleState.setText("正在疯抢");
                                    position = i;
                                } else if (type == 3) {
                                    tvFlashsaleState.setText("提前抢");
                                }
                                tab.setCustomView(view);
                                mTlTime.addTab(tab);
                            }
                            //选中疯抢的那个
                            TabLayout.Tab tab = mTlTime.getTabAt(position);
                            View customView = tab.getCustomView();
                            TextView tvFlashsaleTime1 = customView.findViewById(R.id.tv_flashsale_time);
                            TextView tvFlashsaleState1 = customView.findViewById(R.id.tv_flashsale_state);
                            LinearLayout layout1 = customView.findViewById(R.id.ll_time_bg);
                            layout1.setBackgroundResource(R.drawable.white_radiu_04);
                            tvFlashsaleTime1.setTextColor(Color.parseColor("#DB2819"));
                            tvFlashsaleState1.setTextColor(Color.parseColor("#DB2819"));
                            final int finalPosition = position;
                            // Goods are loaded for the chosen slot right away, independent of the
                            // delayed selection below.
                            getTimeLimit(cuts.get(finalPosition).getTime());
                            // Selection runs 100 ms later through the tab strip's message queue,
                            // not inside this callback.
                            mTlTime.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mTlTime.getTabAt(finalPosition).select();
                                }
                            }, 100);
                            for (int i = 0; i < mTlTime.getTabCount(); i++) {
                                final TabLayout.Tab tab1 = mTlTime.getTabAt(i);
                                if (tab1 != null && tab1.getCustomView() != null) {
                                    tabView = (View) tab1.getCustomView().getParent();
                                    tabView.setTag(i);
                                    // Listening on the tab's parent view means a tap also opens
                                    // TimeLimitBuyActivity at that tab's index.
                                    tabView.setOnClickListener(mTabOnClickListener);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Reads the index stored as the view's tag and hands it over as a string extra named position;
     * the cast needs the Integer tag set in getFlashSaleTab.
     */
    private View.OnClickListener mTabOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = (int) v.getTag();
            Intent intent = new Intent(getContext(), TimeLimitBuyActivity.class);
            intent.putExtra("position", position + "");
            startActivity(intent);
        }
    };

    /**
     * 获取限时抢购实体类
     *
     * @param date
     */
    private void getTimeLimit(String date) {
        try {
            // Loads the goods for time slot date, the slot's time text, with type 1; date goes
            // into the signed path and is also sent as a request argument. Non-empty data replaces
            // the adapter contents, the click listener is set for every code 1 response, and the
            // whole tap handler sits in a try, so a bad position does nothing.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/ShopNew/ShopRpbsNew?time=" + date + "&type=1");//限时抢购
        } catch (Exception e) {
            e.printStackTrace();
        }
        String accessToken = SharePreferenceUtils.getString(getContext(), "access_token", null);
        RetrofitManager.getInstance(BASE_URL).createReq(RequestApi.class).getTimeLimit(date, "1", "1", AppUtil.getVersionCode() + "", "1", accessToken, keyMap.get("gmtStr"),
                keyMap.get("contentMD5"), keyMap.get("hmacCode")).
                observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).
                subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(JSONObject json) {
                        TimelimitnBean timelimitnBean = JSON.parseObject(json.toString(), TimelimitnBean.class);
                        if (timelimitnBean.getCode() == 1) {
                            List<TimelimitnBean.DataBean> datas = timelimitnBean.getData();
                            if (datas != null && datas.size() > 0) {
                                homeTimeLimitAdapter.UpdateData(datas);
                            }
                            homeTimeLimitAdapter.setOnItemClickListener(new HomeTimeLimitAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    try {
                                        boolean notLoggedIn = AppUtil.noneLogin(getActivity());//是否登录
                                        if (notLoggedIn) {
                                            return;
                                        }
                                        // Same login check and user_type routing as the daily
                                        // list; datas is the list from the response that set this
                                        // listener.
                                        int user_type = datas.get(position).getUser_type();
                                        String itemid = datas.get(position).getItemid();
                                        String from = "" + datas.get(position).getFrom();
                                        Intent intent = null;
                                        if (user_type == 0 || user_type == 1) {
                                            intent = new Intent(getActivity(), TbGoodsDetailsActivity.class);
                                        } else if (user_type == 2) {
                                            intent = new Intent(getActivity(), PddGoodsDetailsActivity.class);
                                        } else {
                                            intent = new Intent(getActivity(), JdGoodsDetailsActivity.class);
                                        }
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.putExtra("itemId", itemid);
                                        intent.putExtra("from", from);
                                        startActivity(intent);
                                    } catch (Exception e) {
                                    }
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Every recommended item loaded since the last first-page load; page 1 clears it, later pages
     * append, and the whole list is handed to the adapter each time.
     */
    private List<ChoiceListBean.DataBean> dataAll = new ArrayList<>();
    /**
     * Requests page currentPage of the recommended list. On page 1 the list is replaced; on a
     * later page an empty response ends paging with a toast, otherwise the grown list is passed on
     * and mWrapAdapter redrawn. Every path ends the load-more indicator.
     */
    private void getChoiceList() {
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/ShopNew/ChoiceList?pageIndex="+currentPage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String accessToken = SharePreferenceUtils.getString(getContext(), "access_token", null);
        RetrofitManager.getInstance(BASE_URL).createReq(RequestApi.class).getChoiceList(currentPage, "1", AppUtil.getVersionCode() + "", "1", accessToken, keyMap.get("gmtStr"),
                keyMap.get("contentMD5"), keyMap.get("hmacCode")).
                observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).
                subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error whose text mentions NullPointerException counts as the end of
                        // the list and keeps currentPage; any other error steps the page back, so
                        // a failure on page 3 returns currentPage to 2 and the next load-more asks
                        // for page 3 again.
                        if (e.toString().contains("java.lang.NullPointerException")){
                            ToastUtil.showToast("没有更多了");
                            mHomeHotRefreshLayout.finishLoadMore();
                        } else {
                            if (currentPage > 1) currentPage--;
                            mHomeHotRefreshLayout.finishLoadMore();
                        }
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        ChoiceListBean choiceListBean = JSON.parseObject(json.toString(), ChoiceListBean.class);
                        if (choiceListBean.getCode() == 1) {
                            List<ChoiceListBean.DataBean> data = choiceListBean.getData();
                            if (currentPage == 1){
                                dataAll.clear();
                                dataAll.addAll(data);
                                homeHotSortsAdapter.updateData(dataAll);
                            }else {
                                dataAll.addAll(data);
                                // An empty page adds nothing to dataAll, and returning here skips
                                // both updateData and the notify below.
                                if (data.size()<=0){
                                    ToastUtil.showToast("没有更多了");
                                    mHomeHotRefreshLayout.finishLoadMore();
                                    return;
                                }else {
                                    homeHotSortsAdapter.updateData(dataAll);
                                }
                            }
                            mWrapAdapter.notifyDataSetChanged();
                        }
                        // Also reached for codes other than 1, so the indicator stops after every
                        // response.
                        mHomeHotRefreshLayout.finishLoadMore();
                    }
                });
    }

    /**
     * 是否保存关联后的淘宝ID
     */
    public void getIsSetTbRelation() {
        // Checks a relation status and reloads all sections through initData only for code 1001;
        // code 1 and every other code do nothing. onResume calls it while the tbRelationID
        // preference is empty.
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/Relation/GetIsSetTbRelation");//是否保存关联后的淘宝ID
        } catch (Exception e) {
            e.printStackTrace();
        }
        String accessToken = SharePreferenceUtils.getString(getContext(), "access_token", null);
        RetrofitManager.getInstance(BASE_URL).createReq(RequestApi.class).getIsSetTbRelation("1", AppUtil.getVersionCode() + "", "1", accessToken, keyMap.get("gmtStr"),
                keyMap.get("contentMD5"), keyMap.get("hmacCode")).
                observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).
                subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(JSONObject json) {
                        Integer code = JSONObject.parseObject(json.toString()).getInteger("code");
                        if (code != 1) {
                            if (code == 1001) {
                                // initData keeps the current currentPage, so the recommended list
                                // reloads whatever page was last requested.
                                initData();
                            }
                        }
                    }
                });
    }

    /**
     * 判断更新
     */
    public void versionChecking() {
        try {
            // Sends platform 2 and the current version code, both in the signed path and as
            // arguments, and for a code 1 response with isNew set passes type, title, content and
            // url to versionUpdate.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/Other/AppConfiguration?platform=2&version=" + AppUtil.getVersionCode());
        } catch (Exception e) {
            e.printStackTrace();
        }
        String accessToken = SharePreferenceUtils.getString(getContext(), "access_token", null);
        RetrofitManager.getInstance(BASE_URL).createReq(RequestApi.class).versionChecking("2", AppUtil.getVersionCode() + "", "2", AppUtil.getVersionCode() + "", "1", accessToken, keyMap.get("gmtStr"),
                keyMap.get("contentMD5"), keyMap.get("hmacCode")).
                observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).
                subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(JSONObject json) {
                        VersionUpdateBean versionUpdateBean = JSON.parseObject(json.toString(), VersionUpdateBean.class);
                        if (versionUpdateBean.getCode() == 1) {
                            VersionUpdateBean.DataBean data = versionUpdateBean.getData();
                            boolean isNew = data.isIsNew();
                            if (isNew) {
                                int type = data.getType();
                                String title = data.getTitle();
                                String content = data.getContent();
                                String url = data.getUrl();
                                versionUpdate(type, title, content, url);
                            }
                        }
                    }
                });
    }

    /**
     * 判断版本
     * 更新提示
     */

    private void versionUpdate(int type, String title, String content, String url) {
        // Type 3 shows nothing. Otherwise a centred dialog 0.8 of the screen wide is built, for
        // example 864 px on a 1080 px screen, with the background dimmed to 0.3.
        if (type == 3) {
            return;
        }
        final Dialog dialog = new Dialog(mActivity, DialogUtils.getStyle());
        Window window = dialog.getWindow();
        dialog.getWindow().setDimAmount(0.3f);
        //设置window的动画
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.share_animation);
        View view = LayoutInflater.from(mActivity).inflate(R.layout.layout_easy_update, null);
        window.setContentView(view);
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = (int) (dm.widthPixels * 0.8);            //宽度设置为屏幕的0.8
        dialog.getWindow().setAttributes(p);        //设置生效
        // Type 1 cannot be closed: back and outside taps are ignored and the close icon only shows
        // a toast. Type 2 closes on any of them. Any other type keeps the Dialog defaults and a
        // close icon that does nothing.
        if (type == 1) {
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        } else if (type == 2) {
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
        }
        TextView dialogTitle = view.findViewById(R.id.dialog_title);
        TextView dialogMessage = view.findViewById(R.id.dialog_message);
        ImageView updateCancle = view.findViewById(R.id.update_cancle);
        TextView dialogPositive = view.findViewById(R.id.dialog_positive);
        dialogTitle.setText(title);
        dialogMessage.setText(content);
        updateCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 1) {
                    ToastUtil.showToast("请更新后使用");
                } else if (type == 2) {
                    dialog.dismiss();
                }
            }
        });
        dialogPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only type 2 closes before the download starts, so a type 1 dialog stays on
                // screen while AppUpdater downloads from url under the fixed file name.
                if (type == 2) {
                    dialog.dismiss();
                }
                new AppUpdater.Builder().serUrl(url)
                        .setFilename("taolehui.apk")
                        .build(getContext())
                        .start();
            }
        });
        dialog.show();
    }

    /**
     * Registers with EventBus only if not registered yet, because onResume runs on every return
     * and EventBus throws when a subscriber registers twice; unregistering happens only in
     * onDestroy, so events still arrive while the fragment is paused.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Reloads the flash-sale tabs on every return, so the tab states and the selected slot
        // come fresh from the server.
        getFlashSaleTab();
        // An empty tbRelationID preference starts the relation check, whose code 1001 reloads
        // every section.
        String tbRelationID = SharePreferenceUtils.getString(getContext(), "tbRelationID", "");
        if (TextUtils.isEmpty(tbRelationID)) {
            getIsSetTbRelation();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in onResume, so the subscriber is removed once when the
        // fragment is destroyed.
        EventBus.getDefault().unregister(this);
    }


    /**
     * 精选店铺基础网格间隔，适用于真实需求rv中
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * Horizontal gap unit in pixels: column 0 gets none, column 1 one unit and column 2 two
         * units on its left. The class is an inner one so getItemOffsets can use the fragment's
         * getActivity for the dp conversion.
         */
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        /**
         * Works on adapter positions in rows of three: position % 3 picks the column and positions
         * 3 and up get a 10dp top gap. With space 7 px, position 4 is column 1 of row two and gets
         * left 7 px and top 10dp; position 2 gets left 14 px and top 0.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (parent.getChildAdapterPosition(view) % 3 == 0) {//每行的第一个数据
                outRect.left = 0;//设置左侧间隔
            } else if (parent.getChildAdapterPosition(view) % 3 == 1) {//每行的第几个数据
                outRect.left = space;//设置左侧间隔
            } else {
                outRect.left = space * 2;//设置左侧间隔
            }
            // Only the first row, positions 0 to 2, has no top gap, so rows stay flush with the
            // section above.
            if (parent.getChildAdapterPosition(view) >= 3) {//大于某一行的位置
                outRect.top = DensityUtil.dip2px(getActivity(), 10);//行间距
            } else {
                outRect.top = 0;//行间距
            }
        }
    }
}
