/*
 * Shows community outlets in a paged list, in one of two modes chosen by the "position" argument:
 * outlets for a chosen province, city and area, loaded 20 per page with load-more, or only the
 * outlet bound to the current user. Each request is signed by HeadAssmblyUtils from the request
 * path, sent through RetrofitManager on the io scheduler, and handled on the main thread. Results
 * accumulate in dataAll, and the whole list is pushed to CommunityOutletAdapter after each change.
 * A location listener writes the device's coordinates and address into AppConfig, and the area
 * picker reads its starting selection from there. initData uses views bound in onCreateView, so it
 * must run after it.
 */
package com.ralnerio.www.dyd.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lljjcoder.citypickerview.widget.CityPicker;
import com.netease.nim.uikit.NimUIKit;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.MyApplication;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.adapter.CommunityOutletAdapter;
import com.ralnerio.www.dyd.javabean.CommunityOutletBean;
import com.ralnerio.www.dyd.network.HeadAssmblyUtils;
import com.ralnerio.www.dyd.network.RetrofitManager;
import com.ralnerio.www.dyd.network.api.RequestApi;
import com.ralnerio.www.dyd.service.LocationService;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.ProgressDialogUtils;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;
import com.ralnerio.www.dyd.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CommunityOutletFragment extends LazyLoadFragment implements OnLoadMoreListener, View.OnClickListener {

    protected final String TAG = getClass().getSimpleName();
    private LinearLayout llSite;
    private TextView tvSite;
    private EditText etSearch;
    private RelativeLayout rlNoRecord;
    private RecyclerView recyclerView;
    private SmartRefreshLayout smartRefresh;
    private View mParentView;
    /**
     * Set from the hasMore flag of every list reply, before the reply's code is checked;
     * onLoadMore asks for another page only while it is true.
     */
    private boolean hasMore;
    /**
     * 1-based page of the area list. Page 1 makes the next reply replace dataAll, and higher pages
     * append to it; onError steps it back so that a failed page is asked for again.
     */
    private int currentPage = 1;
    private CommunityOutletAdapter communityOutletAdapter;
    private Map<String, String> keyMap;
    /**
     * Every outlet shown. The adapter is handed this whole list after each change, not only the
     * new rows; in bound-outlet mode it holds the outlet built from the reply.
     */
    private List<CommunityOutletBean.DataBean> dataAll = new ArrayList<>();
    /**
     * The dialog of the latest area-list request; onLoadMore treats it still showing as a request
     * in flight and does not start another.
     */
    public Dialog showLoadingDialog;
    private LocationClient locationClient;
    private BDAbstractLocationListener locationListener;
    /**
     * Copied from AppConfig when the fragment instance is created, so later location fixes do not
     * change them; only the area picker replaces them.
     */
    private String province = AppConfig.province;
    private String city = AppConfig.city;
    private String area = AppConfig.area;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mParentView = inflater.inflate(R.layout.fragment_community_outlet, container, false);

        // initLocation runs before any view is returned, so the location client exists for
        // onDestroyView to unregister and stop.
        initLocation();
        initView();

        return mParentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        locationClient.unRegisterLocationListener(locationListener);
        locationClient.stop();
    }

    private void initView() {
        llSite = mParentView.findViewById(R.id.ll_site);
        tvSite = mParentView.findViewById(R.id.tv_site);
        etSearch = mParentView.findViewById(R.id.et_search);
        rlNoRecord = mParentView.findViewById(R.id.rl_no_record);
        recyclerView = mParentView.findViewById(R.id.recyclerView);
        smartRefresh = mParentView.findViewById(R.id.smartRefresh);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        communityOutletAdapter = new CommunityOutletAdapter(getActivity());
        recyclerView.setAdapter(communityOutletAdapter);

        smartRefresh.setEnableRefresh(false);//禁用刷新
        smartRefresh.setOnLoadMoreListener(this);//加载更多

        llSite.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // getArguments() is dereferenced directly, so the fragment must be created with arguments;
        // a missing "position" key reads as 0, which picks the bound-outlet branch.
        Bundle arguments = getArguments();
        int position = arguments.getInt("position");
        // Position 1 is the area listing with the site picker and paging; any other value shows
        // only the user's bound outlet, with load-more off.
        if (position == 1) {
            smartRefresh.setEnableLoadMore(true);
            llSite.setVisibility(View.VISIBLE);
            // The label shows the same area field that the query below sends.
            tvSite.setText(area);

            getIspList(province, city, area);
        } else {
            smartRefresh.setEnableLoadMore(false);
            llSite.setVisibility(View.GONE);

            getMyBindIsp();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_site:
                initCityPicker();
                break;
        }
    }

    /**
     * 地址选择器
     */
    public void initCityPicker() {
        // The picker opens on the last location stored in AppConfig, not on the area currently
        // held in this fragment's fields.
        CityPicker cityPicker = new CityPicker.Builder(getActivity())
                .textSize(15)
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
        cityPicker.setOnCityItemClickListener(new CityPicker.OnCityItemClickListener() {
            @Override
            public void onSelected(String... strings) {
                // The picker returns province, city and district in the first three slots and a
                // code in the fourth; the fields are replaced so that later load-more pages query
                // the new area.
                province = strings[0];
                city = strings[1];
                area = strings[2];
                String code = strings [3];

                tvSite.setText(area.trim());

                // Resetting to page 1 makes onNext clear dataAll, so rows from the previous area
                // are replaced rather than appended.
                currentPage = 1;

                getIspList(province, city, area);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * 获取定位
     */
    private void initLocation() {
        locationClient = new LocationClient(getContext());
        LocationClientOption locationClientOption = new LocationClientOption();
        locationClientOption.setIsNeedAddress(true);
        locationClientOption.setCoorType("bd09ll");
        locationClient.setLocOption(locationClientOption);
        locationClient.start();

        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true);
        LocationService locationService = MyApplication.locationService;
        LocationClientOption mOption = locationService.getDefaultLocationClientOption();
        locationService.setLocationOption(mOption);
        locationService.start();

        // The listener stores each fix globally in AppConfig; it does not touch this fragment's
        // province, city or area fields or reload the list.
        locationClient.registerLocationListener(locationListener = new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                AppConfig.LATITUDE = bdLocation.getLatitude();
                AppConfig.LONGITUDE = bdLocation.getLongitude();
                AppConfig.province = bdLocation.getProvince();
                AppConfig.city = bdLocation.getCity();
                AppConfig.area = bdLocation.getDistrict();

            }
        });
    }

    /**
     * 加盟网点列表
     */
    private void getIspList(String province, String city, String area) {
        // A new dialog is created for every call; it is the handle the callbacks close and the one
        // onLoadMore checks.
        showLoadingDialog = ProgressDialogUtils.showLoadingDialog(getContext());

        try {
            // The signed path carries the same province, city, area, page and page size 20 as the
            // arguments passed to getIspList below, so a change to one belongs in both.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/UserIsp/GetIspList?Province=" + province + "&City=" + city + "&Area=" + area + "&Page=" + currentPage + "&PageSize=" + 20);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Read with a null default, so an absent token is passed to the request as null.
        String accessToken = SharePreferenceUtils.getString(getContext(), "access_token", null);

        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .getIspList(province, city, area, currentPage, 20,
                        "1",
                        AppUtil.getVersionCode() + "",
                        "1",
                        accessToken,
                        keyMap.get("gmtStr"),
                        keyMap.get("contentMD5"),
                        keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Steps back the page that onLoadMore advanced: a failed page 3 leaves
                        // currentPage at 2, so the next load-more asks for 3 again; page 1 is
                        // never lowered.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {

                        jsonObject.toJSONString();
                        CommunityOutletBean communityOutletBean = JSON.parseObject(jsonObject.toString(), CommunityOutletBean.class);
                        hasMore = communityOutletBean.isHasMore();
                        if (communityOutletBean.getCode() == 1) {
                            List<CommunityOutletBean.DataBean> dataBeans = communityOutletBean.getData();
                            // On page 1 the list is rebuilt. An empty reply shows the no-record
                            // view and still passes the now empty list to updateData, clearing
                            // rows from an earlier area.
                            if (currentPage == 1) {
                                dataAll.clear();
                                dataAll.addAll(dataBeans);
                                if (dataAll.size() <= 0) {
                                    rlNoRecord.setVisibility(View.VISIBLE);
                                    communityOutletAdapter.updateData(dataAll);
                                } else {
                                    rlNoRecord.setVisibility(View.GONE);
                                    communityOutletAdapter.updateData(dataAll);
                                }
                            } else {
                                // Later pages append; an empty page only shows the no-more toast
                                // and returns before updating the adapter.
                                dataAll.addAll(dataBeans);
                                if (dataBeans.size() <= 0) {
                                    ToastUtil.showToast("没有更多了");
                                    return;
                                }
                                communityOutletAdapter.updateData(dataAll);
                            }
                        }
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }
                });
    }

    /**
     * 获取绑定网点
     */
    private void getMyBindIsp() {

        String accessToken = SharePreferenceUtils.getString(NimUIKit.getContext(), "access_token", null);

        try {
            // The signature covers the bound-outlet path with no query string; the header values
            // sent with it are the same fixed ones the list request uses.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/UserIsp/GetMyBindIsp");
        } catch (Exception e) {
            e.printStackTrace();
        }

        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .getMyBindIsp("1", "" + AppUtil.getVersionCode(), "1",
                        accessToken,
                        keyMap.get("gmtStr"),
                        keyMap.get("contentMD5"),
                        keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ToastUtil.showToast("加载失败");
                        // A failed request shows the empty view; dataAll and the adapter are left
                        // as they were.
                        rlNoRecord.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        // The data object is copied field by field rather than through
                        // JSON.parseObject; a reply without a success code or "data" object is skipped.
                        JSONObject parse = (JSONObject) JSON.parse(jsonObject.toString());

                        String code1 = parse.getString("code");

                        JSONObject data = parse.getJSONObject("data");
                        if (!"1".equals(code1) || data == null) {
                            rlNoRecord.setVisibility(View.VISIBLE);
                            return;
                        }
                        // The reply's data is a single object, not a list, so one bean is built
                        // from it.
                        CommunityOutletBean.DataBean bean = new CommunityOutletBean.DataBean();

                        bean.setId(data.getInteger("id"));
                        bean.setUserID(data.getInteger("userID"));
                        bean.setProvinceID(data.getInteger("provinceID"));
                        bean.setCityID(data.getInteger("cityID"));
                        bean.setAreaID(data.getInteger("areaID"));
                        bean.setPayType(data.getInteger("payType"));
                        bean.setStatus(data.getInteger("status"));

                        bean.setName(data.getString("name"));
                        bean.setPicture(data.getString("picture"));
                        bean.setContact(data.getString("contact"));
                        bean.setMainBusiness(data.getString("mainBusiness"));
                        bean.setPhone(data.getString("phone"));
                        bean.setFullAddress(data.getString("fullAddress"));
                        bean.setShopPics(data.getString("showPics"));
                        bean.setPic(data.getString("pic"));

                        // Appended, not replaced: each successful call adds one more row to
                        // dataAll.
                        dataAll.add(bean);
                        communityOutletAdapter.updateData(dataAll);
                    }
                });
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);

        // Every launch through this method also reloads the current mode's data and opens the area
        // picker.
        initData();
        initCityPicker();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Without more pages only a toast shows. With more, the page advances only when the last
        // list request's dialog is gone, so two requests for consecutive pages cannot run at once.
        if (!hasMore) {
            ToastUtil.showToast("没有更多了");
        } else if (showLoadingDialog == null || !showLoadingDialog.isShowing()) {
            currentPage++;
            getIspList(province, city, area);
        }

        // The footer is finished at once in every branch; the loading dialog, not the footer,
        // marks the request in progress.
        smartRefresh.finishLoadMore();
    }
}
