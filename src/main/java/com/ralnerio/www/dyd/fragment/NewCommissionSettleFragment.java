/*
 * Shows a user's commission figures for one of three platforms, keyed "tb", "jd" and "pdd": a grid
 * of this-month and last-month settlement totals, plus a pie chart with amount and rate rows for a
 * chosen period. A platform tap sets checkedPlatform, loads that platform's grid, then resets the
 * period to yesterday. A period tap or a picked date sets checkedType, starttime and endtime and
 * calls showPieChart, which routes to the chart request for the current platform. Each request
 * gets header values from HeadAssmblyUtils, runs on an IO thread and delivers on the main thread.
 * There, a filter drops grid responses for a platform no longer selected and chart responses
 * superseded by a newer chart request. All requests share one loading dialog field, and the chart
 * requests need it already set, which holds because checkedTB runs the grid request before the
 * first chart request.
 */
package com.ralnerio.www.dyd.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.baichuan.android.trade.AlibcContext;
import com.alibaba.fastjson.JSONObject;
import com.codbking.widget.DatePickDialog;
import com.codbking.widget.OnSureLisener;
import com.codbking.widget.bean.DateType;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.javabean.NewCommissionSettleBean;
import com.ralnerio.www.dyd.network.HeadAssmblyUtils;
import com.ralnerio.www.dyd.network.RetrofitManager;
import com.ralnerio.www.dyd.network.api.RequestApi;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.DateUtils;
import com.ralnerio.www.dyd.utils.ProgressDialogUtils;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;
import com.ralnerio.www.dyd.utils.ToastUtil;
import com.ralnerio.www.dyd.widget.NOScrollGridView;
import com.ralnerio.www.dyd.widget.PieChartView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Lint's ValidFragment check is silenced because the class also declares a constructor taking a
 * Context. A fragment the system recreates goes through the no-argument constructor instead,
 * leaving the context field null.
 */
@SuppressLint("ValidFragment")
public class NewCommissionSettleFragment extends BaseFragment implements View.OnClickListener {
    //饼图
    private PieChartView pieChart;
    /**
     * Slices for the pie chart. The same list instance is cleared and refilled by every accepted
     * chart response, then handed to pieChart.setData.
     */
    private List<PieChartView.PieceDataHolder> pieceDataHolders = new ArrayList<>();
    /**
     * Grid of settlement summary cells. Its adapter is replaced by a new MyGridAdapter on each
     * accepted grid response.
     */
    private NOScrollGridView myGrid;
    /**
     * Made visible only when all three commission amounts in a chart response parse to zero, and
     * hidden for any other response with code 1.
     */
    private RelativeLayout rlNoRecord;
    /**
     * Platform tabs. The selected one is coloured #DB2819 and the other two #A2A2C9 by checkedTB,
     * checkedJD and checkedPDD.
     */
    private TextView tvTb;
    private TextView tvJd;
    private TextView tvPdd;
    /**
     * Period tabs. The selected one is coloured #DB2819 and the rest black, while a date picked
     * from the dialog leaves their colours unchanged.
     */
    private TextView tvYesterday;
    private TextView tvWeek;
    private TextView tvMonth;
    private TextView tvLastMonth;

    /**
     * One of "yesterday", "Week", "Month", "lastMonth" or "selectDate". Only "yesterday" is ever
     * tested, to choose a single-date label over a start~end range in the chart handlers.
     */
    private String checkedType;
    /**
     * Tapping this row opens the date picker through onClick.
     */
    private LinearLayout rlSelectData;
    /**
     * Shows the period of the last chart response that passed the filter.
     */
    private TextView tvDate;
    /**
     * Period bounds sent with every chart request and also embedded in the path handed to
     * HeadAssembly. Week and month presets append 00:00:00 and 23:59:59, yesterday uses DateUtils
     * values as returned, and a picked date is formatted as yyyy-MM-dd.
     */
    private String starttime, endtime;
    private TextView tvOwnCommissionMoney;
    private TextView tvOwnCommissionRate;
    /**
     * In the chart handlers, the views named team receive referralCommission and its rate, while
     * those named referral receive teamCommission and its rate.
     */
    private TextView tvTeamCommissionMoney;
    private TextView tvTeamCommissionRate;
    private TextView tvReferralCommissionMoney;
    private TextView tvReferralCommissionRate;
    /**
     * Only ever set by the Context constructor.
     */
    private Context context;
    /**
     * Platform key, "tb", "jd" or "pdd", starting as "tb". showPieChart reads it to route chart
     * requests, and isCheckedPlatform reads it to drop grid responses for another platform.
     */
    private String checkedPlatform = "tb";
    /**
     * Header values from the most recent HeadAssembly call. Each request method overwrites it and
     * then reads gmtStr, contentMD5 and hmacCode from it while building the call.
     */
    private Map<String, String> keyMap;
    /**
     * Root of the inflated layout; every view lookup in initView goes through it.
     */
    private View mParentView;
    /**
     * One loading dialog shared by all six request methods. Grid requests always open a new one,
     * chart requests open one only when the current one is not showing, and each subscriber closes
     * whatever the field holds at the time it finishes.
     */
    private Dialog showLoadingDialog;
    /**
     * Counter incremented by showPieChart before each chart request; a response is delivered only
     * if the id captured at request time still equals it. Example: a Week tap makes it 4 and a
     * quick Month tap makes it 5, so when the Week response, tagged 4, arrives it is dropped.
     */
    private int chartRequestId;

