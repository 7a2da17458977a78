/*
 * Shows a paged two-column list of anchors inside a pull-to-refresh layout, loaded from one of two
 * endpoints chosen by the "position" argument: "0" asks for the general player list and "1" asks
 * for the list tied to the stored user account. Refresh resets the page to 1, and load-more moves
 * it forward. Each request gets signed header values from HeadAssmblyUtils, runs on the io
 * scheduler and delivers its result on the main thread. A first-page response replaces dataAll and
 * builds a fresh adapter and layout manager, while later pages append to dataAll.
 */
package com.ralnerio.www.dyd.live.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.adapter.WrapAdapter;
import com.ralnerio.www.dyd.fragment.LazyLoadFragment;
import com.ralnerio.www.dyd.live.adapter.LiveAnchorListAdapter;
import com.ralnerio.www.dyd.live.javabean.LiveAnchorListBean;
import com.ralnerio.www.dyd.live.nim.config.perference.Preferences;
import com.ralnerio.www.dyd.network.HeadAssmblyUtils;
import com.ralnerio.www.dyd.network.RetrofitManager;
import com.ralnerio.www.dyd.network.api.RequestApi;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;
import com.ralnerio.www.dyd.utils.ToastUtil;
import com.ralnerio.www.dyd.widget.WrapContentGridLayoutManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * function:直播-主播列表
 */
public class LiveAnchorListFragment extends LazyLoadFragment {
    private View mParentView;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mSmartRefresh;
    private WrapAdapter mWrapAdapter;
    private LiveAnchorListAdapter liveAnchorListAdapter;
    private RelativeLayout rlNoRecord;

    /**
     * One-based page number sent in the request body; it is moved forward before a load-more
     * request and moved back when that request fails.
     */
    private int currentPage = 1;
    /**
     * Set from every parsed response before its code is checked, and read by onLoadMore to decide
     * whether another page is requested; it stays false until the first response arrives.
     */
    private boolean hasMore;

    /**
     * Holds all pages loaded so far; this same list instance is handed to LiveAnchorListAdapter
     * and later to updateData.
     */
    private List<LiveAnchorListBean.DataBean> dataAll = new ArrayList<>();
    /**
     * Replaced before each request; its gmtStr, contentMD5 and hmacCode entries are passed to the
     * API call as header values.
     */
    private Map<String, String> keyMap;
    /**
     * "0" selects PlayersList and "1" selects PlayerListByUserId; with any other value, refresh
     * and load-more send no request. It is overwritten from the fragment arguments in onResume.
     */
    private String position = "0";

