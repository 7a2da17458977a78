/*
 * Shows a paged list of orders in a RecyclerView under a SmartRefreshLayout whose footer loads
 * further pages. onCreateView only builds the views, and the first request starts from initData,
 * an override from LazyLoadFragment. Each request shows a progress dialog, signs its path into
 * keyMap, and delivers results on the main thread, where page 1 replaces dataAll and later pages
 * append to it. onLoadMore advances currentPage when the last response said more pages exist, and
 * onError rolls it back.
 */
package com.ralnerio.www.dyd.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.adapter.TBOrderListAdapter;
import com.ralnerio.www.dyd.javabean.TbOrderListBean;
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

public class ElmOrderListFragment extends LazyLoadFragment implements OnLoadMoreListener {
    /**
     * The simple class name, ElmOrderListFragment, which is also handed to the adapter.
     */
    protected final String TAG = getClass().getSimpleName();
    private LinearLayout llOrder;
    private View mParentView;
    private RecyclerView mRecyclerview;
    private SmartRefreshLayout mSmartRefresh;
    private Map<String, String> keyMap;
    private RelativeLayout rlNoRecord;
    /**
     * 1-based page number, signed into the path as CurPage and passed to the request.
     */
    private int currentPage=1;
    private List<TbOrderListBean.DataBean> dataAll = new ArrayList<>();
    /**
     * False until a response arrives, so load-more before the first response only shows a toast.
     */
    private boolean hasMore;
    private TBOrderListAdapter tbOrderListAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mParentView = inflater.inflate(R.layout.fragment_tb_order_list, container, false);
        initView();
        return mParentView;
    }

    private void initView() {
        llOrder = (LinearLayout) mParentView.findViewById(R.id.ll_order);
        // The ll_order section of the layout is hidden for this list.
        llOrder.setVisibility(View.GONE);

        mRecyclerview = (RecyclerView) mParentView.findViewById(R.id.recyclerview);
        mSmartRefresh = (SmartRefreshLayout) mParentView.findViewById(R.id.smartRefresh);
        rlNoRecord = (RelativeLayout) mParentView.findViewById(R.id.rl_no_record);

        mRecyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        // Pull-to-refresh is off; only the load-more footer is used.
        mSmartRefresh.setEnableRefresh(false);
        mSmartRefresh.setRefreshFooter(new BallPulseFooter(getContext()));
        tbOrderListAdapter = new TBOrderListAdapter(getContext(),TAG);
        mRecyclerview.setAdapter(tbOrderListAdapter);
        mSmartRefresh.setOnLoadMoreListener(this);
    }

    @Override
    public void initData() {
        getElmOrderList();
    }

    private void getElmOrderList() {
        // Shown for every page, first or later; both onNext and onError dismiss it.
        ProgressDialogUtils.showLoadingProgress(getContext());
        try {
            // Signs the path with the same values the request sends, e.g. page 2 gives
            // "/api/TbOrderStatistical/TbOrderList?OrderType=0&OrderStatus=0&CurPage=2"; if this
            // throws, keyMap keeps its earlier contents.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/TbOrderStatistical/TbOrderList?OrderType="+0+"&OrderStatus="+0+"&CurPage="+currentPage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A missing token gives null, which is passed on unchanged.
        String accessToken = SharePreferenceUtils.getString(getContext(), "access_token", null);
        RetrofitManager.getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .getElmOrderList("0","0",currentPage,"1",""+ AppUtil.getVersionCode(),"1",accessToken,keyMap.get("gmtStr"),keyMap.get("contentMD5"),keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Rolls back the increment made in onLoadMore; page 1 stays at 1.
                        ProgressDialogUtils.dismissLoadingProgress();
                        if(currentPage>1){
                            currentPage--;
                        }
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        ProgressDialogUtils.dismissLoadingProgress();
                        TbOrderListBean tbOrderListBean = JSONObject.parseObject(json.toString(), TbOrderListBean.class);
                        // Read before the code check, so even a non-1 response sets whether more
                        // pages are fetched.
                        hasMore = tbOrderListBean.isHasMore();
                        if(tbOrderListBean.getCode() == 1){
                            List<TbOrderListBean.DataBean> data = tbOrderListBean.getData();
                            if(currentPage==1){
                                dataAll.clear();
                                dataAll.addAll(data);
                                // An empty first page shows the no-record view instead of handing
                                // the list to the adapter.
                                if(dataAll.size()<=0){
                                    rlNoRecord.setVisibility(View.VISIBLE);
                                }else{
                                    rlNoRecord.setVisibility(View.GONE);
                                    tbOrderListAdapter.updateData(dataAll);
                                }
                            }else{
                                // Later pages append; an empty one shows the no-more toast and
                                // leaves the adapter as it was.
                                dataAll.addAll(data);
                                if(data.size()<=0){
                                    ToastUtil.showToast("没有更多了");
                                }else {
                                    tbOrderListAdapter.updateData(dataAll);
                                }
                            }
                        }
                    }
                });

    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        if(!hasMore){
            ToastUtil.showToast("没有更多了");
        }else{
            // The page number advances before the request and is rolled back in onError, so after
            // an error the next load asks for the same page again.
            currentPage++;
            getElmOrderList();
        }
        // Closes the footer immediately; the progress dialog, not the footer, covers the running
        // request.
        mSmartRefresh.finishLoadMore();
    }

}
