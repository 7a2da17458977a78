/*
 * Shows a phone-and-password login screen and signs the user in, either with a signed
 * account-login request or by handing off to the WeChat SDK for authorization. Two text watchers
 * keep the login button enabled only while both trimmed fields are non-empty, and one click
 * handler routes each tappable view to its action. The country prefix arrives over EventBus from
 * the code-picker screen and is kept in valueNumber, which accountLogin puts in front of the typed
 * number. A successful login saves the returned profile and tokens to shared preferences, posts a
 * "login" event, opens the main activity and finishes the host activity. The request's
 * subscription is kept so onDestroy can cancel it if it is still running.
 */
package com.ralnerio.www.dyd.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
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
import com.ralnerio.www.dyd.activity.ForgetPasswordActivity;
import com.ralnerio.www.dyd.activity.X5WebViewActivity;
import com.ralnerio.www.dyd.javabean.CountryCodeBean;
import com.ralnerio.www.dyd.javabean.UserRegisterInfoBean;
import com.ralnerio.www.dyd.network.HeadAssmblyUtils;
import com.ralnerio.www.dyd.network.RetrofitManager;
import com.ralnerio.www.dyd.network.api.RequestApi;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.MD5Utils;
import com.ralnerio.www.dyd.utils.ProgressDialogUtils;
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
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Lint's fragment-constructor check is silenced because of the constructor that takes an Activity;
 * an instance the system rebuilds through the empty constructor relies on onCreateView to fill
 * mActivity instead.
 */
@SuppressLint("ValidFragment")
public class LoginFragment extends BaseFragment implements View.OnClickListener {


    private View mParentView;
    private ImageView ivShowHidePassword;
    /**
     * True while the password is shown as plain text; it starts masked and is flipped only by the
     * eye icon in onClick.
     */
    private boolean isShowPassword = false;

    private TextView tvAccountLogin;
    private EditText etAccount;
    private EditText etPassword;
    private TextView tvCountryCode;
    private TextView tvPrivacyPolicy;
    private ImageView ivUserAgreement;
    private TextView tvUserAgreement;
    private LinearLayout llWechatLogin;
    private TextView tvForgetPassword;
    /**
     * Prefix value from the last country picked over EventBus; it stays empty until a pick
     * arrives, so by default the account is sent with no prefix.
     */
    private String valueNumber = "";
    /**
     * Must be true for accountLogin to send anything; only a tap on the agreement checkbox changes
     * it.
     */
    private boolean isAgree = false;
    /**
     * Signing headers for the current request, read by the keys gmtStr, contentMD5 and hmacCode;
     * rebuilt on every login attempt.
     */
    private Map<String, String> keyMap;
    private Activity mActivity;
    /**
     * Kept so onDestroy can unsubscribe an unfinished login and close its progress dialog.
     */
    private Subscription mLoginSubscription;

    public LoginFragment() {
    }

    public LoginFragment(Activity mActivity) {
        this.mActivity = mActivity;

    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Falls back to the attached activity when the empty constructor was used, because
        // mActivity is needed for intents, the dialog and finish().
        if (mActivity == null) {
            mActivity = getActivity();
        }
        mParentView = inflater.inflate(R.layout.fragment_login, container, false);
        initView();
        return mParentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs every time the screen comes back, so the check prevents a second
        // registration, which EventBus refuses.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registration lasts from the first onResume to onDestroy, so a country picked while the
        // picker screen is on top still reaches Event.
        EventBus.getDefault().unregister(this);
        // Only a request that has not finished is cancelled, and only then is its loading dialog
        // closed.
        if (mLoginSubscription != null && !mLoginSubscription.isUnsubscribed()) {
            mLoginSubscription.unsubscribe();
            ProgressDialogUtils.dismissLoadingProgress();
        }
    }

