/*
 * Live home tab: a header with search, messages, a closable marquee and a location selector, above
 * a ViewPager of NearTabPageGoodsAdapter pages. When the view is created, the Baidu location SDK
 * writes coordinates and province, city and district into AppConfig's static fields and shows the
 * district in the header. The city picker overwrites the same AppConfig fields and puts a new
 * adapter on the pager. EventBus string events "toHome" and "login" move the pager to its first
 * page. Some views are kept in static fields so other classes can reach them, and each new view
 * replaces them.
 */
package com.ralnerio.www.dyd.live.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.lljjcoder.citypickerview.widget.CityPicker;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.MyApplication;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.activity.MessageCenterActivity;
import com.ralnerio.www.dyd.activity.SearchActivity;
import com.ralnerio.www.dyd.adapter.NearTabPageGoodsAdapter;
import com.ralnerio.www.dyd.fragment.LazyLoadFragment;
import com.ralnerio.www.dyd.javabean.HomeBannerJavaBean;
import com.ralnerio.www.dyd.utils.CheckPermission;
import com.ralnerio.www.dyd.widget.MarqueeView;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("ValidFragment")
public class LiveHomeFragment extends LazyLoadFragment implements View.OnClickListener {
    /**
     * Static, so it can be reached without an instance; each onCreateView replaces it with the
     * newest view.
     */
    public static LinearLayout llMarquee;
    private View mParentView;
    private ConvenientBanner homeHotBanner;
    private ImageView ivHomeHotRecommendFour;
    private LinearLayout llHomeSearch;
    private ImageView ivHomeScanCode;
    private XTabLayout tlHomeTablayout;
    public static ViewPager mVpHomeIndex;
    public static LinearLayout mLlHomeMianBg;
    private List<HomeBannerJavaBean.DataBean> homeHotBannerList;
    private ImageView ivCloseMarquee;
    private MarqueeView mvMarquee;
    private TextView dingwei;
    private LinearLayout al;
    private Map<String, String> keyMap;
    private CheckPermission checkPermission;

