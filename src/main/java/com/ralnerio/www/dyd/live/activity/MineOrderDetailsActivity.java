/*
 * Shows one shopping order passed in through the intent: it fills in the consignee, order number
 * and timestamps, lists the order in a RecyclerView, and shows action buttons picked by the order
 * status code. On opening it also asks the server for the latest tracking entry, using the order's
 * tracking number and carrier code. Cancel, delete and confirm-receipt go through a confirmation
 * dialog and then one POST each. Paying goes from a bottom sheet to PayOrderApp, then to the
 * WeChat or Alipay SDK, then to OrderPayCallbackApp; the outTradeNo and payType fields carry the
 * payment between those steps. WeChat results arrive as EventBus strings and Alipay results
 * through mHandler, and every request first builds its gmtStr, contentMD5 and hmacCode header
 * values from its path into the shared keyMap.
 */
package com.ralnerio.www.dyd.live.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONPath;
import com.alipay.sdk.app.PayTask;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.activity.BaseFragmentActivity;
import com.ralnerio.www.dyd.javabean.WeChatPayInfoBean;
import com.ralnerio.www.dyd.live.adapter.MineOrderDetailShopListAdapter;
import com.ralnerio.www.dyd.live.javabean.LogisticsInfoBean;
import com.ralnerio.www.dyd.live.javabean.MineGoodsOrderListBean;
import com.ralnerio.www.dyd.network.HeadAssmblyUtils;
import com.ralnerio.www.dyd.network.RetrofitManager;
import com.ralnerio.www.dyd.network.api.RequestApi;
import com.ralnerio.www.dyd.pay.AliPayResult;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.ProgressDialogUtils;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;
import com.ralnerio.www.dyd.utils.ToastUtil;
import com.ralnerio.www.dyd.utils.WeChatPayUtils;
import com.ralnerio.www.dyd.view.popup.CommonDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 订单详情
 */
