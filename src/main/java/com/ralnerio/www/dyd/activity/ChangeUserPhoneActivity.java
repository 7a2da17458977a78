/*
 * Runs a two-stage phone-number change. First the user proves they own the stored phone with an
 * SMS code. Then they request a code for a new number and submit it. Every server call signs its
 * headers through HeadAssmblyUtils and sends them with the stored access token via
 * RetrofitManager, and results are observed on the main thread. Each SMS code request is a chain:
 * GetSendMessageToken fetches and AES-decrypts a one-time token into a field, then
 * getVerificationCode sends it with the userPhone and sendType fields, so those fields must be set
 * before the first step's callback runs. A successful change wipes the saved login and opens the
 * login screen.
 */
package com.ralnerio.www.dyd.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.ralnerio.www.dyd.utils.AESEncoderUtils;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.CleanCacheUtil;
import com.ralnerio.www.dyd.utils.ProgressDialogUtils;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;
import com.ralnerio.www.dyd.utils.ToastUtil;

import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Both panels, old phone and new phone, live in one layout and share this single click listener.
 */
public class ChangeUserPhoneActivity extends BaseFragmentActivity implements View.OnClickListener {

    private RelativeLayout rlBack;
    private TextView tvOldPhone;
    private LinearLayout llOldPhone;
    private LinearLayout llNewPhone;
    private EditText etVerificationCode;
    private TextView tvGetVerificationCode;
    private TextView tvSubmit;
    /**
     * The phone the next SMS code goes to. It starts as the stored number, is switched to the new
     * number when its code is requested, and is reloaded from preferences before the final change
     * request.
     */
    private String userPhone;
    private String verificationCode;
    /**
     * Purpose sent with each SMS request: 4 for the stored phone, changed to 5 once a new-number
     * code is requested, and never set back to 4.
     */
    private String sendType = "4";
    /**
     * Signed header values gmtStr, contentMD5 and hmacCode, rebuilt for the path of each request
     * just before it is sent.
     */
    private Map<String, String> keyMap;
    /**
     * Token decrypted in GetSendMessageToken and read by getVerificationCode as the body's token
     * field.
     */
    private String decrypt;
    private TimeCount time;//倒计时
    /**
     * Set once a new-number code is requested, so that a successful send starts time2; it is never
     * cleared.
     */
    private boolean newCode=false;
    private EditText etNewPhone;
    private EditText etNewVerificationCode;
    private TextView tvGetNewVerificationCode;
    private TextView tvNewSubmit;
    private TimeCount2 time2;//倒计时
    private String newPhone;
    private String newVerificationCode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //设置状态栏文字颜色及图标为深色
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        setContentView(R.layout.activity_change_user_phone);

        initView();

