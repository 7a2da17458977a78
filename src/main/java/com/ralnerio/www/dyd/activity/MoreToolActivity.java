/*
 * Shows a grid of tool icons fetched once when the screen opens; the only other control is the
 * back button, which closes the screen. getMineIconListTwo signs a path containing IconIndex=9 and
 * passes the same "9" as the first request argument, so the two values must change together. When
 * the response code is 1, a MineGridAdapter is built from the returned list and set on the
 * NOScrollGridView. For any other code, or if no response arrives, the grid stays empty.
 */
package com.ralnerio.www.dyd.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.adapter.MineGridAdapter;
import com.ralnerio.www.dyd.javabean.HomeGridBean;
import com.ralnerio.www.dyd.network.HeadAssmblyUtils;
import com.ralnerio.www.dyd.network.RetrofitManager;
import com.ralnerio.www.dyd.network.api.RequestApi;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;
import com.ralnerio.www.dyd.widget.NOScrollGridView;

import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MoreToolActivity extends BaseFragmentActivity {

    private NOScrollGridView mMineGrid;
    private RelativeLayout mRlBack;
    /**
     * Signature values from HeadAssembly. The request reads gmtStr, contentMD5 and hmacCode from
     * it.
     */
    private Map<String, String> keyMap;
    public Dialog showLoadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);//设置状态栏黑色字体
        setContentView(R.layout.activity_more_tool);
        initView();
        initData();
    }

    private void initView() {
        mRlBack = (RelativeLayout) findViewById(R.id.rl_back);
        mMineGrid = (NOScrollGridView) findViewById(R.id.mine_grid);
        mRlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        getMineIconListTwo();
    }

    private void getMineIconListTwo() {
        try {
            // The query here must match the "9" passed below, or the signature will describe a
            // different request from the one sent. An exception is only printed.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/Icon/GetIconList?IconIndex=9");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String accessToken = SharePreferenceUtils.getString(this, "access_token", null);
        // The request runs on the io scheduler and its callbacks come back on the main thread, so
        // onNext may set the grid's adapter directly.
        RetrofitManager.getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .getIconList(
                        "9",
                        "1",
                        "" + AppUtil.getVersionCode(),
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

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(JSONObject json) {
                        HomeGridBean homeGridBean = JSON.parseObject(json.toString(), HomeGridBean.class);
                        // A fresh adapter is built on each successful response rather than updated
                        // in place. That is enough because the fetch runs only once, from
                        // initData.
                        if (homeGridBean.getCode() == 1) {
                            List<HomeGridBean.DataBean> datas = homeGridBean.getData();
                            MineGridAdapter mineGridAdapter = new MineGridAdapter(MoreToolActivity.this, datas);
                            mMineGrid.setAdapter(mineGridAdapter);
                        }

                    }
                });
    }

}
