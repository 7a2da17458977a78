/*
 * Runs a phone-number sign-in screen where the user picks a dialing prefix, asks for an SMS code,
 * types it and logs in, or starts a WeChat authorization instead. Requesting a code is a two-call
 * chain: GetSendMessageToken fetches an encrypted token and decrypts it into the decrypt field,
 * and only then calls getVerificationCode, which sends that token with the number. phoneLogin
 * reuses the userPhone captured when the code was requested and the valueNumber prefix set by the
 * EventBus handler. Each request first stores signing headers for its path in keyMap, and the
 * Retrofit call then reads them from there.
 */
package com.ralnerio.www.dyd.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.MainActivity;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.activity.CountryCodeActivity;
import com.ralnerio.www.dyd.activity.InvitationCodeActivity;
import com.ralnerio.www.dyd.activity.X5WebViewActivity;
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
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The Activity may come in through the constructor; when the system recreates the fragment through
 * the no-argument one, it is taken from getActivity() in onCreateView. mActivity is what every
 * Intent and the WeChat API use.
 */
@SuppressLint("ValidFragment")
public class RegisterFragment extends BaseFragment implements View.OnClickListener {

    private EditText etPhoneNumber, etVerificationCode;
    private TextView tvCountryCode, tvGetVerificationCode, tvPhoneLogin, tvUserAgreement, tvPrivacyPolicy;
    private LinearLayout llWechatLogin;
    /**
     * valueNumber is the prefix taken from the country-code event and stays empty until one
     * arrives. It is prepended to userPhone in both the code request and the login. userPhone is
     * assigned only when the code button is pressed.
     */
    private String valueNumber = "", userPhone;
    private JSONObject jsonObject;
    /**
     * Holds the token decrypted from GetSendMessageToken's reply; getVerificationCode reads it as
     * the token body field.
     */
    private String decrypt;
    /**
     * Signing headers (gmtStr, contentMD5, hmacCode) for the latest request; each request method
     * overwrites it just before its own call.
     */
    private Map<String, String> keyMap;
    /**
     * Mirrors the agreement checkbox. It starts true and each checkbox click flips it; phoneLogin
     * sends nothing while it is false.
     */
    private boolean isAgree = true;
    private Activity mActivity;
    /**
     * Created in initView; it drives the resend lockout on the code button and is cancelled in
     * onDestroy.
     */
    private TimeCount time;
    private ImageView ivUserAgreement;
    private View mParentView;

    public RegisterFragment() {
        super();
    }

