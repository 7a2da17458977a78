/*
 * Shows the user's total code balance and a paged list of balance records, with pull-to-refresh
 * switched off and load-more switched on. onCreateView builds the views and requests page 1, and
 * each onLoadMore moves currentPage forward and requests the next page. getCodeBalanceList signs
 * the request path with HeadAssmblyUtils, sends it with the stored access token on an IO thread
 * and handles the JSON on the main thread. Page 1 sets the total and replaces dataAll; later pages
 * are appended. When a request for a page above 1 fails, currentPage is moved back so the next
 * load-more asks for the same page.
 */
package com.ralnerio.www.dyd.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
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
import com.ralnerio.www.dyd.adapter.CodeRecommendAdapter;
import com.ralnerio.www.dyd.javabean.CodeRecommendBean;
import com.ralnerio.www.dyd.network.HeadAssmblyUtils;
import com.ralnerio.www.dyd.network.RetrofitManager;
import com.ralnerio.www.dyd.network.api.RequestApi;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;
import com.ralnerio.www.dyd.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@SuppressLint("ValidFragment")
public class CodeRecommendFragment extends BaseFragment implements OnLoadMoreListener {

    private View mParentView;
    private TextView tvAccumulativeWithdrawMoney;
    private RecyclerView mRecyclerview;
    private SmartRefreshLayout mSmartRefresh;
    private CodeRecommendAdapter codeRecommendAdapter;


    public CodeRecommendFragment() {
    }

    public CodeRecommendFragment(Context context) {
        this.context = context;
    }

    private Context context;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mParentView = inflater.inflate(R.layout.fragment_code_recommend, container, false);
        initView();
        // Runs after initView because the response handler writes into the text view and adapter
        // that initView sets up.
        initData();
        return mParentView;
    }

    private void initView() {
        tvAccumulativeWithdrawMoney = mParentView.findViewById(R.id.tv_accumulative_withdraw_money);
        mRecyclerview = mParentView.findViewById(R.id.recyclerview);
        mSmartRefresh = mParentView.findViewById(R.id.smartRefresh);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        codeRecommendAdapter = new CodeRecommendAdapter(getContext());
        mRecyclerview.setAdapter(codeRecommendAdapter);

        // Only load-more is enabled; there is no pull-down refresh to reset the list to page 1.
        mSmartRefresh.setEnableRefresh(false);
        mSmartRefresh.setOnLoadMoreListener(this);
    }

    private void initData() {
        getCodeBalanceList();
    }

    private Map<String, String> keyMap;
    /**
     * Shared by onLoadMore, which raises it before a request, and by the response handler, which
     * reads it to choose between replacing and appending.
     */
    private int currentPage = 1;
    /**
     * One list holds every record loaded so far; the adapter is always handed this whole list, not
     * a single page.
     */
    private List<CodeRecommendBean.DataBean.BalancelistBean> dataAll = new ArrayList<>();

    private void getCodeBalanceList() {
        try {
            // The signed path carries the same PageIndex as the currentPage argument of the
            // request, and keyMap supplies the gmtStr, contentMD5 and hmacCode values sent with
            // it.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/User/GetCodeBalanceList?PageIndex=" + currentPage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String accessToken = SharePreferenceUtils.getString(getContext(), "access_token", null);
        // The token is read on every request, so a token saved since the last request is used.
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class).getCodeBalanceList(currentPage, "1", AppUtil.getVersionCode() + "", "1", accessToken, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // For example, if page 3 fails, currentPage drops back to 2 and the next
                        // load-more asks for page 3 again; a failed page 1 stays at 1.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        CodeRecommendBean teamBean = JSONObject.parseObject(json.toString(), CodeRecommendBean.class);
                        CodeRecommendBean.DataBean data = teamBean.getData();
                        // Only a code of 1.0 updates the views; other codes change nothing here.
                        if (teamBean.getCode() == 1.0) {
                            List<CodeRecommendBean.DataBean.BalancelistBean> datalist = data.getBalancelist();
                            if (currentPage == 1) {
                                String totalBalance = data.getTotalBalance();
                                // The total balance is shown only from the first page's response.
                                tvAccumulativeWithdrawMoney.setText(totalBalance);
                                dataAll.clear();
                                dataAll.addAll(datalist);
                                codeRecommendAdapter.updateData(dataAll);
                            } else {
                                dataAll.addAll(datalist);
                                // An empty later page shows a toast and skips the adapter update;
                                // appending an empty list leaves dataAll unchanged.
                                if (datalist.size() <= 0) {
                                    ToastUtil.showToast("没有更多了");
                                    return;
                                }
                                codeRecommendAdapter.updateData(dataAll);
                            }
                        }
                    }
                });
    }

    //加载更多时的动作
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        currentPage++;
        // The next page is requested, and the load-more indicator is ended at once, without
        // waiting for the response.
        getCodeBalanceList();
        mSmartRefresh.finishLoadMore();
    }



}
