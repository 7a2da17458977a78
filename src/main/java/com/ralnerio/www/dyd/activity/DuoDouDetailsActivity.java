/*
 * Shows a paged log of duodou income under a header that holds the user's balance, an estimated
 * amount and this month's sign-in calendar. onCreate builds the list with the header on top, then
 * starts four independent requests whose results fill the header and list on the main thread. Each
 * request first signs its path through HeadAssmblyUtils into the shared keyMap field and then
 * reads gmtStr, contentMD5 and hmacCode from it, so assembly and call must stay back to back.
 * Tapping a calendar day signs the user in, shows a popup, posts an event and reloads the calendar
 * and balance. Pull-to-refresh reloads only the two header figures, while load-more advances
 * currentPage and appends the next log page.
 */
package com.ralnerio.www.dyd.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.NimUIKit;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.adapter.DuoDouDetailsAdapter;
import com.ralnerio.www.dyd.adapter.MainBottomImageAdapter;
import com.ralnerio.www.dyd.adapter.MyIntergraGridAdapter;
import com.ralnerio.www.dyd.adapter.WrapAdapter;
import com.ralnerio.www.dyd.javabean.DouduoIncomeLogBean;
import com.ralnerio.www.dyd.javabean.IntegralSigninBean;
import com.ralnerio.www.dyd.javabean.UserSignDaysBean;
import com.ralnerio.www.dyd.network.HeadAssmblyUtils;
import com.ralnerio.www.dyd.network.RetrofitManager;
import com.ralnerio.www.dyd.network.api.RequestApi;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.ProgressDialogUtils;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;
import com.ralnerio.www.dyd.utils.ToastUtil;
import com.ralnerio.www.dyd.view.popup.BasePopup;
import com.ralnerio.www.dyd.view.popup.EasyPopup;
import com.ralnerio.www.dyd.widget.WrapContentGridLayoutManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @describe 多豆明细
 */
