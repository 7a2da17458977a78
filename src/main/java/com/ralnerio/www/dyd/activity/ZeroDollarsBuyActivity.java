/*
 * Shows the free-order offer: a header image, the remaining chances and a list of products,
 * reloaded from the server on every onResume. The chance count, refusal message and buy flag from
 * the response are copied into static AppConfig fields so other screens can read them. The submit
 * button checks the buy flag and either shows the refusal message or opens the order screen. Back,
 * by button or key, first opens MainActivity when the screen was reached from AdActivity.
 */
package com.ralnerio.www.dyd.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.MainActivity;
import com.ralnerio.www.dyd.MyApplication;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.adapter.ZeroDollarsBuyAdapter;
import com.ralnerio.www.dyd.javabean.ZeroDollarsBuyBean;
import com.ralnerio.www.dyd.network.HeadAssmblyUtils;
import com.ralnerio.www.dyd.network.RetrofitManager;
import com.ralnerio.www.dyd.network.api.RequestApi;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.ImageUtils;
import com.ralnerio.www.dyd.utils.ProgressDialogUtils;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;
import com.ralnerio.www.dyd.utils.ToastUtil;
import com.ralnerio.www.dyd.view.popup.CommonDialog;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ZeroDollarsBuyActivity extends BaseFragmentActivity implements View.OnClickListener {

    private RecyclerView recyclerview;
    /**
     * Taken from the last response and also copied into AppConfig.CHANCE_NUMBER.
     */
    private int chanceNumber;
    private RelativeLayout rules, rlBack;
    private TextView toSubmit, tvRemainingOpportunity, tvMoreOpportunity;
    private LinearLayout llMoreOpportunity;
    private ImageView ivZeroBuyHeadBg;
    public int popUpCount = 1;
    private Map<String, String> keyMap;
    /**
     * Data from the last successful response. The submit dialog reads its refusal message, so it
     * is set only after the first load succeeds.
     */
    private ZeroDollarsBuyBean.DataBean data;
    public int executeCount = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Login checks run before the layout. Neither finish() nor starting the login screen
        // returns from onCreate, so the layout is still set up in both cases.
        String login_state = SharePreferenceUtils.getString(ZeroDollarsBuyActivity.this, "login_state", "");
        if (AppUtil.noneLogin(this)) {
            finish();
        } else if (login_state.equals("logonFailure")) {
            Intent intent = new Intent(this, RegisterAndLoginActivity.class);
            // REORDER_TO_FRONT brings an existing login activity forward instead of creating
            // another one.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
            Toast.makeText(MyApplication.getContext(), "登录失效", Toast.LENGTH_LONG).show();
        }
        // Asks for dark status bar icons over the light header. The flag only takes effect on API
        // 23 and later.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_zero_dollars_buy);
        initView();
    }

    private void initView() {
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        ivZeroBuyHeadBg = (ImageView) findViewById(R.id.iv_zero_buy_head_bg);
        rules = (RelativeLayout) findViewById(R.id.rules);
        toSubmit = (TextView) findViewById(R.id.to_submit);
        tvRemainingOpportunity = (TextView) findViewById(R.id.tv_remaining_opportunity);
        tvMoreOpportunity = (TextView) findViewById(R.id.tv_more_opportunity);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        tvMoreOpportunity.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        rlBack.setOnClickListener(this);
        rules.setOnClickListener(this);
        toSubmit.setOnClickListener(this);
        tvMoreOpportunity.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    private void initData() {
        getFreeProducts();
    }

    /**
     * 获取免费商品的信息
     */
    private void getFreeProducts() {
        // Runs the request on an IO thread and handles it on the main thread. Only code 1 updates
        // the screen.
        ProgressDialogUtils.showLoadingProgress(this);
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("api/Order/GetFreeproductInfoListNew");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String access_token = SharePreferenceUtils.getString(this, "access_token", null);
        Observable<JSONObject> observable = RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class).getFreeProducts("1", AppUtil.getVersionCode() + "", "1", access_token,
                keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"));
        observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(new Subscriber<JSONObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogUtils.dismissLoadingProgress();
                ToastUtil.showToast("加载失败");
            }

            @Override
            public void onNext(JSONObject json) {
                ProgressDialogUtils.dismissLoadingProgress();
                final ZeroDollarsBuyBean zeroDollarsBuyBean = JSON.parseObject(json.toString(), ZeroDollarsBuyBean.class);
                if (zeroDollarsBuyBean.getCode() == 1) {
                    data = zeroDollarsBuyBean.getData();
                    // The first head image is used as the header background, so the list must hold
                    // at least one entry.
                    String bgImage = data.getHeadImage().get(0);
                    int isNewUser = data.getIsNewUser();
                    ImageUtils.setImage(bgImage, ivZeroBuyHeadBg);
                    chanceNumber = data.getFreeOrderNum();
                    AppConfig.CHANCE_NUMBER = chanceNumber;
                    AppConfig.REFUCE_MSG = data.getRefuceMsg();
                    // Static copies shared with other screens. The to_submit case below reads
                    // CAN_BUY_PRODUCT.
                    AppConfig.CAN_BUY_PRODUCT = data.getCanBuyProduct();
                    tvRemainingOpportunity.setText("您目前仅剩" + chanceNumber + "次机会");
                    List<ZeroDollarsBuyBean.DataBean.ItemsBean> items = data.getItems();
                    // With no items the adapter is not replaced, so any earlier list stays on
                    // screen.
                    if (items != null && items.size() > 0) {
                        ZeroDollarsBuyAdapter zeroDollarsBuyAdapter = new ZeroDollarsBuyAdapter(ZeroDollarsBuyActivity.this, items, isNewUser);
                        recyclerview.setAdapter(zeroDollarsBuyAdapter);
                    }
                }
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                // When the screen was entered from AdActivity, back opens MainActivity once and
                // clears the marker, so later exits only finish.
                if (AppConfig.JUMP_SOURCE.equals("AdActivity")) {
                    Intent mainIntent = new Intent(getBaseContext(), MainActivity.class);
                    startActivity(mainIntent);
                    AppConfig.JUMP_SOURCE = "";
                }
                finish();
                break;
            case R.id.rules:
                Intent in = new Intent(this, WebViewActivity.class);
                in.putExtra("url", "http://www.app-host.example/md.html");
                in.putExtra("title", "活动规则");
                startActivity(in);
                break;
            case R.id.to_submit:
                // A value of 1 means the user may not buy: the refusal message from the last
                // response is shown in a dialog whose button does nothing more. Any other value
                // opens the order screen.
                if (AppConfig.CAN_BUY_PRODUCT == 1) {
                    new CommonDialog.Builder(ZeroDollarsBuyActivity.this).setTitle("提示").setMessage(AppConfig.REFUCE_MSG)
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                }
                            }).show();
                } else {
                    startActivity(PlaceOrderActivity.class);
                }
                break;
            case R.id.tv_more_opportunity:
                startActivity(MoreChanceActivity.class);
                break;
        }
    }

    /**
     * 重写此方法点击手机软件的返回键就可以执行里面的内容了。
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {        //返回键的值为4
            // The back key gets the same AdActivity handling as rl_back before finishing.
            if (AppConfig.JUMP_SOURCE.equals("AdActivity")) {
                Intent mainIntent = new Intent(getBaseContext(), MainActivity.class);
                startActivity(mainIntent);
                AppConfig.JUMP_SOURCE = "";
            }
            finish();
        }
        // The key event still reaches super after finish().
        return super.onKeyDown(keyCode, event);
    }
}
