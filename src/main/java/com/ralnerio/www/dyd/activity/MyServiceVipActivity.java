/*
 * Shows a paged list of team members for one level, or for yesterday, this week or this month, and
 * under each member a horizontal strip of per-type counts. The intent extras read in initData set
 * the heading and pick one of two request methods. Both methods sign the path and query with
 * HeadAssmblyUtils, fetch one page on an IO thread, and merge the result into dataAll on the main
 * thread. onLoadMore advances currentPage and repeats the same request. UserTeamInfoAdapter then
 * copies dataAll and builds a UserTeamInfoDetailsAdapter for each row's details.
 */
package com.ralnerio.www.dyd.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.javabean.TeamInfoBean;
import com.ralnerio.www.dyd.network.HeadAssmblyUtils;
import com.ralnerio.www.dyd.network.RetrofitManager;
import com.ralnerio.www.dyd.network.api.RequestApi;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.ImageUtils;
import com.ralnerio.www.dyd.utils.ProgressDialogUtils;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;
import com.ralnerio.www.dyd.utils.ToastUtil;
import com.ralnerio.www.dyd.widget.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Acts as its own click listener for the back button and as the SmartRefreshLayout load-more
 * listener, so both callbacks arrive in this class.
 */
public class MyServiceVipActivity extends BaseFragmentActivity implements View.OnClickListener, OnLoadMoreListener {

