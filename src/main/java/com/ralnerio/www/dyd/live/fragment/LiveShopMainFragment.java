/*
 * Shows the main live-shop page, a two-column product grid whose header holds a banner, loaded in
 * pages through a SmartRefreshLayout. initData loads the banner and product page 1.
 * Pull-to-refresh resets currentPage to 1 and load-more advances it. Each response either replaces
 * or extends dataAll, which is then handed to the grid adapter. Every product response records
 * favourite flags in the static itemState map, and the product request closes the parent page's
 * static loading dialog. The fragment listens on EventBus between onResume and onDestroy and
 * reloads on login, logout and token-refresh events.
 */
package com.ralnerio.www.dyd.live.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.headerfooter.songhang.library.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.adapter.LiveShopGridTwoAdapter;
import com.ralnerio.www.dyd.fragment.LazyLoadFragment;
import com.ralnerio.www.dyd.javabean.HomeBannerJavaBean;
import com.ralnerio.www.dyd.live.javabean.LiveShopProductsListBean;
import com.ralnerio.www.dyd.network.HeadAssmblyUtils;
import com.ralnerio.www.dyd.network.RetrofitManager;
import com.ralnerio.www.dyd.network.api.RequestApi;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.JumpActivity;
import com.ralnerio.www.dyd.utils.ProgressDialogUtils;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;
import com.ralnerio.www.dyd.utils.ToastUtil;
import com.ralnerio.www.dyd.widget.NormalLocalImageHolderView;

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

public class LiveShopMainFragment extends LazyLoadFragment implements View.OnClickListener {

    private View mParentView;
    /**
     * The simple class name, handed to the grid adapter when it is created.
     */
    protected final String TAG = this.getClass().getSimpleName();
    //标题
    private ImageView ivLiveShopTitle;
    //直播banner广告图
    private ConvenientBanner bnrLiveShopMain;
    //背景
    public ImageView ivLiveBannerBg;
    private List<HomeBannerJavaBean.DataBean> datas;
    private Map<String, String> keyMap;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout smrRefreshLayout;
    /**
     * 1-based page counter sent as pageIndex; page 1 replaces the list and any higher page appends
     * to it.
     */
    private int currentPage = 1;
    /**
     * Holds every product loaded so far across pages; the same list object is passed to updateData
     * each time.
     */
    private List<LiveShopProductsListBean.DataBean> dataAll = new ArrayList<>();
    /**
     * Taken from the latest product response and false until one arrives, so a load-more before
     * any response only shows the toast.
     */
    private boolean hasMore;
    /**
     * Static, so it is shared by every instance; keys are product ids as strings (id 42 becomes
     * "42"), later responses overwrite earlier entries and nothing here removes them.
     */
    public static Map<String, Boolean> itemState = new HashMap<>();
    /**
     * Public because the parent page calls notifyDataSetChanged on it when this page is selected.
     */
    public LiveShopGridTwoAdapter liveShopGridTwoAdapter;

