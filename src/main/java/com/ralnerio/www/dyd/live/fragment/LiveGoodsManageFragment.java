/*
 * Lists goods from the PlayerCollections endpoint in a two-column grid on one tab of a
 * bottom-sheet manager, and lets the user remove the checked ones in one batch. playerCollections
 * loads pages of 20 into dataAll and registers each item in the parent dialog's static
 * itemMultiDeleteState map. Pull-to-refresh goes back to page 1, and load-more moves forward only
 * while the last response said hasMore. Select-all flips the checked flag on map entries whose
 * source equals the parent pager's current page. Delete joins all checked keys into goodsIDs, asks
 * for confirmation, then calls AddOrDelShopCollection; on success it posts "goods_delete_success"
 * on EventBus and dismisses the parent dialog.
 */
package com.ralnerio.www.dyd.live.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.NimUIKit;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.fragment.LazyLoadFragment;
import com.ralnerio.www.dyd.live.AppLiveCache;
import com.ralnerio.www.dyd.live.activity.LiveGoodsSelectedActivity;
import com.ralnerio.www.dyd.live.adapter.LiveGoodsManageAdapter;
import com.ralnerio.www.dyd.live.javabean.LiveGoodsSelectedBean;
import com.ralnerio.www.dyd.live.nim.config.perference.Preferences;
import com.ralnerio.www.dyd.network.HeadAssmblyUtils;
import com.ralnerio.www.dyd.network.RetrofitManager;
import com.ralnerio.www.dyd.network.api.RequestApi;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.ProgressDialogUtils;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;
import com.ralnerio.www.dyd.utils.ToastUtil;
import com.ralnerio.www.dyd.view.popup.CommonDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Must live inside LiveGoodsManageFragmentPop, because the select-all and delete-success paths
 * cast getParentFragment() to it. Its arguments must also carry a "source" string, which
 * newInstance does not set.
 */
public class LiveGoodsManageFragment extends LazyLoadFragment implements View.OnClickListener {
    /**
     * Signature values (gmtStr, contentMD5, hmacCode) built for one request path; each request
     * rebuilds it for its own path just before sending.
     */
    private Map<String, String> keyMap;
    private View mParentView;
    private RelativeLayout rlLoadingRoot;
    private RelativeLayout rlNoRecord;

