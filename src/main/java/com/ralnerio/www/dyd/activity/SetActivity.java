/*
 * Shows the settings screen and routes each row tap to a sub-screen, an in-app web page, a
 * cache-clear dialog or a logout dialog. The cached-size label is refreshed on every onResume
 * through initData, and the clear dialog quotes and updates the same cacheSize field. Logout runs
 * in a fixed order: it clears the cache, asks the server to drop the push binding while the token
 * is still stored, nulls the stored login keys, broadcasts an "outLogin" event and then opens the
 * login screen.
 */
package com.ralnerio.www.dyd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.MyApplication;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.network.HeadAssmblyUtils;
import com.ralnerio.www.dyd.network.RetrofitManager;
import com.ralnerio.www.dyd.network.api.RequestApi;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.CleanCacheUtil;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;
import com.ralnerio.www.dyd.view.popup.CommonDialog;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 功能：设置页面
 */
public class SetActivity extends BaseFragmentActivity implements View.OnClickListener {

    private RelativeLayout rl_back;
    private RelativeLayout rlPersonalInfo;
    private RelativeLayout rlAccountSecurity;
    private RelativeLayout rlAbout;
    private RelativeLayout rlClearCache;
    private RelativeLayout rlOutLogin;
    private RelativeLayout rlUserAgreement;
    private RelativeLayout rlPrivacyPolicy;
    private TextView       tvCache;
    /**
     * Last size string returned by CleanCacheUtil.getTotalCacheSize; it is shown in tvCache and
     * quoted in the clear-cache dialog, so it stays null until the first onResume has run.
     */
    private String         cacheSize;
    /**
     * Header values built by HeadAssembly for the push-relation request; the request reads the
     * keys gmtStr, contentMD5 and hmacCode from it.
     */
    private Map<String, String> keyMap;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /* 状态栏浅色模式，图标显示为深色 */
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // The layout must be set before initView, because every findViewById there depends on it.
        setContentView(R.layout.activity_set);
        initView();
    }

    private void initView() {
        rl_back = findViewById(R.id.rl_back);
        rlPersonalInfo = findViewById(R.id.rl_personal_info);
        rlAccountSecurity = findViewById(R.id.rl_account_security);
        rlAbout = findViewById(R.id.rl_about);
        tvCache = findViewById(R.id.tv_cache);
        rlClearCache = findViewById(R.id.rl_clear_cache);
        rlOutLogin = findViewById(R.id.rl_out_login);
        rlUserAgreement = findViewById(R.id.rl_user_agreement);
        rlPrivacyPolicy = findViewById(R.id.rl_privacy_policy);

        //设置点击事件
        rl_back.setOnClickListener(this);
        rlPersonalInfo.setOnClickListener(this);
        rlAccountSecurity.setOnClickListener(this);
        rlAbout.setOnClickListener(this);
        tvCache.setOnClickListener(this);
        rlClearCache.setOnClickListener(this);
        rlOutLogin.setOnClickListener(this);
        rlPrivacyPolicy.setOnClickListener(this);
        rlUserAgreement.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Built up front for every tap, but only the user-agreement and privacy cases use it; they
        // differ only in the title and url extras.
        Intent intent = new Intent(this, X5WebViewActivity.class);
            switch (v.getId()) {
            case R.id.rl_back:       //返回按钮
                finish();
                break;
            case R.id.rl_personal_info:       //跳转到个人信息页面
                startActivity(new Intent(this,PersonalInfoActivity.class));
                break;
            case R.id.rl_account_security:       //跳转到账户安全界面
                startActivity(new Intent(this,AccountSecurityActivity.class));
                break;
            case R.id.rl_about:       //关于团联会
                startActivity(new Intent(this,AboutTLHActivity.class));
                break;
            // Confirms before clearing, quoting the size read at the last onResume.
            case R.id.rl_clear_cache:
                new CommonDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage("确认清除" + cacheSize + "的缓存吗？")
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The size is read again after clearing instead of being set to
                                // zero, so the label shows whatever the utility still counts.
                                CleanCacheUtil.clearAllCache(SetActivity.this);
                                try {
                                    cacheSize = CleanCacheUtil.getTotalCacheSize(SetActivity.this);
                                    tvCache.setText(cacheSize);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {}
                        })
                        .show();
                break;
            // Logout, on confirmation only; the negative button does nothing but let the dialog
            // close.
            case R.id.rl_out_login:
                new CommonDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage("确定要退出登录吗？")
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //清除本地缓存
                                CleanCacheUtil.clearAllCache(MyApplication.getContext());

                                //清除极光推送绑定关系
                                deleteJGPushRelation();

                                // deleteJGPushRelation must run before this line, because it reads
                                // access_token synchronously to send with its request; clearing
                                // the token first would send null.
                                SharePreferenceUtils.putString(MyApplication.getContext(), "access_token", null);

                                // Reads back the token that was just cleared; the login screen
                                // opens below only when this value is empty.
                                String access_token = SharePreferenceUtils.getString(SetActivity.this, "access_token", null);


                                // Profile keys cached at login are nulled so that no later screen
                                // shows the old user.
                                SharePreferenceUtils.putString(MyApplication.getContext(), "companyId", null);
                                SharePreferenceUtils.putString(MyApplication.getContext(), "userPhone", null);
                                SharePreferenceUtils.putString(MyApplication.getContext(), "realName", null);
                                SharePreferenceUtils.putString(MyApplication.getContext(), "nickName", null);
                                SharePreferenceUtils.putString(MyApplication.getContext(), "headUrl", null);

                                // The remaining token fields are cleared along with access_token.
                                SharePreferenceUtils.putString(MyApplication.getContext(), "refresh_token", null);
                                SharePreferenceUtils.putString(MyApplication.getContext(), "expires_in", null);
                                SharePreferenceUtils.putString(MyApplication.getContext(), "token_type", null);
                                SharePreferenceUtils.putString(MyApplication.getContext(), "data", null);

                                // Posts a plain String event on the default EventBus; subscribers
                                // must match the "outLogin" text.
                                EventBus.getDefault().post("outLogin");
                                // This opens the login screen on top of this activity without
                                // finishing it.
                                if (TextUtils.isEmpty(access_token)) {
                                    startActivity(new Intent(SetActivity.this, RegisterAndLoginActivity.class));
                                }

                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {}
                        })
                        .show();
                break;
            case R.id.rl_user_agreement:
                intent.putExtra("title", "用户协议");
                intent.putExtra("url", "https://h5.example/app_yonghuxieyi/index.html");
                startActivity(intent);
                break;
            case R.id.rl_privacy_policy:
                intent.putExtra("title", "隐私政策");
                intent.putExtra("url", "https://h5.example/app_yonghuxieyi/index1.html");
                startActivity(intent);
                break;
        }

    }

    //获取缓存数
    private void initData() {
        // Any failure while sizing the cache is only logged, and the label keeps its previous
        // text.
        try {
            cacheSize = CleanCacheUtil.getTotalCacheSize(this);
            tvCache.setText(cacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    //删除极光推送关联
    private void deleteJGPushRelation(){
        // Read before logout nulls the token, which is why the caller invokes this method first.
        String access_token = SharePreferenceUtils.getString(MyApplication.getContext(), "access_token", null);
        JSONObject params = new JSONObject();
        try {
            // Builds the signed headers for this exact path; on failure the error is logged and
            // keyMap keeps whatever it held before.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/User/DeleteJGPushRelation");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The call sends the fixed "1" values, the app version code, the token and the three
        // signed header values; it runs on the io scheduler and delivers its result on the main
        // thread.
        RetrofitManager.getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .deleteJGPushRelation("1", AppUtil.getVersionCode() + "", "1", access_token,
                        keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    // Every result is ignored and errors are swallowed, so logout carries on
                    // whether or not the server call succeeds.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {

                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the cache size each time the screen comes back, so the label reflects changes
        // made elsewhere.
        initData();
    }
}
