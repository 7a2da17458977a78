/*
 * Shows commission balances and a paged record list for one of three type tabs, tv_tb, tv_jd and
 * tv_pdd. Tapping a tab resets currentPage to 1, sets type, recolors the tabs and requests page 1;
 * initView selects tv_tb as its last step, which triggers the first load. getCommissionBalanceList
 * shows a loading dialog, signs the path with page and type, sends the request on an IO thread and
 * handles the result on the main thread. Page 1 fills the three balance texts and replaces
 * dataAll, later pages are appended, and a code other than 1.0 shows the server message. Load-more
 * raises currentPage, and a failed request above page 1 moves it back.
 */
package com.ralnerio.www.dyd.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.adapter.CommissionSettleAdapter;
import com.ralnerio.www.dyd.javabean.CommissionSettleBean;
import com.ralnerio.www.dyd.network.HeadAssmblyUtils;
import com.ralnerio.www.dyd.network.RetrofitManager;
import com.ralnerio.www.dyd.network.api.RequestApi;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.ProgressDialogUtils;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;
import com.ralnerio.www.dyd.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@SuppressLint("ValidFragment")
public class CommissionSettleFragment extends BaseFragment implements View.OnClickListener, OnLoadMoreListener {

    private View mParentView;
    private TextView tvTb;
    private TextView tvJd;
    private TextView tvPdd;
    private TextView tvTeamCommission;
    private TextView tvUnderCommission;
    private TextView tvAutotrophicCommission;
    private RecyclerView mRecyclerview;
    private SmartRefreshLayout mSmartRefresh;
    private CommissionSettleAdapter commissionSettleAdapter;


    public CommissionSettleFragment() {
    }

    public CommissionSettleFragment(Context context) {
        this.context = context;
    }

