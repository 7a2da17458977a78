/*
 * Shows the signed-in user's account-security settings and sends each row to its editing screen or
 * action. onCreate connects every row and its label to the single onClick handler and shows the
 * cached phone number. onResume then calls getUserAccounts each time the screen returns to the
 * foreground, so edits made on the child screens appear when the user comes back. That response
 * fills the weixinAccount, realName, userAliPay, bankCard and hasPassWord fields, which onClick
 * later forwards to BindAlipayActivity, BindBankCardActivity and LoginPasswordChangeActivity. The
 * WeChat row reads its own label to choose between starting a WeChat authorization and calling
 * relieveBuildWX, which unbinds on the server and resets the label.
 */
package com.ralnerio.www.dyd.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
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
import com.ralnerio.www.dyd.utils.RegexValidateUtils;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;
import com.ralnerio.www.dyd.utils.ToastUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AccountSecurityActivity extends BaseFragmentActivity implements View.OnClickListener {

    private RelativeLayout rlBack;
    private TextView tvWxBind;
    private RelativeLayout rlWxBind;
    private TextView tvZfbBind;
    private RelativeLayout rlZfbBind;
    private TextView tvBankBind;
    private RelativeLayout rlBankBind;
    private TextView tvPhoneNumberModification;
    private RelativeLayout rlPhoneNumberModification;
    private TextView tvLoginPassword;
    private RelativeLayout rlLoginPassword;
    private TextView tvSecondaryPassword;
    private RelativeLayout rlSecondaryPassword;
    /**
     * Signing header values from HeadAssmblyUtils.HeadAssembly, reassigned before each request;
     * getUserAccounts and relieveBuildWX both read "gmtStr", "contentMD5" and "hmacCode" from it,
     * so it holds the map for the most recent call.
     */
    private Map<String, String> keyMap;
    /**
     * These account fields stay null until the first successful getUserAccounts response and are
     * overwritten by each later one; onClick passes them unchanged to the child screens, so a tap
     * before the response arrives forwards nulls.
     */
    private String weixinAccount;
    private String realName;
    private String userAliPay;
    private String bankCard;
    /**
     * Created afresh each time the bind dialog is confirmed; nothing else in this class reads it.
     */
    private IWXAPI mApi;
    /**
     * Boxed Boolean filled from the account response; it is null until then and is forwarded as-is
     * to LoginPasswordChangeActivity.
     */
    private Boolean hasPassWord;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requests dark status-bar icons so they stay readable against a light header.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_account_security);
        initView();
        // initView must run first because initData writes into tvPhoneNumberModification, which is
        // only assigned there.
        initData();
    }

    private void initView() {
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        tvWxBind = (TextView) findViewById(R.id.tv_wx_bind);
        rlWxBind = (RelativeLayout) findViewById(R.id.rl_wx_bind);
        tvZfbBind = (TextView) findViewById(R.id.tv_zfb_bind);
        rlZfbBind = (RelativeLayout) findViewById(R.id.rl_zfb_bind);
        tvBankBind = (TextView) findViewById(R.id.tv_bank_bind);
        rlBankBind = (RelativeLayout) findViewById(R.id.rl_bank_bind);
        tvPhoneNumberModification = (TextView) findViewById(R.id.tv_phone_number_modification);
        rlPhoneNumberModification = (RelativeLayout) findViewById(R.id.rl_phone_number_modification);
        tvLoginPassword = (TextView) findViewById(R.id.tv_login_password);
        rlLoginPassword = (RelativeLayout) findViewById(R.id.rl_login_password);
        tvSecondaryPassword = (TextView) findViewById(R.id.tv_secondary_password);
        rlSecondaryPassword = (RelativeLayout) findViewById(R.id.rl_secondary_password);
        // Each row and its label text register the same listener; for WeChat, Alipay and bank
        // card, onClick redirects label taps to the row via performClick.
        rlBack.setOnClickListener(this);
        tvWxBind.setOnClickListener(this);
        rlWxBind.setOnClickListener(this);
        tvZfbBind.setOnClickListener(this);
        rlZfbBind.setOnClickListener(this);
        tvBankBind.setOnClickListener(this);
        rlBankBind.setOnClickListener(this);
        tvPhoneNumberModification.setOnClickListener(this);
        rlPhoneNumberModification.setOnClickListener(this);
        tvLoginPassword.setOnClickListener(this);
        rlLoginPassword.setOnClickListener(this);
        tvSecondaryPassword.setOnClickListener(this);
        rlSecondaryPassword.setOnClickListener(this);
    }

    private void initData() {
        // Shows the phone number stored in preferences under "userPhone", or an empty string if
        // none; the account response never updates this label.
        String userPhone = SharePreferenceUtils.getString(MyApplication.getContext(), "userPhone", "");
        tvPhoneNumberModification.setText(userPhone);
    }

    /**
        * 获取用户账号信息
        * */
    private void getUserAccounts() {

        try {
            // Computes the gmtStr, contentMD5 and hmacCode values for this API path; a failure is
            // only printed, and keyMap keeps its earlier value.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/User/GetUserAccounts");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // An empty string is the fallback when no token is stored.
        String accessToken = SharePreferenceUtils.getString(this, "access_token", "");

        // The network call runs on the IO scheduler while every callback is delivered on the main
        // thread, which is what lets onNext write to the TextViews directly.
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                    .getUserAccounts("1",AppUtil.getVersionCode()+"","1",accessToken,
                            keyMap.get("gmtStr"),keyMap.get("contentMD5"),keyMap.get("hmacCode"))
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

                            // Reparses the response text into a fresh fastjson object before
                            // reading code and data from it.
                            JSONObject jsonObject = JSON.parseObject(json.toString());
                            String code = jsonObject.getString("code");
                            // Success is a code of "1" or "1.0"; any other code leaves every field
                            // and label unchanged.
                            if (code .equals("1") || code.equals("1.0")) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                weixinAccount = data.getString("weixinAccount");//微信账号

                                realName = data.getString("realName");   //真实姓名

                               userAliPay = data.getString("userAliPay");//绑定支付宝账号
                               // An empty Alipay account leaves the label with whatever text it
                               // already had.
                               if (!TextUtils.isEmpty(userAliPay))
                               tvZfbBind.setText(userAliPay);

                                bankCard = data.getString("bankCard");//银行卡号
                                // Only the fact of a bound card is shown, as 已绑定; the card number
                                // itself is kept in bankCard for the bank-card screen.
                                if (!TextUtils.isEmpty(bankCard))
                                tvBankBind.setText("已绑定");

                                // 是否已设置密码
                                hasPassWord=data.getBoolean("hasPassWord");

                                // The WeChat label doubles as the bind state, because onClick
                                // compares its text with 未绑定 to pick the bind or the unbind
                                // dialog. The isBindWx preference is only ever set to true here;
                                // relieveBuildWX is where false is written.
                                if(TextUtils.isEmpty(weixinAccount)){
                                    tvWxBind.setText("未绑定");
                                }else{
                                    tvWxBind.setText(weixinAccount);
                                    SharePreferenceUtils.putBoolean(MyApplication.getContext(),"isBindWx",true);
                                }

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
            case R.id.tv_wx_bind:
                // Forwards label taps to the row so that both take the same bind or unbind path.
                rlWxBind.performClick();
                break;

            case R.id.rl_wx_bind:
                // Branches on the displayed label rather than on weixinAccount, so the choice
                // follows whatever getUserAccounts or relieveBuildWX last wrote there.
                if (tvWxBind.getText().toString().equals("未绑定")){
                    AlertDialog alertDialog2 = new AlertDialog.Builder(this)
                            .setTitle("提示")
                            .setMessage("您确定要绑定微信吗？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Continues only when RegexValidateUtils.isClickAllowed() returns
                                    // true; otherwise the confirm press does nothing.
                                    if (!RegexValidateUtils.isClickAllowed())return;
                                    // Stores "bulid" in the static AppConfig.WXAPP_LOGIN_STATE, so
                                    // the value is already set before the authorization request is
                                    // sent.
                                    AppConfig.WXAPP_LOGIN_STATE="bulid";
                                    mApi = WXAPIFactory.createWXAPI(AccountSecurityActivity.this, "YOUR_WX_APP_ID", true);
                                    mApi.registerApp("YOUR_WX_APP_ID");
                                    // Authorization is sent only when the WeChat app is installed;
                                    // otherwise a toast reports that it is missing and nothing
                                    // else changes.
                                    if (mApi != null && mApi.isWXAppInstalled()) {
                                        SendAuth.Req req = new SendAuth.Req();
                                        // Requests the snsapi_userinfo scope; the state string
                                        // travels with the request and is returned with its
                                        // result.
                                        req.scope = "snsapi_userinfo";
                                        req.state = "diandi_wx_login";
                                        mApi.sendReq(req);
                                    } else {
                                        ToastUtil.showToast("用户未安装微信");
                                    }
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).create();
                    alertDialog2.show();

                } else {
                    AlertDialog alertDialog2 = new AlertDialog.Builder(this)
                            .setTitle("提示")
                            .setMessage("您确定要解除绑定微信吗？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Unbinding starts only after this confirmation; the label is
                                    // reset later, and only when the server reports success.
                                    relieveBuildWX();

                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).create();
                    alertDialog2.show();
                }

                break;
            case R.id.tv_zfb_bind:
                rlZfbBind.performClick();
                break;
            case R.id.rl_zfb_bind:
                // A fresh Bundle carries the latest realName and userAliPay; on return, onResume
                // reloads the account so the label reflects any change.
                Bundle bundle = new Bundle();
                bundle.putString("realName",realName);
                bundle.putString("userAliPay",userAliPay);
                startActivity(BindAlipayActivity.class,bundle);
                break;
            case R.id.tv_bank_bind:
                rlBankBind.performClick();
                break;
            case R.id.rl_bank_bind:
                Bundle bundle1 = new Bundle();
                bundle1.putString("realName",realName);
                bundle1.putString("bankCard",bankCard);
                startActivity(BindBankCardActivity.class,bundle1);
                break;
            case R.id.tv_phone_number_modification:
                // The phone label and its row both open the same screen.
                startActivity(ChangeUserPhoneActivity.class);
                break;
            case R.id.rl_phone_number_modification:
                startActivity(ChangeUserPhoneActivity.class);
                break;
            case R.id.tv_login_password:
                rlLoginPassword.performClick();
                break;
            case R.id.rl_login_password:
                Intent intent = new Intent(this, LoginPasswordChangeActivity.class);
                // Because hasPassWord is a Boolean object, Java resolves this call to the
                // Serializable overload of putExtra, so the extra is stored boxed and a null value
                // stays null.
                intent.putExtra("hasPassWord", hasPassWord);
                startActivity(intent);
                break;
            case R.id.tv_secondary_password:
                rlSecondaryPassword.performClick();
                break;
            case R.id.rl_secondary_password:
                startActivity(SecondPasswordActivity.class);
                break;
            default:
                break;
        }
    }

    /**
        * 解除绑定微信
        * */
    public void relieveBuildWX() {
        // Shows the loading dialog that the callbacks below dismiss on completion, on error or on
        // a response.
        ProgressDialogUtils.showLoadingProgress(this);
        JSONObject jsonObject1 = new JSONObject();

        try {
            // The signing values are computed for the RemoveWxOpenId path and overwrite the shared
            // keyMap.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/User/RemoveWxOpenId");
        } catch (Exception e) {
            e.printStackTrace();
        }

        String accessToken = SharePreferenceUtils.getString(MyApplication.getContext(), "access_token", "");

        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .relieveBuildWX("1",AppUtil.getVersionCode()+"","1",accessToken,
                        keyMap.get("gmtStr"),keyMap.get("contentMD5"),keyMap.get("hmacCode"))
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
                        JSONObject jsonObject = JSON.parseObject(json.toString());
                        String code = jsonObject.getString("code");
                        String msg = jsonObject.getString("msg");
                        // On success the server message is shown, the label returns to 未绑定 so the
                        // next tap offers binding, and isBindWx is cleared. On failure only the
                        // message is shown, and the label keeps the bound account.
                        if (code .equals("1") || code.equals("1.0")) {
                            ToastUtil.showToast(msg);
                            tvWxBind.setText("未绑定");
                            SharePreferenceUtils.putBoolean(MyApplication.getContext(),"isBindWx",false);

                        } else {
                            ToastUtil.showToast(msg);
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate also refreshes the labels after the user returns
        // from any of the binding or password screens.
        getUserAccounts();
    }
}
