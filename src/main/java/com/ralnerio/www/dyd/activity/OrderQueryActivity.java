/*
 * Looks up one order by the id typed into the input field and shows its details in a panel that
 * stays hidden until a reply succeeds. A query click checks the input, stores it in orderid and
 * calls getTbOrderInfo. That method builds signing values from the request path, sends them with
 * the stored access token, and fills the views on the main thread. A reply code other than 1 only
 * shows the server message as a toast, and the payment date row appears only when both times parse
 * and the earning time is not earlier than the creation time.
 */
package com.ralnerio.www.dyd.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.javabean.TbOrderBean;
import com.ralnerio.www.dyd.network.HeadAssmblyUtils;
import com.ralnerio.www.dyd.network.RetrofitManager;
import com.ralnerio.www.dyd.network.api.RequestApi;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.ImageUtils;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;
import com.ralnerio.www.dyd.utils.ToastUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrderQueryActivity extends BaseFragmentActivity implements View.OnClickListener{

    private RelativeLayout rlBack;
    private TextView tvOrderType;
    private TextView tvShopName;
    private ImageView ivShopPic;
    private TextView tvGoodsTitle;
    private TextView tvBuyNum;
    private TextView tvOrderCreatedDate;
    private TextView tvOrderPaymentDate;
    private EditText etOrderId;
    private TextView tvOrderQuery;
    private TextView tvPaymentMoney;
    private LinearLayout llOrderInfo;
    /**
     * Signing values from HeadAssembly for the current request path; the request reads them as
     * gmtStr, contentMD5 and hmacCode.
     */
    private Map<String, String> keyMap;
    /**
     * Order id sent to the server; it starts as the "orderid" intent extra and is replaced by each
     * non-empty query typed into the field.
     */
    private String orderid;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR); // 状态栏使用深色图标
        setContentView(R.layout.activity_order_query);
        initView();
    }

    private void initView() {
        orderid = getIntent().getStringExtra("orderid");
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        tvOrderType = (TextView) findViewById(R.id.tv_order_type);
        tvShopName = (TextView) findViewById(R.id.tv_shop_name);
        ivShopPic = (ImageView) findViewById(R.id.iv_shop_pic);
        tvGoodsTitle = (TextView) findViewById(R.id.tv_goods_title);
        tvBuyNum = (TextView) findViewById(R.id.tv_buy_num);
        tvPaymentMoney = (TextView) findViewById(R.id.tv_payment_money);
        tvOrderCreatedDate = (TextView) findViewById(R.id.tv_order_created_date);
        tvOrderPaymentDate = (TextView) findViewById(R.id.tv_order_payment_date);
        etOrderId = (EditText) findViewById(R.id.et_order_id);
        tvOrderQuery = (TextView) findViewById(R.id.tv_order_query);
        llOrderInfo = (LinearLayout) findViewById(R.id.ll_order_info);

        rlBack.setOnClickListener(this);
        tvOrderQuery.setOnClickListener(this);
    }

    private void getTbOrderInfo() {

        try {
            // The id is appended to the same path the request targets, so the signing values match
            // this exact order; if HeadAssembly throws, the exception is only printed and keyMap
            // keeps its previous value.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/TbOrderStatistical/GetTbOrderInfo?orderid=" + orderid);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Token saved in preferences under "access_token"; null when none has been stored.
        String access_token = SharePreferenceUtils.getString(this, "access_token", null);

        // Built on the io scheduler and delivered on the main thread, so onNext may update views
        // directly; the three keyMap values travel with the token and version code.
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .getTbOrderInfo(orderid, "1",""+ AppUtil.getVersionCode(),"1", access_token,keyMap.get("gmtStr"),keyMap.get("contentMD5"),keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        llOrderInfo.setVisibility(View.GONE);
                        ToastUtil.showToast("查询失败，请稍后重试");
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        TbOrderBean tbOrderBean = JSONObject.parseObject(json.toString(), TbOrderBean.class);
                        // Code 1 is treated as success; any other code skips every view update and
                        // shows the reply message instead.
                        if (tbOrderBean.getCode()==1){
                            TbOrderBean.DataBean orderInfo = tbOrderBean.getData();
                            ImageUtils.setImage(orderInfo.getTbGoodsImage(), ivShopPic); //取得商品图片
                            // On success the reply message itself is used as the order type label.
                            tvOrderType.setText(tbOrderBean.getMsg());
                            tvShopName.setText(orderInfo.getTbSellShopTitle());
                            // The price field is divided by 100 before the currency sign is put in
                            // front of it.
                            tvPaymentMoney.setText("¥"+orderInfo.getTbAlipayTotalPrice()/100.0);
                            tvGoodsTitle.setText(orderInfo.getTbGoodsTitle());
                            tvBuyNum.setText("数量："+orderInfo.getTbGoodsNum());
                            // The server time separates date and time with a "T"; replacing it
                            // with a space makes the text match the parse pattern below.
                            tvOrderCreatedDate.setText("创建日期："+ orderInfo.getTbCreateTime().replace("T", " "));
                            // 把订单创建日期转换为Date类型
                            String strTime1 = orderInfo.getTbCreateTime().replace("T", " ");
                            String strTime2 = orderInfo.getTbEarningTime().replace("T", " ");
                            // The pattern must match the space-separated text exactly; a mismatch
                            // throws ParseException, which is only printed, so the payment row
                            // keeps whatever visibility it had before.
                            java.text.DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            //显示本订单的信息
                            llOrderInfo.setVisibility(View.VISIBLE);
                            Date date1;
                            Date date2;
                            try {
                                date2 = sdf.parse(strTime2);
                                date1 = sdf.parse(strTime1);
                                // Worked case: creation at 10:00 and earning at 09:00 on the same
                                // day give -3600000 ms, so the payment row is hidden.
                                if (date2.getTime() - date1.getTime() < 0) { //若结算时间小于订单创建时间
                                    tvOrderPaymentDate.setVisibility(View.GONE);
                                } else {
                                    //转换为正常时间,tbEarningTime 为预估结算时间,在订单失效或退款时间为预估结算时间无意义
                                    tvOrderPaymentDate.setVisibility(View.VISIBLE);
                                    tvOrderPaymentDate.setText("付款日期："+orderInfo.getTbEarningTime().replace("T", " "));
                                }

                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }else {
                            ToastUtil.showToast(tbOrderBean.getMsg());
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
            case R.id.tv_order_query: //查询
                String orderId = etOrderId.getText().toString().trim();
                // Trimmed input that is empty stops here with a toast, so the request is never
                // sent with a blank id.
                if (TextUtils.isEmpty(orderId)){
                    ToastUtil.showToast("请输入订单号");
                    return;
                } else
                    orderid = orderId;
                    // Reached only for non-empty input because the empty branch returns first; the
                    // typed id has already replaced the one from the intent.
                    getTbOrderInfo();
                break;
        }
    }
}
