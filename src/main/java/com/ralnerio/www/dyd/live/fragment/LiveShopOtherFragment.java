/*
 * Shows one shop category: a header grid of its subcategories above a two-column, paged product
 * list, both loaded for the category id taken from the "data" argument. initData sets that id and
 * starts getCategories and getProductsByCategoryID; pull-to-refresh, load-more and the EventBus
 * strings "login", "outLogin" and "refeshToken" all reload products through
 * getProductsByCategoryID. When more than eight subcategories come back, an extra "更多" cell is
 * inserted at index 7. Tapping that cell clicks the parent LiveShopFragment's ivShopClassifi, and
 * any other tap opens LiveShopMoreClassifyGoodsListActivity with the whole reply and a position.
 * Product replies record favorite flags in LiveShopMainFragment.itemState and replace or extend
 * dataAll by page. The fragment registers with EventBus in onResume and unregisters in onDestroy.
 */
package com.ralnerio.www.dyd.live.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.headerfooter.songhang.library.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.adapter.LiveShopGridTwoAdapter;
import com.ralnerio.www.dyd.fragment.LazyLoadFragment;
import com.ralnerio.www.dyd.live.activity.LiveShopMoreClassifyGoodsListActivity;
import com.ralnerio.www.dyd.live.adapter.LiveShopSubclassListAdapter;
import com.ralnerio.www.dyd.live.javabean.LiveShopProductsListBean;
import com.ralnerio.www.dyd.live.javabean.liveShopSortsTitleBean;
import com.ralnerio.www.dyd.network.HeadAssmblyUtils;
import com.ralnerio.www.dyd.network.RetrofitManager;
import com.ralnerio.www.dyd.network.api.RequestApi;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.ProgressDialogUtils;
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

public class LiveShopOtherFragment extends LazyLoadFragment implements View.OnClickListener {
    protected final String TAG = getClass().getSimpleName();
    public Dialog showLoadingDialog;
    public LiveShopGridTwoAdapter liveShopGridTwoAdapter;
    private View mParentView;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout smrRefreshLayout;
    private RecyclerView rvLiveShopSubclass;
    private Map<String, String> keyMap;
    private int currentPage = 1;
    /**
     * The category bean from the arguments; its name is passed on as the title of the subcategory
     * screen.
     */
    private liveShopSortsTitleBean.DataBean data;
    private int currentCategories = 0;
    /**
     * Subcategories from the latest reply, plus the inserted "更多" cell when there are more than
     * eight.
     */
    private List<liveShopSortsTitleBean.DataBean> subclassList = new ArrayList<>();
    private List<LiveShopProductsListBean.DataBean> dataAll = new ArrayList<>();
    private boolean hasMore;
    /**
     * The synthetic "更多" entry built by getCategories; it has only an icon and a name, no id.
     */
    private liveShopSortsTitleBean.DataBean dataBean;

    /**
     * Runs on the main thread. Each of the three flags calls autoRefresh, which goes through
     * onRefresh and reloads page 1. Other, empty or null strings are ignored. It relies on
     * smrRefreshLayout, which exists only after onCreateView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String flag) {
        if (!TextUtils.isEmpty(flag)) {
            if (flag.equals("login")) {
                smrRefreshLayout.autoRefresh();
            } else if (flag.equals("outLogin")) {
                smrRefreshLayout.autoRefresh();
            } else if (flag.equals("refeshToken")) {
                smrRefreshLayout.autoRefresh();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mParentView = inflater.inflate(R.layout.fragment_live_shop_other, container, false);
        initView(mParentView);
        return mParentView;
    }

    /**
     * Sets no arguments, so the caller must supply a "data" bundle before initData reads it.
     */
    public static LiveShopOtherFragment newInstance() {
        LiveShopOtherFragment shopOtherFragment = new LiveShopOtherFragment();
        return shopOtherFragment;
    }

