/*
 * Loads the customer service contacts through a signed request and shows them in a RecyclerView,
 * and lets users whose stored level allows it open CustomServiceActivity. onCreateView inflates
 * the layout and starts the request only the first time; later calls reuse the kept view. The
 * request's Subscription is kept so that onDestroy can cancel it and close the loading progress,
 * which the callbacks otherwise close when the request ends.
 */
package com.ralnerio.www.dyd.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.activity.CustomServiceActivity;
import com.ralnerio.www.dyd.adapter.ServiceListAdapter;
import com.ralnerio.www.dyd.javabean.ServiceListBean;
import com.ralnerio.www.dyd.network.HeadAssmblyUtils;
import com.ralnerio.www.dyd.network.RetrofitManager;
import com.ralnerio.www.dyd.network.api.RequestApi;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.ProgressDialogUtils;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;
import com.ralnerio.www.dyd.utils.ToastUtil;

import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * ValidFragment is suppressed because one constructor takes an Activity; when the system
 * recreates the fragment it uses the no-argument constructor, and mActivity is then taken from
 * getActivity().
 */
@SuppressLint("ValidFragment")
public class ContactServiceFragment extends BaseFragment implements View.OnClickListener {

    private View mParentView;
    private RecyclerView recyclerview;
    private RelativeLayout rlSetCustomService;
    /**
     * Passed to the constructor or, when absent, taken from getActivity() in onCreateView; it is
     * the context for the layout manager, the progress and the preferences read in onClick.
     */
    private Activity mActivity;
    private Map<String, String> keyMap;
    /**
     * The pending customer service request; held so onDestroy can unsubscribe it if the fragment
     * goes away first.
     */
    private Subscription mSubscription;

    public ContactServiceFragment(){
    }

    public ContactServiceFragment(Activity activity){
        mActivity=activity;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mActivity == null) {
            mActivity = getActivity();
        }
        // The view lives as long as the fragment instance, so initView and initData run once per
        // instance, not once per onCreateView.
        if (mParentView == null) {
            mParentView = inflater.inflate(R.layout.fragment_contact_service, container, false);

            initView();
            initData();
        } else {
            // A reused view may still be attached to its previous container, and Android throws
            // when a view that has a parent is added again, so it is removed first.
            ViewGroup parent = (ViewGroup) mParentView.getParent();
            // getParent() can be null if the view was already detached; then there is nothing to remove.
            if (parent != null) {
                parent.removeView(mParentView);
            }
        }

        return mParentView;
    }

    private void initView() {
        rlSetCustomService = mParentView.findViewById(R.id.rl_set_custom_service);
        rlSetCustomService.setOnClickListener(this);
        recyclerview = mParentView.findViewById(R.id.recyclerview);

        recyclerview.setLayoutManager(new LinearLayoutManager(mActivity));
    }

    private void initData() {
        getCustomerService();
    }

    /**
     * 获取客服列表
     */
    private void getCustomerService() {
        // No handle is kept; each terminal callback and onDestroy close the progress through
        // dismissLoadingProgress.
        ProgressDialogUtils.showLoadingProgress(mActivity);

        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/Other/GetCustomerService");
        } catch (Exception e) {
            e.printStackTrace();
        }

        String accessToken = SharePreferenceUtils.getString(getContext(), "access_token", null);

        mSubscription = RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .getCustomerService("1", AppUtil.getVersionCode() + "", "1",
                        accessToken,
                        keyMap.get("gmtStr"),
                        keyMap.get("contentMD5"),
                        keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                        ProgressDialogUtils.dismissLoadingProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressDialogUtils.dismissLoadingProgress();
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        // Closed before parsing, so the progress goes away even when the reply's
                        // code is not 1.
                        ProgressDialogUtils.dismissLoadingProgress();

                        ServiceListBean serviceListBean = JSON.parseObject(jsonObject.toString(), ServiceListBean.class);
                        if (serviceListBean.getCode() == 1) {
                            List<ServiceListBean.DataBean> data = serviceListBean.getData();
                            // A new adapter is made for each successful reply and replaces any
                            // earlier one; a code other than 1 leaves the list empty.
                            ServiceListAdapter serviceListAdapter = new ServiceListAdapter(R.layout.item_service_list,data);
                            recyclerview.setAdapter(serviceListAdapter);
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Only a request still running is cancelled here; a finished one has already closed the
        // progress in its callbacks.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
            ProgressDialogUtils.dismissLoadingProgress();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_set_custom_service:
                // levelid defaults to null, which fails both comparisons, so users without a
                // stored level get the no-permission toast.
                String levelid = SharePreferenceUtils.getString(mActivity,"levelid",null);

                // Only levels "600" and "1400" may open the custom service screen.
                if ("600".equals(levelid) || "1400".equals(levelid)) {
                    startActivity(new Intent(getContext(), CustomServiceActivity.class));
                }else {
                    ToastUtil.showToast("该等级没有权限操作");
                }
                break;

        }

    }
}
