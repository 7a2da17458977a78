/*
 * Lists the user's saved delivery addresses. The list is fetched again from the server every time
 * the screen resumes, for example after returning from the create page. The fetched list is stored
 * in the data field and handed to the adapter, and the add button reads it to cap the count. The
 * "TAG" extra, meaning who opened the page, goes to the adapter. Pull-to-refresh and load-more are
 * off, so onResume is the only trigger for a reload.
 */
package com.ralnerio.www.dyd.live.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.activity.BaseFragmentActivity;
import com.ralnerio.www.dyd.live.adapter.UserAddressesListAdapter;
import com.ralnerio.www.dyd.live.javabean.UserAddressesListBean;
import com.ralnerio.www.dyd.network.HeadAssmblyUtils;
import com.ralnerio.www.dyd.network.RetrofitManager;
import com.ralnerio.www.dyd.network.api.RequestApi;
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

public class MineAddressActivity extends BaseFragmentActivity implements View.OnClickListener {

    private RelativeLayout rl_back;
    private RecyclerView recyclerView;
    private UserAddressesListAdapter userAddressesListAdapter;

    /**
     * 打开页面的来源标记,传给地址列表适配器
     */
    public String tag;
    private Button btnCreateAddress;
    /**
     * Holds the last server list, or null before the first response arrives; onClick reads its
     * size.
     */
    private List<UserAddressesListBean.DataBean> data;
    private Map<String, String> keyMap;
    private RelativeLayout rlNoRecord;
    private SmartRefreshLayout mSmartRefresh;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_address_select);
        initView();


    }


    private void initView() {
        // This is read before the adapter is built because the adapter takes it in its
        // constructor.
        tag = getIntent().getStringExtra("TAG");

        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        recyclerView = findViewById(R.id.recyclerView);
        mSmartRefresh = (SmartRefreshLayout) findViewById(R.id.smartRefresh);
        // Both gestures are off, so the list is reloaded only from onResume.
        mSmartRefresh.setEnableLoadMore(false);
        mSmartRefresh.setEnableRefresh(false);
        btnCreateAddress = (Button) findViewById(R.id.btn_create_address);
        rlNoRecord = (RelativeLayout) findViewById(R.id.rl_no_record);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        userAddressesListAdapter = new UserAddressesListAdapter(this, tag);
        recyclerView.setAdapter(userAddressesListAdapter);


        rl_back.setOnClickListener(this);
        btnCreateAddress.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.btn_create_address:
                try {
                    // The cap is 10: with 9 saved addresses the create page opens, and with 10 the
                    // toast appears. Before any response, data is null; size() then throws, and
                    // the catch branch opens the create page anyway.
                    if (data.size() >= 10) {
                        ToastUtil.showToast("最多添加10地址");
                    } else {
                        Intent intent = new Intent(MineAddressActivity.this, CreateAddressActivity.class);
                        // "create_address" tells CreateAddressActivity it is making a new address.
                        intent.putExtra("TAG", "create_address");
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    // Same launch as the branch below the limit; it runs when data is still null.
                    Intent intent = new Intent(MineAddressActivity.this, CreateAddressActivity.class);
                    intent.putExtra("TAG", "create_address");
                    startActivity(intent);
                }
                break;
        }

    }

    private void initData() {
        // Called from onResume, so every return to this screen fetches the list again.
        getUserAddressesList();
    }

    private void getUserAddressesList() {
        // The loading overlay is dismissed in onNext, onCompleted and onError, so it closes on
        // success and on failure.
        ProgressDialogUtils.showLoadingProgress(this);
        try {
            // Builds the signing values for this API path. If it throws, keyMap keeps its earlier
            // value; on the very first call that is null.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/LiveUserApp/GetUserAddresses");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String accessToken = SharePreferenceUtils.getString(this, "access_token", null);
        // The positional header arguments are two "1" flags, the app version code, the stored
        // access token, then the GMT time, content MD5 and HMAC values from keyMap. The call runs
        // on the IO thread and delivers on the main thread.
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .getUserAddressesList("1", AppUtil.getVersionCode() + "", "1", accessToken, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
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

                    @SuppressLint("NewApi")
                    @Override
                    public void onNext(JSONObject json) {
                        UserAddressesListBean userAddressesListBean = JSON.parseObject(json.toString(), UserAddressesListBean.class);

                        int code = userAddressesListBean.getCode();

                        // data is set before the code check, so the add button's count reflects
                        // this response even when code is not 1.
                        data = userAddressesListBean.getData();
                        // Only code 1 changes the screen; any other code leaves the list and
                        // placeholder as they were.
                        if (code == 1) {
                            if (data != null && data.size() > 0) {
                                rlNoRecord.setVisibility(View.GONE);
                                userAddressesListAdapter.updateData(data);
                            } else {
                                // With an empty or null list the adapter is cleared, so no
                                // rows from an earlier load remain behind the placeholder.
                                rlNoRecord.setVisibility(View.VISIBLE);
                                userAddressesListAdapter.updateData(new ArrayList<UserAddressesListBean.DataBean>());
                            }

                        }
                        ProgressDialogUtils.dismissLoadingProgress();

                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

}