    /**
     * Used when the framework recreates the fragment; context stays null.
     */
    public NewCommissionSettleFragment() {
    }

    /**
     * Stores the given Context and nothing else.
     */
    public NewCommissionSettleFragment(Context context) {
        this.context = context;
    }

    /**
     * Inflates the layout, then calls initView, which binds views and through checkedTB starts the
     * first grid and chart requests for "tb" and yesterday. mParentView must be assigned first
     * because every lookup in initView goes through it.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mParentView = inflater.inflate(R.layout.fragment_commission_settle_new, container, false);
        initView();
        AlibcContext.initData();
        return mParentView;
    }

    /**
     * Binds each view and routes all tab and date-row clicks to this fragment's onClick.
     */
    private void initView() {
        tvTb = mParentView.findViewById(R.id.tv_tb);
        tvJd = mParentView.findViewById(R.id.tv_jd);
        tvPdd = mParentView.findViewById(R.id.tv_pdd);
        myGrid = mParentView.findViewById(R.id.my_grid);
        tvYesterday = mParentView.findViewById(R.id.tv_yesterday);
        tvWeek = mParentView.findViewById(R.id.tv_week);
        tvMonth = mParentView.findViewById(R.id.tv_month);
        tvLastMonth = mParentView.findViewById(R.id.tv_last_month);
        tvDate = mParentView.findViewById(R.id.tv_date);
        rlSelectData = mParentView.findViewById(R.id.rl_select_date);
        pieChart = mParentView.findViewById(R.id.pie_chart);
        rlNoRecord = mParentView.findViewById(R.id.rl_no_record);
        tvOwnCommissionMoney = mParentView.findViewById(R.id.tv_ownCommission_money);
        tvOwnCommissionRate = mParentView.findViewById(R.id.tv_ownCommission_rate);
        tvTeamCommissionMoney = mParentView.findViewById(R.id.tv_teamCommission_money);
        tvTeamCommissionRate = mParentView.findViewById(R.id.tv_teamCommission_rate);
        tvReferralCommissionMoney = mParentView.findViewById(R.id.tv_referralCommission_money);
        tvReferralCommissionRate = mParentView.findViewById(R.id.tv_referralCommission_rate);
        tvTb.setOnClickListener(this);
        tvJd.setOnClickListener(this);
        tvPdd.setOnClickListener(this);
        tvYesterday.setOnClickListener(this);
        tvWeek.setOnClickListener(this);
        tvMonth.setOnClickListener(this);
        tvLastMonth.setOnClickListener(this);
        rlSelectData.setOnClickListener(this);
        // Selecting the default platform here triggers the initial grid request and, through
        // checkedYesterday, the initial chart request, in that order.
        checkedTB();
    }