    /**
     * Receives String events from the default EventBus on the main thread; a null or empty message
     * is skipped before the exact-text comparisons.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            if (msg.equals("login")) {//登录
            } else if (msg.equals("outLogin")) {//退出登录
            } else if (msg.equals("refeshToken")) {//刷新token值
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mParentView = inflater.inflate(R.layout.fragment_live_anchor_list, container, false);
        initView(mParentView);
        return mParentView;
    }

    private void initView(View parentView) {
        mRecyclerView = parentView.findViewById(R.id.recyclerView);
        mSmartRefresh = parentView.findViewById(R.id.smr_refreshLayout);
        rlNoRecord = parentView.findViewById(R.id.rl_no_record);


        // Both callbacks dispatch on position, so both must be read after onResume has set it from
        // the arguments.
        mSmartRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                LiveHomeFragment liveHomeFragment = (LiveHomeFragment) LiveAnchorListFragment.this.getParentFragment();
                // Resetting to 1 makes onNext treat the response as a first page, clearing dataAll
                // and rebuilding the adapter.
                currentPage = 1;
                if (position.equals("0")) {
                    PlayersList();
                } else if (position.equals("1")) {
                    PlayerListByUserId();
                }

                // Called right after the request is dispatched, so the refresh indicator stops
                // without waiting for the network result.
                mSmartRefresh.finishRefresh();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // hasMore comes from the last response; before any response it is false, so
                // load-more only shows the toast.
                if (!hasMore) {
                    ToastUtil.showToast("没有更多了");
                } else {
                    // For example, page 2 becomes 3 and page 3 is requested; if that request
                    // fails, onError sets it back to 2, so the next load-more asks for page 3
                    // again.
                    currentPage++;
                    if (position.equals("0")) {
                        PlayersList();
                    } else if (position.equals("1")) {
                        PlayerListByUserId();
                    }
                }

                mSmartRefresh.finishLoadMore();
            }
        });

    }


    @Override
    public void initData() {
        // autoRefresh fires onRefresh on the listener installed in initView, so the first load
        // goes through the same path as a pull-down.
        mSmartRefresh.autoRefresh();
    }

    private void PlayersList() {
        JSONObject liveAnchorListBody = new JSONObject();
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/LiveChat/PlayersList");
        }catch (Exception e){
            e.printStackTrace();
        }
        // The page is put as a number while size is put as the string "20".
        liveAnchorListBody.put("page", currentPage);
        liveAnchorListBody.put("size", "20");


        // The token is read from shared preferences with null as its default and is passed to the
        // call as it is.
        String token = SharePreferenceUtils.getString(getActivity(), "access_token", null);
        RetrofitManager.getInstance(AppConfig.BASE_URL).<RequestApi>createReq(RequestApi.class)
                .PlayersList(liveAnchorListBody, "1", "" + AppUtil.getVersionCode(), "1", token, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only pages above 1 are stepped back, so a failed first page leaves
                        // currentPage at 1.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        LiveAnchorListBean liveAnchorListBean = JSON.parseObject(json.toString(), LiveAnchorListBean.class);
                        int code = liveAnchorListBean.getCode();
                        hasMore = liveAnchorListBean.isHasMore();

                        if (code == 1) {//相应成功
                            List<LiveAnchorListBean.DataBean> data = liveAnchorListBean.getData();
                            // On the first page the list is replaced; only when it is non-empty
                            // are a new adapter, wrap adapter and two-span grid layout manager
                            // created and attached.
                            if (currentPage == 1) {
                                dataAll.clear();
                                dataAll.addAll(data);

                                if (dataAll.size() > 0) {
                                    liveAnchorListAdapter = new LiveAnchorListAdapter(getActivity(), dataAll);
                                    mWrapAdapter = new WrapAdapter(liveAnchorListAdapter);
                                    mRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(getContext(), 2,
                                            GridLayoutManager.VERTICAL, false));
                                    mWrapAdapter.adjustSpanSize(mRecyclerView);
                                    mRecyclerView.setAdapter(mWrapAdapter);

                                }
                            } else {//currentPage!=1 ,当前分页不是第一页
                                // The new page is appended before the size check, and an empty
                                // page returns without refreshing the adapter.
                                dataAll.addAll(data);
                                if (data.size() <= 0) {
                                    return;
                                }
                                // After the shared list is updated, the wrap adapter is notified
                                // so the whole list is redrawn.
                                liveAnchorListAdapter.updateData(dataAll);
                                mWrapAdapter.notifyDataSetChanged();

                            }
                        }

                    }
                });
    }

    private void PlayerListByUserId() {
        // The stored user account is sent as userId, so this list depends on the signed-in
        // account.
        String useId = Preferences.getUserAccount();
        JSONObject liveAnchorLis = new JSONObject();
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/LiveChat/PlayerListByUserId");
        }catch (Exception e){
            e.printStackTrace();
        }
        liveAnchorLis.put("userId", useId);
        liveAnchorLis.put("page", currentPage);
        liveAnchorLis.put("size", "20");

        String token = SharePreferenceUtils.getString(getActivity(), "access_token", null);
        RetrofitManager.getInstance(AppConfig.BASE_URL).<RequestApi>createReq(RequestApi.class)
                .PlayerListByUserId(liveAnchorLis, "1", "" + AppUtil.getVersionCode(), "1", token, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (currentPage > 1) {
                            currentPage--;
                        }
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        LiveAnchorListBean liveAnchorListBean = JSON.parseObject(json.toString(), LiveAnchorListBean.class);
                        int code = liveAnchorListBean.getCode();
                        hasMore = liveAnchorListBean.isHasMore();
                        if (code == 1) {//相应成功
                            List<LiveAnchorListBean.DataBean> data = liveAnchorListBean.getData();
                            if (currentPage == 1) {
                                dataAll.clear();
                                dataAll.addAll(data);

                                // Here an empty first page shows the no-record view, and a
                                // non-empty one hides it.
                                if (dataAll.size() <= 0) {
                                    rlNoRecord.setVisibility(View.VISIBLE);

                                } else {
                                    rlNoRecord.setVisibility(View.GONE);
                                    liveAnchorListAdapter = new LiveAnchorListAdapter(getActivity(), dataAll);
                                    mWrapAdapter = new WrapAdapter(liveAnchorListAdapter);
                                    // This list uses a two-column staggered grid, while
                                    // PlayersList uses WrapContentGridLayoutManager.
                                    mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
                                    mWrapAdapter.adjustSpanSize(mRecyclerView);
                                    mRecyclerView.setAdapter(mWrapAdapter);

                                }
                            } else {//currentPage!=1 ,当前分页不是第一页
                                dataAll.addAll(data);
                                if (data.size() <= 0) {
                                    return;
                                }
                                // On later pages only updateData is called on the inner adapter.
                                liveAnchorListAdapter.updateData(dataAll);

                            }
                        }

                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The guard keeps repeated resumes from registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The view is hidden on every resume and is shown again only when a user-list first page
        // comes back empty.
        rlNoRecord.setVisibility(View.GONE);
        Bundle bundle = getArguments();
        // Expects non-null arguments; a missing "position" key leaves position null.
        position = bundle.getString("position");

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration done in onResume.
        EventBus.getDefault().unregister(this);
    }
}
