/*
 * Builds a scrolling home page of nearby stores from a single RecyclerView: an inflated header
 * holding banners, icon grids, horizontal lists and shortcut images, followed by a paged list of
 * outlets. initData starts three independent signed requests: the paged outlet list, the second
 * banner and the icon list. Their callbacks run on the main thread and fill the header adapters or
 * the wrapped list adapter. Pull-to-refresh resets currentPage to 1 and reruns initData, while
 * load-more advances currentPage and fetches only the outlet list, with dataAll gathering every
 * loaded page. The fragment registers with EventBus in onResume and unregisters in onDestroy, and
 * the string events "login", "outLogin" and "refeshToken" each trigger an automatic refresh.
 */
package com.ralnerio.www.dyd.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.panosdk.plugin.indoor.util.ScreenUtils;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.activity.TimeLimitBuyActivity;
import com.ralnerio.www.dyd.adapter.HomeTimeLimitAdapter;
import com.ralnerio.www.dyd.adapter.NearDiscountAdapter;
import com.ralnerio.www.dyd.adapter.NearHomeAboveIconAdapter;
import com.ralnerio.www.dyd.adapter.NineDotNineAdapter;
import com.ralnerio.www.dyd.adapter.TodayDiscountsAdapter;
import com.ralnerio.www.dyd.adapter.WrapAdapter;
import com.ralnerio.www.dyd.javabean.CommunityOutletBean;
import com.ralnerio.www.dyd.javabean.HomeBannerJavaBean;
import com.ralnerio.www.dyd.javabean.HomeGridBean;
import com.ralnerio.www.dyd.javabean.HomePopupDetailBean;
import com.ralnerio.www.dyd.javabean.NearStoreList;
import com.ralnerio.www.dyd.network.HeadAssmblyUtils;
import com.ralnerio.www.dyd.network.RetrofitManager;
import com.ralnerio.www.dyd.network.api.RequestApi;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.DensityUtil;
import com.ralnerio.www.dyd.utils.ImageUtils;
import com.ralnerio.www.dyd.utils.JumpActivity;
import com.ralnerio.www.dyd.utils.ScreenUtil;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;
import com.ralnerio.www.dyd.utils.ToastUtil;
import com.ralnerio.www.dyd.widget.LocalImageHolderView;
import com.ralnerio.www.dyd.widget.NOScrollGridView;
import com.ralnerio.www.dyd.widget.WrapContentGridLayoutManager;
import com.ralnerio.www.dyd.widget.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Overrides initData from LazyLoadFragment to start its network loads, and is itself the click
 * listener for every header shortcut image, dispatching on view id in onClick.
 */
@SuppressLint("ValidFragment")
public class NearHomeHotSortsFragment extends LazyLoadFragment implements View.OnClickListener {