    /**
     * 获取淘宝整体佣金结算数据
     */
    private void getUserTbSettelInfo() {
        // Always opens a new dialog and stores it in the shared field. The chart request that
        // checkedYesterday starts right after finds it showing and reuses it.
        showLoadingDialog = ProgressDialogUtils.showLoadingDialog(getContext());
        try {
            // The endpoint path is given to HeadAssembly, and the resulting map's gmtStr,
            // contentMD5 and hmacCode become the last three request arguments.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/TbOrderStatistical/GetUserSettelInfo");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Token from shared preferences, or null when none is stored.
        String access_token = SharePreferenceUtils.getString(getActivity(), "access_token", null);
        // observeOn comes before filter, so the platform check and the subscriber run on the main
        // thread. subscribeOn, though placed last, still moves the subscription and network work
        // onto the IO scheduler.
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .getUserSettelInfo("1", AppUtil.getVersionCode() + "", "1", access_token,
                        keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .filter(isCheckedPlatform("tb"))
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    // Scratch reference, reassigned on each loop iteration in onNext so every cell
                    // gets its own bean.
                    private NewCommissionSettleBean newCommissionSettleBean;

                    // Also runs when the platform filter dropped the response, so the dialog still
                    // closes after a platform switch.
                    @Override
                    public void onCompleted() {
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures only close the dialog here; no message is shown and the grid
                        // keeps its previous adapter.
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        // Re-parses the response text into a fresh JSONObject before reading code
                        // and data.
                        JSONObject jsonObject = JSONObject.parseObject(json.toString());
                        Integer code = jsonObject.getInteger("code");
                        // Only code 1 rebuilds the grid. Any other code leaves the earlier grid on
                        // screen and just closes the dialog.
                        if (code == 1) {
                            List<NewCommissionSettleBean> datas = new ArrayList<>();
                            JSONObject data = jsonObject.getJSONObject("data");
                            // The number of cells follows data.size(), but each value is looked up
                            // by key, so index i only picks the label and key. Example: six fields
                            // in data give six cells in the order this-month own, senior, team,
                            // then last-month own, senior, team. A seventh field would add a bean
                            // with neither label nor money set.
                            for (int i = 0; i < data.size(); i++) {
                                newCommissionSettleBean = new NewCommissionSettleBean();
                                if (i == 0) {
                                    newCommissionSettleBean.setDate("本月个人结算佣金");
                                    newCommissionSettleBean.setMoney(data.getString("thisMonthOwnSettle"));
                                } else if (i == 1) {
                                    newCommissionSettleBean.setDate("本月直属结算佣金");
                                    newCommissionSettleBean.setMoney(data.getString("thisMonthSeniorSettle"));
                                } else if (i == 2) {
                                    newCommissionSettleBean.setDate("本月团队结算佣金");
                                    newCommissionSettleBean.setMoney(data.getString("thisMonthTeamSettle"));
                                } else if (i == 3) {
                                    newCommissionSettleBean.setDate("上月个人结算佣金");
                                    newCommissionSettleBean.setMoney(data.getString("lastMonthOwnSettle"));
                                } else if (i == 4) {
                                    newCommissionSettleBean.setDate("上月直属结算佣金");
                                    newCommissionSettleBean.setMoney(data.getString("lastMonthSeniorSettle"));
                                } else if (i == 5) {
                                    newCommissionSettleBean.setDate("上月团队结算佣金");
                                    newCommissionSettleBean.setMoney(data.getString("lastMonthTeamSettle"));
                                }
                                datas.add(newCommissionSettleBean);
                            }
                            // A new adapter over the freshly built list replaces the old one on
                            // each accepted response.
                            MyGridAdapter myGridAdapter = new MyGridAdapter(getContext(), datas);
                            myGrid.setAdapter(myGridAdapter);
                        }
                        // Closes the dialog as soon as the grid is built, before onCompleted
                        // arrives.
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }
                });
    }

