/*
 * Lets the user set a second-level password after confirming a code sent by SMS to the phone
 * number stored in preferences. Tapping the get-code control validates the phone, starts a
 * 60-second countdown and calls GetSendMessageToken; its response holds an AES-encrypted token
 * that is decrypted into the decrypt field, and only then does getVerificationCode ask the server
 * to send the code. Submit checks the inputs locally and then posts phone, code and new password
 * through setUserTradePassWord. Each request first fills the shared keyMap field with signed
 * header values for its own path, so keyMap always holds the values of the latest call. Network
 * work runs on the io scheduler and results arrive on the main thread.
 */
package com.ralnerio.www.dyd.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.ralnerio.www.dyd.utils.ProgressDialogUtils;
import com.ralnerio.www.dyd.utils.RegexValidateUtils;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;
import com.ralnerio.www.dyd.utils.ToastUtil;

import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/*
* 2级密码
* */
public class SecondPasswordActivity extends BaseFragmentActivity implements View.OnClickListener {
    private RelativeLayout rlBack;
    private TextView tvGetVerificationCode;
    private TextView tvUserPhone, tvSubmit;
    private ImageView ivShowHidePassword, ivAffirmShowHidePassword;
    /**
     * Read from preferences in initView, then re-read from the phone view each time the get-code
     * or submit control is tapped.
     */
    private String userPhone;
    /**
     * verificationCode, secondPassword and affirmSecondPassword are captured only on submit, and
     * setUserTradePassWord reads the first two from these fields.
     */
    private String verificationCode;
    private String secondPassword;
    private String affirmSecondPassword;
    private EditText etVerificationCode, etSecondPassword, etAffirmSecondPassword;
    /**
     * Both flags start false, matching fields that begin masked; each flag is flipped by its own
     * eye icon.
     */
    private boolean isShowPassword = false;
    private boolean isAffirmShowPassword = false;
    /*获取的头加密数据*/
    private Map<String, String> keyMap;
    private LinearLayout llChangePassword;
    private TimeCount timeCount;
    /**
     * Written by GetSendMessageToken only when decryption succeeds, and read by
     * getVerificationCode as the token it sends.
     */
    private String decrypt;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //修改系统UI
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_second_password);
        // Views must be bound before initData, because the countdown callbacks and the click
        // handler all use tvGetVerificationCode.
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timeCount != null) {
            timeCount.cancel();
        }
    }

    private void initView() {
        rlBack = findViewById(R.id.rl_back);
        tvUserPhone = findViewById(R.id.et_user_phone);
        etVerificationCode = findViewById(R.id.et_verification_code);
        tvGetVerificationCode = findViewById(R.id.tv_get_verification_code);
        etSecondPassword = findViewById(R.id.et_second_password);
        etAffirmSecondPassword = findViewById(R.id.et_affirm_second_password);
        ivShowHidePassword = findViewById(R.id.iv_show_hide_password);
        ivAffirmShowHidePassword = findViewById(R.id.iv_affirm_show_hide_password);
        tvSubmit = findViewById(R.id.tv_submit);
        // Defaults to an empty string, so a missing value shows a blank phone that later fails the
        // phone check.
        userPhone = SharePreferenceUtils.getString(MyApplication.getContext(), "userPhone", "");
        tvUserPhone.setText(userPhone);
        rlBack.setOnClickListener(this);
        tvGetVerificationCode.setOnClickListener(this);
        ivShowHidePassword.setOnClickListener(this);
        ivAffirmShowHidePassword.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
    }

    private void initData() {
        // 60000 ms in total with 1000 ms ticks; the first tick shows about 59999 / 1000 = 59
        // seconds, counting down until onFinish.
        timeCount = new TimeCount(60000, 1000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_get_verification_code://获取验证码
                userPhone = tvUserPhone.getText().toString().trim();
                // Stops before the countdown starts, so a bad number leaves the control clickable.
                if (!RegexValidateUtils.checkCellphone(userPhone)) {
                    ToastUtil.showToast("请输入正确的手机号");
                    return;
                }
                // The countdown starts before the request, so the control stays locked for the
                // full minute if the request itself fails.
                timeCount.start();
                GetSendMessageToken();
                break;
            case R.id.iv_affirm_show_hide_password:
                // Each tap flips between a masking transformation and
                // HideReturnsTransformationMethod, which shows the text plainly, and swaps the
                // icon to match.
                if (isAffirmShowPassword) {
                    isAffirmShowPassword = false;
                    ivAffirmShowHidePassword.setBackgroundResource(R.drawable.bt_password_hide);
                    etAffirmSecondPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    isAffirmShowPassword = true;
                    ivAffirmShowHidePassword.setBackgroundResource(R.drawable.bt_password_show);
                    etAffirmSecondPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                break;
            case R.id.iv_show_hide_password:
                if (isShowPassword) {
                    isShowPassword = false;
                    ivShowHidePassword.setBackgroundResource(R.drawable.bt_password_hide);
                    etSecondPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    isShowPassword = true;
                    ivShowHidePassword.setBackgroundResource(R.drawable.bt_password_show);
                    etSecondPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                break;
            case R.id.tv_submit:
                userPhone = tvUserPhone.getText().toString().trim();
                verificationCode = etVerificationCode.getText().toString().trim();
                secondPassword = etSecondPassword.getText().toString().trim();
                affirmSecondPassword = etAffirmSecondPassword.getText().toString().trim();
                // Checks run in this order and stop at the first failure: each field non-empty,
                // the two passwords equal, then the length.
                if (TextUtils.isEmpty(userPhone)) {
                    ToastUtil.showToast("请输入手机号");
                    return;
                }
                if (TextUtils.isEmpty(verificationCode)) {
                    ToastUtil.showToast("请输入验证码");
                    return;
                }
                if (TextUtils.isEmpty(secondPassword)) {
                    ToastUtil.showToast("请输入二级密码");
                    return;
                }
                if (TextUtils.isEmpty(affirmSecondPassword)) {
                    ToastUtil.showToast("请确认二级密码");
                    return;
                }
                if (!secondPassword.equals(affirmSecondPassword)) {
                    ToastUtil.showToast("两次秘密不一致");
                    return;
                }

                // Accepts 6 to 15 characters inclusive after trimming; for example 5 characters
                // are rejected and 15 are accepted.
                if (secondPassword.length() < 6 || secondPassword.length() > 15) {
                    ToastUtil.showToast("密码长度必须大于6位小于15位");
                    return;
                }
                setUserTradePassWord();
                break;
        }
    }


    /*
     * 设置2级密码
     * */
    private void setUserTradePassWord() {
        // The loading dialog shown here is dismissed by each of the three callbacks below.
        ProgressDialogUtils.showLoadingProgress(this);
        // Defaults to null when no token is stored; the value is passed as a request header
        // whatever it holds.
        String accessToken = SharePreferenceUtils.getString(MyApplication.getContext(), "access_token", null);
        final JSONObject jsonParams = new JSONObject();
        try {
            // Signs the request path and fills keyMap with the gmtStr, contentMD5 and hmacCode
            // values passed below.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/User/SetUserTradePassWord");
        } catch (Exception e) {
            e.printStackTrace();
        }
        jsonParams.put("userPhone", userPhone);
        jsonParams.put("phoneCode", verificationCode);
        jsonParams.put("newPassWord", secondPassword);
        // The same header arguments, the app version code and the three signed keyMap values are
        // used in all three requests of this screen.
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .setUserTradePassWord(jsonParams, "1", AppUtil.getVersionCode() + "", "1"
                        , accessToken, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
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
                        ProgressDialogUtils.dismissLoadingProgress();
                        // Serialising and parsing the response again yields a new JSONObject to
                        // read from.
                        JSONObject jsonObject = (JSONObject) JSON.parse(json.toString());
                        String code = jsonObject.getString("code");
                        // The code is compared as text, accepting both 1 and 1.0; on success the
                        // activity finishes, and the server message is shown as a toast either
                        // way.
                        if (code.equals("1") || code.equals("1.0")) {
                            finish();
                        }
                        ToastUtil.showToast(jsonObject.getString("msg"));
                    }
                });
    }


    /*
     * 获取验证码秘钥
     * */
    private void GetSendMessageToken() {
        ProgressDialogUtils.showLoadingProgress(this);
        try {
            // The signed path includes the same Source value that is sent as the first argument.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/User/GetSendMessageToken?Source=android");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String accessToken = SharePreferenceUtils.getString(MyApplication.getContext(), "access_token", null);
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .GetSendMessageToken("android", "1", AppUtil.getVersionCode() + "", "1"
                        , accessToken, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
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
                        ProgressDialogUtils.dismissLoadingProgress();
                        JSONObject jsonObject = (JSONObject) JSON.parse(json.toString());
                        String code = jsonObject.getString("code");
                        // On any other code the token is not decrypted and no SMS request follows;
                        // only the server message is shown.
                        if (code.equals("1") || code.equals("1.0")) {
                            try {
                                final JSONObject data = jsonObject.getJSONObject("data");
                                final String secretTokens = data.getString("secretToken");
                                // The AES key is the literal prefix joined to the key the server
                                // returned beside the encrypted token.
                                final String keys = "android1" + data.getString("key");
                                // getVerificationCode runs only if decryption succeeds; a thrown
                                // exception is printed, a message is shown and the countdown
                                // is reset.
                                decrypt = AESEncoderUtils.getInstance().decrypt(secretTokens, keys);
                                getVerificationCode();
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtil.showToast("获取验证码失败");
                                timeCount.cancel();
                                timeCount.onFinish();
                            }
                        } else {
                            ToastUtil.showToast(jsonObject.getString("msg"));
                        }
                    }
                });
    }

    /*
     * 获取验证码
     * */
    private void getVerificationCode() {
        // Needs decrypt and userPhone set beforehand, which the GetSendMessageToken callback
        // guarantees.
        final JSONObject jsonParams = new JSONObject();
        jsonParams.put("token", decrypt);
        jsonParams.put("userPhone", userPhone);
        jsonParams.put("sendType", "3");
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/User/SendUserPhoneCode");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String accessToken = SharePreferenceUtils.getString(MyApplication.getContext(), "access_token", null);
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .getVerificationCode(jsonParams, "1", AppUtil.getVersionCode() + "", "1"
                        , accessToken, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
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
                        // This method shows no dialog of its own; the server message is shown
                        // whatever code comes back.
                        ProgressDialogUtils.dismissLoadingProgress();
                        JSONObject jsonObject = (JSONObject) JSON.parse(json.toString());
                        ToastUtil.showToast(jsonObject.getString("msg"));
                    }
                });
    }

    /* 定义一个倒计时的内部类 */
    class TimeCount extends CountDownTimer {
        /**
         * The total length and the tick interval, both in milliseconds, come from initData.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Re-enables the control with new text so a fresh code can be requested.
            tvGetVerificationCode.setText("重新获取");
            tvGetVerificationCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Disabling on every tick keeps the control locked for the whole countdown.
            tvGetVerificationCode.setClickable(false);
            tvGetVerificationCode.setText("重发" + millisUntilFinished / 1000);
        }
    }
}
