/*
 * Lets the user bind an Alipay account: it prefills the name and account from intent extras, shows
 * the stored phone number, and requests an SMS verification code before submission. Getting a code
 * takes two chained requests. GetSendMessageToken fetches an encrypted token and decrypts it with
 * AES into the decrypt field, and only then does getVerificationCode post that token with the
 * phone number. Submitting checks the three inputs, sends them with the phone number through
 * setUserAlipay, and closes the screen on a success code. Every request carries signing values
 * from HeadAssmblyUtils, held in the shared keyMap field, along with the stored access token.
 */
package com.ralnerio.www.dyd.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.ralnerio.www.dyd.utils.AESEncoderUtils;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.ProgressDialogUtils;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;
import com.ralnerio.www.dyd.utils.ToastUtil;

import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BindAlipayActivity extends BaseFragmentActivity implements View.OnClickListener {

    private RelativeLayout rlBack;
    private EditText etUserName;
    private EditText etAlipayAccount;
    private TextView tvPhone;
    private EditText etVerificationCode;
    private TextView tvGetVerificationCode;
    private TextView tvSubmit;
    /**
     * Holds gmtStr, contentMD5 and hmacCode for the request being built. It is reassigned just
     * before every call, so it only holds values for the most recent path.
     */
    private Map<String, String> keyMap;

    /**
     * userName, alipayAccount and verificationCode are captured on submit, while userPhone is read
     * once in initData.
     */
    private String userName, alipayAccount, verificationCode, userPhone;
    private TimeCount time;
    /**
     * Plain token produced by GetSendMessageToken. getVerificationCode reads it, so it must be set
     * before that method runs.
     */
    private String decrypt;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_bind_alipay);

        initView();

        initData();
    }

    @Override
    protected void onDestroy() {
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    private void initView() {
        rlBack = findViewById(R.id.rl_back);
        etUserName = findViewById(R.id.et_user_name);
        etAlipayAccount = findViewById(R.id.et_alipay_account);
        tvPhone = findViewById(R.id.tv_phone);
        etVerificationCode = findViewById(R.id.et_verification_code);
        tvGetVerificationCode = findViewById(R.id.tv_get_verification_code);
        tvSubmit = findViewById(R.id.tv_submit);

        rlBack.setOnClickListener(this);
        tvGetVerificationCode.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
    }

    private void initData() {
        // 60000 ms in total with 1000 ms ticks, so the resend label counts down in whole seconds
        // over one minute.
        time = new TimeCount(60000, 1000);

        // Falls back to an empty string when no phone number was saved; the label then stays blank
        // and the empty value is what gets sent.
        userPhone = SharePreferenceUtils.getString(MyApplication.getContext(), "userPhone", "");
        tvPhone.setText(userPhone);

        // Values already bound, if passed in, prefill the inputs so the user can edit them instead
        // of retyping.
        Bundle bundle = getIntent().getExtras();
        String realName = bundle.getString("realName");
        String userAliPay = bundle.getString("userAliPay");

        if(!TextUtils.isEmpty(realName)) {
            etUserName.setText(realName);
        }
        if(!TextUtils.isEmpty(userAliPay)){
            etAlipayAccount.setText(userAliPay);
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_get_verification_code:

                // The countdown starts before the request, so the button is locked for the full
                // minute whether or not the token call succeeds.
                time.start();
                GetSendMessageToken();

                break;
            case R.id.tv_submit:
                // Inputs are trimmed, so entries made only of whitespace count as empty and are
                // rejected by the checks below, in the order name, account, code.
                userName = etUserName.getText().toString().trim();
                alipayAccount = etAlipayAccount.getText().toString().trim();
                verificationCode = etVerificationCode.getText().toString().trim();

                if(TextUtils.isEmpty(userName)){
                    ToastUtil.showToast("请输入姓名");
                    return;
                }
                if(TextUtils.isEmpty(alipayAccount)){
                    ToastUtil.showToast("请输入支付宝账号");
                    return;
                }
                if(TextUtils.isEmpty(verificationCode)){
                    ToastUtil.showToast("请输入验证码");
                    return;
                }

                setUserAlipay();

                break;
        }
    }

    private void setUserAlipay(){
        ProgressDialogUtils.showLoadingProgress(BindAlipayActivity.this);
        String accessToken = SharePreferenceUtils.getString(MyApplication.getContext(), "access_token", null);

        JSONObject jsonParams = new JSONObject();

        try {
            // The signing values are derived from the path string passed here. If HeadAssembly
            // throws, the exception is only printed and keyMap keeps whatever it held before.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/User/UserRegister");
        } catch (Exception e) {
            e.printStackTrace();
        }

        jsonParams.put("realName", userName);
        jsonParams.put("userAlipay", alipayAccount);
        jsonParams.put("userPhone", userPhone);
        jsonParams.put("phoneCode", verificationCode);

        // subscribeOn runs the request on an IO thread and observeOn delivers the results on the
        // main thread, so the callbacks can update the dialog, toasts and views. The fixed "1"
        // strings and the app version code are sent alongside the token and signing values.
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .setUserAlipay(jsonParams, "1", AppUtil.getVersionCode() + "", "1", accessToken, keyMap.get("gmtStr"),
                        keyMap.get("contentMD5"), keyMap.get("hmacCode"))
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
                    public void onNext(JSONObject json) { ProgressDialogUtils.dismissLoadingProgress();
                        // Re-parses the response text into a new JSONObject before reading code
                        // and msg.
                        JSONObject jsonObject = JSONObject.parseObject(json.toString());

                        String code = jsonObject.getString("code");
                        jsonObject.getString("data");
                        // Success means code "1" or "1.0", which accepts both the integer and the
                        // decimal text form of 1. On success the activity finishes, and the server
                        // msg is shown as a toast either way.
                        if (code.equals("1") || code.equals("1.0")) {
                            finish();
                        }
                        ToastUtil.showToast(jsonObject.getString("msg"));
                    }
                });
    }

    /**
     * Inner class so it can reach tvGetVerificationCode. It keeps the button unclickable on every
     * tick and makes it clickable again when the countdown ends.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tvGetVerificationCode.setClickable(false);
            // Integer division drops the fraction, so 42700 ms remaining shows 重发42.
            tvGetVerificationCode.setText("重发" + millisUntilFinished / 1000);//设置倒计时时间
        }

        @Override
        public void onFinish() {
            tvGetVerificationCode.setText("重新获取");
            tvGetVerificationCode.setClickable(true);//重新获得点击
        }
    }

    /**
     * First step of the code request: it shows the loading dialog, asks for a token for the
     * Android source, and on success passes control to getVerificationCode. A non-success code
     * shows the server msg and stops the chain.
     */
    private void GetSendMessageToken() {
        ProgressDialogUtils.showLoadingProgress(BindAlipayActivity.this);

        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/User/GetSendMessageToken?Source=android");
        } catch (Exception e) {
            e.printStackTrace();
        }

        String accessToken = SharePreferenceUtils.getString(MyApplication.getContext(), "access_token", null);

        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .GetSendMessageToken("android", "1", AppUtil.getVersionCode() + "", "1", accessToken, keyMap.get("gmtStr"),
                        keyMap.get("contentMD5"), keyMap.get("hmacCode"))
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
                        ToastUtil.showToast("获取验证码失败");
                    }

                    @SuppressLint("NewApi")
                    @Override
                    public void onNext(JSONObject json) {
                        ProgressDialogUtils.dismissLoadingProgress();
                        JSONObject jsonObject = (JSONObject) JSON.parse(json.toString());

                        String code = jsonObject.getString("code");
                        if (code.equals("1") || code.equals("1.0")) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            String secretTokens = data.getString("secretToken");
                            // The AES key is the fixed prefix joined to the server's key field. If
                            // decryption throws, a message is shown, the countdown is reset and no
                            // SMS request is made.
                            String keys = "android1" + data.getString("key");
                            try {
                                decrypt = AESEncoderUtils.getInstance().decrypt(secretTokens, keys);
                                getVerificationCode();
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtil.showToast("获取验证码失败");
                                time.cancel();
                                time.onFinish();
                            }
                        } else {
                            ToastUtil.showToast(jsonObject.getString("msg"));
                        }
                    }
                });
    }

    /**
     * Second step, called only after a successful decrypt. It posts the token, the phone number
     * and sendType "6" to request the SMS code.
     */
    private void getVerificationCode() {

        JSONObject jsonParams = new JSONObject();
        jsonParams.put("token", decrypt);
        jsonParams.put("userPhone", userPhone);
        jsonParams.put("sendType", "6");

        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/User/SendUserPhoneCode");
        } catch (Exception e) {
            e.printStackTrace();
        }

        String accessToken = SharePreferenceUtils.getString(MyApplication.getContext(), "access_token", null);
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .getVerificationCode(jsonParams, "1", AppUtil.getVersionCode() + "", "1", accessToken, keyMap.get("gmtStr"),
                        keyMap.get("contentMD5"), keyMap.get("hmacCode"))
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
                        // Shows the server msg without checking code, so success and failure both
                        // end in a toast. Errors show a failure toast.
                        ProgressDialogUtils.dismissLoadingProgress();
                        JSONObject jsonObject = (JSONObject) JSON.parse(json.toString());
                        String msg = jsonObject.getString("msg");
                        ToastUtil.showToast(msg);
                    }
                });
    }
}
