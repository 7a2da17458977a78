/*
 * Lets the user bind a bank card: the user enters a name and card number, the number is checked
 * locally, and a server lookup fills in the bank name and card type. initData prefills from intent
 * extras and, if a card number was passed, looks it up at once. A text watcher then strips spaces
 * on every edit. It calls GetBankInfo whenever BankCardUtils.checkBankCard accepts the number, and
 * otherwise resets both labels to the placeholder text. Submission depends on those labels: if
 * either one still shows the placeholder the card is refused, and otherwise setUserBankCard posts
 * the details and finishes on code 1.
 */
package com.ralnerio.www.dyd.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.library.BandCardEditText;
import com.example.library.BankCardUtils;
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

public class BindBankCardActivity extends BaseFragmentActivity implements View.OnClickListener {
    private RelativeLayout rlBack;
    private EditText etUserName;
    private BandCardEditText etCardNumber;
    private TextView tvBankName;
    private TextView tvBankCardType;
    private TextView tvSubmit;
    private String userName, cardNumber, bankName, bankCardType;
    /**
     * Space-free card number read by GetBankInfo; it is set from the extras or by the watcher
     * before each lookup.
     */
    private String cardId;
    private Map<String, String> keyMap;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_bind_bank_card);

        initView();

        initData();
    }

    private void initView() {
        rlBack = findViewById(R.id.rl_back);
        etUserName = findViewById(R.id.et_user_name);
        etCardNumber = findViewById(R.id.et_card_number);
        tvBankName = findViewById(R.id.tv_bank_name);
        tvBankCardType = findViewById(R.id.tv_bank_card_type);
        tvSubmit = findViewById(R.id.tv_submit);

        rlBack.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        String realName = bundle.getString("realName");
        String bankCard = bundle.getString("bankCard");

        if(!TextUtils.isEmpty(realName)){
            etUserName.setText(realName);
        }
        if(!TextUtils.isEmpty(bankCard)){
            // cardId is assigned before GetBankInfo because that method reads the field, not the
            // text view.
            cardId = bankCard;
            etCardNumber.setText(bankCard);
            GetBankInfo();
        }

        // Registered after the prefill setText, so prefilling does not fire the watcher and start
        // a second lookup.
        etCardNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Spaces are removed, so "1234 5678" becomes "12345678" and both validation and
                // lookup see digits only. Every edit that passes validation sends another lookup
                // request.
                cardId = editable.toString().replace(" ", "");
                if(BankCardUtils.checkBankCard(cardId)){
                    tvBankName.setText("正确输入持卡人和卡号后自动显示");
                    tvBankCardType.setText("正确输入持卡人和卡号后自动显示");
                    GetBankInfo();
                }else{
                    tvBankName.setText("正确输入持卡人和卡号后自动显示");
                    tvBankCardType.setText("正确输入持卡人和卡号后自动显示");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_submit:
                // The name is taken without trimming, so only a completely empty field is
                // rejected.
                userName = etUserName.getText().toString();
                // The number comes from getBankCardText with spaces removed, separately from
                // cardId.
                cardNumber = etCardNumber.getBankCardText().replace(" ", "");
                bankName = tvBankName.getText().toString();
                bankCardType = tvBankCardType.getText().toString();

                if (TextUtils.isEmpty(userName)) {
                    ToastUtil.showToast("请输入真实姓名");
                    return;
                }
                // A label still showing the placeholder means no lookup has succeeded for the
                // current number. This comparison is the only card check made at submit.
                if (bankName.equals("正确输入持卡人和卡号后自动显示") || bankCardType.equals("正确输入持卡人和卡号后自动显示")) {
                    ToastUtil.showToast("请输入正确的银行卡号");
                    return;
                }
                setUserBankCard();
                break;
        }
    }

    /**
     * Looks up the bank name and card type for cardId. The signing path embeds the same number as
     * a query parameter, matching the value passed to getBankName. Errors and non-1 codes leave
     * the labels as they are.
     */
    private void GetBankInfo() {
        final String requestCardId = cardId;
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/User/GetBankName?CardId=" + cardId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String accessToken = SharePreferenceUtils.getString(MyApplication.getContext(), "access_token", null);

        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .getBankName(cardId, "1", AppUtil.getVersionCode() + "", "1", accessToken, keyMap.get("gmtStr"),
                        keyMap.get("contentMD5"), keyMap.get("hmacCode"))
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
                    public void onNext(JSONObject json) {
                        if (!requestCardId.equals(cardId)) {
                            return;
                        }
                        JSONObject jsonObject = JSONObject.parseObject(json.toString());

                        // code is read as an Integer, and the comparison with 1 unboxes it.
                        Integer code = jsonObject.getInteger("code");
                        if (code == 1) {
                            JSONObject data = jsonObject.getJSONObject("data");

                            String bankName = data.getString("bankName");
                            tvBankName.setText(bankName);

                            String bankType = data.getString("bankType");
                            tvBankCardType.setText(bankType);
                        }
                    }
                });
    }

    private void setUserBankCard(){
        ProgressDialogUtils.showLoadingProgress(BindBankCardActivity.this);

        String accessToken = SharePreferenceUtils.getString(MyApplication.getContext(), "access_token", null);
        // companyId falls back to an empty string when none was stored.
        String companyId = SharePreferenceUtils.getString(MyApplication.getContext(), "companyId", "");

        JSONObject jsonParams = new JSONObject();

        try {
            // The signing values are derived from this path string; if HeadAssembly throws, keyMap
            // keeps its previous contents.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/User/UserRegister");
        } catch (Exception e) {
            e.printStackTrace();
        }

        jsonParams.put("companyID", companyId);
        jsonParams.put("realName", userName);
        jsonParams.put("bankName", bankName);
        jsonParams.put("cardType", bankCardType);
        jsonParams.put("bankCardId", cardNumber);

        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .setUserBankCard(jsonParams, "1", AppUtil.getVersionCode() + "", "1", accessToken, keyMap.get("gmtStr"),
                        keyMap.get("contentMD5"), keyMap.get("hmacCode"))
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
                        ToastUtil.showToast("绑定失败");
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        ProgressDialogUtils.dismissLoadingProgress();
                        JSONObject jsonObject = JSONObject.parseObject(json.toString());

                        Integer code = jsonObject.getInteger("code");
                        String msg = jsonObject.getString("msg");
                        // Code 1 shows a fixed success toast and closes the screen. Any other code
                        // shows the server msg and keeps the screen open so the user can correct
                        // the input.
                        if (code == 1) {
                            ToastUtil.showToast("绑定成功");
                            finish();
                        }else{
                            ToastUtil.showToast(msg);
                        }
                    }
                });


    }
}