    /**
     * 事件订阅方法的参数就是发送过来的消息对象
     *
     * @param dataBean 跟发送的消息的泛型是一致的
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(CountryCodeBean.DataBean dataBean) {
        // The label shows the picked code with a plus sign (a showNumber of 86 displays "+86"),
        // while the separate valueNumber is what the request sends.
        tvCountryCode.setText("+" + dataBean.getShowNumber());
        valueNumber = dataBean.getValueNumber();
    }

    private void initView() {
        tvCountryCode = (TextView) mParentView.findViewById(R.id.tv_country_code);
        etAccount = (EditText) mParentView.findViewById(R.id.et_account);
        etPassword = (EditText) mParentView.findViewById(R.id.et_password);
        ivShowHidePassword = (ImageView) mParentView.findViewById(R.id.iv_show_hide_password);
        ivUserAgreement = (ImageView) mParentView.findViewById(R.id.iv_user_agreement);
        tvUserAgreement = (TextView) mParentView.findViewById(R.id.tv_user_agreement);
        tvAccountLogin = (TextView) mParentView.findViewById(R.id.tv_accountLogin);
        tvPrivacyPolicy = (TextView) mParentView.findViewById(R.id.tv_privacy_policy);
        tvForgetPassword = (TextView) mParentView.findViewById(R.id.tv_forget_password);
        llWechatLogin = (LinearLayout) mParentView.findViewById(R.id.ll_wechat_login);
        tvUserAgreement = (TextView) mParentView.findViewById(R.id.tv_user_agreement);
        // setFlags replaces the paint's whole flag set with only the underline flag; it does not
        // add to the existing flags.
        tvUserAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvPrivacyPolicy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvCountryCode.setOnClickListener(this);
        ivShowHidePassword.setOnClickListener(this);
        tvAccountLogin.setOnClickListener(this);
        llWechatLogin.setOnClickListener(this);
        ivUserAgreement.setOnClickListener(this);
        tvUserAgreement.setOnClickListener(this);
        tvPrivacyPolicy.setOnClickListener(this);
        tvForgetPassword.setOnClickListener(this);
        etAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button is enabled only when both trimmed fields have text. For example,
                // "abc" in the account with "  " in the password leaves it disabled, because the
                // password trims to empty.
                if (!TextUtils.isEmpty(etAccount.getText().toString().trim()) && !TextUtils.isEmpty(etPassword.getText().toString().trim())) {
                    tvAccountLogin.setEnabled(true);
                    tvAccountLogin.setBackgroundResource(R.drawable.red_radiu_02);
                } else {
                    tvAccountLogin.setEnabled(false);
                    tvAccountLogin.setBackgroundResource(R.drawable.gray_radiu_7);
                }
            }
        });
        // Same check as the account watcher, so editing either field re-evaluates the button.
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(etAccount.getText().toString().trim()) && !TextUtils.isEmpty(etPassword.getText().toString().trim())) {
                    tvAccountLogin.setEnabled(true);
                    tvAccountLogin.setBackgroundResource(R.drawable.red_radiu_02);
                } else {
                    tvAccountLogin.setEnabled(false);
                    tvAccountLogin.setBackgroundResource(R.drawable.gray_radiu_7);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_show_hide_password:
                // HideReturnsTransformationMethod shows the characters as typed and
                // PasswordTransformationMethod masks them; the icon is swapped to match the new
                // state.
                if (isShowPassword) {
                    isShowPassword = false;
                    ivShowHidePassword.setBackgroundResource(R.drawable.bt_password_hide);
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    isShowPassword = true;
                    ivShowHidePassword.setBackgroundResource(R.drawable.bt_password_show);
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                break;
            case R.id.iv_user_agreement:
                // Toggles agreement and the checkbox image together, so the image always matches
                // isAgree.
                if (isAgree) {
                    isAgree = false;
                    ivUserAgreement.setBackgroundResource(R.drawable.btn_shop_nor);
                } else {
                    isAgree = true;
                    ivUserAgreement.setBackgroundResource(R.drawable.bt_checked);
                }
                break;
            case R.id.tv_country_code:
                startActivity(CountryCodeActivity.class);
                break;
            case R.id.tv_accountLogin:
                accountLogin();
                break;
            case R.id.ll_wechat_login: //微信登录
                // This global is set on every tap, before the app-installed check, so it changes
                // even when no request goes out.
                AppConfig.WXAPP_LOGIN_STATE = "lonin";
                // The third argument asks the SDK to check the app signature; registerApp runs
                // before sendReq so the SDK knows which app id the request is for.
                IWXAPI mApi = WXAPIFactory.createWXAPI(mActivity, "YOUR_WECHAT_APP_ID", true);
                mApi.registerApp("YOUR_WECHAT_APP_ID");
                // 判断是否安装微信
                if (mApi != null && mApi.isWXAppInstalled()) {
                    // Asks for the snsapi_userinfo scope with a fixed state string; this method
                    // only sends the request and does not receive the authorization result here.
                    final SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "diandi_wx_login";
                    mApi.sendReq(req);
                } else {
                    ToastUtil.showToast("用户未安装微信");
                    // Returning here has the same effect as the break below, since nothing follows
                    // the switch.
                    return;
                }
                break;
            case R.id.tv_privacy_policy:
                // Both document links open the same web-view activity, passing the page title and
                // address as the "title" and "url" extras.
                Intent intent = new Intent(mActivity, X5WebViewActivity.class);
                intent.putExtra("title", "隐私政策");
                intent.putExtra("url", "https://h5.app.example/app_yonghuxieyi/index1.html");
                startActivity(intent);
                break;
            case R.id.tv_user_agreement:
                Intent intent1 = new Intent(mActivity, X5WebViewActivity.class);
                intent1.putExtra("title", "用户协议");
                intent1.putExtra("url", "https://h5.app.example/app_yonghuxieyi/index.html");
                startActivity(intent1);
                break;
            case R.id.tv_forget_password:
                Intent intent2 = new Intent(mActivity, ForgetPasswordActivity.class);
                startActivity(intent2);
                break;
            default:
                break;
        }
    }


    /**
     * 账号登录
     */
    public void accountLogin() {
        // Without agreement no request is built and only a toast appears.
        if (isAgree) {
            ProgressDialogUtils.showLoadingProgress(mActivity);
            JSONObject jsonParams = new JSONObject();
            // The account sent is the country value followed by the trimmed number; while
            // valueNumber is empty it is just the typed digits.
            jsonParams.put("UserPhone", valueNumber + etAccount.getText().toString().trim());
            // Only the 32-character uppercase MD5 of the trimmed password is sent, so leading or
            // trailing spaces are never part of the password.
            jsonParams.put("Password", MD5Utils.MD5To32UpperCase(etPassword.getText().toString().trim()));
            jsonParams.put("AndroidOrIos", "Android");
            jsonParams.put("EditionDetail", AppUtil.getSystemVersion());
            // The device's ANDROID_ID is sent as the equipment identifier.
            jsonParams.put("EquipmentId", Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID));
            jsonParams.put("LoginIP", AppUtil.getLocalIpAddress(mActivity));
            jsonParams.put("CompanyId", "1");
            try {
                // Builds the timestamp, body digest and HMAC values for this path; they become the
                // last three arguments of the call below.
                keyMap = HeadAssmblyUtils.HeadAssembly("/api/User/UserLogin");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Any token saved by an earlier session is sent along; it is null when none is stored.
            String access_token = SharePreferenceUtils.getString(getContext(), "access_token", null);
            // The request runs on an IO thread and its callbacks run on the main thread, so onNext
            // can touch views and start activities.
            mLoginSubscription = RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                    .accountLogin(jsonParams, "1", AppUtil.getVersionCode() + "", "1", access_token, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Subscriber<JSONObject>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A network or parsing error closes the dialog and shows a generic
                            // retry message; the button stays enabled for another try.
                            ProgressDialogUtils.dismissLoadingProgress();
                            ToastUtil.showToast("登录失败，请检查网络后重试");
                        }

                        @Override
                        public void onNext(JSONObject json) {
                            ProgressDialogUtils.dismissLoadingProgress();
                            UserRegisterInfoBean userRegisterInfoBean = JSON.parseObject(json.toString(), UserRegisterInfoBean.class);
                            // Code 1 means success. Any other code shows the server's msg and
                            // keeps the user on this screen.
                            if (userRegisterInfoBean.getCode() == 1) {
                                UserRegisterInfoBean.DataBean data = userRegisterInfoBean.getData();
                                // Profile fields and tokens are saved under fixed keys, with
                                // numbers converted to strings. The access_token saved here is the
                                // one the next signed request reads back.
                                SharePreferenceUtils.putString(getContext(), "companyId", data.getCompanyId() + "");
                                SharePreferenceUtils.putString(getContext(), "userPhone", data.getUserPhone());
                                SharePreferenceUtils.putString(getContext(), "realName", data.getRealName());
                                SharePreferenceUtils.putString(getContext(), "nickName", data.getNickName());
                                SharePreferenceUtils.putString(getContext(), "headUrl", data.getHeadUrl());
                                SharePreferenceUtils.putString(getContext(), "access_token", data.getAccess_token());
                                SharePreferenceUtils.putString(getContext(), "refresh_token", data.getRefresh_token());
                                SharePreferenceUtils.putString(getContext(), "expires_in", data.getExpires_in() + "");
                                SharePreferenceUtils.putString(getContext(), "token_type", data.getToken_type());
                                SharePreferenceUtils.putString(getContext(), "data", data.getData());
                                SharePreferenceUtils.putBoolean(getContext(), "isBindWx", data.isIsBindWx());
                                SharePreferenceUtils.putBoolean(getContext(), "showGuide", data.isShowGuide());
                                // The string event is posted before navigation, so subscribers
                                // learn of the login; then MainActivity opens and the host
                                // activity finishes, so Back does not return here.
                                EventBus.getDefault().post("login");
                                Intent intent = new Intent(mActivity, MainActivity.class);
                                startActivity(intent);
                                mActivity.finish();
                            } else {
                                ToastUtil.showToast(userRegisterInfoBean.getMsg());
                            }
                        }
                    });
        } else {
            ToastUtil.showToast("请同意用户协议后再次注册");
        }

    }
}
