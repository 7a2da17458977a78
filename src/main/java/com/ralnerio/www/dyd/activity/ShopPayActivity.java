/*
 * A shop payment screen: the user types an amount, picks Alipay, WeChat or balance, and the server
 * creates a pay order that the matching client SDK then completes. createCodePay posts the chosen
 * channel, shop id and amount in cents, and stores the returned serial number in outTradeNo. For
 * Alipay it runs the SDK on a worker thread, and the result comes back through mHandler. For
 * WeChat it starts WeChatPayUtils, and the outcome arrives later as an EventBus string in Event.
 * Every finished, cancelled or failed payment ends in queryCodePay, which sends the stored serial
 * number back to the server.
 */
package com.ralnerio.www.dyd.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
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

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Handles its own clicks; onClick switches on the view id, so every view registered in initView
 * must have a case there.
 */
public class ShopPayActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * The what code that mHandler matches to recognise an Alipay result message.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Shared by both requests: each one replaces it with a new loading dialog, and its own onNext
     * or onError closes it.
     */
    public Dialog showLoadingDialog;
    private RelativeLayout rlBack;
    private TextView tv_go_pay;
    private LinearLayout ll_alipay;
    private LinearLayout ll_wx_pay;
    private LinearLayout ll_balance_pay;
    private ImageView iv_wx_pay;
    private ImageView iv_alipay;
    private ImageView iv_balance_pay;
    /**
     * 输入的支付金额，提交时 * 100
     */
    Double amount;
    /**
     * Header values for the current request, read back as gmtStr, contentMD5 and hmacCode. Each
     * request overwrites it just before sending, so it only ever holds the headers for the latest
     * path.
     */
    private Map<String, String> keyMap;
    private TextView tvVipInfo;
    /**
     * Serial number from the last successful createCodePay; queryCodePay sends it back, so a query
     * only refers to an order this screen created.
     */
    private String outTradeNo;
    private EditText et_money;
    private TextView textName;
    String name;
    /**
     * Shop id from the launching intent, sent as ispUid when the order is created.
     */
    String id;

    /**
     * Runs on the main thread for string events. Only the three exact wx_pay_ values react; each
     * shows a toast and then queries the order, so a cancel or failure still triggers a server
     * check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void Event(String info) {
        if (TextUtils.isEmpty(info)) {
            return;
        }
        if (info.contains("wx_pay")) {
            if (info.equals("wx_pay_succeed")) {
                ToastUtil.showToast("支付成功");
                queryCodePay();
            } else if (info.equals("wx_pay_cancel")) {
                ToastUtil.showToast("支付取消");
                queryCodePay();
            } else if (info.equals("wx_pay_failed")) {
                ToastUtil.showToast("支付失败");
                queryCodePay();
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks for dark status bar icons so they stay visible on a light layout.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.layout_shop_pay);
        // Both extras may be null if the caller leaves them out; name is only displayed, while id
        // goes into the create request.
        Intent intent = getIntent();
        name = intent.getStringExtra("name");
        id = intent.getStringExtra("id");
        initView();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Looks up the views and wires their clicks to onClick; it must run after setContentView, or
     * findViewById returns null.
     */
    private void initView() {
        rlBack = findViewById(R.id.rl_back);
        tv_go_pay = findViewById(R.id.tv_go_pay);
        iv_alipay = findViewById(R.id.iv_alipay);
        iv_wx_pay = findViewById(R.id.iv_wx_pay);
        iv_balance_pay = findViewById((R.id.iv_balance_pay));
        ll_alipay = findViewById(R.id.ll_alipay);
        ll_wx_pay = findViewById(R.id.ll_wx_pay);
        ll_balance_pay = findViewById(R.id.ll_balance_pay);
        et_money = findViewById(R.id.et_money);
        textName = findViewById(R.id.shop_address);
        textName.setText(name);
        ll_alipay.setOnClickListener(this);
        ll_wx_pay.setOnClickListener(this);
        ll_balance_pay.setOnClickListener(this);
        rlBack.setOnClickListener(this);
        tv_go_pay.setOnClickListener(this);
    }

    /**
     * Selected channel, sent as payChannle: -1 none chosen, 0 Alipay, 1 WeChat, 2 balance.
     * createCodePay's onNext only starts an SDK for 0 and 1.
     */
    private int payType = -1;

    /**
     * Back closes the screen, go-pay checks the amount, and the three method rows set payType and
     * show a single selected icon among the three.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                //返回
                finish();
                break;
            case R.id.tv_go_pay:
                //去支付
                try {
                    // Empty or non-numeric text throws NumberFormatException; for example "" or
                    // "abc" becomes null and gets the prompt below.
                    amount = Double.valueOf(et_money.getText().toString());
                } catch (NumberFormatException e) {
                    amount = null;
                }
                // Zero and negative amounts are rejected the same way as unreadable ones, so
                // createCodePay only gets a positive amount.
                if (amount == null || amount <= 0) {
                    ToastUtil.showLongToast("请输入支付金额");
                    return;
                }
                if (payType == -1) {
                    ToastUtil.showToast("请选择支付方式");
                    return;
                }
                createCodePay();
                break;
            // Each method row sets payType and updates all three icons, so only the tapped one
            // shows as selected.
            case R.id.ll_alipay:
                //支付宝
                payType = 0;
                iv_alipay.setBackgroundResource(R.drawable.ico_goods_selet);
                iv_wx_pay.setBackgroundResource(R.drawable.ico_goods_unselected);
                iv_balance_pay.setBackgroundResource(R.drawable.ico_goods_unselected);
                break;
            case R.id.ll_wx_pay:
                //微信
                payType = 1;
                iv_alipay.setBackgroundResource(R.drawable.ico_goods_unselected);
                iv_wx_pay.setBackgroundResource(R.drawable.ico_goods_selet);
                iv_balance_pay.setBackgroundResource(R.drawable.ico_goods_unselected);
                break;
            case R.id.ll_balance_pay:
                //余额
                payType = 2;
                iv_alipay.setBackgroundResource(R.drawable.ico_goods_unselected);
                iv_wx_pay.setBackgroundResource(R.drawable.ico_goods_unselected);
                iv_balance_pay.setBackgroundResource(R.drawable.ico_goods_selet);
                break;
            default:
                break;
        }
    }

    /**
     * Builds a bottom-sheet chooser with only Alipay and WeChat, sharing payType with the main
     * screen. Its go-pay button calls the same createCodePay.
     */
    private void initPayDialog() {
        Dialog mPayDialog = new Dialog(this, R.style.dialog_bottom_full);
        mPayDialog.setCanceledOnTouchOutside(true);
        mPayDialog.setCancelable(true);
        Window window = mPayDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.DialogWindowStyle);
        View view = View.inflate(this, R.layout.layout_pay, null);
        window.setContentView(view);
        // Full width and content height, so the sheet spans the screen bottom at its natural
        // height.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        ImageView ivAlipay = (ImageView) view.findViewById(R.id.iv_alipay);
        ImageView ivWxPay = (ImageView) view.findViewById(R.id.iv_wx_pay);
        ivWxPay.setBackgroundResource(R.drawable.ico_goods_unselected);
        ivAlipay.setBackgroundResource(R.drawable.ico_goods_unselected);
        view.findViewById(R.id.ll_alipay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = 0;
                ivAlipay.setBackgroundResource(R.drawable.ico_goods_selet);
                ivWxPay.setBackgroundResource(R.drawable.ico_goods_unselected);
            }
        });
        view.findViewById(R.id.ll_wx_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = 1;
                ivWxPay.setBackgroundResource(R.drawable.ico_goods_selet);
                ivAlipay.setBackgroundResource(R.drawable.ico_goods_unselected);
            }
        });
        view.findViewById(R.id.tv_go_pay).setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View v) {
                // Refuses to start until a channel has been tapped, since -1 is still the initial
                // value.
                if (payType == -1) {
                    ToastUtil.showToast("请选择支付方式");
                    return;
                }
                // createCodePay needs API 19; on older devices the button does nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    createCodePay();
                }
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPayDialog.dismiss();
            }
        });
        mPayDialog.show();
    }

    /**
     * Receives the Alipay result map that the worker thread posts. Handling it here puts the toast
     * and queryCodePay on the main thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj);
                    /**
                     *
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                    } else {
                        ToastUtil.showToast("支付取消");
                    }
                    // Runs for both success and non-success results, so the server-side query
                    // always follows the synchronous result.
                    queryCodePay();
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Shows a loading dialog, signs the request for the create-pay path, and posts the form. The
     * response is parsed on the main thread, and the right SDK is started from there.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void createCodePay() {
        showLoadingDialog = ProgressDialogUtils.showLoadingDialog(this);
        // Token saved at login; if none is stored, null is passed as the token argument.
        String access_token = SharePreferenceUtils.getString(this, "access_token", null);
        // If header assembly throws, the trace is printed and keyMap keeps whatever the previous
        // request left in it.
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/Duodou/IspCreatePay");
        } catch (Exception e) {
            e.printStackTrace();
        }
        FormBody.Builder builder = new FormBody.Builder();
        // The field name payChannle is sent spelled exactly this way, so the spelling must stay as
        // is.
        builder.add("payChannle", String.valueOf(payType));
        builder.add("ispUid", id);
        // Converts yuan to whole cents, rounded to the nearest cent: 25.5 gives 2550, and 16.08
        // gives 1608.
        builder.add("money", String.valueOf((int) Math.round(amount * 1000 / 10d)));
        FormBody body = builder.build();
        // The request runs on the io scheduler and the callbacks on the main thread, so onNext may
        // touch views and start SDK screens.
        RetrofitManager.getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .ispCreatePay(body, "1",
                        AppUtil.getVersionCode() + "",
                        "1",
                        access_token,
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
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        // Closes the dialog before reading the reply, so it is dismissed even if
                        // parsing below throws.
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                        JSONObject jsonObject = JSON.parseObject(json.toString());
                        String code = jsonObject.getString("code");
                        JSONObject data = jsonObject.getJSONObject("data");
                        // data.serialNo is kept for the later query. data.data carries the SDK
                        // order payload: a string for Alipay, a JSON object text for WeChat.
                        outTradeNo = data.getString("serialNo");
                        final String orderInfo = data.getString("data");
                        // Alipay's payV2 blocks until the user finishes, so it runs on a new
                        // thread and posts its result map to mHandler with SDK_PAY_FLAG.
                        if (payType == 0) {
                            final Runnable payRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    PayTask alipay = new PayTask(ShopPayActivity.this);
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
                            // Copies the WeChat fields by their exact keys; package lands in
                            // packageX because package is a Java keyword.
                            JSONObject orderInfoJSON = JSON.parseObject(orderInfo);
                            WeChatPayInfoBean.DataBean weChatPayInfoBean = new WeChatPayInfoBean.DataBean();
                            WeChatPayInfoBean.DataBean.ParameterBean parameterBean = new WeChatPayInfoBean.DataBean.ParameterBean();
                            parameterBean.setAppid(orderInfoJSON.getString("appid"));
                            parameterBean.setNoncestr(orderInfoJSON.getString("noncestr"));
                            parameterBean.setPackageX(orderInfoJSON.getString("package"));
                            parameterBean.setPartnerid(orderInfoJSON.getString("partnerid"));
                            parameterBean.setPrepayid(orderInfoJSON.getString("prepayid"));
                            parameterBean.setSign(orderInfoJSON.getString("sign"));
                            parameterBean.setTimestamp(orderInfoJSON.getString("timestamp"));
                            weChatPayInfoBean.setParameter(parameterBean);
                            WeChatPayUtils weChatPayUtils = new WeChatPayUtils(ShopPayActivity.this, weChatPayInfoBean);
                            weChatPayUtils.weChatPay();
                        }
                    }
                });
    }

    /**
     * Asks the server for the state of the order in outTradeNo after any payment outcome. The
     * reply only closes the loading dialog; nothing else on screen changes.
     */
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
        // String.valueOf turns a null outTradeNo into the text "null", so the form field is never
        // absent.
        builder.add("serialNo", String.valueOf(outTradeNo));
        FormBody body = builder.build();
        RetrofitManager.getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .queryCodePay(body, "1",
                        AppUtil.getVersionCode() + "",
                        "1",
                        access_token,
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
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        // onError also closes the dialog, so it never stays open whether the query
                        // succeeds or fails.
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);

                    }
                });
    }
}
