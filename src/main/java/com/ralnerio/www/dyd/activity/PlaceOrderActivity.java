/*
 * Lets the user type an order number and send it to the server's free-order request endpoint, then
 * shows the server's reply message as a toast. A submit click reads and trims the input and
 * rejects an empty value. It then calls submitFreeOrderRequest, which builds signature headers
 * with HeadAssmblyUtils and posts the order id through Retrofit. The fields orderId and keyMap
 * carry state from the click handler into the request. A loading dialog stays up from the start of
 * the request until any one of its callbacks runs.
 */
package com.ralnerio.www.dyd.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;
import com.ralnerio.www.dyd.utils.ToastUtil;

import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Description:下单
 */

public class PlaceOrderActivity extends BaseFragmentActivity implements  View.OnClickListener {

    private RelativeLayout rlBack;
    private EditText orderNo;
    private TextView submit;
    private String orderId;
    /**
     * Holds the gmtStr, contentMD5 and hmacCode values computed for the request path. It is
     * rebuilt on every submit and read when the call is made.
     */
    private Map<String, String> keyMap = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //白底黑字
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_place_order);
        initView();
        initData();
    }

    private void initView() {
        rlBack= (RelativeLayout) findViewById(R.id.rl_back);
        orderNo= (EditText) findViewById(R.id.order_no);
        submit= (TextView) findViewById(R.id.submit);

        rlBack.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    private void initData() {}

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_back:
                finish();
                break;
            case R.id.submit:
                // Trimming turns input made only of spaces into an empty string, which the check
                // below catches, so no request is sent for it.
                orderId=orderNo.getText().toString().trim();
                if (TextUtils.isEmpty(orderId)){
                    ToastUtil.showToast("请输入订单号");
                    return;
                }
                submitFreeOrderRequest();
                break;
        }
    }

    private void submitFreeOrderRequest() {

        // The dialog shown here is dismissed in every callback below, so each way the request can
        // end closes it.
        ProgressDialogUtils.showLoadingProgress(this);
        String accessToken = SharePreferenceUtils.getString(MyApplication.getContext(), "access_token", null);
        final JSONObject jsonParams = new JSONObject();
        // The header values are computed from this path string. Their three entries are passed as
        // request headers below, next to the access token read from preferences.
        try {keyMap = HeadAssmblyUtils.HeadAssembly("/api/Order/FreeOrderRequest");
        } catch (Exception e) {e.printStackTrace();}
        // The body carries a single field, orderId, holding the trimmed text.
        jsonParams.put("orderId",orderId);

        RetrofitManager.getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .submitFreeOrderRequest(jsonParams,"1",AppUtil.getVersionCode()+"","1",accessToken, keyMap.get("gmtStr") ,  keyMap.get("contentMD5"), keyMap.get("hmacCode") )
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
                        ToastUtil.showToast(jsonObject.getString("msg"));

                    }
                });

    }

}
