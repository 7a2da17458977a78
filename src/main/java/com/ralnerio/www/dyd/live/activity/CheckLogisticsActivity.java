/*
 * Shows the shipping progress of a goods order. The order passed in the launching Intent supplies
 * the product picture, title, tracking number and carrier code. A single network request then
 * fills in the carrier's logo, name and phone and the list of tracking events. onCreate binds the
 * views in initView before initData runs, because initData writes to those views and starts the
 * request. The request runs on an IO thread and reports back on the main thread, and onDestroy
 * cancels it and closes the loading dialog.
 */
package com.ralnerio.www.dyd.live.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.activity.BaseFragmentActivity;
import com.ralnerio.www.dyd.live.adapter.LogisticsInfoListAdapter;
import com.ralnerio.www.dyd.live.javabean.MineGoodsOrderListBean;
import com.ralnerio.www.dyd.live.javabean.OrderLogisticsInfoBean;
import com.ralnerio.www.dyd.network.HeadAssmblyUtils;
import com.ralnerio.www.dyd.network.RetrofitManager;
import com.ralnerio.www.dyd.network.api.RequestApi;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.ImageUtils;
import com.ralnerio.www.dyd.utils.ProgressDialogUtils;
import com.ralnerio.www.dyd.utils.RegexValidateUtils;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;
import com.ralnerio.www.dyd.utils.ToastUtil;

import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 查看物流状态
 */