    private void initView(View mParentView) {
        mRecyclerView = (RecyclerView) mParentView.findViewById(R.id.recyclerView);
        smrRefreshLayout = (SmartRefreshLayout) mParentView.findViewById(R.id.smr_refreshLayout);
        // Two products per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        initHeadView();
        smrRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                currentPage = 1;
                getProductsByCategoryID();
                mRecyclerView.scrollToPosition(0);
                // Finished at once; the loading dialog, not the refresh header, covers the
                // request.
                smrRefreshLayout.finishRefresh();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // hasMore is false until the first reply, so an early load-more only toasts.
                if (!hasMore) {
                    ToastUtil.showToast("没有更多了");
                } else {
                    currentPage++;
                    getProductsByCategoryID();
                }
                smrRefreshLayout.finishLoadMore();
            }
        });

    }

    private void initHeadView() {
        // The header is inflated without a parent and wrapped by SmartRecyclerAdapter, so it
        // scrolls above the products while liveShopGridTwoAdapter still receives the product list
        // directly.
        View headView = getLayoutInflater().inflate(R.layout.head_live_shop_other_sorts, null);
        liveShopGridTwoAdapter = new LiveShopGridTwoAdapter(getActivity(), TAG);
        SmartRecyclerAdapter adapter = new SmartRecyclerAdapter(liveShopGridTwoAdapter);
        adapter.setHeaderView(headView);
        mRecyclerView.setAdapter(adapter);
        rvLiveShopSubclass = (RecyclerView) headView.findViewById(R.id.rv_live_shop_subclass);
        // Four columns, so eight cells fill exactly two rows, with the "更多" cell last in the
        // second row.
        rvLiveShopSubclass.setLayoutManager(new WrapContentGridLayoutManager(getContext(), 4, LinearLayout.VERTICAL, false));
    }

    @Override
    public void initData() {
        data = (liveShopSortsTitleBean.DataBean) getArguments().getSerializable("data");
        currentCategories = data.getId();
        // Both requests start at once, and neither waits for the other's reply.
        getCategories();
        getProductsByCategoryID();
    }

    @Override
    public void onClick(View v) {

    }

    private void getCategories() {
        try {
            // The signed path includes the categoryId query, matching the GET request made below.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/LiveShop/GetCategories?categoryId=" + currentCategories);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String accessToken = SharePreferenceUtils.getString(getContext(), "access_token", null);
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class).GetCategories(currentCategories,
                "1", "" + AppUtil.getVersionCode(), "1", accessToken,
                keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<JSONObject>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Only a toast; the header grid keeps whatever it showed before.
                ToastUtil.showToast("网络异常");
            }

            @Override
            public void onNext(JSONObject json) {
                liveShopSortsTitleBean sortsTitleBean = JSON.parseObject(json.toString(), liveShopSortsTitleBean.class);
                if (sortsTitleBean.getCode() == 1) {
                    if (subclassList != null) {
                        subclassList.clear();
                        subclassList.addAll(sortsTitleBean.getData());
                        // For example, 10 subcategories give an 11-item list: "更多" sits at index 7
                        // and the original items 7 to 9 move to 8 to 10. Exactly eight
                        // subcategories get no extra cell.
                        if (subclassList.size() > 8) {
                            dataBean = new liveShopSortsTitleBean.DataBean();
                            // The icon is stored as this string as given, and no other code here
                            // reads it.
                            dataBean.setIcon("2131231344");
                            dataBean.setName("更多");
                            subclassList.add(7, dataBean);
                        }
                    }
                    // A new adapter and click listener are built for each successful reply,
                    // replacing the earlier ones.
                    LiveShopSubclassListAdapter liveShopSubclassListAdapter = new LiveShopSubclassListAdapter(getActivity(), TAG);
                    rvLiveShopSubclass.setAdapter(liveShopSubclassListAdapter);
                    liveShopSubclassListAdapter.updateData(subclassList);
                    liveShopSubclassListAdapter.setOnItemClickListener(new LiveShopSubclassListAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // Also requires TAG, the runtime simple class name, to match, so a
                            // subclass always takes the else branch. The cast assumes the parent
                            // fragment is a LiveShopFragment.
                            if (TAG.equals("LiveShopOtherFragment") && position == 7 && subclassList.get(7).getName().equals("更多")) {
                                LiveShopFragment liveShopFragment = (LiveShopFragment) getParentFragment();
                                liveShopFragment.ivShopClassifi.performClick();
                            } else {
                                //更多二级分类界面
                                Intent intent = new Intent(mActivity, LiveShopMoreClassifyGoodsListActivity.class);
                                // The whole reply and the tapped position, sent as a string, go to
                                // the next screen. Positions after the inserted "更多" entry are
                                // shifted back to match the reply data.
                                intent.putExtra("liveShopSortsTitleBean", sortsTitleBean);
                                // Maps a grid position back to the reply's data index. With 10
                                // subcategories and "更多" at 7, tapping 9 sends 8. When no cell was
                                // inserted the sizes are equal and the position passes unchanged.
                                int replyPosition = subclassList.size() > sortsTitleBean.getData().size() && position > 7 ? position - 1 : position;
                                intent.putExtra("position", replyPosition + "");
                                intent.putExtra("title", data.getName());
                                mActivity.startActivity(intent);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 根据类别Id获取商品列表（分页）
     */
    private void getProductsByCategoryID() {
        //开启加载框
        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
        // The close just before this dismisses any dialog from an earlier call before its
        // reference is replaced.
        showLoadingDialog = ProgressDialogUtils.showLoadingDialog(getActivity());

        String accessToken = SharePreferenceUtils.getString(getActivity(), "access_token", null);
        JSONObject jsonParams = new JSONObject();
        try {
            // Signs a different path from the other product search, while calling the same
            // LiveGoodsSearchProducts request method.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/LiveShopV1/SearchProducts");
        } catch (Exception e) {
            e.printStackTrace();
        }
        jsonParams.put("categoryID", currentCategories);
        jsonParams.put("pageSize", "10");
        jsonParams.put("pageIndex", currentPage);
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class).LiveGoodsSearchProducts(jsonParams,
                "1", "" + AppUtil.getVersionCode(), "1", accessToken,
                keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<JSONObject>() {
            @Override
            public void onCompleted() {
                ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
            }

            @Override
            public void onError(Throwable e) {
                // Steps a failed later page back, e.g. a failed page 4 returns currentPage to 3 so
                // the next load-more asks for 4 again.
                ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                if (currentPage > 1) {
                    currentPage--;
                }

            }

            @Override
            public void onNext(JSONObject json) {
                LiveShopProductsListBean liveShopProductsListBean = JSON.parseObject(json.toString(), LiveShopProductsListBean.class);
                // Set before the code check, so even a rejected reply controls later load-more
                // requests.
                hasMore = liveShopProductsListBean.isHasMore();
                if (liveShopProductsListBean.getCode() == 1) {
                    List<LiveShopProductsListBean.DataBean> data = liveShopProductsListBean.getData();
                    for (int i = 0; i < data.size(); i++) {
                        // Writes to LiveShopMainFragment's static map, keyed by the product id as
                        // a string.
                        LiveShopMainFragment.itemState.put(data.get(i).getId() + "", data.get(i).isIsFavorited()); //收藏置状态
                    }
                    // On the first page an empty result clears the adapter as well.
                    if (currentPage == 1) {
                        dataAll.clear();
                        dataAll.addAll(data);
                        liveShopGridTwoAdapter.updateData(dataAll);
                    } else {
                        // An empty later page adds nothing, and the return skips both the adapter
                        // update and the close below, leaving onCompleted to close the dialog.
                        dataAll.addAll(data);
                        if (data.size() <= 0) {
                            ToastUtil.showToast("没有更多了");
                            return;
                        }
                        liveShopGridTwoAdapter.updateData(dataAll);
                    }
                }
                // A reply with a code other than 1 leaves currentPage unchanged, so the next
                // load-more moves on to the following page.
                ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs on every return to the screen; EventBus rejects a second registration of
        // the same subscriber, so this check is needed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the onResume registration so the bus stops delivering flags to this fragment
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