    private RelativeLayout rlBack;
    private TextView tvTitle;
    private TextView tvHeadcount;
    private RelativeLayout rlNoRecord;
    private SmartRefreshLayout smartRefresh;
    private RecyclerView mRecyclerview;
    private UserTeamInfoAdapter userTeamInfoAdapter;
    private Dialog showLoadingDialog;
    /**
     * One-based page number that both request methods send as Curpager; it is only ever increased,
     * in onLoadMore, and page 1 is the signal to replace rather than append.
     */
    private int currentPage = 1;
    private String levelid;
    private String typeid;
    /**
     * Every member loaded so far across pages, in server order; the adapter keeps its own copy of
     * it.
     */
    private List<TeamInfoBean.DataBean.TeamLevelInfosBean> dataAll = new ArrayList<>();
    /**
     * Signature values from the most recent HeadAssembly call, read right after it for the gmtStr,
     * contentMD5 and hmacCode request arguments.
     */
    private Map<String, String> keyMap;
    /**
     * Null means the level view, otherwise a period key; it decides which endpoint both the first
     * load and every later page use.
     */
    private String type;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The light status bar flag asks for dark status bar icons over the light layout.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_team_members_details);
        // Views must be bound before initData, because initData writes the title and headcount and
        // starts the first request, whose callback uses rlNoRecord and the adapter.
        initView();
        initData();
    }

    private void initView() {
        rlBack = findViewById(R.id.rl_back);
        tvTitle = findViewById(R.id.tv_title);
        tvHeadcount = findViewById(R.id.tv_headcount);
        rlNoRecord = findViewById(R.id.rl_no_record);
        smartRefresh = findViewById(R.id.smartRefresh);
        mRecyclerview = findViewById(R.id.recyclerview);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        userTeamInfoAdapter = new UserTeamInfoAdapter();
        mRecyclerview.setAdapter(userTeamInfoAdapter);
        // Pull-down refresh is turned off, so the list only grows through load-more.
        smartRefresh.setEnableRefresh(false);
        smartRefresh.setOnLoadMoreListener(this);
        rlBack.setOnClickListener(this);
    }

    /**
     * Reads the extras and sets a level heading first; for the three period keys both texts are
     * then replaced by a period label and teamNum. A non-null type other than "yesterday", "week"
     * or "mon" keeps the level heading and sends no first request, though a later load-more would
     * still call userTeamInfo2.
     */
    private void initData() {
        Bundle extras = getIntent().getExtras();
        levelid = extras.getString("Levelid");
        typeid = extras.getString("Typeid");
        type = extras.getString("type");
        String levelname = extras.getString("levelname");
        String levelnum = extras.getString("levelnum");
        String teamNum = extras.getString("teamNum");
        tvTitle.setText(levelname);
        tvHeadcount.setText(levelname + "(总人数）：" + levelnum + "人");
        if (type == null) {
            userTeamInfo();
        } else if (type.equals("yesterday")) {
            tvHeadcount.setText("昨天(总人数）：" + teamNum + "人");
            tvTitle.setText("昨天");
            userTeamInfo2();
        } else if (type.equals("week")) {
            tvHeadcount.setText("本周(总人数）：" + teamNum + "人");
            tvTitle.setText("本周");
            userTeamInfo2();
        } else if (type.equals("mon")) {
            tvHeadcount.setText("本月(总人数）：" + teamNum + "人");
            tvTitle.setText("本月");
            userTeamInfo2();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }

    /**
     * Loads one page of a level's members into dataAll, using levelid, typeid and currentPage.
     */
    private void userTeamInfo() {
        String url;
        showLoadingDialog = ProgressDialogUtils.showLoadingDialog(this);
        // Only a stored "0" selects the older TeamInfo path; any other value, including the empty
        // default when the key is absent, selects NewTeamInfo.
        if (SharePreferenceUtils.getString(getBaseContext(), "isNew", "").equals("0")) {
            url = "/api/TeamInfo/UserTeamInfo";
        } else {
            url = "/api/NewTeamInfo/UserTeamInfo";
        }
        try {
            // The signed string is built from the same path, levelid, typeid and currentPage that
            // the request below sends, so the signature covers exactly those values.
            keyMap = HeadAssmblyUtils.HeadAssembly(url + "?" + "Levelid=" + levelid + "&Typeid=" + typeid + "&Curpager=" + currentPage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String accessToken = SharePreferenceUtils.getString(this, "access_token", null);
        // The call runs on an IO thread while the callbacks run on the main thread, so onNext may
        // touch views and the adapter directly.
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class).userTeamInfo(url, levelid, typeid, currentPage, "1", AppUtil.getVersionCode() + "", "1", accessToken, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(new Subscriber<JSONObject>() {
            @Override
            public void onCompleted() {
                // The loading dialog is closed on both completion and error, so it never stays up
                // after a finished or failed request.
                ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                if (currentPage > 1) {
                    currentPage--;
                }
            }

            @Override
            public void onNext(JSONObject jsonObject) {
                TeamInfoBean teamInfoBean = JSON.parseObject(jsonObject.toString(), TeamInfoBean.class);
                // Only a response code of 1 is applied; any other code leaves the list and the
                // views unchanged.
                if (teamInfoBean.getCode() == 1) {
                    List<TeamInfoBean.DataBean.TeamLevelInfosBean> teamLevelInfos = teamInfoBean.getData().getTeamLevelInfos();
                    // Page 1 replaces everything: with no rows the no-record view is shown,
                    // otherwise it is hidden and the adapter is refreshed.
                    if (currentPage == 1) {
                        dataAll.clear();
                        dataAll.addAll(teamLevelInfos);
                        if (dataAll.size() <= 0) {
                            rlNoRecord.setVisibility(View.VISIBLE);
                        } else {
                            rlNoRecord.setVisibility(View.GONE);
                            userTeamInfoAdapter.updateData(dataAll);
                        }
                    } else {
                        // Later pages are appended. An empty page shows a "no more" toast and
                        // leaves the adapter as is, but currentPage has already advanced, so the
                        // next pull asks for the page after it.
                        dataAll.addAll(teamLevelInfos);
                        if (teamLevelInfos.size() <= 0) {
                            ToastUtil.showToast("没有更多了");
                        } else {
                            userTeamInfoAdapter.updateData(dataAll);
                        }
                    }
                }
            }
        });
    }

    /**
     * Same flow as userTeamInfo, with the same query values, but on the UserTeamInfo2 path used
     * for the period views.
     */
    private void userTeamInfo2() {
        String url;
        showLoadingDialog = ProgressDialogUtils.showLoadingDialog(this);
        if (SharePreferenceUtils.getString(getBaseContext(), "isNew", "").equals("0")) {
            url = "/api/TeamInfo/UserTeamInfo2";
        } else {
            url = "/api/NewTeamInfo/UserTeamInfo2";
        }
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly(url + "?" + "Levelid=" + levelid + "&Typeid=" + typeid + "&Curpager=" + currentPage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String accessToken = SharePreferenceUtils.getString(this, "access_token", null);
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class).userTeamInfo2(url, levelid, typeid, currentPage, "1", AppUtil.getVersionCode() + "", "1", accessToken, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(new Subscriber<JSONObject>() {
            @Override
            public void onCompleted() {
                ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                if (currentPage > 1) {
                    currentPage--;
                }
            }

            @Override
            public void onNext(JSONObject jsonObject) {
                TeamInfoBean teamInfoBean = JSON.parseObject(jsonObject.toString(), TeamInfoBean.class);
                if (teamInfoBean.getCode() == 1) {
                    List<TeamInfoBean.DataBean.TeamLevelInfosBean> teamLevelInfos = teamInfoBean.getData().getTeamLevelInfos();
                    if (currentPage == 1) {
                        dataAll.clear();
                        dataAll.addAll(teamLevelInfos);
                        if (dataAll.size() <= 0) {
                            rlNoRecord.setVisibility(View.VISIBLE);
                        } else {
                            rlNoRecord.setVisibility(View.GONE);
                            userTeamInfoAdapter.updateData(dataAll);
                        }
                    } else {
                        dataAll.addAll(teamLevelInfos);
                        if (teamLevelInfos.size() <= 0) {
                            ToastUtil.showToast("没有更多了");
                        } else {
                            userTeamInfoAdapter.updateData(dataAll);
                        }
                    }
                }
            }
        });
    }

    /**
     * Each pull-up asks for the next page from whichever endpoint the current type selects.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        currentPage++;
        // Period lists (yesterday/week/month) page through the second endpoint
        if (type == null) {
            userTeamInfo();
        } else {
            userTeamInfo2();
        }
        // The load-more indicator is closed at once, not when the response arrives; the loading
        // dialog covers the wait.
        smartRefresh.finishLoadMore();
    }

    /**
     * Each row is one member, showing an avatar, name and phone, registration date and a nested
     * list of that member's detail counts.
     */
    class UserTeamInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<TeamInfoBean.DataBean.TeamLevelInfosBean> datas = new ArrayList<>();

        /**
         * Copies the given list into its own list and redraws every row, so later changes to
         * dataAll show only after another updateData call.
         */
        public void updateData(List<TeamInfoBean.DataBean.TeamLevelInfosBean> data) {
            if (datas == null) {
                datas = new ArrayList<>();
            }
            datas.clear();
            datas.addAll(data);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(getBaseContext()).inflate(R.layout.item_team_members, viewGroup, false);
            return new MyHolder(v);
        }

        /**
         * The row's nested RecyclerView gets a new horizontal layout manager and a new details
         * adapter on every bind, so a recycled holder never keeps the previous member's counts.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
            TeamInfoBean.DataBean.TeamLevelInfosBean teamLevelInfosBean = datas.get(i);
            List<TeamInfoBean.DataBean.TeamLevelInfosBean.TeamInfoDetailsBean> teamInfoDetails = teamLevelInfosBean.getTeamInfoDetails();
            if (holder instanceof MyHolder) {
                // The avatar is loaded with a corner value of 5.
                ImageUtils.setImageWithRound(getBaseContext(), teamLevelInfosBean.getHeadimgUrl(), ((MyHolder) holder).ivTeamIco, 5);
                String userFrom = teamLevelInfosBean.getUserFrom();
                if (TextUtils.isEmpty(userFrom)) {
                    ((MyHolder) holder).tvTeamMembersPhone.setText(teamLevelInfosBean.getUserName() + " " + teamLevelInfosBean.getTelPhone());
                } else {
                    SpannableString spannableString = new SpannableString(teamLevelInfosBean.getUserName() + " " + teamLevelInfosBean.getTelPhone() + userFrom);
                    // Colours the two characters just before the last one. For a combined text of
                    // length 20, characters 17 and 18 are red and 19 is not; if userFrom has fewer
                    // than three characters, the colour reaches back into the phone text.
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#E21918")), spannableString.length() - 3, spannableString.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ((MyHolder) holder).tvTeamMembersPhone.setText(spannableString);
                }
                ((MyHolder) holder).recyclerview.setLayoutManager(new WrapContentLinearLayoutManager(getBaseContext(), LinearLayoutManager.HORIZONTAL, false));
                ((MyHolder) holder).tvTeamMembersRegistrationDate.setText(AppUtil.stampToDate(Long.parseLong(teamLevelInfosBean.getTimespan())));
                // Long.parseLong throws for a null or non-numeric timespan, so the server must
                // send milliseconds as a digit string.
                UserTeamInfoDetailsAdapter userTeamInfoDetailsAdapter = new UserTeamInfoDetailsAdapter(teamInfoDetails);
                ((MyHolder) holder).recyclerview.setAdapter(userTeamInfoDetailsAdapter);
            }
        }

        /**
         * The row's views, looked up once per inflated item_team_members layout.
         */
        public class MyHolder extends RecyclerView.ViewHolder {

            public View rootView;
            public ImageView ivTeamIco;
            public TextView tvTeamMembersPhone;
            public RecyclerView recyclerview;
            public TextView tvTeamMembersRegistrationDate;

            public MyHolder(View itemView) {
                super(itemView);
                rootView = itemView;
                ivTeamIco = rootView.findViewById(R.id.iv_team_ico);
                tvTeamMembersPhone = rootView.findViewById(R.id.tv_team_members_phone);
                tvTeamMembersRegistrationDate = rootView.findViewById(R.id.tv_team_members_registration_date);
                recyclerview = rootView.findViewById(R.id.recyclerview);
            }
        }
    }

    /**
     * Horizontal strip inside one member row, one cell per detail entry, showing its name and its
     * count followed by "人".
     */
    class UserTeamInfoDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<TeamInfoBean.DataBean.TeamLevelInfosBean.TeamInfoDetailsBean> datas = new ArrayList<>();

        /**
         * Keeps the caller's list itself instead of a copy, so updateData would clear and refill
         * the member bean's own detail list.
         */
        public UserTeamInfoDetailsAdapter(List<TeamInfoBean.DataBean.TeamLevelInfosBean.TeamInfoDetailsBean> teamInfoDetails) {
            datas = teamInfoDetails;
        }

        public void updateData(List<TeamInfoBean.DataBean.TeamLevelInfosBean.TeamInfoDetailsBean> data) {
            if (datas == null) {
                datas = new ArrayList<>();
            }
            datas.clear();
            datas.addAll(data);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(getBaseContext()).inflate(R.layout.item_team_members_details, viewGroup, false);
            return new MyHolder(v);
        }

        /**
         * The instanceof check refers to this adapter's own MyHolder, not the member adapter's
         * class of the same simple name.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
            TeamInfoBean.DataBean.TeamLevelInfosBean.TeamInfoDetailsBean teamInfoDetailsBean = datas.get(i);
            if (holder instanceof MyHolder) {
                ((MyHolder) holder).tvTeamMemberType.setText(teamInfoDetailsBean.getName());
                ((MyHolder) holder).tvTeamMemberNumber.setText(teamInfoDetailsBean.getNumber() + "人");
            }
        }

        /**
         * Holds the type label and count views for one item_team_members_details cell.
         */
        public class MyHolder extends RecyclerView.ViewHolder {

            public View rootView;
            public TextView tvTeamMemberType;
            public TextView tvTeamMemberNumber;

            public MyHolder(View itemView) {
                super(itemView);
                rootView = itemView;
                tvTeamMemberType = rootView.findViewById(R.id.tv_team_member_type);
                tvTeamMemberNumber = rootView.findViewById(R.id.tv_team_member_number);
            }
        }
    }


}
