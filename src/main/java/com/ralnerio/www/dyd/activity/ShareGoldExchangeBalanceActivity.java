/*
 * Lets the user turn share gold into balance. On start it fetches the available share gold. A text
 * watcher previews the converted value and caps the input, and the confirm button checks the
 * amount and posts it. getDouduoInfo fills shareMoney, which the watcher and the all button both
 * read, so neither has a value to work with until that response arrives. Both requests run on an
 * io thread and deliver results on the main thread, where views are updated directly.
 */
package com.ralnerio.www.dyd.activity;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.NimUIKit;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.network.HeadAssmblyUtils;
import com.ralnerio.www.dyd.network.RetrofitManager;
import com.ralnerio.www.dyd.network.api.RequestApi;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.ProgressDialogUtils;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;
import com.ralnerio.www.dyd.utils.ToastUtil;

import java.util.Locale;
import java.util.Map;

import okhttp3.FormBody;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 描述：兑换余额界面
 */
public class ShareGoldExchangeBalanceActivity extends BaseFragmentActivity implements View.OnClickListener {
    private RelativeLayout rlBack;
    private TextView tvShareGold;
    private EditText etMoney;
    private TextView tvBalance;
    private TextView tvAllWithdraw;
    private TextView tvConfirm;
    /**
     * Available share gold as a two-decimal string, already divided by 100 from the server value;
     * null until getDouduoInfo gets a success code.
     */
    private String shareMoney;
    /**
     * Signing values for the latest request path; each request rebuilds it just before reading
     * gmtStr, contentMD5 and hmacCode from it.
     */
    private Map<String,String> keyMap;
    public Dialog showLoadingDialog;
    /**
     * Text taken from etMoney on confirm; doubleTransToMoney reads this field, so onClick sets it
     * before making that call.
     */
    private String amount = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置状态栏字体为黑色
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_share_gold_exchange_balance);
        // Views are bound before initData, which attaches its watcher to etMoney.
        initView();
        initData();
    }

    private void initView() {
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        tvShareGold = (TextView) findViewById(R.id.tv_share_gold);
        etMoney = (EditText) findViewById(R.id.et_money);
        tvBalance = (TextView) findViewById(R.id.tv_balance);
        tvAllWithdraw = (TextView) findViewById(R.id.tv_all_withdraw);
        tvConfirm = (TextView) findViewById(R.id.tv_confirm);

        rlBack.setOnClickListener(this);
        etMoney.setOnClickListener(this);
        tvAllWithdraw.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);

    }

    private void initData() {
        getDouduoInfo();
        etMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Preview is the input divided by 100, e.g. 250 shows 2.5. Empty or non-numeric
                // text throws before the preview is set, and a null shareMoney throws after it;
                // either exception is swallowed.
                try {
                    tvBalance.setText(String.valueOf(Double.parseDouble(editable.toString())/100));
                    if (Double.parseDouble(editable.toString()) > Double.parseDouble(shareMoney)){
                        // Setting the text runs this watcher again with shareMoney itself, which
                        // is not greater than itself, so the cap applies once.
                        etMoney.setText(shareMoney);
                    }

                }catch (Exception e){

                }

            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_back://返回
                finish();
                break;
            case R.id.tv_all_withdraw:
                etMoney.setText(shareMoney);//全部兑换
                break;
            case R.id.tv_confirm:
                amount = etMoney.getText().toString();
                // Only positive whole hundreds pass: 250 gives 250 % 100 = 50 and is rejected,
                // while 300 gives 0 and is sent.
                if (TextUtils.isEmpty(amount) || Double.parseDouble(amount) <= 0){
                    ToastUtil.showLongToast("请输入兑换数量");
                }else if (Double.parseDouble(amount)%100 !=0){
                    ToastUtil.showLongToast("兑换数量仅限为整百！");
                }else {
                    doubleTransToMoney();
                }
                break;
        }
    }

    private void getDouduoInfo() {
        // Token is read from shared preferences under access_token, falling back to null when none
        // is stored.
        String token = SharePreferenceUtils.getString(NimUIKit.getContext(), "access_token", null);

        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/Duodou/GetDouduoInfo");
        } catch (Exception e){
            e.printStackTrace();
        }
        // Subscribing on io and observing on the main thread lets onNext set the label without
        // switching threads.
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class).getDouduoInfo("1", AppUtil.getVersionCode() + "", "1", token, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                    }
                    // Failures are ignored, so shareMoney stays null and the label keeps its
                    // previous text.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {

                        JSONObject result = (JSONObject) JSON.parse(jsonObject.toString());
                        String code = result.getString("code");
                        // Only code "1" counts as success; any other code leaves shareMoney and
                        // the label unchanged.
                        if (code.equals("1")){
                            JSONObject pinkageInfo = result.getJSONObject("data");

                            // Server value is in hundredths, so "12345" becomes 123.45 and is
                            // formatted as "123.45".
                            shareMoney = String.format(Locale.ROOT, "%.2f",Double.parseDouble(pinkageInfo.getString("shareMoney"))/100);

                            tvShareGold.setText("可兑换共享金: "+shareMoney);

                        }
                    }
                });
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void doubleTransToMoney() {
        // The dialog is closed in onError and in onNext; on a success code the activity also finishes.
        showLoadingDialog = ProgressDialogUtils.showLoadingDialog(this);
        String token = SharePreferenceUtils.getString(ShareGoldExchangeBalanceActivity.this, "access_token", null);

        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/Duodou/DoubleTransToMoney");
        } catch (Exception e){
            e.printStackTrace();
        }
        FormBody.Builder builder = new FormBody.Builder();
        // The cast applies to the parsed value before the multiply, so "300" is sent as 300 * 100
        // = 30000.
        builder.add("amount", String.valueOf((int)Double.parseDouble(amount)*100));
        FormBody body = builder.build();
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class).doubleTransToMoney(body,"1", AppUtil.getVersionCode() + "", "1", token, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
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
                    public void onNext(JSONObject jsonObject) {
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                        JSONObject result = (JSONObject) JSON.parse(jsonObject.toString());
                        String code = result.getString("code");
                        // A code of "1" ends the screen; other codes leave it open.
                        if (code.equals("1")){
                            finish();

                        }
                    }
                });
    }

}
