/*
 * Redeems a recharge code for the current user. The screen shows the phone number stored in
 * preferences, and submit trims the typed code and stops with a toast when it is empty. Otherwise
 * useFreeBalanceCode posts the code to the UseFreeBalanceCode endpoint with signed headers. A code
 * of 1 in the reply closes the screen, and the server's msg is shown as a toast for every reply.
 */
package com.ralnerio.www.dyd.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.MyApplication;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.network.HeadAssmblyUtils;
import com.ralnerio.www.dyd.network.RetrofitManager;
import com.ralnerio.www.dyd.network.api.RequestApi;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.ProgressDialogUtils;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;
import com.ralnerio.www.dyd.utils.ToastUtil;

import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 普通用户充值
 */
public class CommonUserRechargeActivity extends BaseFragmentActivity implements View.OnClickListener {

    private RelativeLayout rl_back;
    private TextView tv_user_phone, tv_submit;
    private EditText et_recharge_code;
    private Map<String, String> keyMap;
    /**
     * Set in onClick just before useFreeBalanceCode reads it into the request body.
     */
    private String rechargeCode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //状态栏字体变黑色
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_common_user_recharge);
        initView();
        // initData only fills the phone label, so the screen sends no request until submit is
        // tapped.
        initData();
    }

    private void initView() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_user_phone = (TextView) findViewById(R.id.tv_user_phone);
        et_recharge_code = (EditText) findViewById(R.id.et_recharge_code);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        rl_back.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
    }

    private void initData() {
        // The default is an empty string, so the label stays blank when no phone has been stored.
        String userPhone = SharePreferenceUtils.getString(MyApplication.getContext(), "userPhone", "");
        tv_user_phone.setText(userPhone);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_submit:
                // Trimming first means input of only spaces counts as empty and is rejected below.
                rechargeCode = et_recharge_code.getText().toString().trim();
                if (TextUtils.isEmpty(rechargeCode)) {
                    ToastUtil.showToast("请输入充值码");
                    return;
                }
                // The request is sent only once the code is known to be non-empty.
                useFreeBalanceCode();
                break;
        }
    }

    private void useFreeBalanceCode() {
        JSONObject jsonParams = new JSONObject();
        try {
            // The signature headers are built for this endpoint path, and any exception is only
            // printed.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/User/UseFreeBalanceCode");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The code goes in the body under the key "czmCode".
        jsonParams.put("czmCode", rechargeCode);
        String accessToken = SharePreferenceUtils.getString(MyApplication.getContext(), "access_token", null);
        // The request runs on the io scheduler, and replies arrive on the main thread, where
        // finish and the toast can run.
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .UseFreeBalanceCode(jsonParams, "1", AppUtil.getVersionCode() + "", "1", accessToken,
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
                        ProgressDialogUtils.dismissLoadingProgress();
                        ToastUtil.showToast("充值失败，请稍后重试");
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        // The reply is read as a plain JSONObject rather than mapped to a bean,
                        // and only its "code" and "msg" fields are used.
                        JSONObject jsonObject = (JSONObject) JSON.parse(json.toString());
                        Integer code = jsonObject.getInteger("code");
                        // Only code 1 closes the screen, so on any other code the user stays and
                        // can fix the code.
                        if (code == 1) {
                            finish();
                        }
                        // finish does not return from this method, so the toast shows on success
                        // as well as on failure.
                        ToastUtil.showToast(jsonObject.getString("msg"));
                    }
                });

    }

}
