/*
 * Runs a checkout screen. It loads the user's default shipping address and asks the server for an
 * order preview, either for one item from a live room or for cart items, depending on the "TAG"
 * extra. It then lists the preview with a total, creates the order, lets the user pick WeChat
 * (payType 3) or Alipay (payType 4), starts that payment and reports the result to the server. The
 * steps share state through fields: userAddressID feeds every preview and create request, and
 * PayOrderApp stores outTradeNo and payType for OrderPayCallbackApp. Each request first rebuilds
 * the signed header map in keyMap, runs on an IO thread and delivers its result on the main
 * thread.
 */
package com.ralnerio.www.dyd.live.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONPath;
import com.alipay.sdk.app.PayTask;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.activity.BaseFragmentActivity;
import com.ralnerio.www.dyd.javabean.WeChatPayInfoBean;
import com.ralnerio.www.dyd.live.adapter.SubmitOrderShopListAdapter;
import com.ralnerio.www.dyd.live.javabean.CreateOrderInfoBean;
import com.ralnerio.www.dyd.live.javabean.UserAddressesListBean;
import com.ralnerio.www.dyd.network.HeadAssmblyUtils;
import com.ralnerio.www.dyd.network.RetrofitManager;
import com.ralnerio.www.dyd.network.api.RequestApi;
import com.ralnerio.www.dyd.pay.AliPayResult;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.ProgressDialogUtils;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;
import com.ralnerio.www.dyd.utils.StringUtil;
import com.ralnerio.www.dyd.utils.ToastUtil;
import com.ralnerio.www.dyd.utils.WeChatPayUtils;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Acts as the click listener for the back row, both address rows and the submit button, and as the
 * EventBus subscriber for payment-result strings, total recalculation and address selection.
 */
