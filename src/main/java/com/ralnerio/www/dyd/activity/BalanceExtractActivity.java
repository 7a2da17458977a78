/*
 * Screen for withdrawing money from one of two accounts, chosen on a two-tab strip, with a paged
 * list of balance log entries under the withdrawal form. The form is inflated as a header row
 * inside the RecyclerView, so it scrolls with the log. Every server call follows one pattern: put
 * signing values into the shared keyMap, run a Retrofit call on the io scheduler, then read the
 * JSON on the main thread and act only when "code" is 1. Selecting a tab loads that account's
 * balance into the balance field, which then caps the typed amount and fills the all-withdraw
 * button. Submitting needs a bound Alipay account from getUserAccounts and a non-empty amount,
 * then goes to userWithdraw or teamDrawMoney depending on the selected tab.
 */
package com.ralnerio.www.dyd.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.androidkun.xtablayout.XTabLayout;
import com.netease.nim.uikit.NimUIKit;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.MyApplication;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.adapter.BalanceDetailsAdapter;
import com.ralnerio.www.dyd.adapter.WrapAdapter;
import com.ralnerio.www.dyd.javabean.BalanceLogBean;
import com.ralnerio.www.dyd.network.HeadAssmblyUtils;
import com.ralnerio.www.dyd.network.RetrofitManager;
import com.ralnerio.www.dyd.network.api.RequestApi;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.ProgressDialogUtils;
import com.ralnerio.www.dyd.utils.RegexValidateUtils;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;
import com.ralnerio.www.dyd.utils.ToastUtil;
import com.ralnerio.www.dyd.view.popup.CommonDialog;
import com.ralnerio.www.dyd.widget.WrapContentGridLayoutManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 余额提现
 */
public class BalanceExtractActivity extends BaseFragmentActivity implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {

    private RecyclerView mRecyclerView;
    private BalanceDetailsAdapter balanceDetailsAdapter;
    private SmartRefreshLayout mSmartRefresh;
    private WrapAdapter mWrapAdapter;
    /**
     * Tab labels in tab order: index 0 selects the balance request path and index 1 the wallet
     * path, so reordering them changes which request each tab sends.
     */
    private String[] WithdrawType = {"佣金提现", "钱包提现"};
    /**
     * Page of the balance log being shown; 1 means the next response replaces the list instead of
     * appending to it.
     */
    private int currentPage = 1;
    /**
     * Every log entry loaded so far; the adapter is always handed this whole list, not just the
     * latest page.
     */
    private List<BalanceLogBean.DataBean> dataAll = new ArrayList<>();
    /**
     * header
     */
    private TextView tvSubmit;
    private TextView tvBalance;
    private RelativeLayout rlBack;
    private RelativeLayout rlNoRecord;
    private RelativeLayout rlGoBindAlipay;
    private TextView tvZfbAccount;
    private EditText etMoney;
    private TextView tvAllWithdraw;
    private TextView tvWithdrawDate;
    private TextView tvHint;
    /**
     * Filled from the GetUserAccounts response; userAliPay stays null until that response arrives,
     * so an early tap on submit gets the bind-Alipay prompt.
     */
    private String weixinAccount, realName, userAliPay;
    private LinearLayout llBalance;
    /**
     * Set from the selected tab position on every selection; sent to the server as the account
     * type and read in onClick to pick the withdrawal request.
     */
    private int currentExtractType = 0; // 0是余额提现 1是豆豆提现
    /**
     * Balance of the selected account as text, written by balanceRequestMsg or getDouduoInfo; null
     * until one of them answers, which the amount watcher tolerates by swallowing the parse error.
     */
    private String balance;
    private String withdrawalAmount;
    /**
     * Signing values (gmtStr, contentMD5, hmacCode) shared by all requests; each method overwrites
     * it just before building its call, and the entries are read straight away while the call
     * arguments are evaluated, so one request's values are not mixed with another's.
     */
    private Map<String, String> keyMap;
    private String userLevel;
    /**
     * Holds only the most recently opened loading dialog; each response closes whatever this
     * points to when it arrives.
     */
    private Dialog showLoadingDialog;
    private boolean hasMore;
    private XTabLayout tlWithdrawType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置黑色状态栏
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // The activity layout holds the list and refresh container; the form itself comes from a
        // different layout inflated in initHeader.
        setContentView(R.layout.activity_balance_log);
        // initView must run first: initData and initListener attach listeners to header views that
        // only exist after initHeader has run.
        initView();
        initData();
        initListener();
        initWallet();
        // getUserAccounts calls isShowing on showLoadingDialog, so it depends on a dialog already
        // having been created earlier in this sequence.
        getUserAccounts();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        getUserAccounts();
    }

    private void initView() {
        mRecyclerView = findViewById(R.id.recyclerView);
        mSmartRefresh = findViewById(R.id.smartRefresh);
        balanceDetailsAdapter = new BalanceDetailsAdapter(this);
        // WrapAdapter wraps the log adapter so the withdrawal form can sit above the entries as a
        // header row.
        mWrapAdapter = new WrapAdapter<>(balanceDetailsAdapter);
        // A one-column grid behaves as a vertical list.
        mRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(getBaseContext(), 1, GridLayoutManager.VERTICAL, false));
        mWrapAdapter.adjustSpanSize(mRecyclerView);
        mRecyclerView.setAdapter(mWrapAdapter);
        initHeader();
    }

    private void initHeader() {
        View headView = getLayoutInflater().inflate(R.layout.activity_balance_extract, null);
        rlBack = headView.findViewById(R.id.rl_back);
        tvZfbAccount = headView.findViewById(R.id.tv_zfb_account);
        etMoney = headView.findViewById(R.id.et_money);
        tvHint = headView.findViewById(R.id.tv_hint);
        // The empty-record view is looked up in the activity layout, not the header, because it
        // belongs to the list area.
        rlNoRecord = findViewById(R.id.rl_no_record);
        tvSubmit = headView.findViewById(R.id.tv_submit);
        tvBalance = headView.findViewById(R.id.tv_balance);
        tvAllWithdraw = headView.findViewById(R.id.tv_all_withdraw);
        llBalance = headView.findViewById(R.id.ll_balance);
        rlGoBindAlipay = headView.findViewById(R.id.rl_go_bind_alipay);
        tvWithdrawDate = headView.findViewById(R.id.tv_withdraw_date);
        tlWithdrawType = headView.findViewById(R.id.tl_withdraw_type);
        // The header is added before the tabs, so every header view is already bound when a tab
        // selection fires.
        mWrapAdapter.addHeaderView(headView);
        // The listener is registered before any tab is added, so a selection made while the tabs
        // are being added already reaches it.
        tlWithdrawType.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                // Clears the amount typed against the previous account's balance; the empty text
                // fails to parse in the watcher and is ignored.
                etMoney.setText(null);
                currentExtractType = tab.getPosition();
                // Position 0 asks BalanceRequestMsg for the balance and submit status; position 1
                // asks GetDouduoInfo for the wallet balance.
                if (tab.getPosition() == 0) {
                    balanceRequestMsg();
                } else if (tab.getPosition() == 1) {
                    getDouduoInfo();
                }
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
        for (int i = 0; i < WithdrawType.length; i++) {
            tlWithdrawType.addTab(tlWithdrawType.newTab().setText(WithdrawType[i]));
        }
    }

    private void initData() {
        //获取用户等级
        userLevel = SharePreferenceUtils.getString(MyApplication.getContext(), "userLevel", "");

        // Keeps the typed amount from exceeding the selected balance. With balance "50.00", typing
        // 80 rewrites the field to "50.00"; that rewrite fires this method again, but 50.00 is not
        // greater than 50.00, so it stops there.
        etMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text, non-numeric text or a null balance all throw while parsing and fall
                // into the empty catch, leaving the field as typed.
                try {
                    double amount = Double.parseDouble(s.toString());
                    double balance1 = Double.parseDouble(balance);
                    if (amount > balance1) {
                        etMoney.setText(balance);
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    private void initListener() {
        rlBack.setOnClickListener(this);
        tvAllWithdraw.setOnClickListener(this);
        rlGoBindAlipay.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        // Both refresh and load-more callbacks are handled by this activity; only onLoadMore does
        // any work.
        mSmartRefresh.setOnRefreshListener(this);
        mSmartRefresh.setOnLoadMoreListener(this);
    }

    private void initWallet() {
        String access_token = SharePreferenceUtils.getString(NimUIKit.getContext(), "access_token", null);
        try {
            // The path string given to HeadAssembly is what the signing values are computed from.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/Duodou/GetBalanceLog?page=" + currentPage + "&pagesize=10");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The response builds the log list: page 1 replaces everything and toggles the empty view,
        // later pages are appended.
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class).getBalanceLog(currentPage, 20, "1",
                AppUtil.getVersionCode() + "", "1", access_token, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                        if (currentPage > 1) {
                            currentPage--;
                        }
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        JSONObject jsonObject = (JSONObject) JSON.parse(json.toString());
                        Integer code = jsonObject.getInteger("code");
                        BalanceLogBean blanceChangeListBean = jsonObject.getObject("data", BalanceLogBean.class);
                        if (code == 1) {
                            List<BalanceLogBean.DataBean> data = blanceChangeListBean.getData();
                            hasMore = data.size() > 0;
                            // On the first page the list is rebuilt from scratch; the no-record
                            // view is shown only when the server sends zero entries.
                            if (currentPage == 1) {
                                dataAll.clear();
                                dataAll.addAll(data);
                                if (dataAll.size() <= 0) {
                                    rlNoRecord.setVisibility(View.VISIBLE);
                                } else {
                                    rlNoRecord.setVisibility(View.GONE);
                                    balanceDetailsAdapter.updateData(dataAll);
                                }
                            } else {
                                // A later page is appended first, and the adapter is refreshed
                                // only if that page had entries; an empty page just shows the
                                // no-more toast.
                                dataAll.addAll(data);
                                if (data.size() <= 0) {
                                    ToastUtil.showToast("没有更多了");
                                    return;
                                } else {
                                    balanceDetailsAdapter.updateData(dataAll);
                                }
                            }
                        }
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }
                });
    }

    //获取余额详情
    private void balanceRequestMsg() {
        // This dialog becomes the one getUserAccounts checks during onCreate.
        showLoadingDialog = ProgressDialogUtils.showLoadingDialog(this);
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/User/BalanceRequestMsg?currentExtractType=" + currentExtractType + "&anyTimeWithdrawals=1");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String access_token = SharePreferenceUtils.getString(this, "access_token", null);
        // The account type is sent both in the signed path and as a call argument, as a string of
        // the tab position.
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class).balanceRequestMsg(currentExtractType + "", "1", "1",
                AppUtil.getVersionCode() + "", "1", access_token, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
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
                        // Closed before the code check, so the spinner goes away whether or not
                        // the request succeeded.
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                        JSONObject jsonObject = (JSONObject) JSON.parse(json.toString());
                        Integer code = jsonObject.getInteger("code");
                        if (code == 1) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            Integer status = data.getInteger("status");
                            // Stored for the amount watcher and the all-withdraw button as well as
                            // for display.
                            balance = data.getString("userBalance");
                            tvBalance.setText("当前余额: ¥" + balance);
                            // Status 0 enables submit with the red style, 1 disables it with the
                            // gray style; any other value leaves the button as it was.
                            if (status == 0) {
                                tvSubmit.setEnabled(true);
                                tvSubmit.setBackgroundResource(R.drawable.red_radiu_01);
                                tvSubmit.setTextColor(Color.parseColor("#FFFFFF"));
                            } else if (status == 1) {
                                tvSubmit.setEnabled(false);
                                tvSubmit.setBackgroundResource(R.drawable.gray_radiu_1);
                                tvSubmit.setTextColor(Color.parseColor("#9A9AC4"));
                            }
                            String showMsg = data.getString("showMsg");
                            // The server-supplied message replaces the withdrawal hint text under
                            // the form.
                            tvWithdrawDate.setText(showMsg);
                        }
                    }
                });
    }

    // 获取用户钱包信息
    private void getDouduoInfo() {
        String access_token = SharePreferenceUtils.getString(NimUIKit.getContext(), "access_token", null);
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/Duodou/GetDouduoInfo");
        } catch (Exception e) {
            e.printStackTrace();
        }
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class).getDouduoInfo(
                "1", AppUtil.getVersionCode() + "", "1", access_token, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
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
                        JSONObject jsonObject = (JSONObject) JSON.parse(json.toString());
                        // Here the code is compared as the string "1", so a numeric 1 in the JSON
                        // still matches once read as text.
                        if (jsonObject.getString("code").equals("1")) {
                            // On success the submit button is always enabled, undoing any disabled
                            // state left by the other tab.
                            tvSubmit.setEnabled(true);
                            tvSubmit.setBackgroundResource(R.drawable.red_radiu_01);
                            tvSubmit.setTextColor(Color.parseColor("#FFFFFF"));
                            JSONObject data = jsonObject.getJSONObject("data");
                            // The wallet balance arrives as a whole number that is divided by 100
                            // and formatted to two decimals: "12345" becomes 123.45 and then
                            // "123.45".
                            double balance1 = Double.parseDouble(data.getString("balance")) / 100;
                            balance = String.format("%.2f", balance1);
                            tvBalance.setText("当前余额: ¥" + balance);
                            // Only for this member level is the hint replaced; other levels keep
                            // whatever text the label already holds from earlier responses.
                            if (userLevel.equals("普通会员")) {
                                tvWithdrawDate.setText("提示:普通会员提现手续费30%，100元起提现");
                            }
                        }
                    }
                });
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //返回
            case R.id.rl_back:
                finish();
                break;
            //跳转绑定支付宝页面
            case R.id.rl_go_bind_alipay:
                // The bind screen receives the current name and Alipay account, both possibly null
                // if GetUserAccounts has not answered yet.
                Bundle bundle = new Bundle();
                bundle.putString("realName", realName);
                bundle.putString("userAliPay", userAliPay);
                startActivity(BindAlipayActivity.class, bundle);
                break;
            case R.id.tv_all_withdraw:
                // Fills in the full balance; if balance is still null the field becomes empty.
                etMoney.setText(balance);
                break;
            case R.id.tv_submit:
                // Read at tap time and kept in a field, because the withdrawal request methods
                // take the amount from withdrawalAmount instead of from the field.
                withdrawalAmount = etMoney.getText().toString().trim();
                // The Alipay check comes before the amount check, so an unbound user sees the bind
                // prompt even with no amount entered.
                if (TextUtils.isEmpty(userAliPay)) {
                    ToastUtil.showToast("请先绑定支付宝");
                    return;
                }
                if (TextUtils.isEmpty(withdrawalAmount)) {
                    ToastUtil.showToast("请输入提现金额");
                    return;
                }
                // Tab 1 posts a form body to the wallet endpoint; every other value goes through
                // the JSON UserWithdraw endpoint.
                if (currentExtractType == 1) {
                    teamDrawMoney();
                } else {
                    userWithdraw();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取用户支付宝账号
     */
    private void getUserAccounts() {
        // A new dialog is opened only when none is showing, so this call does not stack a second
        // spinner on the one opened for the first tab.
        if (!showLoadingDialog.isShowing()) {
            showLoadingDialog = ProgressDialogUtils.showLoadingDialog(this);
        }
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/User/GetUserAccounts");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String access_token = SharePreferenceUtils.getString(this, "access_token", null);
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class).getUserAccounts(
                "1", AppUtil.getVersionCode() + "", "1", access_token, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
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
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                        JSONObject jsonObject = (JSONObject) JSON.parse(json.toString());
                        String code = jsonObject.getString("code");
                        // Both "1" and "1.0" count as success, covering a code sent as a decimal
                        // number.
                        if (code.equals("1") || code.equals("1.0")) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            weixinAccount = data.getString("weixinAccount");
                            realName = data.getString("realName");
                            userAliPay = data.getString("userAliPay");//支付宝账号
                            // With no Alipay account the bind row is shown; otherwise it is hidden
                            // and the destination account is shown in the label.
                            if (TextUtils.isEmpty(userAliPay)) {
                                rlGoBindAlipay.setVisibility(View.VISIBLE);
                            } else {
                                rlGoBindAlipay.setVisibility(View.GONE);
                                tvZfbAccount.setText("提现到支付宝(" + userAliPay + ")");
                            }
                        }
                    }
                });
    }

    // 提现前检查手续费，有手续费时先确认
    private void HhjUserWithdrawTest() {
        showLoadingDialog = ProgressDialogUtils.showLoadingDialog(this);
        String access_token = SharePreferenceUtils.getString(MyApplication.getContext(), "access_token", null);
        JSONObject jsonParams = new JSONObject();
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/User/HhjUserWithdrawTest");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sends the amount as RegexValidateUtils.changeY2F returns it, together with the selected
        // account type.
        jsonParams.put("requestMoney", RegexValidateUtils.changeY2F(withdrawalAmount));
        jsonParams.put("accountType", currentExtractType);
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class).HhjUserWithdrawTest(jsonParams,
                "1", AppUtil.getVersionCode() + "", "1", access_token, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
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
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                        JSONObject jsonObject = (JSONObject) JSON.parse(json.toString());
                        if (jsonObject.getInteger("code") == 1) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            String message = data.getString("message");
                            data.getString("success");
                            Integer tax = data.getInteger("tax");
                            data.getString("incomes");
                            // A tax above zero first shows the server message in a confirm dialog,
                            // and only its confirm button calls userWithdraw; with no tax the
                            // withdrawal is sent straight away. Unboxing tax throws if the field
                            // is missing.
                            if (tax > 0) {
                                new CommonDialog.Builder(BalanceExtractActivity.this)
                                        .setTitle("提示")
                                        .setMessage(message)
                                        .setPositiveButton("确认提现", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                //确定提现
                                                userWithdraw();
                                            }
                                        })
                                        .setNegativeButton("取消", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {

                                            }
                                        }).show();
                            } else {
                                userWithdraw();
                            }
                        }
                        // Runs after the code branch, so any non-empty msg gets its own dialog
                        // even on success, possibly over the tax dialog.
                        if (!TextUtils.isEmpty(jsonObject.getString("msg"))) {
                            new CommonDialog.Builder(BalanceExtractActivity.this)
                                    .setTitle("提示")
                                    .setMessage(jsonObject.getString("msg"))
                                    .setPositiveButton("确认", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                        }
                                    }).show();
                        }
                    }
                });
    }

    // 余额提现
    private void userWithdraw() {
        showLoadingDialog = ProgressDialogUtils.showLoadingDialog(this);
        String access_token = SharePreferenceUtils.getString(MyApplication.getContext(), "access_token", null);
        JSONObject jsonParams = new JSONObject();
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/User/UserWithdraw");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sent as in the balance request so the server handles both with the same withdrawal mode.
        jsonParams.put("anyTimeWithdrawals", "1");
        jsonParams.put("requestMoney", RegexValidateUtils.changeY2F(withdrawalAmount));
        // The key here is capitalised "AccountType"; the server receives it exactly as written.
        jsonParams.put("AccountType", currentExtractType);  //账户类型 0余提现  1豆豆提现
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class).userWithdraw(jsonParams,
                "1", AppUtil.getVersionCode() + "", "1", access_token, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                        ToastUtil.showToast("网络异常，请稍后重试");
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                        JSONObject jsonObject = (JSONObject) JSON.parse(json.toString());
                        // On success the label shows the balance returned in data, and the string
                        // "withdrawOK" is posted on the default EventBus for any subscriber
                        // listening for a finished withdrawal.
                        if (jsonObject.getInteger("code") == 1) {
                            String data = jsonObject.getString("data");
                            tvBalance.setText("当前余额: ¥" + data);
                            EventBus.getDefault().post("withdrawOK");
                        }
                        // Like HhjUserWithdrawTest, any non-empty msg is shown in a dialog
                        // whatever the code was.
                        if (!TextUtils.isEmpty(jsonObject.getString("msg"))) {
                            new CommonDialog.Builder(BalanceExtractActivity.this)
                                    .setTitle("提示")
                                    .setMessage(jsonObject.getString("msg"))
                                    .setPositiveButton("确认", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                        }
                                    }).show();
                        }
                    }
                });
    }

    // 豆多多提现
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void teamDrawMoney() {
        showLoadingDialog = ProgressDialogUtils.showLoadingDialog(this);
        String access_token = SharePreferenceUtils.getString(this, "access_token", null);
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/Duodou/WithDrawMoney");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Unlike the other withdrawal calls, this endpoint gets a form-encoded body with a single
        // "amount" field.
        FormBody.Builder builder = new FormBody.Builder();
        String amout = RegexValidateUtils.changeY2F(withdrawalAmount);//withdrawalAmount获取提现金额
        builder.add("amount", amout);
        FormBody body = builder.build();
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class).WithDrawMoney(body,
                "1", AppUtil.getVersionCode() + "", "1", access_token, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The dialog is closed on failure here too, so a network error does not
                        // leave the spinner open.
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                        JSONObject jsonObject = JSON.parseObject(json.toString());
                        String code = jsonObject.getString("code");
                        String msg = jsonObject.getString("msg");
                        // Success and failure both show the server's msg as a toast; only the
                        // message text differs between them.
                        if (code.equals("1")) {
                            ToastUtil.showToast(msg);
                        } else {
                            ToastUtil.showToast(msg);
                        }
                    }
                });
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // With no more pages only the toast is shown; otherwise the page number goes up and the
        // log request is sent again.
        if (!hasMore) {
            ToastUtil.showToast("没有更多了");
        } else {
            currentPage++;
            initWallet();
        }
        // Called on both branches so the load-more footer always stops spinning, even before the
        // next page arrives.
        mSmartRefresh.finishLoadMore();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {

    }

}
