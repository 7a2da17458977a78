/*
 * Final registration step, which collects an invitation code and registers the user. initData
 * takes the phone number and a token, passed in "data", from the intent. The complete button is
 * enabled only while the code field has text. On click, registerAccount posts a JSON body with
 * device details and signed headers. On success it stores the returned profile and tokens in
 * SharedPreferences and routes by loginStatus: status 0 opens password setup and status 1 opens
 * the login screen.
 */
package com.ralnerio.www.dyd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.MyApplication;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.javabean.UserRegisterInfoBean;
import com.ralnerio.www.dyd.network.HeadAssmblyUtils;
import com.ralnerio.www.dyd.network.RetrofitManager;
import com.ralnerio.www.dyd.network.api.RequestApi;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.ProgressDialogUtils;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;
import com.ralnerio.www.dyd.utils.ToastUtil;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class InvitationCodeActivity extends BaseFragmentActivity implements View.OnClickListener{

    private ImageView ivClose;
    private TextView tvInvitationCode;
    private EditText etInvitationCode;
    private TextView tvCompleteRegistration;
    private TextView tvUserAgreement;

    /**
     * Trimmed text from the code field, read when the complete button is tapped.
     */
    private String userCode; //邀请码
    private String userPhone; //手机号
    /**
     * Token handed over by the previous screen in the "data" extra and sent as "token" in the
     * registration body.
     */
    private String data; //返回的用户token
    private String checkCode; //验证码
    private Map<String, String> keyMap;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation_code);
        initView();
        initData();
    }

    private void initView() {
        // The global new-user flag is set as soon as this screen is built, before any registration
        // result is known.
        AppConfig.IS_NEW_USER = true; //是新用户
        ivClose = (ImageView) findViewById(R.id.iv_close);
        tvInvitationCode = (TextView) findViewById(R.id.tv_invitation_code);
        etInvitationCode = (EditText) findViewById(R.id.et_invitation_code);
        tvCompleteRegistration = (TextView) findViewById(R.id.tv_complete_registration);
        tvUserAgreement = (TextView) findViewById(R.id.tv_user_agreement);

        // Starts disabled to match the empty field; the watcher below keeps enabled state and
        // background in step with the text.
        tvCompleteRegistration.setEnabled(false);

        ivClose.setOnClickListener(this);
        tvCompleteRegistration.setOnClickListener(this);
        tvUserAgreement.setOnClickListener(this);

        //增加监听
        etInvitationCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This runs after every edit, so clearing the field disables the button again at
                // once.
                if (!TextUtils.isEmpty(s)){
                    tvCompleteRegistration.setEnabled(true);
                    tvCompleteRegistration.setBackgroundResource(R.drawable.unclickable_bt_bg);
                } else {
                    tvCompleteRegistration.setEnabled(false);
                    tvCompleteRegistration.setBackgroundResource(R.drawable.clickable_bt_bg);
                }
            }
        });
    }

    private void initData() {
        data = getIntent().getStringExtra("data");
        userPhone = getIntent().getStringExtra("userPhone");
        checkCode = getIntent().getStringExtra("checkCode");
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_close) { //关闭
            finish();
        } else if (viewId == R.id.tv_complete_registration) { //完成
            // The value is trimmed, so a code made only of spaces counts as empty and no request
            // is sent.
            userCode = etInvitationCode.getText().toString().trim();
            if (TextUtils.isEmpty(userCode)) {
                ToastUtil.showToast("请输入邀请码");
                return;
            }
            // The phone number and token come from initData, which onCreate runs, so they are set
            // before any click.
            registerAccount();
        } else if (viewId == R.id.tv_user_agreement) { //用户协议
            Intent intent = new Intent(this, X5WebViewActivity.class);
            intent.putExtra("title", "用户协议");
            intent.putExtra("url", "https://h5.shop.example/yhxy/index.html");
            startActivity(intent);
        }
    }

    /**
     * Builds the body and signed headers, sends them on an io thread and handles the reply on the
     * main thread.
     */
    public void registerAccount() {
        ProgressDialogUtils.showLoadingProgress(this);

        // For a user who is not yet registered this may be null; it is passed to the request as it
        // is.
        String accessToken = SharePreferenceUtils.getString(MyApplication.getContext(), "access_token", null);
        JSONObject jsonParams = new JSONObject();

        try {
            // The signed path has no query string, because all parameters travel in the JSON body.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/User/UserRegister");
        } catch (Exception e) {
            e.printStackTrace();
        }

        jsonParams.put("userPhone", userPhone);
        jsonParams.put("token", data);
        jsonParams.put("userFrom", "Android");
        jsonParams.put("androidOrIoseditionDetail", AppUtil.getSystemVersion());
        // The device id is the platform's Settings.Secure.ANDROID_ID. CompanyId is always the
        // string "1", and userFrom always "Android".
        jsonParams.put("equipmentId", Settings.Secure.getString(MyApplication.getContext().getContentResolver(), Settings.Secure.ANDROID_ID));
        jsonParams.put("LoginIP", AppUtil.getLocalIpAddress(this));
        jsonParams.put("CompanyId","1");
        jsonParams.put("userCode", userCode);

        // Header arguments follow the order defined by registerAccount in RequestApi; keyMap
        // supplies the three signing values.
        RetrofitManager.getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .registerAccount(
                        jsonParams,
                        "1",
                        "" + AppUtil.getVersionCode(),
                        "1",
                        accessToken,
                        keyMap.get("gmtStr"),
                        keyMap.get("contentMD5"),
                        keyMap.get("hmacCode")
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                        // 隐藏对话框
                        ProgressDialogUtils.dismissLoadingProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 这里可以提示错误信息
                        ProgressDialogUtils.dismissLoadingProgress();
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        // Any reply dismisses the dialog here as well as in the terminal
                        // callbacks.
                        ProgressDialogUtils.dismissLoadingProgress();

                        UserRegisterInfoBean userRegisterInfoBean = JSON.parseObject(json.toString(), UserRegisterInfoBean.class);

                        // Only code 1 counts as success. Otherwise the server's message is shown
                        // as a toast and nothing is saved.
                        if (userRegisterInfoBean.getCode() == 1) {
                            // This local variable shadows the field of the same name, so the saves
                            // below read from the server reply, not the intent token.
                            UserRegisterInfoBean.DataBean data  = userRegisterInfoBean.getData();
                            //用户信息保存
                            SharePreferenceUtils.putString(InvitationCodeActivity.this, "companyId", data.getCompanyId() + "");
                            SharePreferenceUtils.putString(InvitationCodeActivity.this, "userPhone", data.getUserPhone());
                            SharePreferenceUtils.putString(InvitationCodeActivity.this, "realName", data.getRealName());
                            SharePreferenceUtils.putString(InvitationCodeActivity.this, "nickName", data.getNickName());
                            SharePreferenceUtils.putString(InvitationCodeActivity.this, "headUrl", data.getHeadUrl());
                            // This replaces the stored access token that the list screens read
                            // under the same key for their requests.
                            SharePreferenceUtils.putString(InvitationCodeActivity.this, "access_token", data.getAccess_token());
                            SharePreferenceUtils.putString(InvitationCodeActivity.this, "refresh_token", data.getRefresh_token());
                            SharePreferenceUtils.putString(InvitationCodeActivity.this, "expires_in", data.getExpires_in() + "");
                            SharePreferenceUtils.putString(InvitationCodeActivity.this, "token_type", data.getToken_type());
                            SharePreferenceUtils.putString(InvitationCodeActivity.this, "data", data.getData());
                            // Stored as a boolean, unlike the other values, which are all strings.
                            SharePreferenceUtils.putBoolean(InvitationCodeActivity.this, "showGuide", data.isShowGuide());

                            // Routing depends on loginStatus. Values other than 0 and 1 save the
                            // data but leave this screen open.
                            int loginStatus = data.getLoginStatus();
                            if (loginStatus == 0) { //用户没有密码跳到设置页面
                                // A plain "login" String is posted on the default EventBus for any
                                // String subscribers, then the password screen opens and this one
                                // closes.
                                EventBus.getDefault().post("login");
                                Intent intent = new Intent(InvitationCodeActivity.this, LoginPasswordChangeActivity.class);
                                startActivity(intent);
                                ToastUtil.showToast(userRegisterInfoBean.getMsg());
                                finish();
                            } else if (loginStatus == 1) { //用户有密码跳转到登录页面
                                // finish only marks the activity to close, so starting the login
                                // screen afterwards still works from this context.
                                finish();
                                startActivity(new Intent(InvitationCodeActivity.this, RegisterAndLoginActivity.class));
                            }
                        } else {
                            ToastUtil.showToast(userRegisterInfoBean.getMsg());
                        }
                    }

                });
    }


}