    /**
     * 我的日志打印TAG
     */
    protected final String TAG = getClass().getSimpleName();
    /**
     * Root view inflated once in onCreateView; every lookup in initView reads from it.
     */
    private View mParentView;
    private SmartRefreshLayout mHomeHotRefreshLayout;
    private RecyclerView mRecyclerView;
    /**
     * Adapter for the paged outlet rows; it is only reached through mWrapAdapter so the header can
     * sit above the rows.
     */
    private NearDiscountAdapter homeHotSortsAdapter;
    /**
     * Wrapper that puts the inflated header before the outlet rows; it is the adapter actually set
     * on mRecyclerView, so notifications go through it.
     */
    private WrapAdapter<NearDiscountAdapter> mWrapAdapter;
    private ConvenientBanner homeHotBanner;
    private ConvenientBanner homeHotBannerTwo;
    private List<HomeBannerJavaBean.DataBean> homeHotBannerList;
    /**
     * Set by each response in getHomeHotBannerTwo and read by the fifth recommend image click, the
     * banner item click and the page-scroll listener.
     */
    private List<HomeBannerJavaBean.DataBean> homeHotBannerListTwo;
    private ImageView ivHotBannerBg;
    private RelativeLayout rlHomeGridTwo;
    private RelativeLayout rlHomeGridThree;
    private RelativeLayout rl_home_hot_banner_two;
    private NOScrollGridView homeGrid;
    private NOScrollGridView homeGridTwo;
    private NOScrollGridView homeGridThree;
    private List<HomeGridBean.DataBean> recommendDatas;
    private List<HomeGridBean.DataBean> recommendDatas3;
    private ImageView ivHomeHotRecommendFour;
    private ImageView ivHomeHotRecommendFive;
    private TabLayout mTlTime;
    private View tabView;
    /**
     * Last string received by Event, stored before it is checked.
     */
    private String flag;
    private ImageView ivHomeHotRecommendOne;
    private ImageView ivHomeHotRecommendThree;
    private ImageView ivAllTimelimit;
    private ImageView ivAllNine;
    private ImageView ivAllShop;
    private ImageView ivHomeHotRecommendTwo;
    private ImageView ivHomeHotRecommendSix;
    private ImageView ivAllTodayPreferential;
    private HomePopupDetailBean.DataBean homePopupDetailBeanData;
    private RecyclerView mRlvHotRecommend;
    private RecyclerView mRlvShop;
    private RecyclerView nineRecyclerView;
    private HomeTimeLimitAdapter homeTimeLimitAdapter;
    private NineDotNineAdapter nineDotNineAdapter;
    private NearHomeAboveIconAdapter homeAboveIconAdapter;
    public static final String KEY_1 = "YOUR_SECRET_KEY";//私钥
    /**
     * Signed header values (gmtStr, contentMD5, hmacCode) shared by all three request methods;
     * each method rebuilds it for its own path right before building its request on the calling
     * thread, so the values read belong to that request.
     */
    private Map<String, String> keyMap;
    private RecyclerView mRlvTimelimit;
    private RelativeLayout rlPointGroup;
    private HorizontalScrollView sclRedPoint;
    private RecyclerView rvHomeRecommendAbove;
    private RecyclerView rvTodayDiscounts;
    private TodayDiscountsAdapter todayDiscountAdapter;
    private TextView homeTitle1;
    private TextView homeTitle2;
    private TextView homeTitle3;
    private TextView homeTitle4;
    private TextView homeTitle5;
    /**
     * These location fields copy AppConfig when the fragment is constructed; later changes to
     * AppConfig are not seen by this instance.
     */
    private String province = AppConfig.province;
    private String city = AppConfig.city;
    private String area = AppConfig.area;
    private double configLatitude = AppConfig.LATITUDE;
    private double configLongitude = AppConfig.LONGITUDE;
    double lat;
    double lng;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the framework attaches
        // it.
        mParentView = inflater.inflate(R.layout.fragment_home_hot_sorts, container, false);
        initView();
        return mParentView;
    }


    /**
     * Order matters here: the list adapter is wrapped and the header is added by initHeadView
     * before the wrapper is set on the RecyclerView.
     */
    private void initView() {
        mRecyclerView = mParentView.findViewById(R.id.recyclerView);
        mHomeHotRefreshLayout = mParentView.findViewById(R.id.home_hot_refreshLayout);
        homeHotSortsAdapter = new NearDiscountAdapter(getActivity());
        mWrapAdapter = new WrapAdapter<>(homeHotSortsAdapter);
        initHeadView();
        mRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(getContext(), 1, 1, false));
        // Runs after setLayoutManager, so the RecyclerView handed to the wrapper already carries
        // its grid manager.
        mWrapAdapter.adjustSpanSize(mRecyclerView);
        mRecyclerView.setAdapter(mWrapAdapter);
        //刷新
        mHomeHotRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Reset before initData so getChoiceList requests page 1 and its onNext clears
                // dataAll instead of appending.
                currentPage = 1;
                initData();
                mRecyclerView.scrollToPosition(0);
                // The spinner is closed at once; the requests started by initData finish later and
                // update the views in their own callbacks.
                mHomeHotRefreshLayout.finishRefresh();
                // Reaches every String subscriber, this fragment's Event included, which ignores
                // this value, so a refresh does not trigger another refresh.
                EventBus.getDefault().post("onRefresh");
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request; getChoiceList's onError steps it back
                // on a failure.
                currentPage++;
                getChoiceList();
            }
        });
    }

    private void initHeadView() {
        // Inflated with no parent because the view is handed to mWrapAdapter as a header at the
        // end of this method, not attached here.
        View headView = getLayoutInflater().inflate(R.layout.near_head_home_hot_sorts, null);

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
        //限时抢购时间标签栏
        mTlTime = headView.findViewById(R.id.tl_home_bottom);

        ivHomeHotRecommendOne = headView.findViewById(R.id.iv_home_hot_recommend_one);
        ivHomeHotRecommendTwo = headView.findViewById(R.id.iv_home_hot_recommend_two);
        ivHomeHotRecommendThree = headView.findViewById(R.id.iv_home_hot_recommend_three);
        ivHomeHotRecommendFour = headView.findViewById(R.id.iv_home_hot_recommend_four);
        ivHomeHotRecommendFive = headView.findViewById(R.id.iv_home_hot_recommend_five);
        ivHomeHotRecommendSix = headView.findViewById(R.id.iv_home_hot_recommend_six);

        //今日优惠
        ivAllTodayPreferential = headView.findViewById(R.id.iv_all_today_preferential);

        //当地超市列表
        mRlvShop = headView.findViewById(R.id.rlv_shop);
        ivAllShop = headView.findViewById(R.id.iv_all_shop);

        //限时抢购

        ivAllTimelimit = headView.findViewById(R.id.iv_all_timelimit);
        //title
        homeTitle1 = headView.findViewById(R.id.home_title_1);
        homeTitle2 = headView.findViewById(R.id.home_title_2);
        homeTitle3 = headView.findViewById(R.id.home_title_3);
        homeTitle4 = headView.findViewById(R.id.home_title_4);
        homeTitle5 = headView.findViewById(R.id.home_title_5);


        //上方进入街坊
        rlPointGroup = headView.findViewById(R.id.rl_point_group);
        sclRedPoint = headView.findViewById(R.id.scl_red_point);
        rvHomeRecommendAbove = headView.findViewById(R.id.rv_home_recommend_above);
        // Two rows scrolling horizontally, so each column holds two adapter positions.
        final WrapContentGridLayoutManager wrapContentGridLayoutManager = new WrapContentGridLayoutManager(getActivity(), 2, LinearLayout.HORIZONTAL, false);
        rvHomeRecommendAbove.setLayoutManager(wrapContentGridLayoutManager);
        homeAboveIconAdapter = new NearHomeAboveIconAdapter(getContext());

        rvHomeRecommendAbove.setAdapter(homeAboveIconAdapter);
        rvHomeRecommendAbove.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @SuppressLint("LongLogTag")
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Item positions are halved to get column indices, since two items share a column.
                // Example: group width 100 gives 50; first visible 4 becomes column 2 and last
                // visible 13 becomes column 6; 2 / (6 - 4) = 1.0, and the *100/100 cancels out, so
                // the red point moves 50 px to the right.
                int mPointWidth = rlPointGroup.getWidth() / 2;
                int firstVisibleItemPosition = wrapContentGridLayoutManager.findFirstVisibleItemPosition() / 2;
                int lastVisibleItemPosition = wrapContentGridLayoutManager.findLastVisibleItemPosition() / 2;
                float leftMargin = mPointWidth * (firstVisibleItemPosition / (float) (lastVisibleItemPosition - 4) * 100 / 100);
                // The moving point is positioned by rewriting its left margin and reapplying the
                // layout params on every scroll callback.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) sclRedPoint.getLayoutParams();
                lp.leftMargin = (int) leftMargin;
                sclRedPoint.setLayoutParams(lp);
                Log.i("lastVisibleItemPosition", lastVisibleItemPosition + "");
            }
        });

        // 列表三布局
        mRlvHotRecommend = headView.findViewById(R.id.rv_hot_recommend);
        mRlvHotRecommend.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        mRlvHotRecommend.setVisibility(View.GONE);

        //当地超市列表
        int screenWidth = ScreenUtils.getScreenWidth(getActivity());
        // Three 115 dp items are spread across the screen. Example: 1080 px screen at 3x density
        // gives items of 345 px; (1080 - 1035) / 6 = 7, so SpaceItemDecoration offsets the columns
        // by 0, 7 and 14 px.
        int itemWidth = DensityUtil.dip2px(getActivity(), 115);
        mRlvShop.addItemDecoration(new SpaceItemDecoration((screenWidth - itemWidth * 3) / 6));
        mRlvShop.setLayoutManager(new WrapContentGridLayoutManager(getActivity(), 3, LinearLayout.VERTICAL, false));

        //今日优惠
        rvTodayDiscounts = headView.findViewById(R.id.rv_today_discounts);
        // Today's discounts show as two columns.
        rvTodayDiscounts.setLayoutManager(new WrapContentGridLayoutManager(getActivity(), 2, LinearLayout.VERTICAL, false));
        todayDiscountAdapter = new TodayDiscountsAdapter(getContext());

        rvTodayDiscounts.setAdapter(todayDiscountAdapter);


        //9.9特惠
        nineRecyclerView = headView.findViewById(R.id.home_nine_recyclerView);
        nineRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        nineDotNineAdapter = new NineDotNineAdapter(getContext());
        nineRecyclerView.setAdapter(nineDotNineAdapter);


        //限时抢购
        mRlvTimelimit = headView.findViewById(R.id.recyclerView);
        homeTimeLimitAdapter = new HomeTimeLimitAdapter(getActivity());
        mRlvTimelimit.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mRlvTimelimit.setAdapter(homeTimeLimitAdapter);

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


        // Banner height is 40% of screen width; a 1080 px screen gives a 432 px banner.
        ViewGroup.LayoutParams layoutParams = homeHotBanner.getLayoutParams();
        layoutParams.width = ScreenUtil.getScreenWidth(getActivity());
        layoutParams.height = (int) (layoutParams.width * 0.4);
        homeHotBanner.setLayoutParams(layoutParams);

        // Added last so every header view is found and wired before the wrapper gets it.
        mWrapAdapter.addHeaderView(headView);
    }

    /**
     * 初始化接口请求数据
     */
    @Override
    public void initData() {
        // The three requests run in parallel with no ordering between them; each callback touches
        // only its own views and lists.
        getChoiceList();
        getHomeHotBannerTwo();
        getIconList();
    }


    /**
     * Delivered on the main thread so autoRefresh can touch the layout. Matching is exact and
     * case-sensitive; null or empty strings and any other value do nothing. autoRefresh leads into
     * onRefresh in initView, which reloads page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String flag) {
        this.flag = flag;
        if (!TextUtils.isEmpty(flag)) {
            if (flag.equals("login")) {
                mHomeHotRefreshLayout.autoRefresh();

            } else if (flag.equals("outLogin")) {
                mHomeHotRefreshLayout.autoRefresh();

            } else if (flag.equals("refeshToken")) {
                mHomeHotRefreshLayout.autoRefresh();
            }
        }
    }

    /**
     * Each case reads a fixed index from a list filled elsewhere. If the list is null or shorter
     * than that index, the exception is caught and the click does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_home_hot_recommend_one:
                try{
                    HomeGridBean.DataBean dataBean = recommendDatas.get(0);
                    JumpActivity.Jump(getContext(), dataBean);
                }catch (Exception e){
                    
                }
                break;

            case R.id.iv_home_hot_recommend_two:
                try{
                HomeGridBean.DataBean dataBean2 = recommendDatas.get(1);
                JumpActivity.Jump(getContext(), dataBean2);}
                catch (Exception e){

                }
                break;
            case R.id.iv_home_hot_recommend_three:

                try {
                    HomeGridBean.DataBean dataBean2 = recommendDatas.get(2);
                    JumpActivity.Jump(getContext(), dataBean2);
                }catch (Exception e){

                }
                break;
            case R.id.iv_home_hot_recommend_four:
                try {
                    // Index 0 of the first banner list backs the fourth image, while the fifth
                    // image uses index 0 of the second list.
                    HomeBannerJavaBean.DataBean dataBean = homeHotBannerList.get(0);
                    JumpActivity.bannerJump(getContext(), dataBean);
                } catch (Exception e) {

                }
                break;
            case R.id.iv_home_hot_recommend_five:
                try {
                    HomeBannerJavaBean.DataBean dataBean = homeHotBannerListTwo.get(0);
                    JumpActivity.bannerJump(getContext(), dataBean);
                } catch (Exception e) {

                }
                break;
            case R.id.iv_all_today_preferential:
                try {
                    HomeGridBean.DataBean dataBean3 = recommendDatas3.get(0);
                    JumpActivity.Jump(getContext(), dataBean3);
                }catch (Exception e){

                }
                break;

            //点击进入限时抢购
            case R.id.iv_all_timelimit:
                //点击tab应该显示的位置
                int positionLimit = 0;
                // Picks the first tab whose state label reads "正在疯抢"; when no tab matches,
                // positionLimit stays 0, so the opened screen starts at the first tab.
                for (int i = 0; i < mTlTime.getTabCount(); i++) {
                    TabLayout.Tab tabAt = mTlTime.getTabAt(i);
                    if (tabAt != null && tabAt.getCustomView() != null) {
                        View customView = tabAt.getCustomView();
                        // The state text view is found in the parent of the custom view, the whole
                        // tab view, not inside the custom view itself; the parent is stored in
                        // tabView on each pass.
                        tabView = (View) customView.getParent();
                        TextView tvFlashsaleState = tabView.findViewById(R.id.tv_flashsale_state);
                        CharSequence status = tvFlashsaleState.getText();
                        if (status.equals("正在疯抢")) {
                            positionLimit = i;
                            break;
                        }
                    }
                }

                Intent intent1 = new Intent(getContext(), TimeLimitBuyActivity.class);
                // The tab index travels as a String extra, e.g. "2" for the third tab.
                intent1.putExtra("position", positionLimit + "");
                startActivity(intent1);
                break;
            case R.id.iv_all_shop:
                try {
                    HomeGridBean.DataBean dataBean3 = recommendDatas3.get(2);
                    JumpActivity.Jump(getContext(), dataBean3);
                } catch (Exception e) {

                }

                break;
            //9.9特惠
            case R.id.iv_all_nine:
                try {
                    // The three "all" shortcuts map to fixed slots of recommendDatas3: today's
                    // discounts to 0, 9.9 deals to 1 and shops to 2.
                    HomeGridBean.DataBean dataBean3 = recommendDatas3.get(1);
                    JumpActivity.Jump(getContext(), dataBean3);
                }catch (Exception e){

                }
                break;
            default:
                break;
        }
    }


    /**
     * 街坊列表
     */
    private void getIconList() {
        // Loads the icons of the two-row horizontal grid. The signed headers are built for the
        // request path before the call, and the access token comes from stored preferences, with
        // null passed as the fallback.
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("api/UserIsp/GetIspCg");
        } catch (Exception e) {
            e.printStackTrace();
        }
        //访问之前生成签名请求头参数
        String accessToken = SharePreferenceUtils.getString(getContext(), "access_token", null);
        // Work is subscribed on the io scheduler for the network and observed on the Android main
        // thread, so onNext may update adapters directly.
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .getIspCg("1", "1", "1", accessToken,
                        keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode")).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Errors are swallowed here, so the icon grid keeps whatever data it last had.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(JSONObject json) {
                        NearStoreList homeGridBean = JSON.parseObject(json.toString(), NearStoreList.class);
                        // A code of 1 marks success; any other code leaves the adapter unchanged.
                        if (homeGridBean.getCode() == 1) {
                            List<NearStoreList.DataBean> data = homeGridBean.getData();
                            //刷新 数据
                            homeAboveIconAdapter.updateData(data);

                        }
                    }
                });
    }

    /**
     * 首页滚动条
     */
    private void getHomeHotBannerTwo() {
        // Built fresh on each call, so a refresh hands the banner only the new URLs and never
        // appends to the previous pages.
        final ArrayList<String> homeHotBannerImgs = new ArrayList<>();

        try {
            // The signed path carries BannerIndex 2, matching the "2" passed as the first request
            // argument.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/Banner/GetBannerList?BannerIndex=" + 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //访问之前生成签名请求头参数
        String accessToken = SharePreferenceUtils.getString(getContext(), "access_token", null);
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .GetBannerList("2", "1", AppUtil.getVersionCode() + "", "1", accessToken,
                        keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode")).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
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
                        // Three layouts by count: none hides both views; exactly one shows it as a
                        // static image and returns before the carousel is set up; two or more hide
                        // the static image and show the carousel.
                        if (homeHotBannerListTwo.size() == 0) {
                            ivHomeHotRecommendFive.setVisibility(View.GONE);
                            homeHotBannerTwo.setVisibility(View.GONE);
                        } else if (homeHotBannerListTwo.size() == 1) {
                            ImageUtils.setImage(homeHotBannerListTwo.get(0).getUrl(), ivHomeHotRecommendFive);
                            ivHomeHotRecommendFive.setVisibility(View.VISIBLE);
                            homeHotBannerTwo.setVisibility(View.GONE);
                            return;
                        } else {
                            ivHomeHotRecommendFive.setVisibility(View.GONE);
                            homeHotBannerTwo.setVisibility(View.VISIBLE);
                        }


                        //判断是否循环播放
                        if (homeHotBannerListTwo != null && homeHotBannerListTwo.size() >= 2) {
                            // Only reached with zero or two-plus items, so turning starts every
                            // 5000 ms for two or more and stops for an empty list.
                            homeHotBannerTwo.startTurning(5000);
                        } else {
                            homeHotBannerTwo.stopTurning();
                        }
                        // For an empty list this else branch hides the carousel again; the page
                        // setup below runs only for two or more banners.
                        if (homeHotBannerListTwo != null && homeHotBannerListTwo.size() > 0) {
                            for (int i = 0; i < homeHotBannerListTwo.size(); i++) {
                                homeHotBannerImgs.add(homeHotBannerListTwo.get(i).getUrl());
                            }
                            // Each page gets a LocalImageHolderView built from one URL, in the
                            // same order as homeHotBannerListTwo, so a page position is also an
                            // index into that list.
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
                                                // Reads the field at click time, so it uses the
                                                // latest response; an out-of-range position is
                                                // caught and ignored.
                                                HomeBannerJavaBean.DataBean dataBean = homeHotBannerListTwo.get(position);
                                                JumpActivity.bannerJump(getContext(), dataBean);
                                            } catch (Exception e) {
                                            }
                                        }
                                    })
                                    .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                        @Override
                                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                        }

                                        @Override
                                        public void onPageSelected(int position) {

                                        }

                                        @Override
                                        public void onPageScrollStateChanged(int state) {
                                            // Checks the field on each scroll-state change so the
                                            // carousel stops if a later response left fewer than
                                            // two banners.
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


    /**
     * 精选列表
     */
    private int currentPage = 1;
    /**
     * Rows from every page loaded since the last page-1 response; the whole list is handed to the
     * adapter on each update.
     */
    private List<CommunityOutletBean.DataBean> dataAll = new ArrayList<>();

    /**
     * Loads one page of outlets for the configured province, city and area, using currentPage.
     * Refresh and load-more both call it; onNext replaces or extends dataAll depending on whether
     * the page is 1.
     */
    private void getChoiceList() {
        try {
            // The signed path embeds the same location and page number as the request, so it has
            // to be rebuilt for every page.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/UserIsp/GetIspList?Province=" + province + "&City=" + city + "&Area=" + area + "&Page=" + currentPage + "&PageSize=10");
        } catch (Exception e) {
            e.printStackTrace();
        }
        //访问之前生成签名请求头参数
        String accessToken = SharePreferenceUtils.getString(getContext(), "access_token", null);
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .getIspList(province, city, area, configLatitude, configLongitude, currentPage, 20, "1", AppUtil.getVersionCode() + "", "1", accessToken,
                        keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode")).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only an error whose text mentions NullPointerException is treated as the
                        // end of paging. Any other error steps the page back so it can be loaded
                        // again, and the load-more spinner is finished on every path.
                        if (e.toString().contains("java.lang.NullPointerException")) {
                            ToastUtil.showToast("没有更多了");
                        } else if (currentPage > 1) {
                            currentPage--;
                        }
                        mHomeHotRefreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onNext(JSONObject json) {

                        CommunityOutletBean communityOutletBean = JSON.parseObject(json.toString(), CommunityOutletBean.class);
                        // Any code other than 1 skips the list update but still reaches
                        // finishLoadMore below.
                        if (communityOutletBean.getCode() == 1) {
                            List<CommunityOutletBean.DataBean> data = communityOutletBean.getData();
                            // Page 1 replaces the rows, e.g. after a pull-to-refresh; any other
                            // page appends.
                            if (currentPage == 1) {
                                dataAll.clear();
                                dataAll.addAll(data);
                                homeHotSortsAdapter.updateData(dataAll);
                            } else {
                                dataAll.addAll(data);
                                // An empty later page only shows the toast and closes the spinner,
                                // returning before any adapter notification.
                                if (data.size() <= 0) {
                                    ToastUtil.showToast("没有更多了");
                                    mHomeHotRefreshLayout.finishLoadMore();
                                    return;
                                }
                                homeHotSortsAdapter.updateData(dataAll);
                            }
                            // Notified through the wrapper so the header's extra position is
                            // counted when rows shift.
                            mWrapAdapter.notifyDataSetChanged();
                        }

                        // Closes the load-more spinner for both a success code and any other code.
                        mHomeHotRefreshLayout.finishLoadMore();
                    }
                });
    }


    @Override
    public void onResume() {
        super.onResume();

        // onResume can run many times, so the check prevents registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregistered only here, so string events still arrive while the fragment is paused.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Inner (non-static) class because it needs getActivity for the dp conversion; it assumes a
     * three-column grid, as set on mRlvShop.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The adapter position modulo 3 gives the column: column 0 gets no left offset, column
            // 1 one space and column 2 two spaces.
            if (parent.getChildAdapterPosition(view) % 3 == 0)
                outRect.left = 0;
            else if (parent.getChildAdapterPosition(view) % 3 == 1)
                outRect.left = space;
            else
                outRect.left = space * 2;
            // Positions 0 to 2 form the first row, so only later rows get the 10 dp top gap.
            if (parent.getChildAdapterPosition(view) >= 3) {
                outRect.top = DensityUtil.dip2px(getActivity(), 10);
            } else {
                outRect.top = 0;
            }

        }
    }

}