    public RegisterFragment(Activity mActivity) {
        super();
        this.mActivity = mActivity;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration happens on every resume, so the isRegistered guard is needed because
        // EventBus throws if the same subscriber registers twice. This lets Event receive prefix
        // choices made while another screen was on top.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops onTick and onFinish from writing to this fragment's views
        // after it is destroyed; unregistering ends the subscription opened in onResume.
        if (time != null) {
            time.cancel();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        if (mActivity == null) {
            mActivity = getActivity();
        }
        // Inflated without attaching to the container. initView looks up every view through
        // mParentView, so this assignment must come first.
        mParentView = inflater.inflate(R.layout.fragment_register, container, false);
        initView();
        return mParentView;
    }

    private void initView() {
        tvCountryCode = mParentView.findViewById(R.id.tv_country_code);
        etPhoneNumber = mParentView.findViewById(R.id.et_phone_number);
        etVerificationCode = mParentView.findViewById(R.id.et_verification_code);
        tvGetVerificationCode = mParentView.findViewById(R.id.tv_get_verification_code);
        llWechatLogin = mParentView.findViewById(R.id.ll_wechat_login);
        ivUserAgreement = mParentView.findViewById(R.id.iv_user_agreement);
        tvUserAgreement = mParentView.findViewById(R.id.tv_user_agreement);
        tvPrivacyPolicy = mParentView.findViewById(R.id.tv_privacy_policy);
        tvPhoneLogin = mParentView.findViewById(R.id.tv_phoneLogin);

        tvUserAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tvPrivacyPolicy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线

        tvCountryCode.setOnClickListener(this);
        tvGetVerificationCode.setOnClickListener(this);
        llWechatLogin.setOnClickListener(this);
        ivUserAgreement.setOnClickListener(this);
        tvUserAgreement.setOnClickListener(this);
        tvPrivacyPolicy.setOnClickListener(this);
        tvPhoneLogin.setOnClickListener(this);

        // Total 60000 ms with 1000 ms ticks gives a 60-second lockout. onTick shows remaining
        // milliseconds divided by 1000 with integer truncation, so 45300 ms left displays 45.
        time = new TimeCount(60000, 1000);//构造CountDownTimer对象

        etPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An emptied number field always disables and greys the login button. With a
                // number present, the button is enabled only if the code field also has text;
                // otherwise its state is left as the code watcher last set it.
                if (TextUtils.isEmpty(etPhoneNumber.getText().toString().trim())) {
                    tvPhoneLogin.setEnabled(false);
                    tvPhoneLogin.setBackgroundResource(R.drawable.gray_radiu_7);
                } else {
                    if (s.length() > 0 && etVerificationCode.getText().toString().trim().length() > 0) {
                        tvPhoneLogin.setEnabled(true);
                        tvPhoneLogin.setBackgroundResource(R.drawable.red_radiu_02);
                    }
                }

            }
        });

        etVerificationCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This watcher sets the button both ways: enabled only when the trimmed number and
                // the code are both non-empty. s is the untrimmed code, so a code made only of
                // spaces still counts as present.
                if (!TextUtils.isEmpty(etPhoneNumber.getText().toString().trim()) && s.length() > 0) {
                    tvPhoneLogin.setEnabled(true);
                    tvPhoneLogin.setBackgroundResource(R.drawable.red_radiu_02);
                } else {
                    tvPhoneLogin.setEnabled(false);
                    tvPhoneLogin.setBackgroundResource(R.drawable.gray_radiu_7);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The prefix is not returned as an activity result. Event, which handles
            // CountryCodeBean.DataBean posts, is what changes the label and valueNumber.
            case R.id.tv_country_code:
                startActivity(CountryCodeActivity.class);
                break;
            case R.id.tv_get_verification_code://获取验证码
                userPhone = etPhoneNumber.getText().toString().trim();
                // With the +86 label the number must pass checkCellphone; for any other prefix
                // only emptiness is rejected. In both branches the countdown starts before the
                // token request, so the button is locked while the two calls run.
                if (tvCountryCode.getText().toString().trim().equals("+86")) {
                    if (!RegexValidateUtils.checkCellphone(userPhone)) {
                        ToastUtil.showToast("请输入正确的手机号");
                        return;
                    }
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
            case R.id.ll_wechat_login: //微信登录

                // A global flag in AppConfig is set before the authorization request is sent; no
                // callback in this class handles the reply.
                AppConfig.WXAPP_LOGIN_STATE = "lonin";
                IWXAPI mApi = WXAPIFactory.createWXAPI(mActivity, "WX_APP_ID_PLACEHOLDER", true);
                mApi.registerApp("WX_APP_ID_PLACEHOLDER");
                if (mApi != null && mApi.isWXAppInstalled()) {
                    // The auth request asks for the snsapi_userinfo scope with a fixed state
                    // string and is handed to the installed WeChat app. Without the app only a
                    // message is shown.
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "diandi_wx_login";
                    mApi.sendReq(req);
                } else {
                    ToastUtil.showToast("用户未安装微信");
                }
                break;
            case R.id.tv_phoneLogin://手机号登录
                phoneLogin();
                break;
            case R.id.iv_user_agreement:
                // Flips isAgree and swaps the checkbox drawable. The flag is read only when
                // logging in, not when a code is requested.
                if (isAgree) {
                    isAgree = false;
                    ivUserAgreement.setBackgroundResource(R.drawable.btn_shop_nor);
                } else {
                    isAgree = true;
                    ivUserAgreement.setBackgroundResource(R.drawable.bt_checked);
                }
                break;
            case R.id.tv_user_agreement: //用户协议
                // Both agreement links open X5WebViewActivity with a title and URL extra; only
                // those extras differ between the two cases.
                Intent i = new Intent(mActivity, X5WebViewActivity.class);
                i.putExtra("title", "用户协议");
                i.putExtra("url", "https://h5.host.example/app_yonghuxieyi/index.html");
                startActivity(i);
                break;
            case R.id.tv_privacy_policy: //隐私政策
                Intent intent = new Intent(mActivity, X5WebViewActivity.class);
                intent.putExtra("title", "隐私政策");
                intent.putExtra("url", "https://h5.host.example/app_yonghuxieyi/index1.html");
                startActivity(intent);
                break;
        }
    }

    /****
     *  得到验证码secretToken
     */
    private void GetSendMessageToken() {
        // The loading dialog shown here is dismissed by onNext, onError or onCompleted of this
        // subscriber.
        ProgressDialogUtils.showLoadingProgress(getContext());
        try {
            // The signed path carries the same Source=android query that the first call argument
            // supplies. If HeadAssembly throws, the exception is only printed and keyMap keeps its
            // earlier value.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/User/GetSendMessageToken?" + "Source=" + "android");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // access_token is null before any login and is passed to the header as is.
        String accessToken = SharePreferenceUtils.getString(getContext(), "access_token", null);
        // subscribeOn runs the request on the IO scheduler and observeOn delivers the callbacks on
        // the main thread, so onNext can show toasts and touch the timer's views.
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .GetSendMessageToken("android",
                        "1",
                        AppUtil.getVersionCode() + "",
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
                        // The reply is re-parsed from its text into a fastjson object before its
                        // fields are read.
                        JSONObject jsonObject = (JSONObject) JSON.parse(json.toString());
                        String code = jsonObject.getString("code");
                        // Success is accepted as either "1" or "1.0". For any other code the
                        // server's msg is shown and the countdown keeps running.
                        if (code.equals("1") || code.equals("1.0")) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            String secretTokens = data.getString("secretToken");
                            // The decryption key is the literal android1 joined with the
                            // server-sent key, so a key of abc gives android1abc.
                            String keys = "android1" + data.getString("key");
                            try {
                                // The decrypted token is stored in the field that
                                // getVerificationCode reads. That method runs only if decryption
                                // did not throw; else a message is shown and the countdown reset.
                                decrypt = AESEncoderUtils.getInstance().decrypt(secretTokens, keys);
                                getVerificationCode();
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtil.showToast("获取验证码失败");
                                // cancel stops further ticks. A cancelled CountDownTimer does not
                                // call onFinish itself, so the explicit call restores the retry
                                // label and clickability at once.
                                time.cancel();
                                time.onFinish();
                            }

                        } else {
                            ToastUtil.showToast(jsonObject.getString("msg"));
                        }
                    }
                });
    }


    /***
     *  获取验证码
     */
    private void getVerificationCode() {
        // The body carries the decrypted token and the full number, with prefix and digits joined
        // without a separator; sendType and type are fixed at "1".
        JSONObject jsonParams = new JSONObject();
        jsonParams.put("token", decrypt);
        jsonParams.put("userPhone", valueNumber + userPhone);
        jsonParams.put("sendType", "1");
        jsonParams.put("type", "1");

        jsonParams.toString();
        try {
            // keyMap is replaced with signatures for this path, so the token request's headers are
            // no longer held.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/User/SendUserPhoneCode");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String accessToken = SharePreferenceUtils.getString(getContext(), "access_token", null);
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .getVerificationCode(jsonParams,
                        "1",
                        AppUtil.getVersionCode() + "",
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
                        ToastUtil.showToast("获取验证码失败");
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        ProgressDialogUtils.dismissLoadingProgress();
                        JSONObject jsonObject = (JSONObject) JSON.parse(json.toString());
                        // Whatever code comes back, only the server's msg is shown, and the
                        // countdown continues either way.
                        ToastUtil.showToast(jsonObject.getString("msg"));
                    }
                });
    }

    /***
     * 手机号登录
     */
    public void phoneLogin() {
        // When the agreement is unchecked, no request is made and only a prompt is shown.
        if (isAgree) {
            JSONObject jsonParams = new JSONObject();
            // The number comes from the value captured at code-request time plus the prefix, not
            // from the field now. checkCode, by contrast, is read from the field at this moment.
            jsonParams.put("UserPhone", valueNumber + userPhone);
            jsonParams.put("checkCode", etVerificationCode.getText().toString().trim());
            jsonParams.put("androidOrIoseditionDetail", AppUtil.getSystemVersion());
            // Device details go with the login: ANDROID_ID as equipmentId, and the OS version and
            // local IP from AppUtil.
            jsonParams.put("equipmentId", Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID));
            jsonParams.put("LoginIP", AppUtil.getLocalIpAddress(getContext()));
            jsonParams.put("CompanyId", "1");
            jsonParams.toString();

            try {
                // Signs the login path the same way as the code requests; a failure here is only
                // printed.
                keyMap = HeadAssmblyUtils.HeadAssembly("/api/User/UserPhoneCodeLogin");
            } catch (Exception e) {
                e.printStackTrace();
            }
            String accessToken = SharePreferenceUtils.getString(getContext(), "access_token", null);
            RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                    .phoneLogin(jsonParams,
                            "1",
                            AppUtil.getVersionCode() + "",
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
                            ToastUtil.showToast("登录失败，请稍后重试");
                        }

                        @Override
                        public void onNext(JSONObject json) {
                            ProgressDialogUtils.dismissLoadingProgress();
                            JSONObject jsonObject = (JSONObject) JSON.parse(json.toString());
                            String code = jsonObject.getString("code");
                            String msg = jsonObject.getString("msg");
                            // On success every profile and token field from data is written to
                            // preferences, including access_token, which the request methods here
                            // read for their headers. The "login" event is then posted,
                            // MainActivity is started and the host activity finished.
                            if (code.equals("1") || code.equals("1.0")) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                SharePreferenceUtils.putString(getContext(), "companyId", data.getString("companyId"));
                                SharePreferenceUtils.putString(getContext(), "userPhone", data.getString("userPhone"));
                                SharePreferenceUtils.putString(getContext(), "realName", data.getString("realName"));
                                SharePreferenceUtils.putString(getContext(), "nickName", data.getString("nickName"));
                                SharePreferenceUtils.putString(getContext(), "headUrl", data.getString("headUrl"));
                                SharePreferenceUtils.putString(getContext(), "access_token", data.getString("access_token"));
                                SharePreferenceUtils.putString(getContext(), "refresh_token", data.getString("refresh_token"));
                                SharePreferenceUtils.putString(getContext(), "expires_in", data.getString("expires_in"));
                                SharePreferenceUtils.putString(getContext(), "token_type", data.getString("token_type"));
                                SharePreferenceUtils.putString(getContext(), "data", data.getString("data"));
                                SharePreferenceUtils.putBoolean(getContext(), "isBindWx", data.getBoolean("isBindWx"));
                                SharePreferenceUtils.putBoolean(getContext(), "showGuide", data.getBoolean("showGuide"));
                                EventBus.getDefault().post("login");
                                Intent intent = new Intent(mActivity, MainActivity.class);
                                startActivity(intent);
                                mActivity.finish();
                            } else if (code.equals("-3")) {
                                if(!isAgree){
                                    ToastUtil.showToast("请同意用户协议后再次注册");
                                    return;
                                }
                                String data = jsonObject.getString("data");
                                Intent intent = new Intent(mActivity, InvitationCodeActivity.class);
                                intent.putExtra("data", data);
                                intent.putExtra("userPhone", valueNumber + userPhone);
                                intent.putExtra("checkCode", etVerificationCode.getText().toString().trim());
                                startActivity(intent);
                            } else {
                                // Any other code only shows the server message, and the user stays
                                // on this screen.
                                ToastUtil.showToast(msg);
                            }
                        }
                    });
        } else {
            ToastUtil.showToast("请同意用户协议后再次注册");

        }
    }

    /**
     * Runs on the main thread for each posted CountryCodeBean.DataBean while registered. The label
     * gets "+" and the display number, while valueNumber takes the separate value used in
     * requests. A showNumber of 44, for example, makes the label +44, which also moves the code
     * request off the cellphone format check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(CountryCodeBean.DataBean dataBean) {
        tvCountryCode.setText("+" + dataBean.getShowNumber());
        valueNumber = dataBean.getValueNumber();

    }

    /**
     * Locks the code button for the countdown: each tick disables clicks and shows the remaining
     * whole seconds, and finishing re-enables it with a retry label. onFinish is also called
     * directly from the decryption failure path in GetSendMessageToken.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            tvGetVerificationCode.setText("重新获取");
            tvGetVerificationCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Clickability is set on every tick, so the button stays locked for the whole
            // countdown, from the first tick to onFinish.
            tvGetVerificationCode.setClickable(false);
            tvGetVerificationCode.setText("重发" + millisUntilFinished / 1000);
        }
    }

}
