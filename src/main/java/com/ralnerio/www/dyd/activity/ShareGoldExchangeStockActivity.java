/*
 * Converts share gold into shares. On start, two independent requests fetch the per-share price
 * into stock and the available share gold into shareMoney. A text watcher on the share-count field
 * previews the cost and caps the count at what shareMoney can buy. The all button fills in that
 * maximum, and confirm posts the typed count. Until their responses arrive, stock is 0 and
 * shareMoney is null, and both are read by the watcher and the click handler. Requests run on an
 * io thread and report back on the main thread.
 */
package com.ralnerio.www.dyd.activity;

import android.app.Dialog;
import android.content.Intent;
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
 * 描述：股票兑换界面
 */
public class ShareGoldExchangeStockActivity extends BaseFragmentActivity implements View.OnClickListener {

    private RelativeLayout rlBack;
    private TextView tvShareGold;
    private EditText etStock;
    private TextView tvStock;
    private TextView tvAllWithdraw;
    private TextView tvConfirm;
    /**
     * Available share gold, divided by 100 and formatted to two decimals; null until getDouduoInfo
     * gets a success code.
     */
    private String shareMoney;
    /**
     * Share gold needed for one share, from getStockInfo; starts at 0, so before that response
     * every previewed cost is 0 and no cap applies.
     */
    private Integer stock = 0;
    /**
     * Each request assigns this and reads it right away on the same thread, so the two start-up
     * requests each send their own signing values.
     */
    private Map<String,String> keyMap;
    public Dialog showLoadingDialog;
    /**
     * Share count as typed, set on confirm and sent unchanged by doubleTransToStock.
     */
    private String amount = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置状态栏字体为黑色
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_share_gold_exchange_stock);
        initView();
        initData();
    }

    private void initView() {
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        tvShareGold = (TextView) findViewById(R.id.tv_share_gold);
        etStock = (EditText) findViewById(R.id.et_stock);
        tvStock = (TextView) findViewById(R.id.tv_stock);
        tvAllWithdraw = (TextView) findViewById(R.id.tv_all_withdraw);
        tvConfirm = (TextView) findViewById(R.id.tv_confirm);

        rlBack.setOnClickListener(this);
        etStock.setOnClickListener(this);
        tvAllWithdraw.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
    }

    private void initData() {
        // Both fetches start together, and their responses may arrive in either order.
        getStockInfo();
        getDouduoInfo();
        etStock.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    // Cost preview is count times price: 12 shares at 10 shows 120. A decimal such
                    // as "1.5" fails Integer.parseInt, so both the preview and the cap are
                    // skipped.
                    tvStock.setText(String.valueOf(Integer.parseInt(editable.toString()) * stock));
                    //输入的是股数，所需共享金超出可兑换共享金时改为最多可兑换的股数

                    if (Double.parseDouble(editable.toString())*stock> Double.parseDouble(shareMoney)){
                        // Cap is the whole number of shares shareMoney covers: with "95.50" and a
                        // price of 10, an input of 12 costs 120, so the count becomes (int)9.55 =
                        // 9.
                        int mount = (int)(Double.parseDouble(shareMoney)/stock);
                        // Setting the text runs the watcher again with 9, whose cost of 90 fits,
                        // so it settles there.
                        etStock.setText(mount+"");
                        tvStock.setText(String.valueOf(mount*stock));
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
            case R.id.tv_all_withdraw://全部兑换
                // Same floor as the watcher cap; nothing is filled in until both the price and
                // the balance have arrived.
                if (shareMoney == null || stock == 0){
                    break;
                }
                int mount = (int)(Double.parseDouble(shareMoney)/stock);
                etStock.setText(mount+"");
                break;
            case R.id.tv_confirm://确定
                amount = etStock.getText().toString();
                // No whole-hundred rule applies here, unlike the balance screen; any positive
                // whole count is sent.
                if (TextUtils.isEmpty(amount) || !amount.matches("[0-9]+") || Double.parseDouble(amount) <= 0){
                    ToastUtil.showLongToast("请输入兑换数量");
                }else {
                    doubleTransToStock();
                }
                break;
        }
    }

    private void getStockInfo() {
        // Token is read from shared preferences under access_token, falling back to null when none
        // is stored.
        String token = SharePreferenceUtils.getString(NimUIKit.getContext(), "access_token", null);

        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/Duodou/GetStockConfig");
        } catch (Exception e){
            e.printStackTrace();
        }
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class).getStockInfo("1", AppUtil.getVersionCode() + "", "1", token, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                    }
                    @Override
                    public void onError(Throwable e) {
                        // On failure the share-gold label shows the error message in place of the
                        // price.
                        tvShareGold.setText("可兑换共享金: "+e.getMessage());
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {

                        JSONObject result = (JSONObject) JSON.parse(jsonObject.toString());
                        String code = result.getString("code");
                        if (code.equals("1")){
                            // data is the bare per-share price read as an Integer, and the label
                            // shows that price rather than the available balance.
                            stock = result.getInteger("data");
                            tvShareGold.setText("每1股份需要的共享金: "+String.valueOf(stock));
                        }
                    }
                });
    }

    private void getDouduoInfo() {
        String token = SharePreferenceUtils.getString(NimUIKit.getContext(), "access_token", null);

        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/Duodou/GetDouduoInfo");
        } catch (Exception e){
            e.printStackTrace();
        }
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class).getDouduoInfo("1", AppUtil.getVersionCode() + "", "1", token, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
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

                        JSONObject result = (JSONObject) JSON.parse(jsonObject.toString());
                        String code = result.getString("code");
                        if (code.equals("1")){
                            JSONObject pinkageInfo = result.getJSONObject("data");

                            // Hundredths to units, e.g. 9550 becomes "95.50". Nothing is
                            // displayed; the value only feeds the cap and the all button.
                            shareMoney = String.format(Locale.US, "%.2f",Double.parseDouble(pinkageInfo.getString("shareMoney"))/100);

                        }
                    }
                });
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void doubleTransToStock() {
        // The dialog is closed when the response or an error arrives; a success code opens the
        // details screen over this one.
        showLoadingDialog = ProgressDialogUtils.showLoadingDialog(this);
        String token = SharePreferenceUtils.getString(ShareGoldExchangeStockActivity.this, "access_token", null);

        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/Duodou/DoubleTransToStock");
        } catch (Exception e){
            e.printStackTrace();
        }
        FormBody.Builder builder = new FormBody.Builder();
        // The share count is sent as typed and is not converted to hundredths.
        builder.add("amount", amount);
        FormBody body = builder.build();
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class).doubleTransToStock(body,"1", AppUtil.getVersionCode() + "", "1", token, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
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
                        if (code.equals("1")){
                            // On a success code the details screen is started for a result, and
                            // this activity stays beneath it.
                            ToastUtil.showLongToast("兑换成功");
                            Intent intent = new Intent(ShareGoldExchangeStockActivity.this, ShareGoldDetailsActivity.class);
                            startActivityForResult(intent, 10);
                        } else {
                            ToastUtil.showLongToast(result.getString("msg"));
                        }
                    }
                });
    }

}