public class LiveGoodsOrderSubmitActivity extends BaseFragmentActivity implements View.OnClickListener {
    /*返回*/
    private RelativeLayout rlBack;
    /*商品列表*/
    private RecyclerView recyclerView;
    /*提交订单*/
    private Button btnSubmitOrder;
    /**
     * Filled through updateData with orderList each time a preview response arrives.
     */
    private SubmitOrderShopListAdapter submitOrderListAdapter;
    /**
     * Saved in initData; its product extras (storeId, num, fromType, productID, stockID,
     * liverCCID, liverID) are copied into both live-room requests.
     */
    private Intent intent;
    /*收货人*/
    private TextView tvConsignee;
    /*收货人电话*/
    private TextView tvConsigneePhone;
    /*收货人地址*/
    private TextView tvConsigneeAddress;
    /*刷新*/
    private SmartRefreshLayout mSmartRefresh;
    /**
     * A single field shared by every request: each request stores a new dialog here, and its
     * callbacks close whatever dialog the field holds when they run.
     */
    private Dialog showLoadingDialog;
    /**
     * Rebuilt from the API path before each request; its gmtStr, contentMD5 and hmacCode entries
     * are sent as the last three request arguments.
     */
    private Map<String, String> keyMap;
    /**
     * Kept as a String whether it comes from the server's "id" or from an address event; sent with
     * every preview and create request.
     */
    private String userAddressID;
    /**
     * Set only in createCartOrderInfo, so submitShopCartOrder depends on the cart preview having
     * run first.
     */
    private String cartIds;
    private RelativeLayout rlNoAddress;
    private LinearLayout rlHaveAddress;
    private LinearLayout rlConsignee;
    private TextView tvDefaultAddress;
    /*商品列表最终合计*/
    private TextView tvLiveGoodsPriceMaxTotal;
    /**
     * Starts as this class's simple name but is replaced in initData by the "TAG" extra; comparing
     * it with three caller names picks the live-room path or the cart path.
     */
    protected String TAG = getClass().getSimpleName();
    /**
     * Used as the Context in createCartOrderInfo; it is the same object as this.
     */
    private LiveGoodsOrderSubmitActivity mActivity = this;
    /**
     * The "what" value marking Alipay results posted from the payment thread to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * 0 means no method chosen, 3 means WeChat and 4 means Alipay; reset to 0 each time the pay
     * dialog opens and sent again by OrderPayCallbackApp.
     */
    private int payType = 0;
    /**
     * Taken from data.outTradeNo in the PayOrderApp response and sent by OrderPayCallbackApp to
     * report the payment.
     */
    private String outTradeNo;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the Map returned by PayTask.payV2 on the payment thread.
                    AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj);
                    /**
                     * 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        OrderPayCallbackApp();
                    } else {
                        // Any status other than success is handled the same way, including
                        // outright failures: the order list opens and a cancel toast is shown.
                        Intent intent = new Intent(LiveGoodsOrderSubmitActivity.this, MineGoodsOrderListActivity.class);
                        startActivity(intent);
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        ToastUtil.showToast("支付取消");
                    }
                    // Runs on both branches. On success the OrderPayCallbackApp request is already
                    // in flight, and its onNext calls finish again.
                    finish();
                    break;
                }
            }
        }
    };
    /**
     * Null until the first preview response arrives; orderCalculate reads it to rebuild the total.
     */
    private List<CreateOrderInfoBean.DataBean.ListBean> orderList;

    /**
     * EventBus delivers every posted String to both this method and orderCalculate, so each one
     * filters by content; this one only acts on strings containing "wx_pay".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String msg) {
        if (TextUtils.isEmpty(msg))
            return;
        if (msg.contains("wx_pay")) {
            if (msg.equals("wx_pay_succeed")) {
                ToastUtil.showToast("支付成功");
                // Reports the payment using payType 3 and the outTradeNo stored by PayOrderApp.
                OrderPayCallbackApp();
            } else if (msg.equals("wx_pay_cancel")) {
                ToastUtil.showToast("支付取消");
            } else if (msg.equals("wx_pay_failed")) {
                ToastUtil.showToast("支付失败");
            }
            // Any string containing "wx_pay", including values other than the three checked above,
            // closes this screen and opens the order list.
            finish();
            Intent intent = new Intent(this, MineGoodsOrderListActivity.class);
            startActivity(intent);
        }
    }

    //获取默认收货地址
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMessage(UserAddressesListBean.DataBean msg) {
        rlNoAddress.setVisibility(View.GONE);
        rlHaveAddress.setVisibility(View.VISIBLE);
        // Appending "" turns the id into a String whatever type getId returns.
        userAddressID = msg.getId() + "";
        tvConsignee.setText(msg.getShipTo());
        tvConsigneePhone.setText(msg.getPhone());
        tvConsigneeAddress.setText(msg.getAddressDetail());

        // Comparing the concatenated text with "1" works whether isDefault comes back as a number
        // or as a String.
        if ((msg.getIsDefault() + "").equals("1")) {
            tvDefaultAddress.setVisibility(View.VISIBLE);
        } else {
            tvDefaultAddress.setVisibility(View.GONE);
        }
        //直播购买
        if (TAG.equals("LiveShopGoodsDetailActivity") || TAG.equals("TXAudienceFragment")) {
            createOrderInfo();
            //购物车
        } else if (TAG.equals("LiveShopCartFragment")) {
            createCartOrderInfo();
        }
    }

    //计算商品总价
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void orderCalculate(String msg) {
        if (StringUtil.isEmpty(msg))
            return;
        if (msg.equals("order_calculate")) {
            double allPrice = 0;
            for (int y = 0; y < orderList.size(); y++) {
                CreateOrderInfoBean.DataBean.ListBean listBean = orderList.get(y);
                // Fees arrive as Strings; a non-numeric value makes parseDouble throw
                // NumberFormatException, and a negative fee such as -1 counts as 0.
                double courierFee = Double.parseDouble(listBean.getCourierFee());
                allPrice += Math.max(0, courierFee);
                List<CreateOrderInfoBean.DataBean.ListBean.ItemsBean> items = listBean.getItems();
                for (int i = 0; i < items.size(); i++) {
                    CreateOrderInfoBean.DataBean.ListBean.ItemsBean itemsBean = items.get(i);
                    double goodsPrice = Double.parseDouble(itemsBean.getGoodsPrice());
                    int goodsNum = itemsBean.getGoodsNum();
                    allPrice += (goodsPrice * (double) goodsNum);
                }
            }
            // Formats with two decimals using the default locale.
            tvLiveGoodsPriceMaxTotal.setText(String.format("%.2f", allPrice));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置状态栏主题样式
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_live_goods_order_submit);
        // initView must run before initData, because the callbacks started in initData write into
        // the views found here.
        initView();
        initData();
    }

    private void initView() {
        rlBack = findViewById(R.id.rl_back);
        rlNoAddress = findViewById(R.id.rl_no_address);
        tvConsignee = findViewById(R.id.tv_consignee);
        tvConsigneePhone = findViewById(R.id.tv_consignee_phone);
        tvDefaultAddress = findViewById(R.id.tv_default_address);
        rlConsignee = findViewById(R.id.rl_consignee);
        tvConsigneeAddress = findViewById(R.id.tv_consignee_address);
        rlHaveAddress = findViewById(R.id.rl_have_address);
        recyclerView = findViewById(R.id.recyclerView);
        mSmartRefresh = findViewById(R.id.smartRefresh);
        tvLiveGoodsPriceMaxTotal = findViewById(R.id.tv_live_goods_price_max_total);
        btnSubmitOrder = findViewById(R.id.btn_submit_order);

        rlBack.setOnClickListener(this);
        rlNoAddress.setOnClickListener(this);
        rlHaveAddress.setOnClickListener(this);
        btnSubmitOrder.setOnClickListener(this);

        //是否支持刷新
        mSmartRefresh.setEnableRefresh(false);
        //是否支持加载更多
        mSmartRefresh.setEnableLoadMore(false);

        //给RecyclerView设置布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        submitOrderListAdapter = new SubmitOrderShopListAdapter(this);
        recyclerView.setAdapter(submitOrderListAdapter);
    }

    private void initData() {
        //请求获取默认收货地址信息
        getUserDefaultAddress();

        intent = getIntent();
        //请求TAG
        TAG = intent.getStringExtra("TAG");
        //直播间购买
        if (TAG.equals("LiveShopGoodsDetailActivity") || TAG.equals("TXAudienceFragment")) {
            createOrderInfo();
            //购物车
        } else if (TAG.equals("LiveShopCartFragment")) {
            createCartOrderInfo();
        }
    }

    //获取默认地址 信息
    private void getUserDefaultAddress() {
        // If header assembly throws, the stack trace is printed and keyMap keeps whatever it held
        // before.
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/LiveUserApp/GetUserDefaultAddress");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns null when no token has been stored.
        String accessToken = SharePreferenceUtils.getString(this, "access_token", null);

        // The three fixed arguments are "1", the app version code and "1", followed by the token
        // and the signature headers. Work is subscribed on the IO scheduler and observed on the
        // main thread.
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class).getUserDefaultAddress("1", AppUtil.getVersionCode() + "", "1", accessToken, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<JSONObject>() {
            @Override
            public void onCompleted() {
            }

            // Errors are ignored, so the address rows keep their layout visibility.
            @Override
            public void onError(Throwable e) {
            }

            @SuppressLint("NewApi")
            @Override
            public void onNext(JSONObject jsonObject) {
                // Round-tripping through toString gives a fresh fastjson object parsed from the
                // response text.
                jsonObject = (JSONObject) JSON.parse(jsonObject.toString());
                String code = jsonObject.getString("code");
                // Both "1" and "1.0" are accepted, so the code counts as success whether it comes
                // back as an integer or a decimal number.
                if (code.equals("1") || code.equals("1.0")) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    // With no default address the no-address row is shown, and the submit methods
                    // refuse to proceed while that row is visible.
                    if (data == null) {
                        rlNoAddress.setVisibility(View.VISIBLE);
                        rlHaveAddress.setVisibility(View.GONE);
                    } else {
                        rlNoAddress.setVisibility(View.GONE);
                        rlHaveAddress.setVisibility(View.VISIBLE);
                        userAddressID = data.getString("id");
                        String userId = data.getString("userId");
                        String regionId = data.getString("regionId");
                        String shipTo = data.getString("shipTo");
                        String province = data.getString("address");
                        String addressDetail = data.getString("addressDetail");
                        String phone = data.getString("phone");
                        String isDefault = data.getString("isDefault");
                        tvConsignee.setText(shipTo);
                        tvConsigneePhone.setText(phone);
                        tvConsigneeAddress.setText(addressDetail);
                        if (isDefault.equals("1")) {
                            tvDefaultAddress.setVisibility(View.VISIBLE);
                        } else {
                            tvDefaultAddress.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
    }

    /**
     * @Description 生成订单信息
     */
    public void createOrderInfo() {
        // The dialog is closed in onNext and again in onCompleted or onError, so it closes whether
        // the call succeeds or fails.
        showLoadingDialog = ProgressDialogUtils.showLoadingDialog(this);

        //登陆用户accessToken
        String accessToken = SharePreferenceUtils.getString(this, "access_token", null);
        JSONObject root = new JSONObject();
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/LiveOrder/CreatePreOrderDetilsByOtherByApp");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // userAddressID may still be null here if the address response has not arrived yet.
        root.put("userAddressID", userAddressID);
        root.put("remark", "");
        root.put("storeId", intent.getStringExtra("storeId"));
        root.put("num", intent.getStringExtra("num"));
        root.put("fromType", intent.getStringExtra("fromType"));
        root.put("productID", intent.getStringExtra("productID"));
        root.put("stockID", intent.getStringExtra("stockID"));
        root.put("liverCCID", intent.getStringExtra("liverCCID"));
        root.put("liverID", intent.getStringExtra("liverID"));
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .CreatePreOrderDetilsByOtherByApp(root, "1", AppUtil.getVersionCode() + "", "1", accessToken, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<JSONObject>() {
            @Override
            public void onCompleted() {
                ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
            }

            @Override
            public void onNext(JSONObject jsonObject) {
                jsonObject = (JSONObject) JSON.parse(jsonObject.toString());
                // The code is unboxed to compare with 1.
                Integer code = jsonObject.getInteger("code");
                if (code == 1) {
                    CreateOrderInfoBean createOrderInfoBean = JSON.parseObject(jsonObject.toString(), CreateOrderInfoBean.class);
                    CreateOrderInfoBean.DataBean data = createOrderInfoBean.getData();
                    orderList = data.getList();
                    submitOrderListAdapter.updateData(orderList);
                    // Shows the server's total as-is; an "order_calculate" event later replaces it
                    // with the client-side sum.
                    tvLiveGoodsPriceMaxTotal.setText(data.getTotalMoney() + "");
                } else {
                    ToastUtil.showToast(jsonObject.getString("msg"));
                }
                ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
            }
        });
    }

    /**
     * 直播间生成订单
     */
    public void submitLiveRoomOrder() {
        // Uses the visibility of the no-address row as the test for whether an address has been
        // chosen.
        if (rlNoAddress.isShown()) {
            ToastUtil.showToast("请先选择收货地址");
            return;
        }
        showLoadingDialog = ProgressDialogUtils.showLoadingDialog(this);
        String token = SharePreferenceUtils.getString(this, "access_token", null);
        JSONObject root = new JSONObject();
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/LiveOrder/CreateOrderByOtherApp");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The request carries the same product extras as the preview, plus the chosen address.
        root.put("remark", "");
        root.put("storeId", intent.getStringExtra("storeId"));
        root.put("num", intent.getStringExtra("num"));
        root.put("fromType", intent.getStringExtra("fromType"));
        root.put("productID", intent.getStringExtra("productID"));
        root.put("stockID", intent.getStringExtra("stockID"));
        root.put("liverCCID", intent.getStringExtra("liverCCID"));
        root.put("liverID", intent.getStringExtra("liverID"));
        root.put("userAddressID", userAddressID);
        root.toString();
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class).CreateOrderByOtherApp(root, "1", AppUtil.getVersionCode() + "", "1", token, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<JSONObject>() {
            @Override
            public void onCompleted() {
                ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
            }

            @Override
            public void onNext(JSONObject jsonObject) {
                jsonObject = JSON.parseObject(jsonObject.toString());
                String code = jsonObject.getString("code");
                // On success the "data" String is passed to the pay dialog as the order ids for
                // PayOrderApp.
                if (code.equals("1")) {
                    String data = jsonObject.getString("data");
                    initPayDialog(data);
                } else {
                    ToastUtil.showToast(jsonObject.getString("msg"));
                }
            }
        });
    }

    /**
     * 购物车生成订单信息
     */
    public void createCartOrderInfo() {
        // Mirrors createOrderInfo but previews cart items; the response is handled the same way.
        showLoadingDialog = ProgressDialogUtils.showLoadingDialog(mActivity);
        //登陆用户accessToken
        String accessToken = SharePreferenceUtils.getString(mActivity, "access_token", null);
        JSONObject root = new JSONObject();
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/LiveOrder/CreatePreOrderDetilsByCartByApp");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reads the cart ids each time a preview is requested, so an address change re-derives
        // them from the intent.
        cartIds = getIntent().getStringExtra("cartIds");
        // 去掉末尾的分隔符
        cartIds = cartIds.substring(0, cartIds.length() - 1);
        root.put("cartIds", cartIds);
        root.put("userAddressID", userAddressID);
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .CreatePreOrderDetilsByCartByApp(root, "1", AppUtil.getVersionCode() + "", "1", accessToken, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<JSONObject>() {
            @Override
            public void onCompleted() {
                ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
            }

            @Override
            public void onNext(JSONObject jsonObject) {
                jsonObject = (JSONObject) JSON.parse(jsonObject.toString());
                Integer code = jsonObject.getInteger("code");
                if (code == 1) {
                    CreateOrderInfoBean createOrderInfoBean = JSON.parseObject(jsonObject.toString(), CreateOrderInfoBean.class);
                    CreateOrderInfoBean.DataBean data = createOrderInfoBean.getData();
                    orderList = data.getList();
                    submitOrderListAdapter.updateData(orderList);
                    tvLiveGoodsPriceMaxTotal.setText(data.getTotalMoney() + "");
                } else {
                    ToastUtil.showToast(jsonObject.getString("msg"));
                }
                ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
            }
        });
    }

    /**
     * Creates the order from the cart ids saved by the cart preview, after the same address check
     * used for live-room orders.
     */
    public void submitShopCartOrder() {
        if (rlNoAddress.isShown()) {
            ToastUtil.showToast("请先选择收货地址");
            return;
        }
        showLoadingDialog = ProgressDialogUtils.showLoadingDialog(this);
        String token = SharePreferenceUtils.getString(this, "access_token", null);
        JSONObject root = new JSONObject();
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/LiveOrder/CreateOrderByCartApp");
        } catch (Exception e) {
            e.printStackTrace();
        }
        root.put("userAddressID", userAddressID);
        root.put("cartIds", cartIds);
        // An empty remark value is sent.
        root.put("storeRemarkJson", "");
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class).CreateOrderByCartApp(root, "1", AppUtil.getVersionCode() + "", "1", token, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<JSONObject>() {
            @Override
            public void onCompleted() {
                ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
            }

            @Override
            public void onNext(JSONObject jsonObject) {
                jsonObject = JSON.parseObject(jsonObject.toString());
                String code = jsonObject.getString("code");
                // On success the returned order ids open the pay dialog, just as for live-room
                // orders.
                if (code.equals("1")) {
                    String data = jsonObject.getString("data");
                    initPayDialog(data);
                } else {
                    ToastUtil.showToast(jsonObject.getString("msg"));
                }
            }
        });
    }

    //初始化支付控件配置
    private void initPayDialog(String orderIds) {
        // Bottom sheet shown after an order is created. It holds the payment choice in payType and
        // sends the order ids to PayOrderApp.
        final Dialog mPayDialog = new Dialog(this, R.style.dialog_bottom_full);
        // Dismissing the dialog by an outside touch or back leaves this screen open, with the
        // order already created on the server.
        mPayDialog.setCanceledOnTouchOutside(true); // 外部点击取消
        mPayDialog.setCancelable(true);

        final Window window = mPayDialog.getWindow();
        // 设置显示位置和动画
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.DialogWindowStyle);

        final View view = View.inflate(this, R.layout.layout_pay, null);

        window.setContentView(view);
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        final ImageView ivAlipay = view.findViewById(R.id.iv_alipay);
        final ImageView ivWxPay = view.findViewById(R.id.iv_wx_pay);
        // Each time the dialog opens, the choice is cleared and both icons show as unselected.
        payType = 0;
        ivWxPay.setBackgroundResource(R.drawable.ico_goods_unselected);
        ivAlipay.setBackgroundResource(R.drawable.ico_goods_unselected);

        //微信支付
        view.findViewById(R.id.ll_wx_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks WeChat as chosen; the two icons work as a pair, so selecting one unselects
                // the other.
                payType = 3;
                ivWxPay.setBackgroundResource(R.drawable.ico_goods_selet);
                ivAlipay.setBackgroundResource(R.drawable.ico_goods_unselected);
            }
        });

        //支付宝支付
        view.findViewById(R.id.ll_alipay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks Alipay as chosen.
                payType = 4;
                ivAlipay.setBackgroundResource(R.drawable.ico_goods_selet);
                ivWxPay.setBackgroundResource(R.drawable.ico_goods_unselected);
            }
        });
        //去支付
        view.findViewById(R.id.tv_go_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Paying is blocked until a method is chosen.
                if (payType == 0) {
                    ToastUtil.showToast("请选择支付方式");
                    return;
                }
                // The dialog stays open while the payment request runs.
                PayOrderApp(orderIds, payType);
            }
        });
        //取消支付
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes this screen, opens the order list and dismisses the dialog.
                finish();
                Intent intent = new Intent(LiveGoodsOrderSubmitActivity.this, MineGoodsOrderListActivity.class);
                startActivity(intent);
                finish();
                mPayDialog.dismiss();
            }
        });
        mPayDialog.show();
    }

    //调取支付订单
    public void PayOrderApp(String orderIds, final int payType) {
        // Asks the server for payment parameters for the chosen method, then hands off to the
        // WeChat helper or to the Alipay SDK.
        showLoadingDialog = ProgressDialogUtils.showLoadingDialog(this);
        String token = SharePreferenceUtils.getString(this, "access_token", null);
        JSONObject root = new JSONObject();
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/LiveOrder/PayOrderApp");
        } catch (Exception e) {
            e.printStackTrace();
        }
        root.put("orderIds", orderIds);
        root.put("payType", payType);
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class).PayOrderApp(root, "1", AppUtil.getVersionCode() + "", "1", token, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<JSONObject>() {
            @Override
            public void onCompleted() {
                ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
            }

            @Override
            public void onNext(JSONObject json) {
                //微信支付
                if (payType == 3) {
                    // The WeChat branch reads outTradeNo by JSON path and passes the whole
                    // response's data to WeChatPayUtils. The result comes back later as a
                    // "wx_pay_…" String event to Event.
                    outTradeNo = (String) JSONPath.eval(json, "$.data.outTradeNo");
                    WeChatPayInfoBean weChatPayInfoBean = JSON.parseObject(json.toString(), WeChatPayInfoBean.class);
                    WeChatPayInfoBean.DataBean data = weChatPayInfoBean.getData();
                    WeChatPayUtils weChatPayUtils = new WeChatPayUtils(LiveGoodsOrderSubmitActivity.this, data);
                    weChatPayUtils.weChatPay();
                    //支付宝
                } else if (payType == 4) {
                    json = JSON.parseObject(json.toString());
                    String code = json.getString("code");
                    // Only the Alipay branch checks the response code; on failure the server
                    // message is shown and no payment starts.
                    if (!"1".equals(code)) {
                        ToastUtil.showToast(json.getString("msg"));
                        return;
                    }
                    JSONObject data = json.getJSONObject("data");
                    outTradeNo = data.getString("outTradeNo");
                    // "parameter" holds the order string passed to the Alipay SDK unchanged.
                    final String orderInfo = data.getString("parameter");
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // payV2 blocks until the user finishes paying, so it runs on its own
                            // thread; true lets the SDK show its loading UI.
                            PayTask alipay = new PayTask(LiveGoodsOrderSubmitActivity.this);
                            Map<String, String> result = alipay.payV2(orderInfo, true);

                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            // Hands the result map to mHandler so it can be handled on the main
                            // thread.
                            mHandler.sendMessage(msg);
                        }
                    };
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }
            }
        });
    }

    //支付完成
    public void OrderPayCallbackApp() {
        // Reports a finished payment to the server, then closes this screen once any response
        // arrives.
        showLoadingDialog = ProgressDialogUtils.showLoadingDialog(this);

        String token = SharePreferenceUtils.getString(this, "access_token", null);
        JSONObject root = new JSONObject();
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/LiveOrder/OrderPayCallbackApp");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The trade number stored from the payment response and the payType chosen in the dialog
        // are sent together to report the payment.
        root.put("outTradeNo", outTradeNo);
        root.put("payType", payType);
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class).OrderPayCallbackApp(root, "1", AppUtil.getVersionCode() + "", "1", token, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<JSONObject>() {
            @Override
            public void onCompleted() {
                ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
            }

            @Override
            public void onNext(JSONObject json) {
                // Closes the screen on any response; the response body is not checked.
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // tv_remove_order is listed here, but initView registers listeners only on the back row,
        // the two address rows and the submit button.
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_no_address:
                Intent intent = new Intent(this, MineAddressActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_have_address:
                intent = new Intent(this, MineAddressActivity.class);
                startActivity(intent);
                break;
            // Uses the same TAG routing as the preview, so the order is created for the source
            // that was previewed.
            case R.id.btn_submit_order:
                //直播间购买
                if (TAG.equals("LiveShopGoodsDetailActivity") || TAG.equals("TXAudienceFragment")) {
                    submitLiveRoomOrder();
                    //购物车
                } else if (TAG.equals("LiveShopCartFragment")) {
                    submitShopCartOrder();
                }
                break;
            case R.id.tv_remove_order:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs on every return to this screen, and EventBus throws if an object registers
        // twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration made in onResume so events stop after the screen is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