public class DuoDouDetailsActivity extends BaseFragmentActivity implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {
    private RelativeLayout rl_back;
    /**
     * Holds every log page fetched so far: page 1 replaces its contents and later pages append,
     * and the whole list goes to the adapter each time.
     */
    private List<DouduoIncomeLogBean.DataBean> dataAll = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private DuoDouDetailsAdapter duoDouDetailsAdapter;
    /**
     * Wraps the log adapter so the header view built in initHeadView sits above the log rows.
     */
    private WrapAdapter mWrapAdapter;
    private SmartRefreshLayout mSmartRefresh;
    /**
     * 1-based page number sent to the log request; onLoadMore advances it and a failed later page
     * steps it back by one, and nothing else resets it.
     */
    private int currentPage = 1;
    public Dialog showLoadingDialog;
    /**
     * Copied from each log response before its code is checked; onLoadMore reads it to decide
     * whether to ask for another page.
     */
    private boolean hasMore;
    private TextView tvUserDou;
    private TextView tvEstimateDou;
    private RecyclerView myRv;
    private TextView tvSigninRule;
    private TextView tvTotalSing;
    private RelativeLayout rlNoRecord;
    /**
     * Header values for the request being built; every request method overwrites it, so it always
     * holds whatever was assembled last.
     */
    private Map<String, String> keyMap = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // initView must run before initData and initListener, because it creates the header views
        // that the responses fill and the listeners attach to.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_duo_dou_details);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mSmartRefresh = (SmartRefreshLayout) findViewById(R.id.smartRefresh);
        rlNoRecord = (RelativeLayout) findViewById(R.id.rl_no_record);
        duoDouDetailsAdapter = new DuoDouDetailsAdapter(this);
        // The wrapper must exist before initHeadView runs, since the header is added through it.
        mWrapAdapter = new WrapAdapter(duoDouDetailsAdapter);
        // 1 = vertical
        mRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(getBaseContext(), 1, 1, false));
        mWrapAdapter.adjustSpanSize(mRecyclerView);
        mRecyclerView.setAdapter(mWrapAdapter);
        // 头部视图
        initHeadView();
    }


    /**
     * 头部视图
     */
    private void initHeadView() {
        // Inflated without a parent; it joins the screen only through addHeaderView below.
        View headView = getLayoutInflater().inflate(R.layout.header_duo_dou_details, null);
        rl_back = (RelativeLayout) headView.findViewById(R.id.rl_back);
        tvUserDou = (TextView) headView.findViewById(R.id.tv_user_dou);
        tvEstimateDou = (TextView) headView.findViewById(R.id.tv_estimate_dou);
        tvSigninRule = (TextView) headView.findViewById(R.id.tv_signin_rule);
        tvTotalSing = (TextView) headView.findViewById(R.id.tv_total_sing);
        myRv = (RecyclerView) headView.findViewById(R.id.rv);
        // 0 = horizontal
        myRv.setLayoutManager(new WrapContentGridLayoutManager(this, 1, 0, false));
        mWrapAdapter.addHeaderView(headView);
    }

    /**
     * The four requests run independently and can finish in any order; each response updates only
     * its own views.
     */
    private void initData() {
        //多豆明细
        getDouduoIncomeLog();
        //我的多豆和多豆总收入
        getDouduoInfo();
        //预估多豆
        getDuodouReleasePre();
        //获取本月签到天数
        getUserSignDays();
    }

    private void initListener() {
        rl_back.setOnClickListener(this);
        tvSigninRule.setOnClickListener(this);
        tvTotalSing.setOnClickListener(this);
        mSmartRefresh.setOnRefreshListener(this);
        mSmartRefresh.setOnLoadMoreListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;

        }
    }

    /**
     * 获取本月签到天数
     */
    private void getUserSignDays() {
        // Gives a four-digit year, a dash and a two-digit month; the same string goes into the
        // signed path and into the request's first argument.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM");
        String time = simpleDateFormat.format(new Date(System.currentTimeMillis()));//当前月份
        String url = "/api/User/GetUserSignDays?SignYearMonth=" + time;
        try {
            // The path that is signed includes the query string, carrying the same month value
            // that is passed to getUserSignDays.
            keyMap = HeadAssmblyUtils.HeadAssembly(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String token = SharePreferenceUtils.getString(DuoDouDetailsActivity.this, "access_token", null);
        // Every request here passes "1", the version code, "1" and the stored token, then the
        // three assembled header values. The work runs on the io scheduler and callbacks arrive on
        // the main thread, so onNext may touch views directly.
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class).getUserSignDays(time, "1"
                , AppUtil.getVersionCode() + "", "1", token, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Errors are dropped, leaving the calendar and total as they were.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(JSONObject json) {
                        UserSignDaysBean userSignDaysBean = JSONObject.parseObject(json.toString(), UserSignDaysBean.class);
                        // Only code 1 is handled; any other code leaves the calendar untouched.
                        if (userSignDaysBean.getCode() == 1) {
                            int isSignInCount = 0;
                            UserSignDaysBean.DataBean data = userSignDaysBean.getData();
                            List<UserSignDaysBean.DataBean.DaysBean> daysAll = data.getDays();
                            // Counts the days flagged as signed in; days flagged true, false, true
                            // show a total of 2.
                            for (int j = 0; j < daysAll.size(); j++) {
                                if (daysAll.get(j).isIsSignIn()) {
                                    isSignInCount++;
                                }
                            }
                            tvTotalSing.setText("" + isSignInCount);
                            // A new adapter is built on every load, so a reload after sign-in
                            // replaces the whole calendar and its click listener.
                            MyIntergraGridAdapter myIntergraGridAdapter = new MyIntergraGridAdapter(getBaseContext(), daysAll);
                            myRv.setAdapter(myIntergraGridAdapter);
                            myIntergraGridAdapter.setOnItemClickListener(new MainBottomImageAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    // Every day in the grid triggers the same sign-in call; the
                                    // position is not used.
                                    setUserSignIn();
                                }
                            });
                        }
                    }
                });
    }

    /**
     * 用户签到
     */
    private void setUserSignIn() {
        // The signed path has no query string, matching a request that carries only the standard
        // arguments.
        String url1 = "/api/User/SetUserSignIn";
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly(url1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String token = SharePreferenceUtils.getString(DuoDouDetailsActivity.this, "access_token", null);
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class).setUserSignIn("1"
                , AppUtil.getVersionCode() + "", "1", token, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showToast("签到失败，请稍后重试");
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        IntegralSigninBean integralSigninBean = JSONObject.parseObject(json.toString(), IntegralSigninBean.class);
                        // On code 1 the reward popup opens, a sign_succeed event goes out and the
                        // calendar is fetched again so the new day and total appear; any other
                        // code shows the server's message as a toast.
                        if (integralSigninBean.getCode() == 1) {
                            IntegralSigninBean.DataBean data = integralSigninBean.getData();
                            showIntegralSignInPop(data);
                            // Posted as a plain String, so EventBus delivers it only to
                            // subscribers that take String events.
                            EventBus.getDefault().post("sign_succeed");
                            // Reloading builds a new calendar adapter, which also attaches the
                            // click listener again.
                            getUserSignDays();
                        } else {
                            ToastUtil.showToast(integralSigninBean.getMsg());
                        }
                    }
                });
    }

    /**
     * 签到成功弹框
     */
    private void showIntegralSignInPop(IntegralSigninBean.DataBean integralSigninBean) {
        // Set on the class, so the value applies to BasePopup as a whole, not only to this popup.
        BasePopup.isBackClose = true;
        EasyPopup easyPopup = EasyPopup.create()
                .setContentView(this, R.layout.pop_integral_sign_in)
                .setFocusAndOutsideEnable(true)
                .setOutsideTouchable(false)
                .setBackgroundDimEnable(true)
                .setFocusable(false)
                .setFocusAndOutsideEnable(false)
                .apply();
        //奖励积分
        TextView tvIntegralAward = (TextView) easyPopup.findViewById(R.id.tv_integral_award);
        //连续签到
        TextView tvContinuousSignin = (TextView) easyPopup.findViewById(R.id.tv_continuous_signin);
        View tvClose = easyPopup.findViewById(R.id.tv_close);
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                easyPopup.dismiss();
            }
        });
        // Fetches the balance again at the moment the popup opens.
        getDouduoInfo();
        // Centred with zero offsets, using the calendar view as its anchor.
        easyPopup.showAtLocation(myRv, Gravity.CENTER, 0, 0);
    }

    /**
     * 我的多豆和多豆总收入
     */
    private void getDouduoInfo() {
        // Reads the token through NimUIKit's context; when no token is stored the null default is
        // passed on as it is.
        String token = SharePreferenceUtils.getString(NimUIKit.getContext(), "access_token", null);
        String url = "/api/Duodou/GetDouduoInfo";
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class).getDouduoInfo("1"
                , AppUtil.getVersionCode() + "", "1", token, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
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
                        // Parsed as a generic object rather than a bean; getString turns the code
                        // into text, so a numeric 1 in the JSON still equals "1".
                        JSONObject jsonParse = (JSONObject) JSON.parse(json.toString());
                        String code = jsonParse.getString("code");
                        if (code.equals("1")) {
                            JSONObject info = jsonParse.getJSONObject("data");
                            // The amount is shown exactly as the server sends it, with no
                            // formatting.
                            String amount = info.getString("amount");
                            tvUserDou.setText(amount);
                        }
                    }
                });
    }

    /**
     * 预估多豆
     */
    private void getDuodouReleasePre() {
        String token = SharePreferenceUtils.getString(NimUIKit.getContext(), "access_token", null);
        String url = "/api/Duodou/GetDuodouReleasePre";
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class).getDuodouReleasePre("1"
                , AppUtil.getVersionCode() + "", "1", token, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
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
                        JSONObject jsonParse = (JSONObject) JSON.parse(json.toString());
                        String code = jsonParse.getString("code");
                        if (code.equals("1")) {
                            JSONObject info = jsonParse.getJSONObject("data");
                            boolean item1 = info.getBoolean("item1");
                            String item2 = info.getString("item2");
                            // Only item2 reaches the screen, after the label text.
                            tvEstimateDou.setText("预估多豆: " + item2);
                        }
                    }
                });
    }

    /**
     * 多豆明细
     */
    private void getDouduoIncomeLog() {
        // Each call stores a new dialog in this field, so the callbacks close the dialog of the
        // most recent page request.
        showLoadingDialog = ProgressDialogUtils.showLoadingDialog(DuoDouDetailsActivity.this);
        // Page size 20 appears both in the signed path and in the request arguments.
        String url1 = "/api/Duodou/GetDouduoIncomeLog?page=" + currentPage + "&pagesize=20";
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly(url1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String token = SharePreferenceUtils.getString(getBaseContext(), "access_token", null);
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class).getDouduoIncomeLog(currentPage, 20, "1", AppUtil.getVersionCode() + "", "1", token, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                        // The dialog is closed on completion and on error, as well as at the end
                        // of onNext.
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        DouduoIncomeLogBean douduoIncomeLogBean = JSON.parseObject(json.toString(), DouduoIncomeLogBean.class);
                        // hasMore is stored even when the code is not 1.
                        hasMore = douduoIncomeLogBean.isHasMore();
                        if (douduoIncomeLogBean.getCode() == 1) {
                            List<DouduoIncomeLogBean.DataBean> data = douduoIncomeLogBean.getData();
                            // Page 1 replaces the list: with no rows the empty view is shown and
                            // the adapter is left as it was; otherwise the empty view is hidden
                            // and the rows load.
                            if (currentPage == 1) {
                                dataAll.clear();
                                dataAll.addAll(data);
                                if (dataAll.size() <= 0) {
                                    rlNoRecord.setVisibility(View.VISIBLE);
                                } else {
                                    rlNoRecord.setVisibility(View.GONE);
                                    duoDouDetailsAdapter.updateData(dataAll);
                                }
                            } else {
                                // Later pages append; an empty page shows the no-more toast and
                                // returns before the adapter update. For example, page 3 with 0
                                // rows leaves the list at its 40 rows.
                                dataAll.addAll(data);
                                if (data.size() <= 0) {
                                    ToastUtil.showToast("没有更多了");
                                    return;
                                }
                                duoDouDetailsAdapter.updateData(dataAll);
                            }
                        }
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }
                });
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        // Pull-to-refresh fetches only the balance and the estimate again; the log list and
        // calendar are not reloaded.
        getDouduoInfo();
        getDuodouReleasePre();
        // Called right away rather than when the requests end, so the spinner stops before the
        // data arrives.
        mSmartRefresh.finishRefresh();//完成页面的刷新
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        // hasMore comes from the latest log response, so the first page loaded in onCreate decides
        // whether a second page is requested.
        if (!hasMore) {
            ToastUtil.showToast("没有更多了");
        } else {
            // The page is advanced before the request, for example from 1 to 2, and
            // getDouduoIncomeLog reads it when building the path.
            currentPage++;
            getDouduoIncomeLog();
        }
        mSmartRefresh.finishLoadMore();//结束加载更多
    }
}
