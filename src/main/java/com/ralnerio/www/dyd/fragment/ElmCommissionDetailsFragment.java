/*
 * Shows the settled commission for one account: a total figure in a TextView and a paged list of
 * entries in a RecyclerView inside a NestedScrollView wrapped by a SmartRefreshLayout.
 * onCreateView inflates the layout, wires the views in initView, then fires two independent
 * requests, the summary and page 1 of the details. Each request builds signing values into the
 * shared keyMap from its request path and reads the stored access token. It runs on the io
 * scheduler and handles its callbacks on the main thread. Scrolling to the bottom or pulling the
 * footer triggers onLoadMore, which moves currentPage forward and fetches the next page, whose
 * rows are appended to dataAll.
 */
package com.ralnerio.www.dyd.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.adapter.ElmCommissionDetailsAdapter;
import com.ralnerio.www.dyd.javabean.ElmEstimateCommissionListBean;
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

/**
 * One constructor takes a Context argument, which the lint check flags and is suppressed here; a
 * no-argument constructor is also kept so the framework can recreate this fragment.
 */
@SuppressLint("ValidFragment")
public class ElmCommissionDetailsFragment extends BaseFragment implements OnLoadMoreListener {
    private TextView tvElmTotalCommission;
    private View mParentView;
    private RecyclerView mRecyclerview;
    private SmartRefreshLayout mSmartRefresh;
    /**
     * Signing values from HeadAssembly, read for the gmtStr, contentMD5 and hmacCode arguments;
     * both request methods overwrite it, so it holds the values for whichever path was signed
     * last.
     */
    private Map<String, String> keyMap;
    private ElmCommissionDetailsAdapter elmCommissionDetailsAdapter;
    /**
     * 1-based page index that is both signed into the details path and passed to the request;
     * onLoadMore raises it and onError lowers it again, never below 1.
     */
    private int currentPage=1;
    /**
     * Every row loaded so far across pages; page 1 replaces it, later pages append, and the
     * adapter is handed the whole list each time.
     */
    private List<ElmEstimateCommissionListBean.DataBean> dataAll=new ArrayList<>();
    private NestedScrollView nestedScrollView;
    /**
     * Taken from the latest details response, even one whose code is not 1; it is false until the
     * first response arrives, so onLoadMore before then only shows a toast.
     */
    private boolean hasMore;
    /**
     * Set only by the one-argument constructor; after the no-argument constructor it stays null
     * and the adapter falls back to getContext().
     */
    private Context context;

    public ElmCommissionDetailsFragment(Context context) {
        this.context=context;
    }

    public ElmCommissionDetailsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mParentView = inflater.inflate(R.layout.fragment_elm_commission_details, container, false);

