/*
 * Builds the fan-circle screen by fetching the list of fan-circle types, adding one tab per type
 * and backing a ViewPager with FansPageAdapter over the same list, then linking tabs and pager. It
 * also listens on EventBus for the strings "SHOW_DIALOG" and "CLOSE_DIALOG" to open and close a
 * loading dialog for other code. The listener is registered in onResume and stays registered until
 * onDestroy. initData relies on the views found in onCreateView.
 */
package com.ralnerio.www.dyd.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.androidkun.xtablayout.XTabLayout;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.adapter.FansPageAdapter;
import com.ralnerio.www.dyd.javabean.FansCircleTypeBean;
import com.ralnerio.www.dyd.network.HeadAssmblyUtils;
import com.ralnerio.www.dyd.network.RetrofitManager;
import com.ralnerio.www.dyd.network.api.RequestApi;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.ProgressDialogUtils;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;
import com.ralnerio.www.dyd.utils.ToastUtil;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 粉丝专区
 */

public class FansCircleFragment extends LazyLoadFragment {

    private View mParentView;
    private XTabLayout tlFansTitleTablayout;
    private ViewPager vp_fans;
    private Map<String, String> keyMap;
    /**
     * Holds the dialog opened by the latest SHOW_DIALOG; a second SHOW_DIALOG before a
     * CLOSE_DIALOG replaces the reference, so only the newer dialog gets closed.
     */
    private Dialog dialog;

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mParentView = inflater.inflate(R.layout.fragment_fans_circle, container, false);
        initView(inflater);
        return mParentView;
    }

    public static FansCircleFragment newInstance() {
        FansCircleFragment fragment = new FansCircleFragment();

        return fragment;
    }

    private void initView(LayoutInflater inflater) {
        tlFansTitleTablayout = mParentView.findViewById(R.id.tl_fans_title_tablayout);
        vp_fans = (ViewPager) mParentView.findViewById(R.id.vp_fans);
        //设置一次性最多能同时缓存的页面数目
        vp_fans.setOffscreenPageLimit(5);
    }

    /**
     * Runs on the main thread whatever thread posted the event; empty strings and any other text
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String event) {
        if (!TextUtils.isEmpty(event)) {
            if (event.equals("SHOW_DIALOG")) {
                dialog = ProgressDialogUtils.showLoadingDialog(mActivity);
            } else if (event.equals("CLOSE_DIALOG")) {
                ProgressDialogUtils.closeLoadingProgress(dialog);
            }
        }
    }

    @Override
    public void initData() {
        //获取粉丝专区头部导航栏数据
        getFansTopTab();
    }

    //获取粉丝专区头部导航栏数据
    private void getFansTopTab() {
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/HuiFenQuan/GetHfType");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String access_token = SharePreferenceUtils.getString(getContext(), "access_token", null);
        RetrofitManager.getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .getFansTopTab("1", "" + AppUtil.getVersionCode(), "1", access_token, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                        // onCompleted, onError and onNext call dismissLoadingProgress, which takes
                        // no dialog argument; this method opens no dialog of its own before the
                        // request.
                        ProgressDialogUtils.dismissLoadingProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressDialogUtils.dismissLoadingProgress();
                        e.printStackTrace();
                        ToastUtil.showToast("加载失败，请稍后重试");
                    }

                    @SuppressLint("NewApi")
                    @Override
                    public void onNext(JSONObject json) {
                        ProgressDialogUtils.dismissLoadingProgress();
                        FansCircleTypeBean fansCircleTypeBean = JSON.parseObject(json.toString(), FansCircleTypeBean.class);
                        if (fansCircleTypeBean.getCode() == 1) {
                            List<FansCircleTypeBean.DataBean> datas = fansCircleTypeBean.getData();
                            // Tabs follow the order of datas, and the adapter receives the same
                            // list, so tab i and page i describe the same type. A code other than
                            // 1 leaves the screen with no tabs and no pages.
                            for (int i = 0; i < datas.size(); i++) {
                                //添加粉丝专区头部导航栏文字
                                tlFansTitleTablayout.addTab(tlFansTitleTablayout.newTab().setText(datas.get(i).getTypeName()));
                            }
                            //设置粉丝专区ViewPage
                            vp_fans.setAdapter(new FansPageAdapter(getChildFragmentManager(), datas));
                            //关联XTabLayout和ViewPage
                            tlFansTitleTablayout.setupWithViewPager(vp_fans);
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs on every return to the foreground, so the check keeps the fragment from
        // being registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering in onDestroy rather than onPause lets dialog events keep arriving while
        // the fragment is in the background.
        EventBus.getDefault().unregister(this);
    }
}
