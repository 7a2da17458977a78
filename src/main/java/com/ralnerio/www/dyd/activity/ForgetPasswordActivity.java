/*
 * Runs a password-reset screen. The user enters a phone number, requests an SMS code, types the
 * new password twice and submits. Requesting a code is a two-call chain: GetSendMessageToken
 * fetches an encrypted token and decrypts it into decrypt, then getVerificationCode posts that
 * token with the phone number. Submitting runs the local checks in changePassword before
 * setUserPassWord posts the phone, code and password. The fields valueNumber, userPhone, keyMap
 * and decrypt are shared between these steps; valueNumber comes from the EventBus country event
 * and is prepended to the phone in both requests.
 */
package com.ralnerio.www.dyd.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.MyApplication;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.javabean.CountryCodeBean;
import com.ralnerio.www.dyd.network.HeadAssmblyUtils;
import com.ralnerio.www.dyd.network.RetrofitManager;
import com.ralnerio.www.dyd.network.api.RequestApi;
import com.ralnerio.www.dyd.utils.AESEncoderUtils;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.ProgressDialogUtils;
import com.ralnerio.www.dyd.utils.RegexValidateUtils;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;
import com.ralnerio.www.dyd.utils.ToastUtil;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ForgetPasswordActivity extends BaseFragmentActivity
        implements View.OnClickListener {

    private RelativeLayout rlBack;
    private TextView tvCountryCode;
    private RelativeLayout rlCountryCode;
    private EditText etPhoneNumber;
    private EditText etVerificationCode;
    private TextView tvGetVerificationCode;
    private EditText etNewPassword;
    private EditText etAffirmNewPassword;
    private TextView tvSubmit;
    /**
     * Created once in initView and reused for every code request; it locks the request button
     * while it runs.
     */
    private TimeCount time;
    /**
     * Dialing prefix taken from the selected country. It starts empty, so until a country is
     * picked the phone is sent exactly as typed, e.g. "" + "13800000000" gives "13800000000".
     */
    private String valueNumber = "";
    private String newPassword;
    private String affirmNewPassword;
    /**
     * Set when a code is requested and set again, untrimmed, at submit. The code chain reads it
     * only after the token round trip, so it holds whatever was typed at the click.
     */
    private String userPhone;
    private String verificationCode;
    /**
     * Header values from HeadAssmblyUtils.HeadAssembly for the latest request path. Each request
     * method overwrites it just before its call and reads gmtStr, contentMD5 and hmacCode from it.
     */
    private Map<String, String> keyMap;
    /**
     * Decrypted send token written in GetSendMessageToken's onNext and sent by getVerificationCode
     * as the "token" field.
     */
    private String decrypt;
    private ImageView ivShowHidePassword;
    private ImageView ivShowHidePasswordAffirm;
    /**
     * Each flag records the state onClick last applied to its box; false means the next tap
     * switches that box to plain text.
     */
    private boolean isShowPassword = false;
    private boolean isShowPasswordAffirm = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks for dark status-bar icons; it is applied before the layout is set.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_forget_passwor);
        initView();
    }

    private void initView() {
        rlBack = findViewById(R.id.rl_back);
        tvCountryCode = findViewById(R.id.tv_country_code);
        rlCountryCode = findViewById(R.id.rl_country_code);
        etPhoneNumber = findViewById(R.id.et_phone_number);
        etVerificationCode = findViewById(R.id.et_verification_code);
        tvGetVerificationCode = findViewById(R.id.tv_get_verification_code);
        // The activity itself is the click listener for all six clickable views, and onClick tells
        // them apart by view id.
        tvGetVerificationCode.setOnClickListener(this);
        etNewPassword = findViewById(R.id.et_new_password);
        etAffirmNewPassword = findViewById(R.id.et_affirm_new_password);
        ivShowHidePassword = findViewById(R.id.iv_show_hide_password);
        ivShowHidePasswordAffirm = findViewById(R.id.iv_show_hide_password_affirm);
        tvSubmit = findViewById(R.id.tv_submit);
        tvSubmit.setOnClickListener(this);
        rlBack.setOnClickListener(this);
        tvCountryCode.setOnClickListener(this);
        rlCountryCode.setOnClickListener(this);
        ivShowHidePassword.setOnClickListener(this);
        ivShowHidePasswordAffirm.setOnClickListener(this);
        /** 调用Timer类**/
        time = new TimeCount(60000, 1000);

        // Both boxes get the same watcher logic, so the submit button reflects the pair whichever
        // box is edited last.
        etNewPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Both values are re-read and trimmed on every edit, which also refreshes the
                // fields changePassword later reads.
                newPassword = etNewPassword.getText().toString().trim();
                affirmNewPassword = etAffirmNewPassword.getText().toString().trim();
                // An empty or mismatched pair disables the button with a gray background. A
                // matching pair outside 6 to 15 characters falls into the empty branches and
                // leaves the button as it was. For example, "abc12" typed in both boxes has length
                // 5 and changes nothing; only a matching pair of length 6 to 15 enables it.
                if (TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(affirmNewPassword) || !newPassword.equals(affirmNewPassword)) {
                    tvSubmit.setEnabled(false);
                    tvSubmit.setBackgroundResource(R.drawable.gray_radiu_7);
                } else if (newPassword.length() < 6||newPassword.length()>15) {

                } else if (affirmNewPassword.length() < 6||affirmNewPassword.length()>15) {

                } else {
                    tvSubmit.setEnabled(true);
                    tvSubmit.setBackgroundResource(R.drawable.red_radiu_02);
                }
            }
        });
        // Mirrors the watcher above, so finishing with the confirmation box updates the button the
        // same way.
        etAffirmNewPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                newPassword = etNewPassword.getText().toString().trim();
                affirmNewPassword = etAffirmNewPassword.getText().toString().trim();
                if (TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(affirmNewPassword) || !newPassword.equals(affirmNewPassword)) {
                    tvSubmit.setEnabled(false);
                    tvSubmit.setBackgroundResource(R.drawable.gray_radiu_7);
                } else if (newPassword.length() < 6||newPassword.length()>15) {

                } else if (affirmNewPassword.length() < 6||affirmNewPassword.length()>15) {

                } else {
                    tvSubmit.setEnabled(true);
                    tvSubmit.setBackgroundResource(R.drawable.red_radiu_02);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_country_code:
            case R.id.rl_country_code:
                // The chosen country comes back through Event over EventBus, not through an
                // activity result.
                startActivity(CountryCodeActivity.class);
                break;
            case R.id.tv_get_verification_code:
                userPhone = etPhoneNumber.getText().toString().trim();
                String countryCode = tvCountryCode.getText().toString().trim();
                // 判断是否为中国手机号码  +86
                if (countryCode.equals("中国+86")) {
                    if (!RegexValidateUtils.checkCellphone(userPhone)) {
                        ToastUtil.showToast("请输入正确的手机号");
                        return;
                    }
                    // The countdown starts before the token request, so the button stays locked
                    // for the full minute whether or not the requests succeed.
                    time.start();
                    GetSendMessageToken();
                } else {
                    if (TextUtils.isEmpty(userPhone)) {
                        ToastUtil.showToast("请输入正确的手机号");
                        return;
                    }
                    time.start();
                    GetSendMessageToken();
                }
                break;
            case R.id.iv_show_hide_password:   //显示隐藏密码
                if (isShowPassword) {
                    isShowPassword = false;
                    ivShowHidePassword.setBackgroundResource(R.drawable.bt_password_hide);
                    // PasswordTransformationMethod masks the text; HideReturnsTransformationMethod
                    // shows it plainly. The icon is swapped to match the new state.
                    etNewPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    isShowPassword = true;
                    ivShowHidePassword.setBackgroundResource(R.drawable.bt_password_show);
                    etNewPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                break;
            case R.id.iv_show_hide_password_affirm:  //显示隐藏确认密码
                if (isShowPasswordAffirm) {
                    isShowPasswordAffirm = false;
                    ivShowHidePasswordAffirm.setBackgroundResource(R.drawable.bt_password_hide);
                    etAffirmNewPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    isShowPasswordAffirm = true;
                    ivShowHidePasswordAffirm.setBackgroundResource(R.drawable.bt_password_show);
                    etAffirmNewPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                break;
            case R.id.tv_submit:
                changePassword();
                break;
        }
    }

    /**
     * Inner class, so its callbacks can update tvGetVerificationCode directly; constructed in
     * initView with 60000 ms total and 1000 ms ticks.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The button is set unclickable on every tick and made clickable again only in
            // onFinish.
            tvGetVerificationCode.setClickable(false);
            // Integer division drops the remainder, e.g. 42500 ms left shows the resend label
            // followed by 42.
            tvGetVerificationCode.setText("重发" + millisUntilFinished / 1000);
        }

        @Override
        public void onFinish() {
            tvGetVerificationCode.setText("重新获取");
            tvGetVerificationCode.setClickable(true);
        }
    }

    /**
     * 重新设置密码
     */
    private void changePassword() {
        // The phone and code are read untrimmed here, while both passwords are trimmed.
        userPhone = etPhoneNumber.getText().toString();
        verificationCode = etVerificationCode.getText().toString();
        newPassword = etNewPassword.getText().toString().trim();
        String affirmNewPassword = etAffirmNewPassword.getText().toString().trim();
        // The checks run in order and the first failure shows its toast and returns, so the user
        // sees one message at a time. The 6 to 15 length rule is not checked again here.
        if (TextUtils.isEmpty(userPhone)) {
            ToastUtil.showToast("请输入手机号");
            return;
        } else if (TextUtils.isEmpty(verificationCode)) {
            ToastUtil.showToast("请输入验证码");
            return;
        } else if (TextUtils.isEmpty(newPassword)) {
            ToastUtil.showToast("请输入新密码");
            return;
        } else if (TextUtils.isEmpty(affirmNewPassword)) {
            ToastUtil.showToast("请确认新密码");
            return;
        } else if (!newPassword.equals(affirmNewPassword)) {
            ToastUtil.showToast("两次密码输入不一样");
            return;
        }
        setUserPassWord();
    }

    /**
     * 设置密码
     */
    private void setUserPassWord() {
        // The signing headers are built for this path, and the body carries the prefixed phone,
        // the typed code and the new password.
        String url = AppConfig.BASE_URL;
        String accessToken = SharePreferenceUtils.getString(MyApplication.getContext(), "access_token", null);
        JSONObject jsonParams = new JSONObject();
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/User/SetUserPassWord");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Uses the same prefix concatenation as the code request, so the server gets the same
        // phone string as long as the country was not changed in between.
        jsonParams.put("UserPhone", valueNumber + userPhone);
        jsonParams.put("phoneCode", verificationCode);
        jsonParams.put("newPassWord", newPassword);
        // subscribeOn(io) runs the request off the main thread; observeOn(mainThread) delivers the
        // callbacks where toasts and finish() can run.
        RetrofitManager.getInstance(url).createReq(RequestApi.class).setUserPassWord(jsonParams, "1",
                "" + AppUtil.getVersionCode(), "1", accessToken, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                        // The loading dialog is dismissed in all three callbacks, so it closes on
                        // success, error or completion.
                        ProgressDialogUtils.dismissLoadingProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressDialogUtils.dismissLoadingProgress();
                        ToastUtil.showToast("网络异常，请稍后重试");
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        ProgressDialogUtils.dismissLoadingProgress();
                        JSONObject jsonObject = JSON.parseObject(json.toString());
                        String code = jsonObject.getString("code");
                        String msg = jsonObject.getString("msg");
                        // On code "1" the server message is shown and the screen closes; any other
                        // code shows the message and keeps the screen open for another try.
                        if (code.equals("1")) {
                            ToastUtil.showToast(msg);
                            finish();
                        } else {
                            ToastUtil.showToast(msg);
                        }
                    }
                });
    }


    /**
     * 发送验证码token
     */
    private void GetSendMessageToken() {
        // The dialog shown here is dismissed in this request's callbacks or, on the success path,
        // again in getVerificationCode's onNext.
        ProgressDialogUtils.showLoadingProgress(this);
        String url = AppConfig.BASE_URL;
        try {
            // The signed path includes the query string, matching the "android" source argument
            // passed to the call.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/User/GetSendMessageToken?Source=android");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String accessToken = SharePreferenceUtils.getString(MyApplication.getContext(), "access_token", null);
        RetrofitManager.getInstance(url).createReq(RequestApi.class)
                .GetSendMessageToken("android", "1", "" + AppUtil.getVersionCode()
                        , "1", accessToken, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                        ProgressDialogUtils.dismissLoadingProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressDialogUtils.dismissLoadingProgress();
                        ToastUtil.showToast("获取验证码失败");
                        time.cancel();
                        time.onFinish();
                    }

                    @SuppressLint("NewApi")
                    @Override
                    public void onNext(JSONObject json) {
                        ProgressDialogUtils.dismissLoadingProgress();
                        JSONObject jsonObject = (JSONObject) JSON.parse(json.toString());
                        String code = jsonObject.getString("code");
                        // Both "1" and "1.0" count as success, so a code serialized as a decimal
                        // string is also accepted.
                        if (code.equals("1") || code.equals("1.0")) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            String secretTokens = data.getString("secretToken");
                            // The decryption key is the fixed prefix joined with the key returned
                            // in data.
                            String keys = "android1" + data.getString("key");
                            try {
                                // getVerificationCode runs only if decryption does not throw. On
                                // an exception the chain stops there and no code request is sent.
                                decrypt = AESEncoderUtils.getInstance().decrypt(secretTokens, keys);
                                getVerificationCode();
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtil.showToast("获取验证码失败");
                                time.cancel();
                                time.onFinish();
                            }

                        } else {
                            // On a failure code the server's msg is shown and the chain ends.
                            String msg = jsonObject.getString("msg");
                            ToastUtil.showToast(msg);
                        }
                    }
                });
    }

    /**
     * 发送验证码
     */
    private void getVerificationCode() {
        String url = AppConfig.BASE_URL;
        JSONObject jsonParams = new JSONObject();
        // The body holds the decrypted token, the phone with its country prefix, and a constant
        // sendType.
        jsonParams.put("token", decrypt);
        jsonParams.put("userPhone", valueNumber + userPhone);
        jsonParams.put("sendType", "2");
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/User/SendUserPhoneCode");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String accessToken = SharePreferenceUtils.getString(MyApplication.getContext(), "access_token", null);
        RetrofitManager.getInstance(url).createReq(RequestApi.class).getVerificationCode(jsonParams, "1", "" + AppUtil.getVersionCode(), "1",
                accessToken, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showToast("获取验证码失败");
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        // The server's msg is shown whatever its code, so success and failure both
                        // reach the user only as that text.
                        ProgressDialogUtils.dismissLoadingProgress();
                        JSONObject jsonObject = (JSONObject) JSON.parse(json.toString());
                        String msg = jsonObject.getString("msg");
                        ToastUtil.showToast(msg);

                    }
                });
    }

    /**
     * Receives the country bean over EventBus on the main thread. It updates the label that
     * onClick compares and sets valueNumber for later requests.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(CountryCodeBean.DataBean dataBean) {
        tvCountryCode.setText(dataBean.getAreaName() + "+" + dataBean.getShowNumber());
        valueNumber = dataBean.getValueNumber();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs every time the screen returns, and EventBus rejects a second registration
        // of the same subscriber, hence the isRegistered guard.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering only here keeps the activity subscribed while the country picker covers
        // it, so the picker's event still arrives.
        EventBus.getDefault().unregister(this);
        time.cancel();
    }
}