public class CheckLogisticsActivity extends BaseFragmentActivity implements View.OnClickListener {
    public String TAG = this.getClass().getSimpleName();
    private RelativeLayout rlBack;
    private ImageView ivGoodsPic;
    private TextView tvGoodsTitle;
    private TextView tvLogisticsNumber;
    private ImageView ivCopyLogisticsNumber;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private LogisticsInfoListAdapter logisticsInfoListAdapter;
    private ImageView ivLogisticsLogo;
    private TextView tvLogisticsName;
    private TextView tvLogisticsPhone;
    /**
     * Tracking number from the order, set once in initData and read by the request, the success
     * handler and the copy action.
     */
    private String postNo;
    /**
     * Carrier code, sent alongside postNo both in the path given to the header helper and as a
     * separate query parameter.
     */
    private String cCode;
    private Dialog showLoadingDialog;
    /**
     * Holds the header values built for the current request.
     */
    private Map<String, String> keyMap;
    private Subscription logisticsSubscription;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 状态栏使用浅色模式（深色图标）
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_check_logistics);

        initView();

        initData();
    }

    private void initView() {
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        ivGoodsPic = (ImageView) findViewById(R.id.iv_goods_pic);
        tvGoodsTitle = (TextView) findViewById(R.id.tv_goods_title);
        tvLogisticsNumber = (TextView) findViewById(R.id.tv_logistics_number);
        ivCopyLogisticsNumber = (ImageView) findViewById(R.id.iv_copy_logistics_number);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        ivLogisticsLogo = (ImageView) findViewById(R.id.iv_logistics_logo);
        tvLogisticsName = (TextView) findViewById(R.id.tv_logistics_name);
        tvLogisticsPhone = (TextView) findViewById(R.id.tv_logistics_phone);

        // A vertical, non-reversed list; the adapter starts empty and is filled by updateData once
        // a successful response arrives.
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        logisticsInfoListAdapter = new LogisticsInfoListAdapter(this);
        recyclerView.setAdapter(logisticsInfoListAdapter);

        ivCopyLogisticsNumber.setOnClickListener(this);
        rlBack.setOnClickListener(this);

    }


    private void initData() {
        // Expects a Serializable DataBean under the "mineGoodsOrderInfo" extra whose list has at
        // least one entry; only the first entry's picture and title are shown, even when the order
        // holds several products.
        MineGoodsOrderListBean.DataBean mineGoodsOrderInfo = (MineGoodsOrderListBean.DataBean) getIntent().getSerializableExtra("mineGoodsOrderInfo");
        MineGoodsOrderListBean.DataBean.ListBean listBean = mineGoodsOrderInfo.getList().get(0);
        ImageUtils.setImage(listBean.getProductsPic(), ivGoodsPic);
        tvGoodsTitle.setText(listBean.getProductsTitle());
        postNo = mineGoodsOrderInfo.getMerchantPostNo();
        cCode = mineGoodsOrderInfo.getMerchantCarrierCode();

        // postNo and cCode must be assigned before this call, since the request embeds both.
        getOrderLogisticsInfoApp();
    }


    /**
     * 根据物流单号获取商品物流信息
     */
    public void getOrderLogisticsInfoApp() {
        //显示访问网络框
        showLoadingDialog = ProgressDialogUtils.showLoadingDialog(this);

        //获取本地access_token
        String access_token = SharePreferenceUtils.getString(CheckLogisticsActivity.this, "access_token", null);
        try {
            // The header helper gets the same path and query the request targets, with postNo and
            // cCode concatenated in; its map supplies the gmtStr, contentMD5 and hmacCode values
            // passed below.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/LiveOrder/GetOrderLogisticsInfoApp?postNo="+postNo+"&cCode="+cCode);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The access_token is null if none was saved. subscribeOn moves the call onto an IO
        // thread, while observeOn returns the callbacks to the main thread, where onNext is
        // allowed to update views.
        logisticsSubscription = RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .getOrderLogisticsInfoApp(postNo,
                        cCode,
                        "1",
                        AppUtil.getVersionCode() + "",
                        "1",
                        access_token,
                        keyMap.get("gmtStr"),
                        keyMap.get("contentMD5"),
                        keyMap.get("hmacCode")
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    // onError also closes the dialog, so it is dismissed whether or not the
                    // request succeeds.
                    @Override
                    public void onCompleted() {
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The user sees no failure message; the screen keeps only the order data
                        // set in initData.
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        // The raw JSON is parsed into the typed bean; only code 1 updates the
                        // screen, and any other code leaves the views unchanged.
                        OrderLogisticsInfoBean orderLogisticsInfoBean = JSON.parseObject(jsonObject.toString(), OrderLogisticsInfoBean.class);
                        int code = orderLogisticsInfoBean.getCode();
                        if (code == 1) {
                            OrderLogisticsInfoBean.DataBean data = orderLogisticsInfoBean.getData();
                            List<OrderLogisticsInfoBean.DataBean.ListBean> list = data.getList();
                            ImageUtils.setImage(data.getPicture(), ivLogisticsLogo);
                            tvLogisticsName.setText(data.getName());
                            // The label and the number are joined with no separator, so a phone of
                            // "12345" shows as "官方电话12345".
                            tvLogisticsPhone.setText("官方电话" + data.getPhone());
                            // For example, a carrier name "Carrier" with postNo "A001" shows
                            // "Carrier A001".
                            tvLogisticsNumber.setText(data.getName() + " " + postNo);
                            logisticsInfoListAdapter.updateData(list);
                        }
                    }
                });
    }


    /**
     * onResume and onPause only defer to the base class.
     */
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
        // Unsubscribing stops a pending response from writing to this activity's views once it is
        // destroyed; the isUnsubscribed check skips a request that has already ended.
        if (logisticsSubscription != null && !logisticsSubscription.isUnsubscribed()) {
            logisticsSubscription.unsubscribe();
        }
        // The dialog is closed here as well, because unsubscribing before the request ends means
        // neither onCompleted nor onError runs to close it.
        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        // The back area finishes the activity. The copy icon copies the bare postNo rather than
        // the carrier-prefixed text in tvLogisticsNumber, then confirms with a toast.
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.iv_copy_logistics_number:
                RegexValidateUtils.copyText(CheckLogisticsActivity.this, postNo);
                ToastUtil.showToast("复制成功");
                break;
        }
    }
}