    /**
     * Runs on the main thread and reacts to three flags only. Login also reloads the banner, since
     * that request carries the access token. autoRefresh makes the layout call onRefresh, which
     * reloads page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String flag) {
        // Null or empty flags are ignored.
        if (!TextUtils.isEmpty(flag)) {
            if (flag.equals("login")) {
                //登录后刷新
                getLiveShopBanner();
                smrRefreshLayout.autoRefresh();
            } else if (flag.equals("outLogin")) {
                //退出后刷新
                smrRefreshLayout.autoRefresh();
            } else if (flag.equals("refeshToken")) {
                //刷新token后刷新
                smrRefreshLayout.autoRefresh();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mParentView = inflater.inflate(R.layout.fragment_live_shop_main, container, false);
        initView(mParentView);
        return mParentView;
    }

    public static LiveShopMainFragment newInstance() {
        LiveShopMainFragment liveShopMainFragment = new LiveShopMainFragment();
        return liveShopMainFragment;
    }

    private void initView(View mParentView) {
        mRecyclerView = mParentView.findViewById(R.id.recyclerView);
        smrRefreshLayout = mParentView.findViewById(R.id.smr_refreshLayout);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        initHeadView();

        smrRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to 1 makes onNext clear dataAll instead of appending to it.
                currentPage = 1;
                getProductsByLabel();
                // The refresh indicator closes right away; the request itself finishes later in
                // the background.
                smrRefreshLayout.finishRefresh();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // With no further pages, only a toast is shown and no request is made; the
                // indicator is still closed below.
                if (!hasMore) {
                    ToastUtil.showToast("没有更多了");
                } else {
                    // The page is advanced before the request, and a failed request rolls it
                    // back, so the next load-more asks for that page again.
                    currentPage++;
                    getProductsByLabel();
                }
                smrRefreshLayout.finishLoadMore();
            }
        });
    }

    private void initHeadView() {
        //列表头部
        View headView = getLayoutInflater().inflate(R.layout.head_live_shop_mian_sorts, null);
        bnrLiveShopMain = headView.findViewById(R.id.bnr_live_shop_main);
        ivLiveBannerBg = headView.findViewById(R.id.iv_live_banner_bg);
        ivLiveShopTitle = headView.findViewById(R.id.iv_live_shop_title);

        //初始化列表
        liveShopGridTwoAdapter = new LiveShopGridTwoAdapter(getActivity(), TAG);
        // Wraps the grid adapter so the banner header is shown as the first row above the
        // products.
        SmartRecyclerAdapter smartRecyclerAdapter = new SmartRecyclerAdapter(liveShopGridTwoAdapter);
        smartRecyclerAdapter.setHeaderView(headView);
        mRecyclerView.setAdapter(smartRecyclerAdapter);
    }

    @Override
    public void initData() {
        //banner图片
        getLiveShopBanner();
        getProductsByLabel();
    }

    //直播banner
    private void getLiveShopBanner() {
        //put参数
        try {
            // BannerIndex=8 in the signed path pairs with the "8" passed to GetBannerList.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/Banner/GetBannerList?BannerIndex=8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        final ArrayList<String> bannerImgs = new ArrayList<>();
        final ArrayList<String> bannerColos = new ArrayList<>();
        String accessToken = SharePreferenceUtils.getString(getContext(), "access_token", null);
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .GetBannerList("8",
                        "1",
                        AppUtil.getVersionCode() + "",
                        "1",
                        accessToken,
                        keyMap.get("gmtStr"),
                        keyMap.get("contentMD5"),
                        keyMap.get("hmacCode")
                ).observeOn(AndroidSchedulers.mainThread())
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
                        datas = homeBannerJavaBean.getData();
                        // Auto-advances the banner every 5000 ms.
                        bnrLiveShopMain.startTurning(5000);
                        //获取背景
                        for (int i = 0; i < datas.size(); i++) {
                            // Filled in response order, so banner position i matches datas index i
                            // for the click handler.
                            bannerImgs.add(datas.get(i).getUrl());
                            bannerColos.add(datas.get(i).getBackGroundColor());
                        }

                        LiveShopFragment liveShopFragment = (LiveShopFragment) getParentFragment();
                        bnrLiveShopMain.setPages(
                                new CBViewHolderCreator<NormalLocalImageHolderView>() {
                                    @Override
                                    public NormalLocalImageHolderView createHolder() {
                                        return new NormalLocalImageHolderView(ImageView.ScaleType.FIT_XY);
                                    }
                                }, bannerImgs)
                                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                                .setPageIndicator(new int[]{R.drawable.high_shuff_off, R.drawable.page333d})
                                .setOnItemClickListener(new OnItemClickListener() {
                                    @Override
                                    public void onItemClick(int position) {
                                        HomeBannerJavaBean.DataBean dataBean = datas.get(position);
                                        //调用跳转
                                        JumpActivity.bannerJump(getContext(), dataBean);
                                    }
                                })
                                .setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                                    @Override
                                    public void onPageSelected(int position) {

                                    }

                                    @Override
                                    public void onPageScrollStateChanged(int state) {

                                    }
                                });
                    }
                });
    }

    @Override
    public void onClick(View v) {
    }

    //直播首页中间商品列表
    private void getProductsByLabel() {
        // The token is null when none is stored and is sent as is.
        String accessToken = SharePreferenceUtils.getString(getActivity(), "access_token", null);
        JSONObject jsonParams = new JSONObject();
        try {
            // The signed path has no query, because the paging values travel in the JSON body
            // instead.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/LiveShopV1/SearchProducts");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Fixed label 1 and page size 10 (sent as a string), with currentPage as the index; the
        // third load-more page after a refresh sends pageIndex 4.
        jsonParams.put("labelID", 1);
        jsonParams.put("pageSize", "10");
        jsonParams.put("pageIndex", currentPage);
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .LiveGoodsSearchProducts(jsonParams, "1", AppUtil.getVersionCode() + "", "1", accessToken,
                        keyMap.get("gmtStr"),
                        keyMap.get("contentMD5"),
                        keyMap.get("hmacCode")
                ).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new rx.Subscriber<JSONObject>() {
                    // onCompleted follows onNext for a successful call, so the dialog is closed
                    // here even when onNext returns early.
                    @Override
                    public void onCompleted() {
                        ProgressDialogUtils.closeLoadingProgress(LiveShopFragment.showLoadingDialog);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressDialogUtils.closeLoadingProgress(LiveShopFragment.showLoadingDialog);
                        // Undoes the increment from onLoadMore, for example 3 back to 2. Page 1 is
                        // never lowered, so a failed refresh still leaves the counter at 1.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        LiveShopProductsListBean liveShopProductsListBean = JSON.parseObject(json.toString(), LiveShopProductsListBean.class);
                        // Assigned before the code check, so even a non-success response updates
                        // hasMore.
                        hasMore = liveShopProductsListBean.isHasMore();
                        if (liveShopProductsListBean.getCode() == 1) {
                            List<LiveShopProductsListBean.DataBean> data = liveShopProductsListBean.getData();
                            for (int i = 0; i < data.size(); i++) {
                                // Records each product's favourite flag by id string before the
                                // list is shown.
                                itemState.put(data.get(i).getId() + "", data.get(i).isIsFavorited());
                            }
                            // When page 1 comes back empty, dataAll is cleared but updateData is
                            // not called.
                            if (currentPage == 1) {
                                dataAll.clear();
                                dataAll.addAll(data);
                                if (dataAll.size() > 0) {
                                    liveShopGridTwoAdapter.updateData(dataAll);
                                }
                            } else {
                                // On an empty later page, dataAll is unchanged, a toast is shown,
                                // and the early return skips the close below, leaving it to
                                // onCompleted.
                                dataAll.addAll(data);
                                if (data.size() > 0) {
                                    liveShopGridTwoAdapter.updateData(dataAll);
                                } else {
                                    ToastUtil.showToast("没有更多了");
                                    return;
                                }
                            }
                        }
                        ProgressDialogUtils.closeLoadingProgress(LiveShopFragment.showLoadingDialog);
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs each time the page returns, and EventBus rejects registering the same
        // subscriber twice, so registration is checked first.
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
        // Matches the registration in onResume, so events stop reaching this fragment once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}