    /**
     * 获取京东整体佣金结算数据
     */
    private void getUserJdSettelInfo() {
        // Same flow as the "tb" grid request, against the JD settlement path and
        // getJDUserSettelInfo.
        showLoadingDialog = ProgressDialogUtils.showLoadingDialog(getContext());
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/JDOrderStatistical/GetJDUserSettelInfo");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String access_token = SharePreferenceUtils.getString(getActivity(), "access_token", null);
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .getJDUserSettelInfo("1", AppUtil.getVersionCode() + "", "1", access_token,
                        keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .filter(isCheckedPlatform("jd"))
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    private NewCommissionSettleBean newCommissionSettleBean;

                    @Override
                    public void onCompleted() {
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        JSONObject jsonObject = JSONObject.parseObject(json.toString());
                        Integer code = jsonObject.getInteger("code");
                        // Same rule as the other grid handlers: only code 1 rebuilds the grid, and
                        // the labels and keys for indexes 0 to 5 are identical.
                        if (code == 1) {
                            List<NewCommissionSettleBean> datas = new ArrayList<>();
                            JSONObject data = jsonObject.getJSONObject("data");
                            for (int i = 0; i < data.size(); i++) {
                                newCommissionSettleBean = new NewCommissionSettleBean();
                                if (i == 0) {
                                    newCommissionSettleBean.setDate("本月个人结算佣金");
                                    newCommissionSettleBean.setMoney(data.getString("thisMonthOwnSettle"));
                                } else if (i == 1) {
                                    newCommissionSettleBean.setDate("本月直属结算佣金");
                                    newCommissionSettleBean.setMoney(data.getString("thisMonthSeniorSettle"));
                                } else if (i == 2) {
                                    newCommissionSettleBean.setDate("本月团队结算佣金");
                                    newCommissionSettleBean.setMoney(data.getString("thisMonthTeamSettle"));
                                } else if (i == 3) {
                                    newCommissionSettleBean.setDate("上月个人结算佣金");
                                    newCommissionSettleBean.setMoney(data.getString("lastMonthOwnSettle"));
                                } else if (i == 4) {
                                    newCommissionSettleBean.setDate("上月直属结算佣金");
                                    newCommissionSettleBean.setMoney(data.getString("lastMonthSeniorSettle"));
                                } else if (i == 5) {
                                    newCommissionSettleBean.setDate("上月团队结算佣金");
                                    newCommissionSettleBean.setMoney(data.getString("lastMonthTeamSettle"));
                                }
                                datas.add(newCommissionSettleBean);
                            }
                            MyGridAdapter myGridAdapter = new MyGridAdapter(getContext(), datas);
                            myGrid.setAdapter(myGridAdapter);
                        }
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }
                });
    }

    /**
     * 获取拼多多整体佣金结算数据
     */
    private void getUserPddSettelInfo() {
        // Same flow as the other grid requests, against the PDD settlement path and
        // getPDDUserSettelInfo.
        showLoadingDialog = ProgressDialogUtils.showLoadingDialog(getContext());
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/PddOrderStatistical/GetPDDUserSettelInfo");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String access_token = SharePreferenceUtils.getString(getActivity(), "access_token", null);
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .getPDDUserSettelInfo("1", AppUtil.getVersionCode() + "", "1", access_token,
                        keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .filter(isCheckedPlatform("pdd"))
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    private NewCommissionSettleBean newCommissionSettleBean;

                    @Override
                    public void onCompleted() {
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        JSONObject jsonObject = JSONObject.parseObject(json.toString());
                        Integer code = jsonObject.getInteger("code");
                        // Same key-by-index mapping as the other grid handlers, applied only when
                        // code is 1.
                        if (code == 1) {
                            List<NewCommissionSettleBean> datas = new ArrayList<>();
                            JSONObject data = jsonObject.getJSONObject("data");
                            for (int i = 0; i < data.size(); i++) {
                                newCommissionSettleBean = new NewCommissionSettleBean();
                                if (i == 0) {
                                    newCommissionSettleBean.setDate("本月个人结算佣金");
                                    newCommissionSettleBean.setMoney(data.getString("thisMonthOwnSettle"));
                                } else if (i == 1) {
                                    newCommissionSettleBean.setDate("本月直属结算佣金");
                                    newCommissionSettleBean.setMoney(data.getString("thisMonthSeniorSettle"));
                                } else if (i == 2) {
                                    newCommissionSettleBean.setDate("本月团队结算佣金");
                                    newCommissionSettleBean.setMoney(data.getString("thisMonthTeamSettle"));
                                } else if (i == 3) {
                                    newCommissionSettleBean.setDate("上月个人结算佣金");
                                    newCommissionSettleBean.setMoney(data.getString("lastMonthOwnSettle"));
                                } else if (i == 4) {
                                    newCommissionSettleBean.setDate("上月直属结算佣金");
                                    newCommissionSettleBean.setMoney(data.getString("lastMonthSeniorSettle"));
                                } else if (i == 5) {
                                    newCommissionSettleBean.setDate("上月团队结算佣金");
                                    newCommissionSettleBean.setMoney(data.getString("lastMonthTeamSettle"));
                                }
                                datas.add(newCommissionSettleBean);
                            }
                            MyGridAdapter myGridAdapter = new MyGridAdapter(getContext(), datas);
                            myGrid.setAdapter(myGridAdapter);
                        }
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }
                });
    }

    /**
     * 获取淘宝详细信息
     */
    private void getTbModuleChart() {
        // Reuses the dialog opened by the grid request while it is still showing, and opens a new
        // one otherwise. showLoadingDialog must already be non-null here, which the initial
        // checkedTB order guarantees.
        if (!showLoadingDialog.isShowing()) {
            showLoadingDialog = ProgressDialogUtils.showLoadingDialog(getContext());
        }
        try {
            // The query string carries the same starttime and endtime passed to getTbModuleChart
            // below, so the header values come from the exact period being requested.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/TbOrderStatistical/TbModuleChart?starttime=" + starttime + "&endtime=" + endtime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String access_token = SharePreferenceUtils.getString(getActivity(), "access_token", null);
        // The filter captures chartRequestId now. By the time the response reaches the main thread
        // the field may have been incremented again, and then the response is dropped.
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .getTbModuleChart(starttime, endtime, "1", AppUtil.getVersionCode() + "", "1", access_token,
                        keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .filter(isLatestChart(chartRequestId))
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {

                    @Override
                    public void onCompleted() {
                        // Runs after a dropped stale response as well, closing whatever dialog the
                        // shared field holds.
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Chart failures show the throwable's text in a toast, unlike the silent
                        // grid requests.
                        ToastUtil.showToast(e.toString());
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        JSONObject jsonObject = JSONObject.parseObject(json.toString());
                        Integer code = jsonObject.getInteger("code");
                        // Only code 1 updates the chart and labels; any other code leaves the
                        // previous period's figures shown.
                        if (code == 1) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            String ownCommission = data.getString("ownCommission");
                            String referralCommission = data.getString("referralCommission");
                            String teamCommission = data.getString("teamCommission");
                            String ownCommissionRate = data.getString("ownCommissionRate");
                            String referralCommissionRate = data.getString("referralCommissionRate");
                            String teamCommissionRate = data.getString("teamCommissionRate");
                            // Cleared before refilling so slices from the previous period or
                            // platform don't remain.
                            pieceDataHolders.clear();
                            // Each amount string must parse as a float. When all three equal zero
                            // the no-record view appears, and the slice list sent to the chart
                            // below is empty.
                            if (Float.parseFloat(teamCommission) == 0 && Float.parseFloat(ownCommission) == 0 && Float.parseFloat(referralCommission) == 0) {
                                rlNoRecord.setVisibility(View.VISIBLE);
                            } else {
                                rlNoRecord.setVisibility(View.GONE);
                            }
                            // Only nonzero amounts become slices, each with a fixed colour and a
                            // label of name, carriage return, rate and percent sign. Example: own
                            // "0", referral "12.5", team "3" with rates "0", "80", "20" give two
                            // slices: 12.5 labelled 直属团队佣金 then 80%, and 3 labelled 团队管理奖励 then
                            // 20%.
                            if (Float.parseFloat(ownCommission) != 0)
                                pieceDataHolders.add(new PieChartView.PieceDataHolder(Float.parseFloat(ownCommission), Color.parseColor("#FFB918"), "个人佣金\r" + ownCommissionRate + "%"));
                            if (Float.parseFloat(referralCommission) != 0)
                                pieceDataHolders.add(new PieChartView.PieceDataHolder(Float.parseFloat(referralCommission), Color.parseColor("#FF7252"), "直属团队佣金\r" + referralCommissionRate + "%"));
                            if (Float.parseFloat(teamCommission) != 0)
                                pieceDataHolders.add(new PieChartView.PieceDataHolder(Float.parseFloat(teamCommission), Color.parseColor("#5974EE"), "团队管理奖励\r" + teamCommissionRate + "%"));
                            pieChart.setData(pieceDataHolders);
                            // A single-day label for yesterday, and a start~end range for every
                            // other period, including a picked date.
                            if (checkedType.equals("yesterday")) {
                                tvDate.setText(starttime);
                            } else {
                                tvDate.setText(starttime + "~" + endtime);
                            }
                            // Amounts are shown exactly as the server sent them, with a ¥ prefix;
                            // rates get a % suffix.
                            tvOwnCommissionMoney.setText("¥" + ownCommission);
                            tvOwnCommissionRate.setText(ownCommissionRate + "%");
                            // The views named team show referralCommission here, and the pair
                            // named referral below shows teamCommission.
                            tvTeamCommissionMoney.setText("¥" + referralCommission);
                            tvTeamCommissionRate.setText(referralCommissionRate + "%");
                            tvReferralCommissionMoney.setText("¥" + teamCommission);
                            tvReferralCommissionRate.setText(teamCommissionRate + "%");
                        }
                        // Closes the dialog after the views are updated.
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }
                });
    }

    /**
     * 获取京东详细信息
     */
    private void getJdModuleChart() {
        // Same as the "tb" chart request except for the path and getJdModuleChart. The dialog is
        // closed at the start of onNext rather than the end.
        if (!showLoadingDialog.isShowing()) {
            showLoadingDialog = ProgressDialogUtils.showLoadingDialog(getContext());
        }

        try {
            // Starttime and endtime in this path match the values passed to getJdModuleChart
            // below.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/JDOrderStatistical/JDModuleChart?starttime=" + starttime + "&endtime=" + endtime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String access_token = SharePreferenceUtils.getString(getActivity(), "access_token", null);
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .getJdModuleChart(starttime, endtime, "1", AppUtil.getVersionCode() + "", "1", access_token,
                        keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .filter(isLatestChart(chartRequestId))
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {

                    @Override
                    public void onCompleted() {
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showToast(e.toString());
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        // Closes the dialog before parsing, so it is gone while the chart and
                        // labels update, even when code is not 1.
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                        JSONObject jsonObject = JSONObject.parseObject(json.toString());
                        Integer code = jsonObject.getInteger("code");
                        // Only code 1 updates the chart and labels.
                        if (code == 1) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            String ownCommission = data.getString("ownCommission");
                            String referralCommission = data.getString("referralCommission");
                            String teamCommission = data.getString("teamCommission");
                            String ownCommissionRate = data.getString("ownCommissionRate");
                            String referralCommissionRate = data.getString("referralCommissionRate");
                            String teamCommissionRate = data.getString("teamCommissionRate");
                            pieceDataHolders.clear();
                            // All three amounts at zero shows the no-record view, as in the other
                            // chart handlers.
                            if (Float.parseFloat(teamCommission) == 0 && Float.parseFloat(ownCommission) == 0 && Float.parseFloat(referralCommission) == 0) {
                                rlNoRecord.setVisibility(View.VISIBLE);
                            } else {
                                rlNoRecord.setVisibility(View.GONE);
                            }
                            // Nonzero amounts only, with the same colours and label format as the
                            // "tb" handler.
                            if (Float.parseFloat(ownCommission) != 0)
                                pieceDataHolders.add(new PieChartView.PieceDataHolder(Float.parseFloat(ownCommission), Color.parseColor("#FFB918"), "个人佣金\r" + ownCommissionRate + "%"));
                            if (Float.parseFloat(referralCommission) != 0)
                                pieceDataHolders.add(new PieChartView.PieceDataHolder(Float.parseFloat(referralCommission), Color.parseColor("#FF7252"), "直属团队佣金\r" + referralCommissionRate + "%"));
                            if (Float.parseFloat(teamCommission) != 0)
                                pieceDataHolders.add(new PieChartView.PieceDataHolder(Float.parseFloat(teamCommission), Color.parseColor("#5974EE"), "团队管理奖励\r" + teamCommissionRate + "%"));
                            pieChart.setData(pieceDataHolders);
                            // Single-day label for yesterday, start~end for the rest.
                            if (checkedType.equals("yesterday")) {
                                tvDate.setText(starttime);
                            } else {
                                tvDate.setText(starttime + "~" + endtime);
                            }
                            tvOwnCommissionMoney.setText("¥" + ownCommission);
                            tvOwnCommissionRate.setText(ownCommissionRate + "%");
                            // The team-named views receive referralCommission and the
                            // referral-named views teamCommission, as in the other handlers.
                            tvTeamCommissionMoney.setText("¥" + referralCommission);
                            tvTeamCommissionRate.setText(referralCommissionRate + "%");
                            tvReferralCommissionMoney.setText("¥" + teamCommission);
                            tvReferralCommissionRate.setText(teamCommissionRate + "%");
                        }
                    }
                });
    }

    /**
     * 获取拼多多详细信息
     */
    private void getPddModuleChart() {
        // Same flow as the other chart requests. The path handed to HeadAssembly names
        // PDDGetCommissionSettlement while the call goes through getPddModuleChart.
        if (!showLoadingDialog.isShowing()) {
            showLoadingDialog = ProgressDialogUtils.showLoadingDialog(getContext());
        }

        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/PddOrderStatistical/PDDGetCommissionSettlement?starttime=" + starttime + "&endtime=" + endtime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String access_token = SharePreferenceUtils.getString(getActivity(), "access_token", null);
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .getPddModuleChart(starttime, endtime, "1", AppUtil.getVersionCode() + "", "1", access_token,
                        keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .filter(isLatestChart(chartRequestId))
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {

                    @Override
                    public void onCompleted() {
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showToast(e.toString());
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        JSONObject jsonObject = JSONObject.parseObject(json.toString());
                        Integer code = jsonObject.getInteger("code");
                        // Only code 1 updates the chart and labels.
                        if (code == 1) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            String ownCommission = data.getString("ownCommission");
                            String referralCommission = data.getString("referralCommission");
                            String teamCommission = data.getString("teamCommission");
                            String ownCommissionRate = data.getString("ownCommissionRate");
                            String referralCommissionRate = data.getString("referralCommissionRate");
                            String teamCommissionRate = data.getString("teamCommissionRate");
                            pieceDataHolders.clear();
                            // All three amounts at zero shows the no-record view.
                            if (Float.parseFloat(teamCommission) == 0 && Float.parseFloat(ownCommission) == 0 && Float.parseFloat(referralCommission) == 0) {
                                rlNoRecord.setVisibility(View.VISIBLE);
                            } else {
                                rlNoRecord.setVisibility(View.GONE);
                            }
                            // Nonzero amounts only, with the same colours and label format as the
                            // other handlers.
                            if (Float.parseFloat(ownCommission) != 0)
                                pieceDataHolders.add(new PieChartView.PieceDataHolder(Float.parseFloat(ownCommission), Color.parseColor("#FFB918"), "个人佣金\r" + ownCommissionRate + "%"));
                            if (Float.parseFloat(referralCommission) != 0)
                                pieceDataHolders.add(new PieChartView.PieceDataHolder(Float.parseFloat(referralCommission), Color.parseColor("#FF7252"), "直属团队佣金\r" + referralCommissionRate + "%"));
                            if (Float.parseFloat(teamCommission) != 0)
                                pieceDataHolders.add(new PieChartView.PieceDataHolder(Float.parseFloat(teamCommission), Color.parseColor("#5974EE"), "团队管理奖励\r" + teamCommissionRate + "%"));
                            pieChart.setData(pieceDataHolders);
                            // Single-day label for yesterday, start~end for the rest.
                            if (checkedType.equals("yesterday")) {
                                tvDate.setText(starttime);
                            } else {
                                tvDate.setText(starttime + "~" + endtime);
                            }
                            tvOwnCommissionMoney.setText("¥" + ownCommission);
                            tvOwnCommissionRate.setText(ownCommissionRate + "%");
                            tvTeamCommissionMoney.setText("¥" + referralCommission);
                            tvTeamCommissionRate.setText(referralCommissionRate + "%");
                            tvReferralCommissionMoney.setText("¥" + teamCommission);
                            tvReferralCommissionRate.setText(teamCommissionRate + "%");
                        }
                        // Closes the dialog after the views are updated.
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }
                });
    }

    /**
     * Single dispatcher for all tabs and the date row registered in initView; an id not listed
     * does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_tb:
                checkedTB();
                break;
            case R.id.tv_jd:
                checkedJD();
                break;
            case R.id.tv_pdd:
                checkedPDD();
                break;
            case R.id.tv_yesterday:
                checkedYesterday();
                break;
            case R.id.tv_week:
                checkedWeek();
                break;
            case R.id.tv_month:
                checkedMonth();
                break;
            case R.id.tv_last_month:
                checkedLastMonth();
                break;
            case R.id.rl_select_date:
                selectDateDialog();
                break;
        }
    }

    /**
     * 选择日期弹窗
     */
    private void selectDateDialog() {
        // Year range limited to 5 and day-level selection. No change listener is set, so only the
        // confirm button has any effect.
        DatePickDialog dialog = new DatePickDialog(getContext());
        //设置上下年分限制
        dialog.setYearLimt(5);
        //设置标题
        dialog.setTitle("选择时间");
        //设置类型
        dialog.setType(DateType.TYPE_YMD);
        //设置消息体的显示格式，日期格式
        dialog.setMessageFormat("yyyy-MM-dd");
        //设置选择回调
        dialog.setOnChangeLisener(null);
        //设置点击确定按钮回调
        dialog.setOnSureLisener(new OnSureLisener() {
            @Override
            public void onSure(Date date) {
                // Marks the period as a picked date, so the chart shows a start~end label. The
                // period tabs keep their previous colours.
                checkedType = "selectDate";
                // Start is the chosen day as yyyy-MM-dd with no time part, while the end comes
                // from DateUtils.getTomorrow for the same date.
                starttime = new SimpleDateFormat("yyyy-MM-dd").format(date);
                endtime = DateUtils.getTomorrow(date);
                // Requests the chart for the picked period on the current platform.
                showPieChart();
            }
        });
        dialog.show();
    }

    /**
     * 选中淘宝
     */
    @SuppressLint("ResourceAsColor")
    public void checkedTB() {
        // Set before the grid request so the isCheckedPlatform("tb") filter lets its response
        // through, while any pending "jd" or "pdd" grid response is dropped.
        checkedPlatform = "tb";
        // The grid request opens the dialog that the chart request in checkedYesterday then
        // reuses.
        getUserTbSettelInfo();
        tvTb.setTextColor(Color.parseColor("#DB2819"));
        tvJd.setTextColor(Color.parseColor("#A2A2C9"));
        tvPdd.setTextColor(Color.parseColor("#A2A2C9"));
        // Every platform switch resets the period to yesterday and issues the matching chart
        // request.
        checkedYesterday();
    }

    /**
     * 选中京东
     */
    @SuppressLint("ResourceAsColor")
    public void checkedJD() {
        // Set before the grid request so only "jd" grid responses pass the platform filter from
        // here on.
        checkedPlatform = "jd";
        getUserJdSettelInfo();
        tvTb.setTextColor(Color.parseColor("#A2A2C9"));
        tvJd.setTextColor(Color.parseColor("#DB2819"));
        tvPdd.setTextColor(Color.parseColor("#A2A2C9"));
        checkedYesterday();
    }

    /**
     * 选中拼多多
     */
    @SuppressLint("ResourceAsColor")
    public void checkedPDD() {
        // Set before the grid request so only "pdd" grid responses pass the platform filter from
        // here on.
        checkedPlatform = "pdd";
        getUserPddSettelInfo();
        tvTb.setTextColor(Color.parseColor("#A2A2C9"));
        tvJd.setTextColor(Color.parseColor("#A2A2C9"));
        tvPdd.setTextColor(Color.parseColor("#DB2819"));
        checkedYesterday();
    }

    /**
     * 选中昨日
     */
    @SuppressLint("ResourceAsColor")
    public void checkedYesterday() {
        // Start and end come straight from DateUtils with no time suffix. Only this period uses
        // the single-date label in the chart handlers.
        checkedType = "yesterday";
        starttime = DateUtils.getYestoday();
        endtime = DateUtils.getToday();
        // Fetched before the tab colours change, which have no effect on the request.
        showPieChart();
        tvYesterday.setTextColor(Color.parseColor("#DB2819"));
        tvWeek.setTextColor(Color.parseColor("#000000"));
        tvMonth.setTextColor(Color.parseColor("#000000"));
        tvLastMonth.setTextColor(Color.parseColor("#000000"));
    }

    //通过checkedPlatform字段判断调用哪个请求
    private void showPieChart() {
        // Incremented before dispatch so the request started below captures the new value and
        // every earlier pending chart response fails isLatestChart.
        chartRequestId++;
        // A value other than the three keys issues no request, but the counter has still moved on.
        if (checkedPlatform.equals("tb")) {
            getTbModuleChart();
        } else if (checkedPlatform.equals("jd")) {
            getJdModuleChart();
        } else if (checkedPlatform.equals("pdd")) {
            getPddModuleChart();
        }
    }

    /**
     * Returns a filter bound to the id given at request time. It is evaluated on the main thread
     * after observeOn, the same thread where chartRequestId is incremented.
     */
    private Func1<JSONObject, Boolean> isLatestChart(final int requestId) {
        return new Func1<JSONObject, Boolean>() {
            @Override
            public Boolean call(JSONObject json) {
                return requestId == chartRequestId;
            }
        };
    }

    /**
     * Returns a filter bound to the platform a grid request was made for.
     */
    private Func1<JSONObject, Boolean> isCheckedPlatform(final String platform) {
        return new Func1<JSONObject, Boolean>() {
            @Override
            public Boolean call(JSONObject json) {
                // Compares against the field at delivery time, so a grid response is delivered
                // only if no other platform has been selected since the request.
                return platform.equals(checkedPlatform);
            }
        };
    }

    /**
     * 选中本周
     */
    @SuppressLint("ResourceAsColor")
    public void checkedWeek() {
        // Week bounds are padded to cover the whole first and last day with 00:00:00 and 23:59:59.
        checkedType = "Week";
        starttime = DateUtils.getWeekStart() + " 00:00:00";
        endtime = DateUtils.getWeekEnd() + " 23:59:59";
        showPieChart();
        tvYesterday.setTextColor(Color.parseColor("#000000"));
        tvWeek.setTextColor(Color.parseColor("#DB2819"));
        tvMonth.setTextColor(Color.parseColor("#000000"));
        tvLastMonth.setTextColor(Color.parseColor("#000000"));
    }

    /**
     * 选中本月
     */
    @SuppressLint("ResourceAsColor")
    public void checkedMonth() {
        // Month bounds are padded to cover the whole first and last day with 00:00:00 and
        // 23:59:59.
        checkedType = "Month";
        starttime = DateUtils.getMonthStart() + " 00:00:00";
        endtime = DateUtils.getMonthEnd() + " 23:59:59";
        showPieChart();
        tvYesterday.setTextColor(Color.parseColor("#000000"));
        tvWeek.setTextColor(Color.parseColor("#000000"));
        tvMonth.setTextColor(Color.parseColor("#DB2819"));
        tvLastMonth.setTextColor(Color.parseColor("#000000"));
    }

    /**
     * 选中上月
     */
    @SuppressLint("ResourceAsColor")
    public void checkedLastMonth() {
        // Last-month bounds are padded the same way as this month's.
        checkedType = "lastMonth";
        starttime = DateUtils.getLastMonthStart() + " 00:00:00";
        endtime = DateUtils.getLastMonthEnd() + " 23:59:59";
        showPieChart();
        tvYesterday.setTextColor(Color.parseColor("#000000"));
        tvWeek.setTextColor(Color.parseColor("#000000"));
        tvMonth.setTextColor(Color.parseColor("#000000"));
        tvLastMonth.setTextColor(Color.parseColor("#DB2819"));
    }


    /**
     * Adapter over one summary list. A new instance is made for each accepted grid response, so
     * its list is not changed after construction.
     */
    public class MyGridAdapter extends BaseAdapter {
        private Context context;

        private List<NewCommissionSettleBean> datas;

        public MyGridAdapter(Context context, List<NewCommissionSettleBean> datas) {
            this.context = context;
            this.datas = datas;
        }

        @Override
        public int getCount() {
            // One cell per bean built in the grid handler, so the count follows data.size() from
            // that response.
            return datas.size();
        }

        @Override
        public Object getItem(int i) {
            return datas.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the item id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Inflates a new item view on every call; the recycled view argument is not reused.
            View convertView = LayoutInflater.from(context).inflate(R.layout.item_commission_grid, viewGroup, false);
            NewCommissionSettleBean newCommissionSettleBean = datas.get(i);
            TextView tvCommission = convertView.findViewById(R.id.tv_commission);
            TextView tv_commission_type = convertView.findViewById(R.id.tv_commission_type);
            // Money text goes through AppUtil.changTVsize before display, and the label stored
            // with setDate is shown in the type view.
            tvCommission.setText(AppUtil.changTVsize(newCommissionSettleBean.getMoney()));
            tv_commission_type.setText(newCommissionSettleBean.getDate());
            return convertView;
        }
    }

}
