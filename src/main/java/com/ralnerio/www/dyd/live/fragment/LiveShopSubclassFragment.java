/*
 * Shows the subcategories of one live-shop category as a three-column grid, and opens a goods-list
 * screen when one of them is tapped. The parent category arrives as a serialized bean under the
 * "data" argument. initData, overridden from LazyLoadFragment, reads the category's id and
 * requests that category's children. The request is signed with header values built from the same
 * path and query, runs on an IO thread and delivers its result on the main thread. There the
 * response refills the shared list, refreshes the adapter and installs the click listener, while a
 * loading dialog covers the wait.
 */
package com.ralnerio.www.dyd.live.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.fragment.LazyLoadFragment;
import com.ralnerio.www.dyd.live.activity.LiveShopMoreClassifyActivity;
import com.ralnerio.www.dyd.live.activity.LiveShopMoreClassifyGoodsListActivity;
import com.ralnerio.www.dyd.live.adapter.LiveShopSubclassListAdapter;
import com.ralnerio.www.dyd.live.javabean.liveShopSortsTitleBean;
import com.ralnerio.www.dyd.network.HeadAssmblyUtils;
import com.ralnerio.www.dyd.network.RetrofitManager;
import com.ralnerio.www.dyd.network.api.RequestApi;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.ProgressDialogUtils;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;
import com.ralnerio.www.dyd.widget.WrapContentGridLayoutManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LiveShopSubclassFragment extends LazyLoadFragment {

    private View mParentView;
    /**
     * Passed to the adapter at construction as this fragment's class name.
     */
    protected final String TAG = getClass().getSimpleName();
    private RecyclerView rvLiveShopSubclass;
    private LiveShopSubclassListAdapter liveShopSubclassListAdapter;
    /**
     * One list instance is reused for every response: it is cleared and refilled, then handed to
     * the adapter again.
     */
    private List<liveShopSortsTitleBean.DataBean> subclassList=new ArrayList<>();
    public Dialog showLoadingDialog;
    /**
     * Holds the gmtStr, contentMD5 and hmacCode values for the most recent request, read when the
     * call is built.
     */
    private Map<String, String> keyMap;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mParentView =inflater.inflate(R.layout.fragment_live_shop_subclass, container, false);
        initView(mParentView);
        return mParentView;
    }

    private void initView(View mParentView) {
        rvLiveShopSubclass = (RecyclerView) mParentView.findViewById(R.id.rv_live_shop_subclass);
        // Vertical grid with three cells per row, so for example seven subcategories fill rows of
        // 3, 3 and 1.
        rvLiveShopSubclass.setLayoutManager(new WrapContentGridLayoutManager(getActivity(),3, LinearLayoutManager.VERTICAL,false));
        liveShopSubclassListAdapter = new LiveShopSubclassListAdapter(getActivity(),TAG);
        rvLiveShopSubclass.setAdapter(liveShopSubclassListAdapter);
    }

    @Override
    public void initData() {
        GetCategories();
    }

    /**
     * 获取商品所属分类列表
     */
    private void GetCategories() {
        // The fragment must be created with arguments holding a DataBean under "data"; without
        // them this line or the next throws.
        liveShopSortsTitleBean.DataBean dataBean = (liveShopSortsTitleBean.DataBean) getArguments().getSerializable("data");
        int currentCategories = dataBean.getId();
        showLoadingDialog = ProgressDialogUtils.showLoadingDialog(getActivity());
        try {
            // The signed path carries the same id that is sent as a parameter below, for example
            // id 12 gives "/api/LiveShop/GetCategories?categoryId=12".
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/LiveShop/GetCategories?categoryId="+currentCategories);
        }catch (Exception e){
            e.printStackTrace();
        }
        String accessToken = SharePreferenceUtils.getString(getActivity(), "access_token", null);
        RequestApi requestApi = RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class);
        // The three signature values come from keyMap, so HeadAssembly must have succeeded above.
        // Work is subscribed on the IO scheduler and observed on the main thread, so the callbacks
        // below may touch views.
        requestApi.GetCategories(currentCategories,"1",""+ AppUtil.getVersionCode(),"1",accessToken,keyMap.get("gmtStr"),keyMap.get("contentMD5"),keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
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
                    public void onNext(JSONObject jsonObject) {
                        liveShopSortsTitleBean liveShopSortsTitleBean = JSON.parseObject(jsonObject.toString(), liveShopSortsTitleBean.class);
                        // Only code 1 replaces the grid contents; any other code leaves the
                        // previous rows in place but still installs the click listener.
                        if (liveShopSortsTitleBean.getCode() == 1) {
                            if (subclassList !=null) {
                                subclassList.clear();
                                subclassList.addAll(liveShopSortsTitleBean.getData());
                            }
                            liveShopSubclassListAdapter.updateData(subclassList);
                        }
                        // The listener is set again on every response and captures that response's
                        // bean, so a tapped position indexes into the data of the latest reply.
                        liveShopSubclassListAdapter.setOnItemClickListener(new LiveShopSubclassListAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                Intent intent = new Intent(mActivity, LiveShopMoreClassifyGoodsListActivity.class);
                                intent.putExtra("liveShopSortsTitleBean",liveShopSortsTitleBean);
                                // The position is sent as a string, not an int extra.
                                intent.putExtra("position",""+position);
                                // The host activity must be LiveShopMoreClassifyActivity; its
                                // titleName is forwarded as the next screen's title.
                                LiveShopMoreClassifyActivity activity = (LiveShopMoreClassifyActivity) getActivity();
                                intent.putExtra("title",activity.titleName);
                                mActivity.startActivity(intent);
                            }
                        });
                        // The dialog is closed here as well as in onCompleted and onError.
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }
                });
    }
}