    private RecyclerView recyclerView;
    private SmartRefreshLayout smartRefresh;
    private String tag;
    private LiveGoodsManageAdapter liveGoodsManageAdapter;
    private Subscription collectionsSubscription;
    /**
     * The 1-based page sent as "page"; onNext replaces the list when it is 1 and appends
     * otherwise.
     */
    private int currentPage = 1;
    /**
     * Copied from every parsed response, even one whose code is not 1; it gates onLoadMore.
     */
    private boolean hasMore;
    /**
     * All loaded pages in order; the adapter is always handed this whole list, not just the newest
     * page.
     */
    private List<LiveGoodsSelectedBean.DataBean> dataAll = new ArrayList<>();
    private Button btnGoodsDelete;
    private ImageView ivGoodsAllSelectDelete;
    private LinearLayout llGoodsAllSelectDelete;
    /**
     * Static; each delete starts it empty. Each id is followed by a comma, so "a,b," means two ids.
     */
    public static String goodsIDs = "";
    /**
     * Toggle state of this page's select-all control; within this class only its click handler
     * changes it.
     */
    private boolean isAllSelect = false;
    /**
     * Kept in a field so each callback of the delete request can close the same dialog.
     */
    public Dialog showLoadingDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mParentView = inflater.inflate(R.layout.fragment_live_goods_manage, container, false);
        initView();
        return mParentView;
    }

    public static LiveGoodsManageFragment newInstance() {
        LiveGoodsManageFragment goodsManageFragment = new LiveGoodsManageFragment();
        return goodsManageFragment;
    }

    private void initView() {
        rlLoadingRoot = mParentView.findViewById(R.id.rl_loading_root);
        rlNoRecord = mParentView.findViewById(R.id.rl_no_record);
        recyclerView = mParentView.findViewById(R.id.recyclerView);
        smartRefresh = mParentView.findViewById(R.id.smartRefresh);
        // Two columns per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));

        ivGoodsAllSelectDelete = mParentView.findViewById(R.id.iv_goods_all_select_delete);
        llGoodsAllSelectDelete = mParentView.findViewById(R.id.ll_goods_all_select_delete);
        btnGoodsDelete = mParentView.findViewById(R.id.btn_goods_delete);
        llGoodsAllSelectDelete.setOnClickListener(this);
        btnGoodsDelete.setOnClickListener(this);
        liveGoodsManageAdapter = new LiveGoodsManageAdapter(getActivity(),tag);
        recyclerView.setAdapter(liveGoodsManageAdapter);
        smartRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Resetting to 1 makes onNext replace dataAll instead of appending. finishRefresh
                // runs at once, before the response arrives, and the loading overlay shows
                // progress instead.
                currentPage = 1;
                playerCollections();
                smartRefresh.finishRefresh();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                if (!hasMore) {
                    ToastUtil.showToast("没有更多了");
                } else {
                    // The page number is bumped before the request and is rolled back in onError if
                    // the request fails.
                    currentPage++;
                    playerCollections();
                }
                // Called in both branches so the footer stops spinning even when no request is
                // sent.
                smartRefresh.finishLoadMore();
            }
        });
    }

    @Override
    public void initData() {
        // Loads the first page, since currentPage starts at 1.
        playerCollections();
    }


    /**
     * Sends page currentPage with size "20", the activity's static keyword, the current account as
     * playerId and this tab's "source" argument. The loading overlay stays up until onCompleted or
     * onError.
     */
    private void playerCollections() {
        rlLoadingRoot.setVisibility(View.VISIBLE);
        String source = getArguments().getString("source");
        String accessToken = SharePreferenceUtils.getString(getActivity(), "access_token", null);
        JSONObject jsonParams = new JSONObject();
        try {
            // The signature depends on the path, so it is rebuilt here. If HeadAssembly throws,
            // the exception is only printed and keyMap keeps whatever it held before.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/LiveChat/PlayerCollections");
        } catch (Exception e) {
            e.printStackTrace();
        }
        jsonParams.put("keyword", LiveGoodsSelectedActivity.keyword);
        jsonParams.put("playerId", Preferences.getUserAccount());
        jsonParams.put("page", currentPage);
        jsonParams.put("size", "20");
        jsonParams.put("source", source);
        // Stored so onDestroy can unsubscribe. The request runs on the io scheduler and the
        // callbacks run on the main thread.
        collectionsSubscription = RetrofitManager.getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .PlayerCollections(jsonParams, "1", AppUtil.getVersionCode() + "", "1", accessToken, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                        rlLoadingRoot.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        rlLoadingRoot.setVisibility(View.GONE);
                        if (currentPage > 1) {
                            currentPage--;
                        }
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        LiveGoodsSelectedBean liveGoodsSelectedBean = JSON.parseObject(json.toString(), LiveGoodsSelectedBean.class);
                        // Read before the code check, so a failed response can also switch
                        // load-more off.
                        hasMore = liveGoodsSelectedBean.isHasMore();
                        // For any other code the data is ignored, and only onCompleted hides the
                        // overlay.
                        if (liveGoodsSelectedBean.getCode() == 1) {
                            List<LiveGoodsSelectedBean.DataBean> data = liveGoodsSelectedBean.getData();
                            try {
                                // register every loaded item as unchecked in the shared selection map
                                for (int i = 0; i < data.size(); i++) {
                                    String shopId = data.get(i).getShopId();
                                    LiveGoodsSelectedBean.DataBean dataBean = data.get(i);
                                    dataBean.setChecked(false);
                                    // putIfAbsent keeps the first bean seen for a shop id. A later
                                    // load with the same id leaves the earlier bean in the map,
                                    // and the new unchecked bean is not registered. A null id
                                    // becomes the key "null" through the string concatenation.
                                    LiveGoodsManageFragmentPop.itemMultiDeleteState.putIfAbsent(shopId + "", dataBean);
                                }
                                // An empty first page shows the no-record view and empties the
                                // adapter.
                                if (currentPage == 1) {
                                    dataAll.clear();
                                    dataAll.addAll(data);
                                    if (dataAll.size() <= 0) {
                                        rlNoRecord.setVisibility(View.VISIBLE);
                                        liveGoodsManageAdapter.updateData(dataAll);
                                    } else {
                                        rlNoRecord.setVisibility(View.GONE);
                                        liveGoodsManageAdapter.updateData(dataAll);
                                    }
                                } else {
                                    // The page is appended before the empty check. An empty later
                                    // page shows the toast and returns without touching the
                                    // adapter; onCompleted still hides the overlay.
                                    dataAll.addAll(data);
                                    if (data.size() <= 0) {
                                        ToastUtil.showToast("没有更多了");
                                        return;
                                    }
                                    liveGoodsManageAdapter.updateData(dataAll);
                                }
                            } catch (Exception e) {
                                rlNoRecord.setVisibility(View.VISIBLE);
                            }


                            rlLoadingRoot.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Sends goodsIDs as shopIds, with type 2 and the cached account as playerId. The loading
     * dialog is closed in onNext, onCompleted and onError, whichever come.
     */
    private void addOrDelShopCollectionApp() {
        showLoadingDialog = ProgressDialogUtils.showLoadingDialog(getActivity());
        String accessToken = SharePreferenceUtils.getString(NimUIKit.getContext(), "access_token", null);
        JSONObject jsonParams = new JSONObject();
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/LiveChat/AddOrDelShopCollection");
        } catch (Exception e) {
            e.printStackTrace();
        }
        jsonParams.put("playerId", AppLiveCache.getAccount());
        jsonParams.put("shopIds", goodsIDs);
        jsonParams.put("type", 2);
        jsonParams.toString();
        RetrofitManager.getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .AddOrDelShopCollection(jsonParams, "1", AppUtil.getVersionCode() + "", "1", accessToken, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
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
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        JSONObject jsonObject = (JSONObject) JSON.parse(json.toString());
                        String code = jsonObject.getString("code");
                        // Accepts the code whether it reads back as "1" or as the decimal form
                        // "1.0".
                        if (code.equals("1") || code.equals("1.0")) {
                            EventBus.getDefault().post("goods_delete_success");
                            // Closes the whole dialog, all tabs included, after a successful
                            // batch.
                            LiveGoodsManageFragmentPop parentFragment = (LiveGoodsManageFragmentPop) getParentFragment();
                            parentFragment.dismiss();
                        }
                        // The server's msg is shown for success and failure alike.
                        ToastUtil.showToast(jsonObject.getString("msg"));
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_goods_delete:
                // The scan covers every entry of the shared map, so checked goods from every tab
                // go into one request. ConcurrentHashMap has no fixed iteration order: checked
                // keys "7" and "9" give "7,9," or "9,7,".
                goodsIDs = "";
                Iterator<Map.Entry<String, LiveGoodsSelectedBean.DataBean>> iteratorDel = LiveGoodsManageFragmentPop.itemMultiDeleteState.entrySet().iterator();
                while (iteratorDel.hasNext()) {
                    Map.Entry<String, LiveGoodsSelectedBean.DataBean> entryDel = iteratorDel.next();
                    LiveGoodsSelectedBean.DataBean firstDataBean = entryDel.getValue();
                    boolean checkedDel = firstDataBean.isChecked();
                    if (checkedDel) {
                        String KeyDel = entryDel.getKey();
                        // Ids are added before the user confirms.
                        goodsIDs = goodsIDs + KeyDel + ",";
                    }
                }
                // Cancel does nothing; goodsIDs keeps its value until the next delete click
                // rebuilds it.
                CommonDialog.Builder builder = new CommonDialog.Builder(mActivity);
                builder.setTitle("提示")
                        .setMessage("确认删除?")
                        .setCanceledOnTouchOutside(false)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                addOrDelShopCollectionApp();
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
                break;
            case R.id.ll_goods_all_select_delete:
                // Only beans whose getSource() equals the pager's current index change. For
                // example, on the second tab (index 1) only beans with source 1 are checked or
                // unchecked.
                LiveGoodsManageFragmentPop parentFragment = (LiveGoodsManageFragmentPop) getParentFragment();
                int currentItem = parentFragment.vp.getCurrentItem();
                Iterator<Map.Entry<String, LiveGoodsSelectedBean.DataBean>> iterator = LiveGoodsManageFragmentPop.itemMultiDeleteState.entrySet().iterator();
                if (isAllSelect) {
                    isAllSelect = false;
                    ivGoodsAllSelectDelete.setBackgroundResource(R.drawable.ico_goods_unselected);
                    while (iterator.hasNext()) {
                        Map.Entry<String, LiveGoodsSelectedBean.DataBean> entry = iterator.next();
                        String key = entry.getKey();
                        LiveGoodsSelectedBean.DataBean value = entry.getValue();
                        if (value.getSource() == currentItem) {
                            value.setChecked(false);
                        }
                    }
                } else {
                    isAllSelect = true;
                    ivGoodsAllSelectDelete.setBackgroundResource(R.drawable.ico_goods_selet);
                    while (iterator.hasNext()) {
                        Map.Entry<String, LiveGoodsSelectedBean.DataBean> entry = iterator.next();
                        String key = entry.getKey();
                        LiveGoodsSelectedBean.DataBean value = entry.getValue();
                        if (value.getSource() == currentItem) {
                            value.setChecked(true);
                        }
                    }
                }
                // Redraws the whole grid after the flags change.
                liveGoodsManageAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Cancels a pending list request so its callbacks do not run against views after the
        // fragment is destroyed.
        if (collectionsSubscription != null) {
            collectionsSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
