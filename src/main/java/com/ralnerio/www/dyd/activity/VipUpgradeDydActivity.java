/*
 * Shows how many VIP upgrade codes remain and lets the user buy one with Alipay or WeChat Pay.
 * onCreate loads the remaining count. The submit button opens a bottom sheet where the user picks
 * a channel into payType, and confirming calls createCodePay, which gets a serial number and a
 * signed order from the server. Alipay results come back through mHandler and WeChat results
 * through the String event subscriber. Both paths end in queryCodePay, which sends the stored
 * serial number back so the server can check the order. keyMap and showLoadingDialog are shared
 * fields that each request overwrites.
 */
package com.ralnerio.www.dyd.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.netease.nim.uikit.NimUIKit;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.javabean.WeChatPayInfoBean;
import com.ralnerio.www.dyd.network.HeadAssmblyUtils;
import com.ralnerio.www.dyd.network.RetrofitManager;
import com.ralnerio.www.dyd.network.api.RequestApi;
import com.ralnerio.www.dyd.pay.AliPayResult;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.ProgressDialogUtils;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;
import com.ralnerio.www.dyd.utils.ToastUtil;
import com.ralnerio.www.dyd.utils.WeChatPayUtils;

import java.util.Map;

import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VipUpgradeDydActivity extends BaseFragmentActivity implements View.OnClickListener {
    private RelativeLayout rlBack;

    /**
     * Signature headers (gmtStr, contentMD5, hmacCode) built by HeadAssmblyUtils for one API path.
     * Each request rebuilds it for its own path just before sending, so it always holds the values
     * of the most recent call.
     */
    private Map<String, String> keyMap;
    private TextView tvSubmit;
    private TextView tvVipInfo;
    /**
     * Message.what value that tags an Alipay result posted to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Loading dialog of the request in flight. createCodePay and queryCodePay each replace it and
     * close it in their onNext or onError.
     */
    public Dialog showLoadingDialog;
    /**
     * Serial number from createCodePay's response, sent by queryCodePay. If no order was created
     * yet, String.valueOf turns the null into the text "null".
     */
    private String outTradeNo;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    //支付宝返回支付状态
                    AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtil.showToast("支付成功");
                    } else {
                        ToastUtil.showToast("支付取消");
                    }
                    // The query is sent whatever status the client saw, so the server checks the
                    // order even after a reported cancel.
                    queryCodePay();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Chosen channel: -1 none, 0 Alipay, 1 WeChat Pay. It is sent to the server as payChannle and
     * also decides which SDK handles the order response.
     */
    private int payType = -1;

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String event) {

        //微信支付
        if (!TextUtils.isEmpty(event)) {
            if (event.contains("wx_pay")) {

                if (event.equals("wx_pay_succeed")) {
                    ToastUtil.showToast("支付成功");
                    queryCodePay();
                } else if (event.equals("wx_pay_cancel")) {
                    ToastUtil.showToast("支付取消");
                    queryCodePay();
                } else if (event.equals("wx_pay_failed")) {
                    ToastUtil.showToast("支付失败");
                    queryCodePay();
                }
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_upgrade_dyd);
        // WeChat's answer reaches Event through EventBus (WXPayEntryActivity posts it).
        EventBus.getDefault().register(this);
        initView();
        // The count is fetched only after initView, because onNext writes into tvVipInfo.
        getUpgradeCodeInfo();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initView() {
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);
        tvVipInfo = (TextView) findViewById(R.id.tv_vip_info);
        rlBack.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_submit:
                initPayDialog();
                break;
            default:
                break;
        }

    }

    /**
     * Fetches the upgrade code info on an IO thread and, back on the main thread, shows codeAmount
     * only when code is "1". Other codes and errors leave the text as laid out.
     */
    private void getUpgradeCodeInfo() {
        String access_token = SharePreferenceUtils.getString(NimUIKit.getContext(), "access_token", null);
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/UpgradeCode/GetUpgradeCodeInfo");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Observable<JSONObject> observable = RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class).getUpgradeCodeInfo("1", AppUtil.getVersionCode() + "", "1", access_token,
                keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"));
        observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(new Subscriber<JSONObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(JSONObject json) {
                // Reparses the response through its string form before reading fields.
                JSONObject jsonObject = (JSONObject) JSON.parse(json.toString());
                if (jsonObject.getString("code").equals("1")) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    tvVipInfo.setText("VIP码仅剩: " + data.getString("codeAmount"));
                }
            }
        });
    }

    @SuppressLint("ResourceType")
    private void initPayDialog() {
        final Dialog mPayDialog = new Dialog(this, R.style.dialog_bottom_full);

        mPayDialog.setCanceledOnTouchOutside(true);
        mPayDialog.setCancelable(true);
        Window window = mPayDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.DialogWindowStyle);
        final View view = View.inflate(this, R.layout.layout_pay, null);
        window.setContentView(view);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //支付方式
        final ImageView ivAlipay = (ImageView) view.findViewById(R.id.iv_alipay);
        final ImageView ivWxPay = (ImageView) view.findViewById(R.id.iv_wx_pay);
        ivWxPay.setBackgroundResource(R.drawable.ico_goods_unselected);
        ivAlipay.setBackgroundResource(R.drawable.ico_goods_unselected);
        view.findViewById(R.id.ll_alipay).setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View v) {
                payType = 0;
                ivAlipay.setBackgroundResource(R.drawable.ico_goods_selet);
                ivWxPay.setBackgroundResource(R.drawable.ico_goods_unselected);
            }
        });
        view.findViewById(R.id.ll_wx_pay).setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceType")
            @Override
            public void onClick(View v) {
                payType = 1;
                ivWxPay.setBackgroundResource(R.drawable.ico_goods_selet);
                ivAlipay.setBackgroundResource(R.drawable.ico_goods_unselected);

            }
        });
        view.findViewById(R.id.tv_go_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a channel, no order is created.
                if (payType == -1) {
                    ToastUtil.showToast("请选择支付方式");
                    return;
                }
                // createCodePay needs KITKAT, so on older versions confirming does nothing. The
                // dialog stays open while the order is created.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    createCodePay();
                }


            }
        });
        //取消
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPayDialog.dismiss();
            }
        });
        mPayDialog.show();
    }


    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void createCodePay() {
        showLoadingDialog = ProgressDialogUtils.showLoadingDialog(this);
        String access_token = SharePreferenceUtils.getString(this, "access_token", null);
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/UpgradeCode/CreateCodePay");
        } catch (Exception e) {
            e.printStackTrace();
        }
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("payChannle", String.valueOf(payType));
        FormBody formBody = builder.build();
        Observable<JSONObject> observable = RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class).createCodePay(formBody, "1", AppUtil.getVersionCode() + "", "1", access_token,
                keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"));
        observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(new Subscriber<JSONObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
            }

            @Override
            public void onNext(JSONObject json) {
                ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                JSONObject jsonObject = JSON.parseObject(json.toString());
                String code = jsonObject.getString("code");
                JSONObject data = jsonObject.getJSONObject("data");
                // The serial number is stored before payment starts, because both result paths end
                // in queryCodePay, which reads it.
                outTradeNo = data.getString("serialNo");
                final String orderInfo = data.getString("data");
                // payType is read when the response arrives, not when the request was sent.
                if (payType == 0) {
                    //阿里支付
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(VipUpgradeDydActivity.this);
                            Map<String, String> result = alipay.payV2(orderInfo, true);
                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();

                } else if (payType == 1) {
                    //微信支付
                    JSONObject jSONObject = JSON.parseObject(orderInfo);
                    WeChatPayInfoBean.DataBean weChatPayInfoBean = new WeChatPayInfoBean.DataBean();
                    WeChatPayInfoBean.DataBean.ParameterBean parameter = new WeChatPayInfoBean.DataBean.ParameterBean();
                    parameter.setAppid(jSONObject.getString("appid"));
                    parameter.setNoncestr(jSONObject.getString("noncestr"));
                    // The JSON key is "package", a Java keyword, so the setter is setPackageX.
                    parameter.setPackageX(jSONObject.getString("package"));
                    parameter.setPartnerid(jSONObject.getString("partnerid"));
                    parameter.setPrepayid(jSONObject.getString("prepayid"));
                    parameter.setSign(jSONObject.getString("sign"));
                    parameter.setTimestamp(jSONObject.getString("timestamp"));
                    weChatPayInfoBean.setParameter(parameter);

                    WeChatPayUtils weChatPayUtils = new WeChatPayUtils(VipUpgradeDydActivity.this, weChatPayInfoBean);
                    weChatPayUtils.weChatPay();
                }

            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void queryCodePay() {
        showLoadingDialog = ProgressDialogUtils.showLoadingDialog(this);
        String access_token = SharePreferenceUtils.getString(this, "access_token", null);
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/UpgradeCode/QueryCodePay");
        } catch (Exception e) {
            e.printStackTrace();
        }
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("serialNo", String.valueOf(outTradeNo));
        FormBody formBody = builder.build();
        Observable<JSONObject> observable = RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class).queryCodePay(formBody, "1", AppUtil.getVersionCode() + "", "1", access_token,
                keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"));
        observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(new Subscriber<JSONObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
            }

            @Override
            public void onNext(JSONObject json) {
                ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);

            }
        });
    }
}