        // initView must run first, because initData's callbacks write to tvElmTotalCommission and
        // to the adapter that initView creates.
        initView();
        initData();
        return mParentView;
    }



    private void initView() {
        tvElmTotalCommission = (TextView) mParentView.findViewById(R.id.tv_elm_total_commission);
        mRecyclerview = (RecyclerView) mParentView.findViewById(R.id.recyclerview);
        mSmartRefresh = (SmartRefreshLayout) mParentView.findViewById(R.id.smartRefresh);
        nestedScrollView = (NestedScrollView) mParentView.findViewById(R.id.nestedScrollView);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);

        mRecyclerview.setLayoutManager(linearLayoutManager);
        // Pull-to-refresh is off; the layout is used only for its load-more footer.
        mSmartRefresh.setEnableRefresh(false);
        mSmartRefresh.setEnableAutoLoadMore(true);
        mSmartRefresh.setRefreshFooter(new BallPulseFooter(getContext()));
        mRecyclerview.setHasFixedSize(true);
        // With nested scrolling off, the list moves with the enclosing NestedScrollView instead of
        // scrolling by itself, which is why the bottom is detected by the scroll listener below.
        mRecyclerview.setNestedScrollingEnabled(false);
        mSmartRefresh.setOnLoadMoreListener(this);
        elmCommissionDetailsAdapter =new ElmCommissionDetailsAdapter(context != null ? context : getContext());
        mRecyclerview.setAdapter(elmCommissionDetailsAdapter);
        mSmartRefresh.setOnLoadMoreListener(this);
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // 这是到底了
                if (scrollY == ((v.getChildAt(0).getMeasuredHeight()-v.getMeasuredHeight()))) {
                    // The child's height minus the viewport's height is the largest scrollY, so
                    // for a 2400px child in an 1800px viewport this fires only when scrollY is
                    // exactly 600.
                    mSmartRefresh.autoLoadMore();
                }
            }
        });
    }

    private void initData() {
        // The two requests are independent and their responses may arrive in either order.
        getSettledIncomeSummary();
        getSettledIncomeDetails();
    }

    private void getSettledIncomeSummary() {
        try {
            // Signs the summary path; if this throws, the exception is only printed and keyMap
            // keeps what it held before.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/elmOrderStatistical/GetSettledIncomeSummary");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null when no token has been stored; it is passed to the request as is.
        String accessToken = SharePreferenceUtils.getString(getContext(), "access_token", null);

        // The request runs on an io thread and its callbacks on the main thread, so they can touch
        // views directly.
        RetrofitManager.getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .GetSettledIncomeSummary("1",""+ AppUtil.getVersionCode(),"1",accessToken,keyMap.get("gmtStr"),keyMap.get("contentMD5"),keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Errors are ignored here, leaving the total text unchanged.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(JSONObject json) {
                        // The response is reparsed from its string form; the data field is shown
                        // as a string only when code is 1, otherwise the text stays as it was.
                        JSONObject jsonObject = JSON.parseObject(json.toString());
                        Integer code = jsonObject.getInteger("code");
                        if(code == 1){
                            tvElmTotalCommission.setText(jsonObject.getString("data"));
                        }

                    }
                });
    }

    private void getSettledIncomeDetails() {
        try {
            // The page number is part of the signed path, so the signature is rebuilt for every
            // page, e.g. page 3 signs
            // "/api/elmOrderStatistical/GetSettledIncomeDetails?pageIndex=3".
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/elmOrderStatistical/GetSettledIncomeDetails?pageIndex="+currentPage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String accessToken = SharePreferenceUtils.getString(getContext(), "access_token", null);

        RetrofitManager.getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .GetSettledIncomeDetails(currentPage,"1",""+ AppUtil.getVersionCode(),"1",accessToken,keyMap.get("gmtStr"),keyMap.get("contentMD5"),keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Undoes the increment from onLoadMore so the page stays where the last
                        // success left it; page 1 is never lowered to 0.
                        if(currentPage>1){
                            currentPage--;
                        }
                        ToastUtil.showToast("加载失败");
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        ElmEstimateCommissionListBean elmEstimateCommissionListBean = JSON.parseObject(json.toString(), ElmEstimateCommissionListBean.class);
                        int code = elmEstimateCommissionListBean.getCode();
                        // hasMore is stored before the code check, so a response with a non-1 code
                        // still decides whether onLoadMore fetches again.
                        hasMore = elmEstimateCommissionListBean.isHasMore();
                        if(code == 1){
                            List<ElmEstimateCommissionListBean.DataBean> data = elmEstimateCommissionListBean.getData();
                            // Page 1 replaces the list, so a repeated first load does not
                            // duplicate rows; e.g. 10 old rows and 8 new ones leave 8.
                            if(currentPage==1){
                                dataAll.clear();
                                dataAll.addAll(data);
                                elmCommissionDetailsAdapter.updateData(dataAll);
                            }else{
                                dataAll.addAll(data);
                                // An empty later page shows the no-more toast and skips the
                                // adapter update, since dataAll did not change.
                                if(data.size()<=0){
                                    ToastUtil.showToast("没有更多了");
                                }else {
                                    elmCommissionDetailsAdapter.updateData(dataAll);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 加载回调
     * @param refreshLayout
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Skips the request when the last response reported no more pages.
        if(!hasMore){
            ToastUtil.showToast("没有更多了");
        }else{
            // currentPage is incremented before the request and rolled back on failure, so a
            // failed page is requested again on the next load.
            currentPage++;
            getSettledIncomeDetails();
        }
        // The footer is closed right away rather than when the request finishes, so the spinner
        // does not wait for the network.
        mSmartRefresh.finishLoadMore();
    }
}