    private Context context;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mParentView = inflater.inflate(R.layout.fragment_commission_settle, container, false);
        initView();
        return mParentView;
    }

    private void initView() {
        tvTb = mParentView.findViewById(R.id.tv_tb);
        tvJd = mParentView.findViewById(R.id.tv_jd);
        tvPdd = mParentView.findViewById(R.id.tv_pdd);
        tvTeamCommission = mParentView.findViewById(R.id.tv_team_commission);
        tvUnderCommission = mParentView.findViewById(R.id.tv_under_commission);
        tvAutotrophicCommission = mParentView.findViewById(R.id.tv_autotrophic_commission);
        mRecyclerview = mParentView.findViewById(R.id.recyclerview);
        mSmartRefresh = mParentView.findViewById(R.id.smartRefresh);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        commissionSettleAdapter = new CommissionSettleAdapter(getContext());
        mRecyclerview.setAdapter(commissionSettleAdapter);

        // Only load-more is enabled; moving back to page 1 happens only through the tab clicks.
        mSmartRefresh.setEnableRefresh(false);
        mSmartRefresh.setOnLoadMoreListener(this);

        tvTb.setOnClickListener(this);
        tvJd.setOnClickListener(this);
        tvPdd.setOnClickListener(this);
        // Called last because it reads the tab views and starts a request whose response writes
        // into the balance texts and the adapter set up above.
        checkedTB();
    }


    private Map<String, String> keyMap;
    /**
     * Shared with onLoadMore and the response handler; the handler reads it to decide between
     * replacing the list and appending to it.
     */
    private int currentPage = 1;
    /**
     * The tv_tb tab sets 1, tv_pdd sets 2 and tv_jd sets 3; the value goes into both the signed
     * path and the request arguments.
     */
    private int type = 1;
    /**
     * Holds every record loaded so far for the current type; the adapter is always given this
     * whole list.
     */
    private List<CommissionSettleBean.DataBean.BalancelistBean> dataAll = new ArrayList<>();

    private void getCommissionBalanceList() {
        // Each of the three callbacks below dismisses this dialog, so it closes on both success
        // and failure.
        ProgressDialogUtils.showLoadingProgress(getContext());
        try {
            // The signed path must carry the same PageIndex and Type as the arguments passed to
            // getCommissionBalanceList below; keyMap supplies the gmtStr, contentMD5 and hmacCode
            // values.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/User/GetCommissionBalanceList?PageIndex=" + currentPage + "&Type=" + type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String accessToken = SharePreferenceUtils.getString(getContext(), "access_token", null);
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class).getCommissionBalanceList(currentPage, type, "1", AppUtil.getVersionCode() + "", "1", accessToken, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                        ProgressDialogUtils.dismissLoadingProgress();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ProgressDialogUtils.dismissLoadingProgress();
                        // For example, a failed page 4 moves currentPage back to 3, so the next
                        // load-more asks for page 4 again; a failed page 1 stays at 1.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        ProgressDialogUtils.dismissLoadingProgress();
                        CommissionSettleBean teamBean = JSONObject.parseObject(json.toString(), CommissionSettleBean.class);
                        // A code of 1.0 updates the views; any other code only shows the message
                        // from the response.
                        if (teamBean.getCode() == 1.0) {
                            CommissionSettleBean.DataBean data = teamBean.getData();
                            List<CommissionSettleBean.DataBean.BalancelistBean> datalist = data.getBalancelist();
                            // Balances are refreshed only from page 1, which every tab click
                            // requests, so the texts follow the selected type.
                            if (currentPage == 1) {
                                String teamBalance = data.getTeamBalance();
                                String referralBalance = data.getReferralBalance();
                                String selfBalance = data.getSelfBalance();
                                tvTeamCommission.setText(teamBalance);
                                tvUnderCommission.setText(referralBalance);
                                tvAutotrophicCommission.setText(selfBalance);
                                dataAll.clear();
                                dataAll.addAll(datalist);
                                commissionSettleAdapter.updateData(dataAll);

                            } else {
                                dataAll.addAll(datalist);
                                // An empty later page shows a toast and skips the adapter update;
                                // appending an empty list leaves dataAll unchanged.
                                if (datalist.size() <= 0) {
                                    ToastUtil.showToast("没有更多了");
                                    return;
                                }
                                commissionSettleAdapter.updateData(dataAll);
                            }

                        } else {
                            ToastUtil.showToast(teamBean.getMsg());
                        }
                    }
                });
    }

    //改变佣金类型的点击事件
    @Override
    public void onClick(View view) {
        // Only the three tab views are wired to this listener; any other id is ignored.
        switch (view.getId()) {
            case R.id.tv_tb:
                checkedTB();
                break;
            case R.id.tv_jd:
                checkedJD();
                break;
            case R.id.tv_pdd:
                checkedPDD();
                break;
        }
    }


    //选中是淘宝时的操作
    @SuppressLint("ResourceAsColor")
    public void checkedTB() {
        // Resetting to page 1 makes the response replace dataAll instead of appending this type's
        // records to the previous type's.
        currentPage = 1;
        type = 1;
        // The selected tab gets the first color and the other two get the second; checkedJD and
        // checkedPDD move the same pair of colors.
        tvTb.setTextColor(Color.parseColor("#DB2819"));
        tvJd.setTextColor(Color.parseColor("#A2A2C9"));
        tvPdd.setTextColor(Color.parseColor("#A2A2C9"));
        getCommissionBalanceList();
    }

    //选中是京东时的操作
    @SuppressLint("ResourceAsColor")
    public void checkedJD() {
        currentPage = 1;
        // The tv_jd tab uses type 3, not 2; tv_pdd uses 2.
        type = 3;
        tvTb.setTextColor(Color.parseColor("#A2A2C9"));
        tvJd.setTextColor(Color.parseColor("#DB2819"));
        tvPdd.setTextColor(Color.parseColor("#A2A2C9"));
        getCommissionBalanceList();
    }

    //选中是拼多多时的操作
    @SuppressLint("ResourceAsColor")
    public void checkedPDD() {
        currentPage = 1;
        type = 2;
        tvTb.setTextColor(Color.parseColor("#A2A2C9"));
        tvJd.setTextColor(Color.parseColor("#A2A2C9"));
        tvPdd.setTextColor(Color.parseColor("#DB2819"));
        getCommissionBalanceList();
    }

    //加载更多时的动作
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        // The next page is requested with the current type, and the load-more indicator ends at
        // once, without waiting for the response.
        currentPage++;
        getCommissionBalanceList();
        mSmartRefresh.finishLoadMore();
    }


}
