/*
 * Lets a user pay for a custom invitation code. The typed code is first checked with the server,
 * then a payment order string is fetched and handed to the Alipay SDK on a worker thread, and a
 * success status registers the code with the server. The steps chain through callbacks: a code of
 * 1 from checkInviteCode calls getAliPlaySign, whose payment thread posts the SDK result to
 * mHandler, which calls addInviteCode. customInvitationCode is captured in onClick and read by
 * both the check and the add request. keyMap is rebuilt before each request with the signing
 * values for that request's path. Each request runs on the io scheduler and delivers its result on
 * the main thread.
 */
package com.ralnerio.www.dyd.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.MyApplication;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.network.HeadAssmblyUtils;
import com.ralnerio.www.dyd.network.RetrofitManager;
import com.ralnerio.www.dyd.network.api.RequestApi;
import com.ralnerio.www.dyd.pay.AliPayResult;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.ProgressDialogUtils;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;
import com.ralnerio.www.dyd.utils.ToastUtil;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CustomInvitationCodeActivity extends BaseFragmentActivity implements View.OnClickListener {

    private RelativeLayout rlBack;
    private TextView tvDefaultInvitationCode;
    private EditText etCustomInvitationCode;
    private TextView tvToBuy;
    /**
     * Trimmed input captured on each buy tap; it is sent by checkInviteCode and sent again by
     * addInviteCode after the payment returns.
     */
    private String customInvitationCode;

    /**
     * Signing values gmtStr, contentMD5 and hmacCode for the latest request; each request method
     * overwrites it just before building its call, so it always reflects the most recent
     * HeadAssembly path.
     */
    private Map<String, String> keyMap;
    /**
     * Message what value tagging the payment result, so handleMessage can pick it out; any other
     * what falls to default and is ignored.
     */
    private static final int SDK_PAY_FLAG = 1;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // Wraps the raw map returned by PayTask.payV2 so the status and result strings
                    // can be read by name.
                    AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        ToastUtil.showToast("支付成功");
                        // Success path: the page is closed and addInviteCode then sends
                        // customInvitationCode to the server. Any other status, failures included,
                        // takes the else branch and shows only the cancel toast.
                        CustomInvitationCodeActivity.this.finish();
                        addInviteCode();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        ToastUtil.showToast("支付取消");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Light status bar flag draws dark status bar icons over the light page background.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_custom_invitation_code);
        initView();
        initData();
    }

    private void initView() {
        rlBack = findViewById(R.id.rl_back);
        tvDefaultInvitationCode = findViewById(R.id.tv_default_invitation_code);
        etCustomInvitationCode = findViewById(R.id.et_custom_invitation_code);
        tvToBuy = findViewById(R.id.tv_to_buy);

        rlBack.setOnClickListener(this);
        tvToBuy.setOnClickListener(this);
    }

    private void initData() {
        // Shows the code stored under userCode; when nothing is stored the default is an empty
        // string, so the view shows no text.
        String userCode = SharePreferenceUtils.getString(this, "userCode", "");
        tvDefaultInvitationCode.setText(userCode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back://退出
                finish();
                break;
            case R.id.tv_to_buy://购买
                // Trimming makes whitespace-only input count as empty, so it is rejected before
                // any request is sent.
                customInvitationCode = etCustomInvitationCode.getText().toString().trim();
                if (TextUtils.isEmpty(customInvitationCode)) {
                    ToastUtil.showToast("请输入自定义邀请码");
                    return;
                }
                // Only the check is sent here; payment starts later, and only if the server
                // answers with code 1.
                checkInviteCode();
                break;
        }
    }

    /**
     * Sends the candidate code to /api/Other/CheckInviteCode with the stored access token and
     * signing headers. The server's msg is toasted for every response, so a rejection reason
     * reaches the user.
     */
    private void checkInviteCode() {
        String accessToken = SharePreferenceUtils.getString(MyApplication.getContext(), "access_token", null);

        JSONObject jsonParams = new JSONObject();
        try {
            // The headers are derived from this endpoint's path, so each request regenerates
            // keyMap with its own path before reading its three values.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/Other/CheckInviteCode");
        } catch (Exception e) {
            e.printStackTrace();
        }
        jsonParams.put("code", customInvitationCode);
        // subscribeOn io runs the network call off the UI thread, and observeOn mainThread lets
        // onNext show toasts.
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .checkInviteCode(jsonParams, "1", AppUtil.getVersionCode() + "", "1", accessToken,
                        keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new rx.Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(JSONObject json) {
                        // Re-parses the response through its string form into a fresh fastjson
                        // object before reading fields.
                        JSONObject jsonObject = JSONObject.parseObject(json.toString());
                        Integer code = jsonObject.getInteger("code");
                        // Only code 1 moves on to fetching the payment sign; the msg toast below
                        // runs whatever the code.
                        if (code == 1) {
                            getAliPlaySign();
                        }
                        ToastUtil.showToast(jsonObject.getString("msg"));
                    }
                });
    }

    @SuppressLint("NewApi")
    private void getAliPlaySign() {
        ProgressDialogUtils.showLoadingProgress(this);
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/Other/GetAliPlaySign");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String accessToken = SharePreferenceUtils.getString(MyApplication.getContext(), "access_token", null);
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .getAliPlaySign("1", AppUtil.getVersionCode() + "", "1", accessToken,
                        keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new rx.Subscriber<JSONObject>() {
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
                        JSONObject jsonObject = (JSONObject) JSON.parse(json.toString());
                        String code = jsonObject.getString("code");
                        // The code is read as a string, so a success value of 1 is accepted
                        // whether it arrives as "1" or as "1.0".
                        if (code.equals("1") || code.equals("1.0")) {
                            // The data field is the complete order string and goes to payV2
                            // unchanged.
                            String orderNo = jsonObject.getString("data");
                            final String orderInfo = orderNo;   // 订单信息

                            Runnable payRunnable = new Runnable() {

                                @Override
                                public void run() {
                                    PayTask alipay = new PayTask(CustomInvitationCodeActivity.this);
                                    // payV2 blocks until the payment screen ends, which is why it
                                    // runs on its own thread; true asks the SDK to show its
                                    // loading indicator.
                                    Map<String, String> result = alipay.payV2(orderInfo, true);

                                    Message msg = new Message();
                                    msg.what = SDK_PAY_FLAG;
                                    msg.obj = result;
                                    // The result goes back through mHandler so the toast and
                                    // finish happen on the main thread.
                                    mHandler.sendMessage(msg);
                                }
                            };
                            // 必须异步调用
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();

                        } else {
                            ToastUtil.showToast(jsonObject.getString("msg"));
                        }
                    }
                });
    }

    /**
     * Registers customInvitationCode at /api/Other/AddInviteCode after a successful payment, with
     * a loading dialog during the call and the server's msg shown as a toast.
     */
    private void addInviteCode() {
        ProgressDialogUtils.showLoadingProgress(this);
        String accessToken = SharePreferenceUtils.getString(MyApplication.getContext(), "access_token", null);

        JSONObject jsonParams = new JSONObject();
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/Other/AddInviteCode");
        } catch (Exception e) {
            e.printStackTrace();
        }
        jsonParams.put("code", customInvitationCode);
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .addInviteCode(jsonParams, "1", AppUtil.getVersionCode() + "", "1", accessToken,
                        keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new rx.Subscriber<JSONObject>() {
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
                        JSONObject jsonObject = (JSONObject) JSON.parse(json.toString());
                        String msg = jsonObject.getString("msg");
                        // The observer runs on the main thread, so this pause holds the UI for 500
                        // ms before the toast appears.
                        SystemClock.sleep(500);
                        ToastUtil.showToast(msg);
                    }
                });
    }
}