public class MineOrderDetailsActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Gives anonymous listeners and dialog callbacks a direct reference to this activity, instead
     * of the inner object that `this` would mean there.
     */
    private MineOrderDetailsActivity mActivity = MineOrderDetailsActivity.this;
    public String TAG = this.getClass().getSimpleName();

    private RelativeLayout rlBack;
    private NestedScrollView scOrderDetailsRootView;
    private RelativeLayout rlLogisticsInfo;
    private TextView tvLogisticsInfo;
    private TextView tvLogisticsTime;
    private TextView tvConsigneeAndPhone;
    private TextView tvConsigneeAddress;
    private RecyclerView recyclerView;
    private TextView tvOrderNumber;
    private TextView tvOrderCreateDate;
    private TextView tvOrderPaymentDate;
    private TextView tvOrderShipmentDate;
    private TextView tvOrderFinishDate;
    public TextView tvCancelOrder;   //取消订单
    private TextView tvCheckLogistics; //查看物流
    private TextView tvDeleteOrder; //删除订单
    private TextView tvReturnRequest;  //申请退货
    private TextView tvCancelRequest;  //取消售后
    private TextView tvReceiveGoods;  //确认收货
    private TextView tvGoPay;      //去付款

    /**
     * Holds the loading dialog of the most recent request. Each request stores its dialog here,
     * and its subscriber closes whatever dialog is stored here when that subscriber runs.
     */
    public Dialog showLoadingDialog;
    /**
     * The order from the intent extra. Every action reads orderId, the tracking fields or the
     * status from it, and it is forwarded unchanged to the logistics page.
     */
    private MineGoodsOrderListBean.DataBean mineGoodsOrderInfo;
    /**
     * Holds just the one order, because the shop list adapter takes a list.
     */
    private List<MineGoodsOrderListBean.DataBean> items = new ArrayList<>();
    private String orderId;
    /**
     * Header values from HeadAssmblyUtils, keyed gmtStr, contentMD5 and hmacCode. Each request
     * method overwrites this map just before building its call, so its values always belong to the
     * latest request path.
     */
    private Map<String, String> keyMap;
    private String postNo;      //物流单号
    private String cCode;       //物流公司简称
    private LinearLayout llOrderBottomRoot;
    /**
     * Set from the PayOrderApp response on both payment branches and sent back by
     * OrderPayCallbackApp, so it is only meaningful after PayOrderApp has received a response.
     */
    private String outTradeNo;   //支付交易号

    /**
     * 支付宝
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Created during field initialisation on the main thread, so the handler is bound to the main
     * looper. Results sent from the background Alipay thread therefore run here, where toasts and
     * finish() are allowed.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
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
                        // Starts the server callback request and then finishes at once. The
                        // request is already subscribed, so its response still arrives while the
                        // activity is finishing.
                        OrderPayCallbackApp();  //方法里调用接口
                        finish();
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
    /**
     * Shared by the pay sheet's selection handlers, the go-pay guard and OrderPayCallbackApp. It
     * is reset to 0 every time the sheet opens, so a choice never carries over to the next
     * opening.
     */
    private int payType = 0; //支付方式 0:未选 3:微信 4:支付宝

    /**
     * 微信支付结果通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wxPayResult(String event) {
        // The subscription is on the String type, so every String posted on the default bus lands
        // here. That includes this class's own "pay_success" and "refresh_order_info", which match
        // no branch and are ignored.
        if (!TextUtils.isEmpty(event)) {
            if (event.equals("wx_pay_succeed")) {
                ToastUtil.showToast("支付成功");
                // Unlike the Alipay path, the activity is not finished here. The callback
                // request's onNext finishes it once the server answers.
                OrderPayCallbackApp();  //方法里调用接口
            } else if (event.equals("wx_pay_cancel")) {
                ToastUtil.showToast("支付取消");
            } else if (event.equals("wx_pay_failed")) {
                ToastUtil.showToast("支付失败");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Light-status-bar mode draws the status bar icons dark so they stay visible over a light
        // layout.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_mine_order_details);
        initView();
        initData();
        // Registered only after the views and data are ready, so a pay event never reaches unbound
        // views. onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    private void initView() {
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        scOrderDetailsRootView = (NestedScrollView) findViewById(R.id.sc_order_details_root_view);
        rlLogisticsInfo = (RelativeLayout) findViewById(R.id.rl_logistics_info);
        tvLogisticsInfo = (TextView) findViewById(R.id.tv_logistics_info);
        tvLogisticsTime = (TextView) findViewById(R.id.tv_logistics_time);
        tvConsigneeAndPhone = (TextView) findViewById(R.id.tv_consignee_and_phone);
        tvConsigneeAddress = (TextView) findViewById(R.id.tv_consignee_address);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        tvOrderNumber = (TextView) findViewById(R.id.tv_order_number);
        tvOrderCreateDate = (TextView) findViewById(R.id.tv_order_create_date);
        tvOrderPaymentDate = (TextView) findViewById(R.id.tv_order_payment_date);
        tvOrderShipmentDate = (TextView) findViewById(R.id.tv_order_shipment_date);
        tvOrderFinishDate = (TextView) findViewById(R.id.tv_order_finish_date);
        tvCancelOrder = (TextView) findViewById(R.id.tv_cancel_order);
        tvCheckLogistics = (TextView) findViewById(R.id.tv_check_logistics);
        tvReturnRequest = (TextView) findViewById(R.id.tv_return_request);
        tvCancelRequest = (TextView) findViewById(R.id.tv_cancel_request);
        tvReceiveGoods = (TextView) findViewById(R.id.tv_receive_goods);
        tvDeleteOrder = (TextView) findViewById(R.id.tv_delete_order);
        tvGoPay = (TextView) findViewById(R.id.tv_go_pay);
        llOrderBottomRoot = (LinearLayout) findViewById(R.id.ll_order_bottom_root);

        rlBack.setOnClickListener(this);
        tvCancelOrder.setOnClickListener(this);
        tvCheckLogistics.setOnClickListener(this);
        tvReturnRequest.setOnClickListener(this);
        tvCancelRequest.setOnClickListener(this);
        tvReceiveGoods.setOnClickListener(this);
        tvGoPay.setOnClickListener(this);
        tvDeleteOrder.setOnClickListener(this);

        // Replaces the listener set on rlBack above, so a back tap finishes the activity directly
        // instead of going through onClick.
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initData() {
        // The activity needs this extra. Without it the next line throws a NullPointerException on
        // getOrderId.
        mineGoodsOrderInfo = (MineGoodsOrderListBean.DataBean) getIntent().getSerializableExtra("mineGoodsOrderInfo");
        orderId = mineGoodsOrderInfo.getOrderId();
        items.add(mineGoodsOrderInfo);
        tvConsigneeAndPhone.setText(mineGoodsOrderInfo.getUserName() + "    " + mineGoodsOrderInfo.getUserPhone());
        tvConsigneeAddress.setText(mineGoodsOrderInfo.getUserAddress());
        tvOrderNumber.setText("订单编号：" + mineGoodsOrderInfo.getOrderNo());
        // createTime must not be null. Replacing "T" turns a value shaped like yyyy-MM-ddTHH:mm:ss
        // into yyyy-MM-dd HH:mm:ss for display.
        tvOrderCreateDate.setText("创建时间：" + mineGoodsOrderInfo.getCreateTime().replace("T", " "));
        String payTime = mineGoodsOrderInfo.getPayTime();
        // A null or empty payment time hides the row instead of showing a bare label. The shipment
        // and completion rows below follow the same rule.
        if (!TextUtils.isEmpty(payTime)) {
            tvOrderPaymentDate.setText("付款时间：" + mineGoodsOrderInfo.getPayTime().replace("T", " "));
        } else {
            tvOrderPaymentDate.setVisibility(View.GONE);
        }
        String sendTime = mineGoodsOrderInfo.getSendTime();
        if (!TextUtils.isEmpty(sendTime)) {
            tvOrderShipmentDate.setText("发货时间：" + mineGoodsOrderInfo.getSendTime().replace("T", " "));
        } else {
            tvOrderShipmentDate.setVisibility(View.GONE);
        }
        String doneTime = mineGoodsOrderInfo.getDoneTime();
        if (!TextUtils.isEmpty(doneTime)) {
            tvOrderFinishDate.setText("成交时间：" + mineGoodsOrderInfo.getDoneTime().replace("T", " "));
        } else {
            tvOrderFinishDate.setVisibility(View.GONE);
        }
        int orderStatus = mineGoodsOrderInfo.getOrderStatus();
        // Status 0 shows cancel and pay, 200 shows logistics and receive, 300 shows logistics and
        // delete, and 500 shows delete. 100, 400 and 600 reveal nothing extra but keep the bar.
        // Buttons not made visible here keep the visibility set by the layout.
        switch (orderStatus) {
            case 0:
                tvCancelOrder.setVisibility(View.VISIBLE);
                tvGoPay.setVisibility(View.VISIBLE);
                break;
            case 100:
                break;
            case 200:
                tvCheckLogistics.setVisibility(View.VISIBLE);
                tvReceiveGoods.setVisibility(View.VISIBLE);
                break;
            case 300:
                tvCheckLogistics.setVisibility(View.VISIBLE);
                tvDeleteOrder.setVisibility(View.VISIBLE);
                break;
            case 400:
                break;
            case 500:
                tvDeleteOrder.setVisibility(View.VISIBLE);
                break;
            case 600:
                break;
            default:
                //隐藏底部操作栏
                RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) scOrderDetailsRootView.getLayoutParams();
                mLayoutParams.bottomMargin = 0;
                llOrderBottomRoot.setVisibility(View.GONE);
                break;
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        MineOrderDetailShopListAdapter mineOrderDetailShopListAdapter = new MineOrderDetailShopListAdapter(this, items);
        // The adapter gets the single-element items list, so the product list renders this one
        // order.
        recyclerView.setAdapter(mineOrderDetailShopListAdapter);
        // postNo and cCode must be set before the logistics request, because both its path and its
        // query parameters are built from them.
        postNo = mineGoodsOrderInfo.getMerchantPostNo();
        cCode = mineGoodsOrderInfo.getMerchantChannel();
        // Runs for every status, even with no tracking number. Whatever comes back only affects
        // the logistics row.
        getOrderLogisticsInfoApp();
    }

    /**
     * 获取订单详情
     */
    private void getOrderDetailsInfoApp() {
        showLoadingDialog = ProgressDialogUtils.showLoadingDialog(this);
        try {
            String url = "/api/LiveOrder/GetUserOrderDetailsApp?orderId=" + orderId;
            keyMap = HeadAssmblyUtils.HeadAssembly(url);

        } catch (Exception e) {
            e.printStackTrace();
        }
        String token = SharePreferenceUtils.getString(this, "access_token", null);
        RetrofitManager.getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .getUserOrderDetailsApp(orderId, "1", "" + AppUtil.getVersionCode(), "1", token,
                        keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode")
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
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
                        LogisticsInfoBean logisticsInfoBean = JSON.parseObject(jsonObject.toString(), LogisticsInfoBean.class);
                        if (logisticsInfoBean.getCode() == 1) {
                            LogisticsInfoBean.DataBean data = logisticsInfoBean.getData();
                            List<LogisticsInfoBean.DataBean.ListBean> list = data.getList();
                        } else {
                            ToastUtil.showToast(logisticsInfoBean.getMsg());
                        }
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }
                });
    }

    /**
     * 获取物流信息
     */
    private void getOrderLogisticsInfoApp() {
        try {
            // The header values come from this exact path including its query string. The same
            // postNo and cCode are also sent as parameters below, so both must use the same
            // values.
            String url = "/api/LiveOrder/GetOrderLogisticsInfoApp?postNo=" + postNo + "&cCode=" + cCode;
            keyMap = HeadAssmblyUtils.HeadAssembly(url);

        } catch (Exception e) {
            e.printStackTrace();
        }
        String token = SharePreferenceUtils.getString(this, "access_token", null);
        RetrofitManager.getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .getOrderLogisticsInfoApp(postNo, cCode, "1", "" + AppUtil.getVersionCode(), "1", token,
                        keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode")
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        LogisticsInfoBean logisticsInfoBean = JSON.parseObject(jsonObject.toString(), LogisticsInfoBean.class);
                        if (logisticsInfoBean.getCode() == 1) {
                            LogisticsInfoBean.DataBean data = logisticsInfoBean.getData();
                            List<LogisticsInfoBean.DataBean.ListBean> list = data.getList();
                            // Only the first entry of the list is shown. An empty list leaves the
                            // row as it was.
                            if (list.size() > 0){
                                rlLogisticsInfo.setVisibility(View.VISIBLE);
                                LogisticsInfoBean.DataBean.ListBean listBean = list.get(0);
                                tvLogisticsInfo.setText(listBean.getAcceptStation());
                                tvLogisticsTime.setText(listBean.getAcceptTime());
                            }
                        } else {
                            ToastUtil.showToast(logisticsInfoBean.getMsg());
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Pay opens the sheet directly, and cancel, delete and receive first ask for confirmation.
        // Clicks from ids without a case do nothing.
        switch (v.getId()) {
            case R.id.tv_check_logistics:   //跳转物流页
                Intent intent = new Intent();
                intent.setClass(mActivity, CheckLogisticsActivity.class);
                // Passes the same serialized order on, so the logistics page gets the tracking
                // data without another request.
                intent.putExtra("mineGoodsOrderInfo", mineGoodsOrderInfo);
                mActivity.startActivity(intent);
                break;
            case R.id.tv_go_pay:   //去支付
                initPayDialog(mineGoodsOrderInfo.getOrderId());
                break;
            case R.id.tv_cancel_order:  //取消订单
                orderOperationDialog(v.getId(), "确认取消订单");
                break;
            case R.id.tv_delete_order:  //删除订单
                orderOperationDialog(v.getId(), "确认删除订单");
                break;
            case R.id.tv_receive_goods:  //确认收货
                orderOperationDialog(v.getId(), "确认收货");
                break;
        }
    }

    /**
     * 订单操作
     *
     * @param id
     * @param title
     */
    public void orderOperationDialog(int id, String title) {
        new CommonDialog.Builder(mActivity)
                .setTitle("提示")
                .setMessage(title + "?")
                .setCanceledOnTouchOutside(false)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The id is compared with the same R.id values that onClick switched on,
                        // so each confirmed button maps to exactly one request.
                        switch (id) {
                            case R.id.tv_cancel_order:  //取消订单
                                cancelOrder();
                                break;
                            case R.id.tv_delete_order:  //删除订单
                                orderDelete();
                                break;
                            case R.id.tv_receive_goods:  //确认收货
                                orderFinish();
                                break;
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Builds a full-width bottom sheet for choosing a payment method. orderIds is the single order
     * id passed from the go-pay button.
     */
    private void initPayDialog(String orderIds) {
        final Dialog mPayDialog = new Dialog(this, R.style.dialog_bottom_full);
        mPayDialog.setCanceledOnTouchOutside(true); // 外部点击取消
        mPayDialog.setCancelable(true); //设置是否可以取消，false不能够用返回取消弹窗
        Window window = mPayDialog.getWindow(); // 得到弹窗的window对象
        window.setGravity(Gravity.BOTTOM); // 设置弹窗位置
        window.setWindowAnimations(R.style.DialogWindowStyle); // 设置弹窗动画
        View view = View.inflate(this, R.layout.layout_pay, null);
        window.setContentView(view); // 设置弹窗内容，既上面写的布局文件。
        // -1 is MATCH_PARENT, which makes the sheet span the window width while its height wraps
        // the layout.
        window.setLayout(-1, WindowManager.LayoutParams.WRAP_CONTENT); // 设置宽高
        ImageView ivAlipay = (ImageView) view.findViewById(R.id.iv_alipay);
        ImageView ivWxPay = (ImageView) view.findViewById(R.id.iv_wx_pay);
        // Both icons start unselected and payType starts at 0, so the user must pick again on
        // every opening.
        payType = 0;
        ivWxPay.setBackgroundResource(R.drawable.ico_goods_unselected);
        ivAlipay.setBackgroundResource(R.drawable.ico_goods_unselected);
        //微信
        view.findViewById(R.id.ll_wx_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 3 selects WeChat. The two icons are updated together so that only one looks
                // selected.
                payType = 3;
                ivWxPay.setBackgroundResource(R.drawable.ico_goods_selet);
                ivAlipay.setBackgroundResource(R.drawable.ico_goods_unselected);
            }
        });
        //支付宝
        view.findViewById(R.id.ll_alipay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 4 selects Alipay. The WeChat icon is cleared at the same time.
                payType = 4;
                ivAlipay.setBackgroundResource(R.drawable.ico_goods_selet);
                ivWxPay.setBackgroundResource(R.drawable.ico_goods_unselected);
            }
        });
        //去支付
        view.findViewById(R.id.tv_go_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 0 means nothing was picked, so no request is sent and the sheet stays open.
                if (payType == 0) {
                    ToastUtil.showToast("请选择支付方式");
                    return;
                }
                // The sheet is not dismissed here. It stays up behind the loading dialog and the
                // SDK screen until the user cancels it or the activity finishes.
                PayOrderApp(orderIds, payType);  //支付交易
            }
        });
        //取消
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPayDialog.dismiss();
            }
        });
        mPayDialog.show(); // 显示弹窗
    }

    /**
     * 创建订单支付请求
     */
    public void PayOrderApp(String orderIds, final int payType) {
        showLoadingDialog = ProgressDialogUtils.showLoadingDialog(this);
        String access_token = SharePreferenceUtils.getString(this, "access_token", null);

        JSONObject jsonObject = new JSONObject();
        try {
            String url = "/api/LiveOrder/PayOrderApp";
            keyMap = HeadAssmblyUtils.HeadAssembly(url);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The body carries the order id and the method code. For example, choosing Alipay sends
        // payType 4.
        jsonObject.put("orderIds", orderIds);
        jsonObject.put("payType", payType); //支付方式 3微信 4支付宝

        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .PayOrderApp(jsonObject, "1", "" + AppUtil.getVersionCode(), "1", access_token,
                        keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode")
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {

                    @Override
                    public void onCompleted() {
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }

                    @Override
                    public void onNext(JSONObject jsonObject1) {
                        // The branch follows the chosen method, so the response is read as WeChat
                        // pay data for 3 and as an Alipay order string for 4. Any other value
                        // ignores the response.
                        if (payType == 3) {
                            // Reads outTradeNo straight from data.outTradeNo, then maps the whole
                            // response onto WeChatPayInfoBean so its data part can go to
                            // WeChatPayUtils. The outcome arrives later through wxPayResult.
                            outTradeNo = (String) JSONPath.eval(jsonObject1, "$.data.outTradeNo");
                            WeChatPayInfoBean weChatPayInfoBean = JSON
                                    .parseObject(jsonObject1.toString(), WeChatPayInfoBean.class);
                            WeChatPayInfoBean.DataBean dataBean = weChatPayInfoBean.getData();
                            WeChatPayUtils weChatPayUtils = new WeChatPayUtils(MineOrderDetailsActivity.this, dataBean);
                            weChatPayUtils.weChatPay(); //拉微信支付
                        } else if (payType == 4) {
                            JSONObject jsonObject = JSON.parseObject(jsonObject1.toString());
                            String code = jsonObject.getString("code");
                            // A code other than "1" shows the server message and stops before any
                            // Alipay call, leaving outTradeNo unchanged.
                            if (!"1".equals(code)) {
                                ToastUtil.showToast(jsonObject.getString("msg"));
                                return;
                            }
                            JSONObject data = jsonObject.getJSONObject("data");
                            // outTradeNo is stored in a field because OrderPayCallbackApp sends it
                            // after the Alipay result returns. A WeChat payment sets it above.
                            outTradeNo = data.getString("outTradeNo");
                            // The parameter field is the order string handed to PayTask.payV2
                            // unchanged.
                            final String orderInfo = data.getString("parameter");
                            // payV2 blocks until the Alipay flow ends, so it runs on a new thread
                            // and passes its result map back through mHandler under SDK_PAY_FLAG.
                            Runnable payRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    PayTask alipay = new PayTask(MineOrderDetailsActivity.this);
                                    Map<String, String> result = alipay.payV2(orderInfo, true);

                                    Message msg = new Message();
                                    msg.what = SDK_PAY_FLAG;
                                    msg.obj = result;
                                    mHandler.sendMessage(msg);
                                }
                            };
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                        }
                    }
                });
    }

    /**
     * 调用支付成功回调
     */
    public void OrderPayCallbackApp() {
        // Reports the payment to the server with the outTradeNo and payType fields. It must only
        // run after PayOrderApp has set outTradeNo for the same payment.
        showLoadingDialog = ProgressDialogUtils.showLoadingDialog(this);
        String access_token = SharePreferenceUtils.getString(this, "access_token", null);

        JSONObject jsonObject = new JSONObject();
        try {
            String url = "/api/LiveOrder/OrderPayCallbackApp";
            keyMap = HeadAssmblyUtils.HeadAssembly(url);

        } catch (Exception e) {
            e.printStackTrace();
        }
        jsonObject.put("outTradeNo", outTradeNo);
        jsonObject.put("payType", payType); //支付方式 3微信 4支付宝

        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .OrderPayCallbackApp(jsonObject, "1", "" + AppUtil.getVersionCode(), "1", access_token,
                        keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode")
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {

                    @Override
                    public void onCompleted() {
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }

                    @Override
                    public void onNext(JSONObject jsonObject1) {
                        // 通知支付成功
                        EventBus.getDefault().post("pay_success");
                        finish();
                    }
                });
    }

    /**
     * 取消订单
     * 买家手动取消订单（待支付状态）
     */
    public void cancelOrder() {
        // Sends orderId to the hands-cancel endpoint. Both the WeChat and Alipay success paths and
        // this method reuse the shared loading dialog field.
        showLoadingDialog = ProgressDialogUtils.showLoadingDialog(mActivity);
        String access_token = SharePreferenceUtils.getString(mActivity, "access_token", null);
        JSONObject jsonObject = new JSONObject();
        try {
            String url = "/api/LiveOrder/ModifyOrderStatusByHandsCancelApp";
            keyMap = HeadAssmblyUtils.HeadAssembly(url);

        } catch (Exception e) {
            e.printStackTrace();
        }
        jsonObject.put("orderId", orderId);  //订单号

        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .orderCancel(jsonObject, "1", "" + AppUtil.getVersionCode(), "1", access_token,
                        keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode")
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {

                    @Override
                    public void onCompleted() {
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }

                    @Override
                    public void onNext(JSONObject jsonObj) {
                        JSONObject jsonObject = JSON.parseObject(jsonObj.toString());
                        String code = jsonObject.getString("code");
                        // On code "1", refresh_order_info is posted so listeners can reload. The
                        // server message is toasted either way, and this screen stays open with
                        // its buttons unchanged.
                        if (code.equals("1")) {
                            EventBus.getDefault().post("refresh_order_info"); //刷新订单
                        }
                        ToastUtil.showToast(jsonObject.getString("msg"));
                    }
                });
    }

    /**
     * 删除订单
     * 买家手动删除订单
     */
    public void orderDelete() {
        // Sends orderId to the remove endpoint, using the same header and body pattern as
        // cancelOrder.
        showLoadingDialog = ProgressDialogUtils.showLoadingDialog(mActivity);
        String access_token = SharePreferenceUtils.getString(mActivity, "access_token", null);
        JSONObject jsonObject = new JSONObject();
        try {
            String url = "/api/LiveOrder/ModifyOrderStatusRemoveApp";
            keyMap = HeadAssmblyUtils.HeadAssembly(url);

        } catch (Exception e) {
            e.printStackTrace();
        }
        jsonObject.put("orderId", orderId);  //订单号

        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .orderDelete(jsonObject, "1", "" + AppUtil.getVersionCode(), "1", access_token,
                        keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode")
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {

                    @Override
                    public void onCompleted() {
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }

                    @Override
                    public void onNext(JSONObject jsonObj) {
                        JSONObject jsonObject = JSON.parseObject(jsonObj.toString());
                        String code = jsonObject.getString("code");
                        // A successful delete also finishes this activity, because the order it
                        // shows no longer exists for the user.
                        if (code.equals("1")) {
                            EventBus.getDefault().post("refresh_order_info"); //刷新订单
                            finish();
                        }
                        ToastUtil.showToast(jsonObject.getString("msg"));
                    }
                });
    }

    /**
     * 手动确认收货
     */
    public void orderFinish() {
        // Sends orderId to the hands-done endpoint to mark the goods as received.
        showLoadingDialog = ProgressDialogUtils.showLoadingDialog(mActivity);
        String access_token = SharePreferenceUtils.getString(mActivity, "access_token", null);
        JSONObject jsonObject = new JSONObject();
        try {
            String url = "/api/LiveOrder/ModifyOrderStatusByHandsDoneApp";
            keyMap = HeadAssmblyUtils.HeadAssembly(url);

        } catch (Exception e) {
            e.printStackTrace();
        }
        jsonObject.put("orderId", orderId);  //订单号

        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .orderFinish(jsonObject, "1", "" + AppUtil.getVersionCode(), "1", access_token,
                        keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode")
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {

                    @Override
                    public void onCompleted() {
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }

                    @Override
                    public void onNext(JSONObject jsonObj) {
                        JSONObject jsonObject = JSON.parseObject(jsonObj.toString());
                        String code = jsonObject.getString("code");
                        // As with cancel, success only posts the refresh event and the activity
                        // stays open.
                        if (code.equals("1")) {
                            EventBus.getDefault().post("refresh_order_info"); //刷新订单
                        }
                        ToastUtil.showToast(jsonObject.getString("msg"));
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate, so the bus keeps no reference to a destroyed activity
        // and wxPayResult cannot run after it.
        EventBus.getDefault().unregister(this);
    }
}
