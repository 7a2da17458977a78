/*
 * Shows the signed-in user's service-provider member list, or an empty-state panel with an apply
 * link when the user is not a provider. Each onResume starts a pull-to-refresh, whose handler
 * calls getIsp; when that reports status 1 it chains to getIspInfo, which fills the RecyclerView
 * through the inner adapter. Both requests read the stored access token, build fresh signing
 * headers into the shared keyMap and keep their subscriptions so onDestroyView can cancel them.
 * The isFacilitator preference is written from both responses.
 */
package com.ralnerio.www.dyd.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.NimUIKit;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.activity.ApplyFacilitatorActivity;
import com.ralnerio.www.dyd.javabean.CommunityOutletBean2;
import com.ralnerio.www.dyd.javabean.MyServeVipJavaBean;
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
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MineServeVipFragment extends LazyLoadFragment implements OnLoadMoreListener, View.OnClickListener, OnRefreshListener {


    protected final String TAG = this.getClass().getSimpleName();
    private View mParentView;
    private RecyclerView recyclerView;
    private RelativeLayout rlNoRecord;
    private TextView tvApplyFacilitator;
    /**
     * Shared by both requests; each method overwrites it just before building its own request, and
     * getIspInfo only starts after getIsp's request has been sent.
     */
    private Map<String, String> keyMap;
    private SmartRefreshLayout smartRefresh;
    private Subscription ispSubscription;
    private Subscription ispInfoSubscription;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mParentView =inflater.inflate(R.layout.fragment_mine_serve_vip, container, false);
        initView();
        return mParentView;
    }

    private void initView() {
        recyclerView = (RecyclerView) mParentView.findViewById(R.id.recyclerView);
        // A vertical linear layout, one member per row.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        rlNoRecord = (RelativeLayout)  mParentView.findViewById(R.id.rl_no_record);
        tvApplyFacilitator = (TextView) mParentView.findViewById(R.id.tv_apply_facilitator);
        smartRefresh = (SmartRefreshLayout) mParentView.findViewById(R.id.smartRefresh);
        tvApplyFacilitator.setOnClickListener(this);
        // Pull-to-refresh is the only way data gets loaded, whether the user pulls or onResume
        // starts it.
        smartRefresh.setOnRefreshListener(this);
    }

    /**
     * Left empty because loading is driven by the automatic refresh in onResume.
     */
    @Override
    public void initData() {

    }
    /**
     * First step of a load: asks whether the user is a provider, then either chains to the member
     * list or shows the empty panel.
     */
    private void getIsp() {
        String access_token = SharePreferenceUtils.getString(NimUIKit.getContext(), "access_token", null);
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("api/UserIsp/GetIspInfo");
        } catch (Exception e) {
            e.printStackTrace();
        }
        ispSubscription = RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .getIspInfo("1", AppUtil.getVersionCode() + "", "1", access_token, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Shows the exception message as a long toast and leaves the current views
                        // as they are.
                        ToastUtil.showLongToast(e.getMessage());

                    }

                    @Override
                    public void onNext(JSONObject json) {
                        CommunityOutletBean2 communityOutletBean = JSON.parseObject(json.toString(), CommunityOutletBean2.class);
                        CommunityOutletBean2.DataBean dataBean = communityOutletBean.getData();
                        // Status 1 in the data marks the user as a provider; a missing data object
                        // or any other status counts as not a provider and switches to the empty
                        // panel.
                        if(dataBean!= null && dataBean.getStatus() == 1){
                            //是服务商
                            SharePreferenceUtils.putBoolean(getContext(), "isFacilitator", true);
                            // Runs only after the provider check succeeds, so the member list is
                            // never requested for non-providers.
                            getIspInfo();
                        }else{
                            //不是服务商，
                            SharePreferenceUtils.putBoolean(getContext(), "isFacilitator", false);
                            recyclerView.setVisibility(View.GONE);
                            rlNoRecord.setVisibility(View.VISIBLE);

                        }
                    }
                });
    }

    private void getIspInfo() {
        String access_token = SharePreferenceUtils.getString(NimUIKit.getContext(), "access_token", null);
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("api/UserIsp/GetMyBindList");
        } catch (Exception e) {
            e.printStackTrace();
        }
        ispInfoSubscription = RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .getMyBindList("1", AppUtil.getVersionCode() + "", "1", access_token, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showLongToast(e.getMessage());

                    }

                    @Override
                    public void onNext(JSONObject json) {
                        JSONObject object =(JSONObject) JSON.parse(json.toString());
                        MyServeVipJavaBean myServeVipJavaBean = JSON.parseObject(json.toString(), MyServeVipJavaBean.class);
                        // Only code 1 updates the screen; any other code leaves the previous list
                        // or panel unchanged.
                        if (myServeVipJavaBean.getCode() == 1) {
                            List<MyServeVipJavaBean.DataBean> dataBeans = myServeVipJavaBean.getData();
                            SharePreferenceUtils.putBoolean(getContext(), "isFacilitator", true);
                            // A new adapter is built on each successful load, so the list is
                            // replaced rather than appended to.
                            MyServeVipInfoAdapter myServeVipInfoAdapter = new MyServeVipInfoAdapter();
                            myServeVipInfoAdapter.updateData(dataBeans);
                            recyclerView.setAdapter(myServeVipInfoAdapter);
                            recyclerView.setVisibility(View.VISIBLE);
                            rlNoRecord.setVisibility(View.GONE);
                        }
                    }
                });
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_apply_facilitator:
                startActivity(new Intent(getContext(), ApplyFacilitatorActivity.class));
                break;
        }

    }
    @Override
    public void onResume() {
        super.onResume();
        // autoRefresh plays the refresh animation and calls onRefresh, so the data reloads every
        // time the screen becomes visible.
        smartRefresh.autoRefresh();
    }

    @Override
    public void onDestroyView() {
        // Cancelling here stops callbacks from reaching views that are being torn down.
        if (ispSubscription != null) ispSubscription.unsubscribe();
        if (ispInfoSubscription != null) ispInfoSubscription.unsubscribe();
        super.onDestroyView();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {

        getIsp();
        // Runs right after getIsp starts its request, so the refresh indicator closes before any
        // response arrives.
        smartRefresh.finishRefresh();
    }

    class MyServeVipInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * The adapter's own copy of the rows.
         */
        private List<MyServeVipJavaBean.DataBean> datas = new ArrayList<>();

        /**
         * Copies the given items into the adapter's own list and redraws every row, so later
         * changes to the caller's list do not appear until the next update.
         */
        public void updateData(List<MyServeVipJavaBean.DataBean> data) {
            if (datas == null) datas = new ArrayList<>();
            datas.clear();
            datas.addAll(data);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates with the parent but without attaching, so the RecyclerView sizes and adds
            // the row itself.
            View v = LayoutInflater.from(getContext()).inflate(R.layout.item_my_serve_vip, parent, false);
            return new MyHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Only the phone number is bound; the date and icon views found by the holder keep
            // whatever the layout defines.
            MyServeVipJavaBean.DataBean myServeVipJavaBean = datas.get(position);
            if (holder instanceof MyHolder) {
                ((MyHolder) holder).tvTeamMembersPhone.setText(myServeVipJavaBean.getUserPhone());

            }
        }


        /**
         * Looks up the row's views once when the holder is created, so binding does not search the
         * view tree for every row.
         */
        public class MyHolder extends RecyclerView.ViewHolder {
            public TextView tvTeamMembersPhone;
            public TextView tvTeamMembersRegistrationDate;
            public View rootView;
            public ImageView ivTeamIco;

            public MyHolder(View view) {
                super(view);
                rootView = view;
                ivTeamIco = (ImageView) rootView.findViewById(R.id.iv_team_ico);
                tvTeamMembersPhone = (TextView) rootView.findViewById(R.id.tv_team_members_phone);
                tvTeamMembersRegistrationDate = (TextView) rootView.findViewById(R.id.tv_team_members_registration_date);
            }
        }
    }
}