        initData();

    }

    private void initView() {
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        tvOldPhone = (TextView) findViewById(R.id.tv_old_phone);
        llOldPhone = (LinearLayout) findViewById(R.id.ll_old_phone);
        llNewPhone = (LinearLayout) findViewById(R.id.ll_new_phone);
        etVerificationCode = (EditText) findViewById(R.id.et_verification_code);
        tvGetVerificationCode = (TextView) findViewById(R.id.tv_get_verification_code);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);
        etNewPhone = (EditText) findViewById(R.id.et_new_phone);
        etNewVerificationCode = (EditText) findViewById(R.id.et_new_verification_code);
        tvGetNewVerificationCode = (TextView) findViewById(R.id.tv_get_new_verification_code);
        tvNewSubmit = (TextView) findViewById(R.id.tv_new_submit);

        rlBack.setOnClickListener(this);
        tvGetVerificationCode.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        tvGetNewVerificationCode.setOnClickListener(this);
        tvNewSubmit.setOnClickListener(this);
    }

    private void initData() {
        //缓存获取手机号
        userPhone = SharePreferenceUtils.getString(MyApplication.getContext(), "userPhone", "");
        tvOldPhone.setText(userPhone);
        // 验证码倒计时类创建
        time = new TimeCount(60000, 1000);
        time2 = new TimeCount2(60000, 1000);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_get_verification_code:
                // The old-phone timer starts before any request is made, so the button stays
                // locked for the full countdown even if sending fails.
                time.start();
                GetSendMessageToken();
                break;
            case R.id.tv_get_new_verification_code://新手机号的获取验证码
                newPhone = etNewPhone.getText().toString().trim();
                if(TextUtils.isEmpty(newPhone)){
                    ToastUtil.showToast("请输入新手机号");
                    return;
                }
                // The request is asynchronous and its result arrives on the main thread, so onNext
                // cannot run until this handler returns. By the time getVerificationCode reads
                // sendType and userPhone, they already hold 5 and the new number set on the next
                // lines.
                newCode=true;
                GetSendMessageToken();
                sendType="5";
                userPhone=newPhone;
                break;
            case R.id.tv_submit:
                verificationCode = etVerificationCode.getText().toString().trim();
                if(TextUtils.isEmpty(verificationCode)){
                    ToastUtil.showToast("请输入验证码");
                    return;
                }
                // Checks the entered code against userPhone, which on this panel is still the
                // stored number.
                checkOldUserPhoneCode();
                break;
            case R.id.tv_new_submit:
                // Reloaded because requesting a new-number code overwrote userPhone with the new
                // number, while the change request must send the old one as oldUserPhone.
                userPhone = SharePreferenceUtils.getString(MyApplication.getContext(), "userPhone", "");
                newPhone = etNewPhone.getText().toString().trim();
                newVerificationCode = etNewVerificationCode.getText().toString().trim();
                if(TextUtils.isEmpty(newPhone)){
                    ToastUtil.showToast("请输入新手机号");
                    return;
                }
                if(TextUtils.isEmpty(newVerificationCode)){
                    ToastUtil.showToast("请输入验证码");
                    return;
                }
                changeUserPhone();
                break;
        }
    }

    //修改手机号
    private void changeUserPhone() {
        // Re-reads the new number from the input, while the check code comes from the
        // newVerificationCode field filled in onClick.
        String newPhone = etNewPhone.getText().toString().trim();
        final String access_token = SharePreferenceUtils.getString(MyApplication.getContext(), "access_token", null);
        JSONObject jsonParams = new JSONObject();
        //头部加密参数
        try {
            // The three header values read from keyMap in the call below are produced for the path
            // string given here.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/User/ChangeUserPhone");
        } catch (Exception e) {
            e.printStackTrace();
        }
        jsonParams.put("oldUserPhone", userPhone);
        jsonParams.put("newUserPhone", newPhone);
        jsonParams.put("checkCode", newVerificationCode);
        RetrofitManager.getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .changeUserPhone(jsonParams, "1", AppUtil.getVersionCode() + "", "1", access_token, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                        // Both terminal callbacks dismiss the loading dialog, so it closes whether
                        // the request succeeds or fails.
                        ProgressDialogUtils.dismissLoadingProgress();

                    }

                    @Override
                    public void onError(Throwable e) {

                        ProgressDialogUtils.dismissLoadingProgress();
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {

                        JSONObject jsonObject1 = JSON.parseObject(jsonObject.toString());
                        Integer code = jsonObject1.getInteger("code");
                        // On code 1 the activity finishes and every saved login value is cleared,
                        // which logs the user out because the stored phone and token no longer
                        // match the account.
                        if(code==1){
                            finish();
                            //清除登录缓存
                            CleanCacheUtil.clearAllCache(MyApplication.getContext());
                            //清空缓存，代表退出登录
                            SharePreferenceUtils.putString(MyApplication.getContext(), "access_token", null);

                            // Re-reads the token that was just set to null. When it comes back
                            // empty, the login screen opens and the early return skips the message
                            // toast.
                            String access_token = SharePreferenceUtils.getString(ChangeUserPhoneActivity.this, "access_token", null);
                            SharePreferenceUtils.putString(MyApplication.getContext(), "companyId", null);
                            SharePreferenceUtils.putString(MyApplication.getContext(), "userPhone", null);
                            SharePreferenceUtils.putString(MyApplication.getContext(), "realName", null);
                            SharePreferenceUtils.putString(MyApplication.getContext(), "nickName", null);
                            SharePreferenceUtils.putString(MyApplication.getContext(), "headUrl", null);

                            SharePreferenceUtils.putString(MyApplication.getContext(), "refresh_token", null);
                            SharePreferenceUtils.putString(MyApplication.getContext(), "expires_in", null);
                            SharePreferenceUtils.putString(MyApplication.getContext(), "token_type", null);
                            SharePreferenceUtils.putString(MyApplication.getContext(), "data", null);
                            if (TextUtils.isEmpty(access_token)) {
                                startActivity(new Intent(ChangeUserPhoneActivity.this, RegisterAndLoginActivity.class));
                                return;
                            }
                        }
                        ToastUtil.showToast(jsonObject1.getString("msg"));
                    }

                });

    }
    //获取Token值第一步
    private void GetSendMessageToken() {
        // The dialog shown here stays up across both steps; the chained SMS request dismisses it
        // again when it answers.
        ProgressDialogUtils.showLoadingProgress(this);
        //头部加密参数
        try {
            // The signed path includes the same Source=android query value that is passed as the
            // first call argument.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/User/GetSendMessageToken?Source=android");
        } catch (Exception e) {
            e.printStackTrace();
        }
        final String access_token = SharePreferenceUtils.getString(MyApplication.getContext(), "access_token", null);
        RetrofitManager.getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .GetSendMessageToken("android", "1", AppUtil.getVersionCode() + "", "1", access_token, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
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
                        ToastUtil.showToast("网络异常，请稍后重试");
                    }

                    @SuppressLint("NewApi")
                    @Override
                    public void onNext(JSONObject jsonObject) {
                        ProgressDialogUtils.dismissLoadingProgress();
                        JSONObject jsonObject1 = JSON.parseObject(jsonObject.toString());
                        String code = jsonObject1.getString("code");
                        // Accepts code as "1" or "1.0", since a numeric code can come back as
                        // either an integer or a floating-point string.
                        if (code.equals("1") || code.equals("1.0")) {
                            JSONObject data = jsonObject1.getJSONObject("data");
                            String secretTokens = data.getString("secretToken");
                            // The AES key is the literal "android" plus "1" plus the server's key
                            // field; for example, key "k" gives "android1k".
                            String keys = "android" + "1" + data.getString("key");
                            try {
                                // Only a successful decrypt leads to the second step. If
                                // decryption throws, a message is shown and no code is sent.
                                decrypt = AESEncoderUtils.getInstance().decrypt(secretTokens, keys);
                                getVerificationCode();
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtil.showToast("获取验证码失败");
                            }
                        } else {
                            ToastUtil.showToast(jsonObject1.getString("msg"));
                        }
                    }

                });

    }
    //获取验证码第二步
    private void getVerificationCode() {
        // Second step of the chain, run only after decrypt is set. The body carries the token,
        // target phone and purpose as they stand when the first step's response arrives.
        JSONObject jsonParams = new JSONObject();
        jsonParams.put("token", decrypt);
        jsonParams.put("userPhone", userPhone);
        jsonParams.put("sendType", sendType);//4为老手机获取验证信息，5为新手机获取验证信息
        //头部加密参数
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/User/SendUserPhoneCode");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String access_token = SharePreferenceUtils.getString(MyApplication.getContext(), "access_token", null);
        RetrofitManager.getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .getVerificationCode(jsonParams, "1", AppUtil.getVersionCode() + "", "1", access_token, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressDialogUtils.dismissLoadingProgress();
                        ToastUtil.showToast("网络异常，请稍后重试");
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        // Closes the dialog opened by GetSendMessageToken, which this request
                        // continues.
                        ProgressDialogUtils.dismissLoadingProgress();
                        JSONObject jsonObject1 = JSON.parseObject(jsonObject.toString());
                        Integer code = jsonObject1.getInteger("code");
                        // On success only the new-number flow starts its timer here, since the
                        // old-number timer was already started in onClick. The server message is
                        // shown in every case.
                        if(code==1){
                            if(newCode){
                                time2.start();
                            }
                        }
                        ToastUtil.showToast(jsonObject1.getString("msg"));
                    }
                });
    }

    //校验老手机号的验证码
    private void checkOldUserPhoneCode() {
        //头部加密参数
        try {
            // The signed path string embeds the same phone and code values that are passed
            // separately as call parameters below.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/User/CheckOldUserPhoneCode?OldPhone=" + userPhone + "&CheckCode=" + verificationCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The token is read through the activity context here, while the other calls use the
        // application context.
        String access_token = SharePreferenceUtils.getString(ChangeUserPhoneActivity.this, "access_token", null);
        RetrofitManager.getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .checkOldUserPhoneCode(userPhone, verificationCode, "1", AppUtil.getVersionCode() + "", "1", access_token, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showToast("网络异常，请稍后重试");
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {

                        JSONObject jsonObject1 = JSON.parseObject(jsonObject.toString());
                        // A "1" code hides the old-phone panel and shows the new-phone panel,
                        // giving access to the new-number inputs. Any other code only shows the
                        // server message.
                        if (jsonObject1.getString("code").equals("1")) {
                            ToastUtil.showToast(jsonObject1.getString("msg"));
                            llOldPhone.setVisibility(View.GONE);
                            llNewPhone.setVisibility(View.VISIBLE);
                        } else {
                            ToastUtil.showToast(jsonObject1.getString("msg"));
                        }
                    }
                });

    }

    // 计时器，调整获取验证码按钮的状态
    @Override
    protected void onDestroy() {
        super.onDestroy();
        time.cancel();
        time2.cancel();
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tvGetVerificationCode.setClickable(false);
            // Shows whole seconds left, for example 42500 ms gives 重发42.
            tvGetVerificationCode.setText("重发" + millisUntilFinished / 1000);
        }

        @Override
        public void onFinish() {
            tvGetVerificationCode.setText("重新获取");
            // Once the countdown ends, the label reverts to 重新获取 and the button takes clicks
            // again.
            tvGetVerificationCode.setClickable(true);
        }
    }

    // 计时器，调整获取验证码按钮的状态
    class TimeCount2 extends CountDownTimer {
        public TimeCount2(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tvGetNewVerificationCode.setClickable(false);
            // Integer division truncates the remaining milliseconds, for example 999 ms shows 重发0
            // just before onFinish.
            tvGetNewVerificationCode.setText("重发" + millisUntilFinished / 1000);
        }

        @Override
        public void onFinish() {
            tvGetNewVerificationCode.setText("重新获取");
            tvGetNewVerificationCode.setClickable(true);
        }
    }

}
