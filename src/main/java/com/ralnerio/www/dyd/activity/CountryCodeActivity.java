/*
 * Lists country area codes from the server and hands the chosen one back to the screen that opened
 * this one. getCountryCode sends a signed request when the screen opens, and on code 1 the
 * returned list is stored in datas and shown through CountryCodeAdapter. Tapping a row posts that
 * row's CountryCodeBean.DataBean on the default EventBus and closes the screen, so whichever
 * component has subscribed for that type receives the choice.
 */
package com.ralnerio.www.dyd.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.adapter.CountryCodeAdapter;
import com.ralnerio.www.dyd.javabean.CountryCodeBean;
import com.ralnerio.www.dyd.network.HeadAssmblyUtils;
import com.ralnerio.www.dyd.network.RetrofitManager;
import com.ralnerio.www.dyd.network.api.RequestApi;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.ProgressDialogUtils;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 国家区域代码
 */
public class CountryCodeActivity extends BaseFragmentActivity implements View.OnClickListener {

    private ListView mListView;
    private Map<String, String> keyMap;
    /**
     * Filled only on a successful reply; the item listener reads the same list the adapter shows,
     * so their positions match.
     */
    private List<CountryCodeBean.DataBean> datas;
    private RelativeLayout rlBack;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //状态栏字体变黑色
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.listview_country_code);
        initView();
        initData();
    }

    private void initView() {
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        mListView = (ListView) findViewById(R.id.listView);
        rlBack.setOnClickListener(this);
        // The listener is set before any data arrives, but until an adapter is set the list has no
        // rows to tap.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CountryCodeBean.DataBean dataBean = datas.get(position);
                // The event is posted before finish, so the receiving screen gets the tapped row's
                // bean as this one closes.
                EventBus.getDefault().post(dataBean);
                finish();
            }
        });
    }

    private void initData() {
        // Loading the codes is the only data step; the screen has no other setup.
        getCountryCode();
    }

    private void getCountryCode() {
        // The dialog is dismissed in onNext, onCompleted or onError, whichever runs first.
        ProgressDialogUtils.showLoadingProgress(this);
        try {
            // The signature headers are built for the area-code endpoint path, and any exception
            // is only printed.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/User/GetAreaCodeList");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The access token defaults to null when none has been stored.
        String accessToken = SharePreferenceUtils.getString(this, "access_token", null);
        // The call runs on the io scheduler, and its callbacks run on the main thread so they can
        // set the adapter.
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .getCountryCode("1", AppUtil.getVersionCode() + "", "1", accessToken,
                        keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                        ProgressDialogUtils.dismissLoadingProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request only hides the dialog and leaves the list empty.
                        ProgressDialogUtils.dismissLoadingProgress();
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        ProgressDialogUtils.dismissLoadingProgress();
                        // fastjson maps the reply text onto CountryCodeBean.
                        CountryCodeBean countryCodeBean = JSON.parseObject(json.toString(), CountryCodeBean.class);
                        int code = countryCodeBean.getCode();
                        // Any code other than 1 leaves the list without an adapter, so it shows
                        // nothing.
                        if (code == 1) {
                            datas = countryCodeBean.getData();
                            // The adapter gets the same list object stored in datas, which the tap
                            // handler indexes.
                            CountryCodeAdapter countryCodeAdapter = new CountryCodeAdapter(CountryCodeActivity.this, datas);
                            mListView.setAdapter(countryCodeAdapter);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                // The back area simply closes the screen without posting any selection.
                finish();
                break;
        }
    }
}
