/*
 * Loads a player's collected goods from the server page by page and shows them in a two-column
 * grid, in single or multi selection mode as set by the host activity's tag. Pull-to-refresh,
 * load-more, keyword events and initData all reset or advance currentPage and then call
 * playerCollections, which sends a signed request and handles the reply on the main thread. Each
 * reply adds its items to LiveCreateActivity's shared static selection maps and then replaces or
 * extends dataAll for the adapter. A "goods_delete_success" event refreshes the list and removes
 * the deleted IDs from those maps. playerCollections uses the tag, adapter and views that initView
 * sets up, so it depends on onCreateView having run.
 */
package com.ralnerio.www.dyd.live.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.ralnerio.www.dyd.fragment.LazyLoadFragment;
import com.ralnerio.www.dyd.live.activity.LiveCreateActivity;
import com.ralnerio.www.dyd.live.activity.LiveGoodsSelectedActivity;
import com.ralnerio.www.dyd.live.adapter.LiveGoodsSelectedAdapter;
import com.ralnerio.www.dyd.live.javabean.KeywordInfoBean;
import com.ralnerio.www.dyd.live.javabean.LiveGoodsSelectedBean;
import com.ralnerio.www.dyd.live.nim.config.perference.Preferences;
import com.ralnerio.www.dyd.network.HeadAssmblyUtils;
import com.ralnerio.www.dyd.network.RetrofitManager;
import com.ralnerio.www.dyd.network.api.RequestApi;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.ProgressDialogUtils;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;
import com.ralnerio.www.dyd.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LiveGoodsSelectFragment extends LazyLoadFragment {
    /**
     * Loading dialog of the latest request; the subscriber callbacks read this field when they
     * run, so they close whatever dialog it holds at that moment.
     */
    public Dialog showLoadingDialog;
    private View mParentView;
    private RecyclerView recyclerView;
    private SmartRefreshLayout smartRefresh;
    /**
     * One-based page sent to the server; the reply handler replaces the list when it is 1 and
     * appends when it is greater.
     */
    private int currentPage = 1;
    private LiveGoodsSelectedActivity liveGoodsSelectedActivity;
    /**
     * Copied from the host activity: "single" or "multi" picks the shared map that receives loaded
     * items, and any other value adds to neither map.
     */
    private String tag;
    /**
     * Set from every reply, including replies whose code is not 1, and checked by onLoadMore
     * before it requests another page.
     */
    private boolean hasMore;
    /**
     * All items loaded so far across pages; this list is what the adapter receives.
     */
    private List<LiveGoodsSelectedBean.DataBean> dataAll = new ArrayList<>();
    private LiveGoodsSelectedAdapter liveGoodsSelectedAdapter;
    private RelativeLayout rlNoRecord;
    private String keyword;
    /**
     * Signing values from HeadAssembly, read as gmtStr, contentMD5 and hmacCode when the request
     * is built.
     */
    private Map<String, String> keyMap;

    /**
     * Only the "goods_delete_success" string is acted on. It starts a refresh and drops every
     * entry whose key matches one of the comma-separated IDs in LiveGoodsManageFragment.goodsIDs
     * from both shared maps. For example, "12,40" removes keys "12" and "40".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String string) {
        if (!TextUtils.isEmpty(string)) {
            if (string.equals("goods_delete_success")) {
                smartRefresh.autoRefresh();
                String[] goodsIDs = LiveGoodsManageFragment.goodsIDs.split(",");
                Set<Map.Entry<String, LiveGoodsSelectedBean.DataBean>> entriesSingle = LiveCreateActivity.itemSingleState.entrySet();

                for (Iterator<Map.Entry<String, LiveGoodsSelectedBean.DataBean>> it = entriesSingle.iterator(); it.hasNext(); ) {
                    Map.Entry<String, LiveGoodsSelectedBean.DataBean> entry = it.next();
                    String originKey = entry.getKey();
                    for (int i = 0; i < goodsIDs.length; i++) {
                        if (originKey.equals(goodsIDs[i])) {
                            LiveCreateActivity.itemSingleState.remove(originKey);
                        }
                    }

                }

                Set<Map.Entry<String, LiveGoodsSelectedBean.DataBean>> entriesMulti = LiveCreateActivity.itemMultiState.entrySet();
                for (Iterator<Map.Entry<String, LiveGoodsSelectedBean.DataBean>> it = entriesMulti.iterator(); it.hasNext(); ) {
                    Map.Entry<String, LiveGoodsSelectedBean.DataBean> entry = it.next();
                    String originKey = entry.getKey();
                    for (int i = 0; i < goodsIDs.length; i++) {
                        if (originKey.equals(goodsIDs[i])) {
                            LiveCreateActivity.itemMultiState.remove(originKey);
                        }
                    }
                }

                // Cleared once handled, so a later delete event does not remove the same IDs
                // again.
                LiveGoodsManageFragment.goodsIDs = "";
            }
        }
    }

    /**
     * A keyword event replaces the search term and reloads from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(KeywordInfoBean eventMessage) {
        // The new keyword is stored and used by every later request, including refresh and
        // load-more.
        keyword = eventMessage.getKeyword();
        currentPage = 1;
        playerCollections();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mParentView = inflater.inflate(R.layout.fragment_live_goods_select, container, false);
        initView();
        return mParentView;

    }

    /**
     * Sets no arguments, but playerCollections reads "source" from getArguments(), so the caller
     * has to attach a Bundle holding "source" before data loads.
     */
    public static LiveGoodsSelectFragment newInstance() {
        LiveGoodsSelectFragment fragment = new LiveGoodsSelectFragment();
        return fragment;
    }

    private void initView() {
        // The host has to be a LiveGoodsSelectedActivity, because its tag decides the adapter mode
        // and which shared map is filled.
        liveGoodsSelectedActivity = (LiveGoodsSelectedActivity) getActivity();
        tag = liveGoodsSelectedActivity.tag;
        rlNoRecord = mParentView.findViewById(R.id.rl_no_record);
        recyclerView = mParentView.findViewById(R.id.recyclerView);
        smartRefresh = mParentView.findViewById(R.id.smartRefresh);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        liveGoodsSelectedAdapter = new LiveGoodsSelectedAdapter(getActivity(), tag);
        recyclerView.setAdapter(liveGoodsSelectedAdapter);
        smartRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // 刷新
                currentPage = 1;
                playerCollections();
                // The refresh indicator stops as soon as the request has been sent, not when the
                // reply arrives; the loading dialog covers the wait.
                smartRefresh.finishRefresh();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // 加载更多
                if (!hasMore) {
                    // When the last reply reported no more pages, no request is sent and only a
                    // "no more" toast is shown.
                    ToastUtil.showToast("没有更多了");
                } else {
                    // The page is advanced before the request, so the response handler sees
                    // currentPage > 1 and appends; onError rolls it back if the request fails.
                    currentPage++;
                    playerCollections();
                }
                // Runs in both branches, so the load-more indicator always stops.
                smartRefresh.finishLoadMore();
            }
        });
    }

    @Override
    public void initData() {
        // First load uses whatever keyword and page are set at that time, which is page 1 by
        // default.
        playerCollections();
    }

    private void playerCollections() {
        // Passed through as the request's "source" field.
        String source = getArguments().getString("source");
        showLoadingDialog = ProgressDialogUtils.showLoadingDialog(getActivity());
        String access_token = SharePreferenceUtils.getString(getActivity(), "access_token", null);
        JSONObject jsonObject = new JSONObject();
        try {
            // If signing throws, the exception is printed and keyMap keeps the value from the
            // previous call.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/LiveChat/PlayerCollections");
        } catch (Exception e) {
            e.printStackTrace();
        }
        jsonObject.put("keyword", keyword);
        jsonObject.put("playerId", Preferences.getUserAccount());
        jsonObject.put("page", currentPage);
        // Page size is fixed at 20 and sent as a string.
        jsonObject.put("size", "20");
        jsonObject.put("source", source);

        // The request runs on an io thread and its callbacks run on the Android main thread, so
        // the view updates in onNext are made on the UI thread.
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .PlayerCollections(jsonObject, "1", AppUtil.getVersionCode() + "", "1", access_token,
                        keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                        // Undoes the increment made by onLoadMore, so the next load-more asks for
                        // the same page again. For example, if page 3 fails, currentPage goes back
                        // to 2 and the next load-more requests 3.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        LiveGoodsSelectedBean liveGoodsSelectedBean = JSON.parseObject(jsonObject.toString(), LiveGoodsSelectedBean.class);
                        hasMore = liveGoodsSelectedBean.isHasMore();
                        int code = liveGoodsSelectedBean.getCode();
                        // Only code 1 changes the list; any other code leaves the grid as it is
                        // and just closes the dialog.
                        if (code == 1) {
                            List<LiveGoodsSelectedBean.DataBean> dataBeanList = liveGoodsSelectedBean.getData();
                            try {
                                // Each item is marked unchecked and stored under its shopId as a
                                // string. putIfAbsent keeps an entry that is already there, so
                                // reloading a page keeps earlier selection state in the shared
                                // map.
                                if (tag.equals("single")) {
                                    for (int i = 0; i < dataBeanList.size(); i++) {
                                        String shopId = dataBeanList.get(i).getShopId();
                                        LiveGoodsSelectedBean.DataBean dataBean = dataBeanList.get(i);
                                        dataBean.setChecked(false);
                                        LiveCreateActivity.itemSingleState.putIfAbsent("" + shopId, dataBean);
                                    }
                                } else if (tag.equals("multi")) {
                                    for (int i = 0; i < dataBeanList.size(); i++) {
                                        String shopId = dataBeanList.get(i).getShopId();
                                        LiveGoodsSelectedBean.DataBean dataBean = dataBeanList.get(i);
                                        dataBean.setChecked(false);
                                        LiveCreateActivity.itemMultiState.putIfAbsent("" + shopId, dataBean);
                                    }
                                }

                                // The first page replaces the whole list. An empty first page
                                // shows the empty view and also pushes the empty list to the
                                // adapter.
                                if (currentPage == 1) {
                                    dataAll.clear();
                                    dataAll.addAll(dataBeanList);
                                    if (dataAll.size() <= 0) {
                                        rlNoRecord.setVisibility(View.VISIBLE);
                                        liveGoodsSelectedAdapter.updateData(dataAll);
                                    } else {
                                        rlNoRecord.setVisibility(View.GONE);
                                        liveGoodsSelectedAdapter.updateData(dataAll);
                                    }
                                } else {
                                    // Appends before the empty check. An empty later page
                                    // therefore adds nothing and does not update the adapter. Its
                                    // return also skips the dialog close at the end of onNext.
                                    dataAll.addAll(dataBeanList);
                                    if (dataBeanList.size() <= 0) {
                                        ToastUtil.showToast("没有更多了");
                                        return;
                                    }
                                    liveGoodsSelectedAdapter.updateData(dataAll);
                                }
                            } catch (Exception e) {
                                // Any exception while merging, such as a null data list or a null
                                // tag, shows the empty view instead of the grid.
                                rlNoRecord.setVisibility(View.VISIBLE);
                            }
                        }
                        // Closes the dialog for replies whose code is not 1 as well.
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }
                });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers only if not already registered, so repeated resumes do not register twice;
        // unregistration happens in onDestroy, so events still arrive while the fragment is
        // paused.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // On becoming visible in single mode, redraws the grid from the adapter's current data;
        // multi mode is not redrawn here. The null check covers a visibility hint that arrives
        // before onCreateView.
        if (isVisibleToUser) {
            if (!TextUtils.isEmpty(tag)) {
                if (tag.equals("single")) {
                    if (liveGoodsSelectedAdapter != null) {
                        liveGoodsSelectedAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }
}