    /**
     * 当前选择的省、市、区
     */
    public String province = AppConfig.province;
    /**
     * Taken from AppConfig when the fragment is constructed. Location fixes later update only
     * AppConfig, while the city picker updates both these fields and AppConfig.
     */
    public String city = AppConfig.city;
    public String area = AppConfig.area;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mParentView = inflater.inflate(R.layout.fragment_live_home, container, false);
        initView(mParentView);
        return mParentView;
    }

    public static LiveHomeFragment newInstance() {
        LiveHomeFragment fragment = new LiveHomeFragment();
        return fragment;
    }

    private void initView(View mParentView) {
        // Registration happens whenever the view is built, and the check stops a rebuilt view from
        // registering twice; unregistration is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        mLlHomeMianBg = mParentView.findViewById(R.id.ll_home_mian_bg);
        homeHotBanner = mParentView.findViewById(R.id.home_hot_banner);
        ivHomeHotRecommendFour = mParentView.findViewById(R.id.iv_home_hot_recommend_four);
        llHomeSearch = mParentView.findViewById(R.id.ll_home_search);
        ivHomeScanCode = mParentView.findViewById(R.id.iv_home_scan_code);
        tlHomeTablayout = mParentView.findViewById(R.id.tl_home_tablayout);
        mVpHomeIndex = mParentView.findViewById(R.id.vp_home_index);
        ivCloseMarquee = mParentView.findViewById(R.id.iv_close_marquee);
        mvMarquee = mParentView.findViewById(R.id.mv);
        llMarquee = mParentView.findViewById(R.id.ll_marquee);
        dingwei = mParentView.findViewById(R.id.dingwei);
        al = mParentView.findViewById(R.id.al);
        llHomeSearch.setOnClickListener(this);
        ivHomeScanCode.setOnClickListener(this);
        llMarquee.setOnClickListener(this);
        ivCloseMarquee.setOnClickListener(this);
        al.setOnClickListener(this);
        mParentView.findViewById(R.id.rl_message).setOnClickListener(this);
        // Location starts as soon as the view exists, before any lazy data load.
        initLocation();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initData() {
        // With homeSortsTitles holding one empty title, the pager has one page. Its offscreen
        // limit is 1, and the tab strip is hidden because it would show only that single tab.
        tlHomeTablayout.addTab(tlHomeTablayout.newTab().setText(""));
        mVpHomeIndex.setAdapter(new NearTabPageGoodsAdapter(getChildFragmentManager(), homeSortsTitles));
        tlHomeTablayout.setupWithViewPager(mVpHomeIndex);
        mVpHomeIndex.setOffscreenPageLimit(homeSortsTitles.length);
        tlHomeTablayout.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String msg) {
        // Both events select the first pager page; any other string is ignored.
        if (msg.equals("toHome")) {
            mVpHomeIndex.setCurrentItem(0);
        } else if (msg.equals("login")) {
            mVpHomeIndex.setCurrentItem(0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_home_search:
                /*-----------------------------------点击搜索---------------------------------------*/
                startActivity(new Intent(getContext(), SearchActivity.class));
                break;
            case R.id.rl_message:
                /*-----------------------------------点击消息---------------------------------------*/
                startActivity(new Intent(getContext(), MessageCenterActivity.class));
                break;
            case R.id.iv_close_marquee:
                /*-----------------------------------点击关闭获取券---------------------------------------*/
                llMarquee.setVisibility(View.GONE);
                break;
            case R.id.al:
                initCityPicker();
                break;
        }
    }

    public void initCityPicker() {
        // The picker opens preset to the province, city and district now stored in AppConfig.
        CityPicker cityPicker = new CityPicker.Builder(getActivity()).textSize(15)
                .title("地址选择")
                .titleBackgroundColor("#FFFFFF")
                .titleTextColor("#696969")
                .confirTextColor("#FF7301")
                .cancelTextColor("#FF7301")
                .province(AppConfig.province)
                .city(AppConfig.city)
                .district(AppConfig.area)
                .textColor(Color.parseColor("#000000"))
                .provinceCyclic(true)
                .cityCyclic(false)
                .districtCyclic(false)
                .visibleItemsCount(10)
                .itemPadding(10)
                .onlyShowProvinceAndCity(false)
                .build();
        cityPicker.show();
        //监听方法，获取选择结果
        cityPicker.setOnCityItemClickListener(new CityPicker.OnCityItemClickListener() {
            @Override
            public void onSelected(String... citySelected) {
                province = citySelected[0];
                city = citySelected[1];
                area = citySelected[2];
                String code = citySelected[3];
                AppConfig.province = province;
                AppConfig.city = city;
                AppConfig.area = area;
                dingwei.setText(AppConfig.area);
                mVpHomeIndex.setAdapter(new NearTabPageGoodsAdapter(getChildFragmentManager(), homeSortsTitles));
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Created in initLocation and stopped in onDestroyView, so each view has its own client.
     */
    private LocationClient locationClient;

    private void initLocation(){
        locationClient = new LocationClient(getContext());
        // 声明LocationClientOption对象
        LocationClientOption mOption = new LocationClientOption();
        // Address output is requested so the fix includes the province, city and district that the
        // listener reads, with coordinates in the bd09ll system.
        mOption.setIsNeedAddress(true);
        mOption.setCoorType("bd09ll");
        locationClient.setLocOption(mOption);
        locationClient.start();

        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true);
        // Also starts the application-wide locationService with its default options; this
        // fragment's listener is attached only to its own locationClient.
        MyApplication.locationService.setLocationOption(MyApplication.locationService.getDefaultLocationClientOption());
        MyApplication.locationService.start();// 定位SDK
        locationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                //此处的BDLocation为定位结果信息类，通过它的各种get方法可获取定位相关的全部结果
                //以下只列举部分获取经纬度相关（常用）的结果信息
                AppConfig.LATITUDE = bdLocation.getLatitude();    //获取纬度信息
                AppConfig.LONGITUDE = bdLocation.getLongitude();    //获取经度信息
                AppConfig.province = bdLocation.getProvince();
                AppConfig.city = bdLocation.getCity();
                AppConfig.area = bdLocation.getDistrict();
                // An empty district shows "定位失败" (location failed), but AppConfig still takes the
                // empty values and the coordinates.
                if (TextUtils.isEmpty(AppConfig.area)) {
                    dingwei.setText("定位失败");
                } else {
                    dingwei.setText(AppConfig.area);
                }

            }

        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null check covers a view torn down before initLocation created the client.
        if (locationClient != null) {
            locationClient.stop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * One empty title gives the pager exactly one page and sets the offscreen limit used in
     * initData.
     */
    String[] homeSortsTitles = new String[]{""};

}
