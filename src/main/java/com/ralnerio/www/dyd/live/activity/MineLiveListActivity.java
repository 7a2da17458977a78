/*
 * Lists the current anchor's own live sessions, fetched 15 per page for the anchor ID stored in
 * preferences. Every resume calls autoRefresh, which calls onRefresh; that resets to page 1 and
 * calls getMineLiveList, whose response fills dataAll and the adapter. UpdatePlayerAnchor posts a
 * change for one record and then triggers the same refresh. At creation the activity checks the
 * camera, audio, storage and phone-state permissions and keeps the result in a static flag.
 */
package com.ralnerio.www.dyd.live.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.activity.BaseFragmentActivity;
import com.ralnerio.www.dyd.live.adapter.MineLiveListAdapter;
import com.ralnerio.www.dyd.live.javabean.MineLiveListBean;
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

public class MineLiveListActivity extends BaseFragmentActivity implements View.OnClickListener, OnLoadMoreListener, OnRefreshListener {
    private RelativeLayout rlBack;
    private RecyclerView mRecyclerview;
    private SmartRefreshLayout smartRefresh;
    private Map<String, String> keyMap;
    public Dialog showLoadingDialog;
    private RelativeLayout rlNoRecord;
    private MineLiveListAdapter mineLiveListAdapter;
    /**
     * Page number sent to the server; onRefresh sets it to 1 and load-more moves it on.
     */
    private int currentPage = 1;

    /**
     * Rows collected across pages; cleared when page 1 loads, appended to for later pages.
     */
    private List<MineLiveListBean.DataBean> dataAll = new ArrayList<>();
    /**
     * Request code passed with the permission dialog, so its result can be matched in
     * onRequestPermissionsResult.
     */
    private final int WRITE_PERMISSION_REQ_CODE = 100;
    /**
     * True when all four permissions were already granted at onCreate, or on versions before M. It
     * is false if a request had to be shown, until the user grants them.
     */
    public static boolean bPermission = false;  // 监测权限

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_mine_my_live);
        bPermission = checkPublishPermission();
        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (smartRefresh != null) {
            // autoRefresh starts the refresh animation and calls onRefresh, so the list reloads
            // each time the screen comes back into view.
            smartRefresh.autoRefresh();
        }

    }

    private void initView() {
        //初始化View
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        smartRefresh = (SmartRefreshLayout) findViewById(R.id.smartRefresh);
        smartRefresh.setOnRefreshListener(this);
        smartRefresh.setOnLoadMoreListener(this);
        mRecyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        rlNoRecord = (RelativeLayout) findViewById(R.id.rl_no_record);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerview.setLayoutManager(linearLayoutManager);
        mineLiveListAdapter = new MineLiveListAdapter(this);
        mRecyclerview.setAdapter(mineLiveListAdapter);

        rlBack.setOnClickListener(this);

    }


    private void getMineLiveList() {
        // The callbacks below close this request's own dialog through a local reference.
        final Dialog loadingDialog = ProgressDialogUtils.showLoadingDialog(this);

        String accessToken = SharePreferenceUtils.getString(this, "access_token", null);

        JSONObject jsonParams = new JSONObject();
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/LiveChat/Players");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty string is sent as playerId when no anchor ID is stored.
        String anchorID = SharePreferenceUtils.getString(this, "AnchorID", "");
        jsonParams.put("page", currentPage);
        jsonParams.put("size", 15);
        jsonParams.put("playerId", anchorID);
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .getMineLiveList(jsonParams, "1", AppUtil.getVersionCode() + "", "1", accessToken, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                        ProgressDialogUtils.closeLoadingProgress(loadingDialog);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressDialogUtils.closeLoadingProgress(loadingDialog);
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        MineLiveListBean mineLiveListBean = JSON.parseObject(json.toString(), MineLiveListBean.class);
                        int code = mineLiveListBean.getCode();
                        List<MineLiveListBean.DataBean> data = mineLiveListBean.getData();

                        if (code == 1) {
                            // Page 1 replaces the whole list; e.g. 15 rows on page 1 replace
                            // whatever was shown before. Later pages are appended to dataAll.
                            if (currentPage == 1) {
                                dataAll.clear();
                                dataAll.addAll(data);
                                // On an empty first page the placeholder is shown and the adapter
                                // is emptied.
                                if (dataAll.size() <= 0) {
                                    rlNoRecord.setVisibility(View.VISIBLE);
                                    mineLiveListAdapter.updateData(dataAll);
                                } else {
                                    rlNoRecord.setVisibility(View.GONE);
                                    mineLiveListAdapter.updateData(dataAll);
                                }
                            } else {
                                dataAll.addAll(data);
                                // An empty later page shows "no more" and returns before the close
                                // call below; onCompleted still closes the dialog.
                                if (data.size() <= 0) {
                                    ToastUtil.showToast("没有更多了");
                                    return;
                                } else {
                                    mineLiveListAdapter.updateData(dataAll);

                                }
                            }
                        }
                        ProgressDialogUtils.closeLoadingProgress(loadingDialog);

                    }
                });

    }


    /**
     * 修改主播
     */
    public void UpdatePlayerAnchor(String id) {
        String accessToken = SharePreferenceUtils.getString(this, "access_token", null);

        JSONObject jsonParams = new JSONObject();

        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/LiveChat/UpdatePlayerAnchor");
        } catch (Exception e) {
            e.printStackTrace();
        }
        jsonParams.put("id", id);
        jsonParams.put("type", 4);
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)

                .UpdatePlayerAnchor(jsonParams, "1", AppUtil.getVersionCode() + "", "1", accessToken, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showToast("修改失败，请检查网络");
                        smartRefresh.autoRefresh();
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        JSONObject jsonObject = JSONObject.parseObject(json.toString());
                        jsonObject.getInteger("code");
                        String msg = jsonObject.getString("msg");
                        // The toast shows the server message whatever the response code was.
                        ToastUtil.showToast(msg);
                        smartRefresh.autoRefresh();
                    }
                });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }

    /**
     * Below Android M, permissions are granted at install, so the method returns true. From M on
     * it collects every permission of the four not yet granted. It returns true only when that
     * list is empty. Otherwise it asks for all of them in one dialog and returns false at once,
     * without waiting for the user's answer.
     */
    private boolean checkPublishPermission() {
        // 检查SDK版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissions = new ArrayList<>();
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);   // 存储读写权限
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.RECORD_AUDIO);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_PHONE_STATE);
            }
            if (0 == permissions.size()) {
                return true;
            } else {
                ActivityCompat.requestPermissions(this, permissions.toArray(new String[0]), WRITE_PERMISSION_REQ_CODE);
                return false;
            }
        } else {
            return true;
        }
    }


    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        currentPage++;
        getMineLiveList();
        smartRefresh.finishLoadMore();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == WRITE_PERMISSION_REQ_CODE) {
            for (int ret : grantResults) {
                if (ret != PackageManager.PERMISSION_GRANTED)
                    return;
            }
            bPermission = true;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (!bPermission) {
            bPermission = checkPublishPermission();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resetting to page 1 makes the response replace dataAll instead of appending to it.
        currentPage = 1;
        getMineLiveList();
        // The refresh header closes right after the request is sent, not when the response
        // arrives; the loading dialog covers the wait.
        smartRefresh.finishRefresh();
    }


}
