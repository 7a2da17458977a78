/*
 * Shows a recharge balance passed in by the caller and lists the user's codes fetched from the
 * server. onCreate sets up the list and the back button. initData then displays the
 * "rechargeBalance" extra and starts getUserCodeList, whose main-thread callback installs a new
 * UserCodeListAdapter with the returned rows. The list loads once per creation, and nothing here
 * reloads it.
 */
package com.ralnerio.www.dyd.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.MyApplication;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.adapter.UserCodeListAdapter;
import com.ralnerio.www.dyd.javabean.UserCodeListBean;
import com.ralnerio.www.dyd.network.HeadAssmblyUtils;
import com.ralnerio.www.dyd.network.RetrofitManager;
import com.ralnerio.www.dyd.network.api.RequestApi;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.ProgressDialogUtils;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;

import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AccumulativeRechargeActivity extends BaseFragmentActivity implements View.OnClickListener {

    private RelativeLayout rl_back;
    private RecyclerView recyclerview;
    private TextView tvAccumulativeWithdrawMoney;
    /**
     * Signing header map from HeadAssmblyUtils, filled just before the request that reads gmtStr,
     * contentMD5 and hmacCode from it.
     */
    private Map<String, String> keyMap;
    private Subscription subscription;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_accumulative_recharge);
        initView();
        initData();
    }

    private void initView() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        // The layout manager is set now; the adapter arrives later, from the network callback.
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        tvAccumulativeWithdrawMoney = (TextView) findViewById(R.id.tv_accumulative_withdraw_money);
    }

    private void initData() {
        String rechargeBalance = getIntent().getStringExtra("rechargeBalance");
        // A missing or empty extra leaves the layout's default text in place.
        if (!TextUtils.isEmpty(rechargeBalance))
            tvAccumulativeWithdrawMoney.setText(rechargeBalance);
        getUserCodeList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * 获取用户码列表
     *
     * */
    private void getUserCodeList() {

        try {
            // Any failure here is only printed, and keyMap keeps its earlier value, which is null
            // on first use.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/User/GetUserCodeList");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // null is the fallback when no token is stored, so the request then carries a null token
        // argument.
        String accessToken = SharePreferenceUtils.getString(MyApplication.getContext(), "access_token", null);
        // The request runs on the IO scheduler, and its callbacks come back on the main thread, so
        // the RecyclerView can be touched directly.
        subscription = RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .getUserCodeList("1",AppUtil.getVersionCode()+"","1",accessToken,
                        keyMap.get("gmtStr"),keyMap.get("contentMD5"),keyMap.get("hmacCode"))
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
                        public void onNext(JSONObject json) {
                            UserCodeListBean userCodeListBean = JSON.parseObject(json.toString(),UserCodeListBean.class);
                            // Rows are shown only when the response code equals 1.0; any other
                            // code leaves the list empty and untouched.
                            if (userCodeListBean.getCode() == 1.0) {
                                List<UserCodeListBean.DataBean> datas = userCodeListBean.getData();
                                // Each response creates a new adapter with the application context
                                // rather than updating an existing one.
                                UserCodeListAdapter userCodeListAdapter = new UserCodeListAdapter(MyApplication.getContext(),datas);
                                recyclerview.setAdapter(userCodeListAdapter);
                            }
                        }
                    });
    }
}
