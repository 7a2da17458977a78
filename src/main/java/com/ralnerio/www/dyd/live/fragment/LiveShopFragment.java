/*
 * Builds the live-shop page: a banner at the top, a search entry, a classify button and a tab
 * strip bound to a ViewPager of goods pages. initData starts two independent requests, one for
 * banner images and one for the category list that becomes the tabs and pages. Both sign their
 * call through HeadAssmblyUtils into the shared keyMap field and send the stored access token. The
 * page listener records the selected index in vpPosition, which the classify button forwards. It
 * also casts child fragments by that index to refresh their grids.
 */
package com.ralnerio.www.dyd.live.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.androidkun.xtablayout.XTabLayout;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.fragment.LazyLoadFragment;
import com.ralnerio.www.dyd.javabean.HomeBannerJavaBean;
import com.ralnerio.www.dyd.live.activity.LiveGoodsSearchActivity;
import com.ralnerio.www.dyd.live.activity.LiveShopMoreClassifyActivity;
import com.ralnerio.www.dyd.live.adapter.LiveTabPageGoodsAdapter;
import com.ralnerio.www.dyd.live.javabean.liveShopSortsTitleBean;
import com.ralnerio.www.dyd.network.HeadAssmblyUtils;
import com.ralnerio.www.dyd.network.RetrofitManager;
import com.ralnerio.www.dyd.network.api.RequestApi;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.JumpActivity;
import com.ralnerio.www.dyd.utils.ProgressDialogUtils;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;
import com.ralnerio.www.dyd.widget.NormalLocalImageHolderView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LiveShopFragment extends LazyLoadFragment implements View.OnClickListener {

    private View mParentView;

    //直播banner广告图
    private ConvenientBanner bnrLiveShopMain;
    //tablayout标签
    private XTabLayout tlLiveShop;
    //viewpagr
    public ViewPager mVpLiveShop;
    /**
     * Banner items from the latest banner response, kept so a click at banner position i can read
     * the i-th item; it lines up with the image list because both are filled in the same order.
     */
    private List<HomeBannerJavaBean.DataBean> datas;
    /**
     * Signing values from HeadAssembly (gmtStr, contentMD5, hmacCode), overwritten by each request
     * method and read at once when the call is built. If HeadAssembly throws, the catch only logs,
     * so the call uses whatever keyMap held before.
     */
    private Map<String, String> keyMap;
    /**
     * Starts at 1 and takes the selected page index on every page change; onClick sends it as a
     * string extra, so page 3 becomes "3".
     */
    private int vpPosition = 1;
    //弹出分类
    public ImageView ivShopClassifi;
    //加载框
    public static Dialog showLoadingDialog;
    //直播商城搜索
    private LinearLayout llLiveGoodsSearch;
    //顶部布局
    public LinearLayout llLiveShopTop;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mParentView = inflater.inflate(R.layout.fragment_live_shop, container, false);
        initView(mParentView);
        return mParentView;
    }

    /**
     * Creates the fragment with no arguments bundle; everything it shows comes from its own
     * requests.
     */
    public static LiveShopFragment newInstance() {
        LiveShopFragment liveShopFragment = new LiveShopFragment();
        return liveShopFragment;
    }

    private void initView(View mParentView) {
        bnrLiveShopMain = mParentView.findViewById(R.id.bnr_live_shop_main);
        tlLiveShop = mParentView.findViewById(R.id.tl_live_shop);
        ivShopClassifi = mParentView.findViewById(R.id.iv_shop_classifi);
        mVpLiveShop = mParentView.findViewById(R.id.vp_live_shop);
        llLiveShopTop = mParentView.findViewById(R.id.ll_live_shop_top);
        ivShopClassifi.setOnClickListener(this);

        llLiveGoodsSearch = mParentView.findViewById(R.id.ll_live_goods_search);
        llLiveGoodsSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), LiveGoodsSearchActivity.class));
            }
        });

        mVpLiveShop.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                vpPosition = position;
                // The casts below depend on the child fragment list being in page order, with the
                // main page at index 0 and every other index holding a LiveShopOtherFragment.
                List<Fragment> fragments = getChildFragmentManager().getFragments();
                if (position == 0) {
                    LiveShopMainFragment mainFragment = (LiveShopMainFragment) fragments.get(position);
                    //刷新主页商品
                    mainFragment.liveShopGridTwoAdapter.notifyDataSetChanged();
                } else {
                    LiveShopOtherFragment otherFragment = (LiveShopOtherFragment) fragments.get(position);
                    otherFragment.liveShopGridTwoAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Both requests are fired here with no ordering between them; each fills its own views when
     * its response arrives.
     */
    @Override
    public void initData() {
        //banner图片
        getLiveShopBanner();
        //分类标题获取
        GetCategories();
    }

    //直播banner
    private void getLiveShopBanner() {
        //put参数
        try {
            // The signed path must match the arguments of the call below: BannerIndex=8 here pairs
            // with the "8" passed to GetBannerList.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/Banner/GetBannerList?BannerIndex=8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        final ArrayList<String> bannerImgs = new ArrayList<>();
        final ArrayList<String> bannerColos = new ArrayList<>();
        // The token is null when none is stored and is passed on as is.
        String accessToken = SharePreferenceUtils.getString(getContext(), "access_token", null);
        // subscribeOn(io) keeps the network work off the main thread, and observeOn(mainThread)
        // lets onNext touch the banner views directly.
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

                    // A failed banner request leaves the banner as it was and does not touch the
                    // loading dialog.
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
                            bannerImgs.add(datas.get(i).getUrl());
                            bannerColos.add(datas.get(i).getBackGroundColor());
                        }

                        // Each page uses a holder that stretches the image with FIT_XY; the two
                        // drawables are the indicator's two states.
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
                                });

                    }
                });
    }

    //直播首页商品分类的获取
    private void GetCategories() {
        // The dialog is static so the main page's product request can close it. This category
        // request closes it only when it fails or returns a non-success code.
        showLoadingDialog = ProgressDialogUtils.showLoadingDialog(getContext());
        try {
            // categoryId=0 in the signed path pairs with the 0 passed to GetCategories.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/LiveShop/GetCategories?categoryId=0");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String accessToken = SharePreferenceUtils.getString(getContext(), "access_token", null);
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .GetCategories(0,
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
                        e.printStackTrace();
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        liveShopSortsTitleBean sortsTitleBean = JSON.parseObject(json.toString(), liveShopSortsTitleBean.class);
                        // A code of 1 is handled as success; any other code only closes the
                        // dialog.
                        if (sortsTitleBean.getCode() == 1) {
                            List<liveShopSortsTitleBean.DataBean> data = sortsTitleBean.getData();
                            // Prepends a local entry with only its name set, so the server's
                            // categories shift right by one: a response of [A, B] gives tabs 精选,
                            // A, B, and page 0 becomes the main page.
                            liveShopSortsTitleBean.DataBean dataBean = new liveShopSortsTitleBean.DataBean();
                            dataBean.setName("精选");
                            data.add(0, dataBean);
                            for (int i = 0; i < data.size(); i++) {
                                tlLiveShop.addTab(tlLiveShop.newTab().setText(data.get(i).getName()));
                            }

                            // The adapter receives the same list as the tabs, including the
                            // prepended entry, so tab and page indices stay aligned.
                            mVpLiveShop.setAdapter(new LiveTabPageGoodsAdapter(getChildFragmentManager(), data));

                            tlLiveShop.setupWithViewPager(mVpLiveShop);
                            // Sets the offscreen limit to the page count, for example 5 for five
                            // tabs, so the pager keeps every page's fragment instead of destroying
                            // the ones that are off screen.
                            mVpLiveShop.setOffscreenPageLimit(data.size());
                        } else {
                            ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Only the classify button is routed here; the search entry has its own listener.
        switch (v.getId()) {
            case R.id.iv_shop_classifi:
                Intent intent = new Intent(getActivity(), LiveShopMoreClassifyActivity.class);
                // Sent as a String, not an int, so the receiving activity has to read it as a
                // string extra.
                intent.putExtra("vpPosition", vpPosition + "");
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
