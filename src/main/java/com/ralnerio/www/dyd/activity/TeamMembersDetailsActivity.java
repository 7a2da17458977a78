/*
 * Shows one page at a time of team members for a level and type passed in the intent, and loads
 * further pages when the user scrolls to the end. onCreate binds the views, then initData reads
 * the extras and sets the header. If type is absent it calls userTeamInfo; for "yesterday", "week"
 * or "mon" it calls userTeamInfo2. Both requests sign the path and query into keyMap, call the API
 * off the main thread, and merge each page into dataAll, which the outer adapter copies. Each row
 * also hosts a horizontal list whose adapter wraps that member's detail list.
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
 * 客户的详情列表
 */
public class TeamMembersDetailsActivity extends BaseFragmentActivity implements View.OnClickListener, OnLoadMoreListener {
    /**
     * Read once from the intent extras and sent on every request, both inside the signed query
     * string and as API arguments.
     */
    private String levelid;
    private String typeid;
    /**
     * A null type selects UserTeamInfo, and any non-null type selects UserTeamInfo2; onLoadMore
     * repeats the same choice.
     */
    private String type;
    private RelativeLayout rlBack;
    private TextView tvTitle;
    private TextView tvHeadcount;
    /**
     * Holds the gmtStr, contentMD5 and hmacCode values for the request being built, and is
     * overwritten by each call.
     */
    private Map<String, String> keyMap;
    private SmartRefreshLayout smartRefresh;
    private RecyclerView mRecyclerview;
    private RelativeLayout rlNoRecord;
    /**
     * One-based page number. Page 1 replaces the list and higher pages append to it; in the shown
     * code it only ever grows.
     */
    private int currentPage = 1;
    /**
     * Each request stores its dialog here, and that request's onCompleted or onError closes it.
     */
    private Dialog showLoadingDialog;
    private UserTeamInfoAdapter userTeamInfoAdapter;
    /**
     * Every row received so far, across all pages; updateData copies it into the adapter rather
     * than sharing it.
     */
    private List<TeamInfoBean.DataBean.TeamLevelInfosBean> dataAll = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置状态栏黑色字体图标，
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // The layout must be set before initView, because findViewById only finds views in the
        // inflated content.
        setContentView(R.layout.activity_team_members_details);
        initView();
        // Runs after initView because it writes the header views and starts a request whose
        // callbacks use the adapter and rlNoRecord.
        initData();
    }

    private void initView() {
        rlBack = findViewById(R.id.rl_back);
        tvTitle = findViewById(R.id.tv_title);
        tvHeadcount = findViewById(R.id.tv_headcount);
        rlNoRecord = findViewById(R.id.rl_no_record);
        smartRefresh = findViewById(R.id.smartRefresh);
        mRecyclerview = findViewById(R.id.recyclerview);
        // The outer list scrolls vertically; each row sets up its own horizontal list in
        // onBindViewHolder.
        mRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        userTeamInfoAdapter = new UserTeamInfoAdapter();
        mRecyclerview.setAdapter(userTeamInfoAdapter);
        // Pull-to-refresh is off and only load-more is wired, so nothing resets currentPage to 1
        // after the first load.
        smartRefresh.setEnableRefresh(false);
        smartRefresh.setOnLoadMoreListener(this);
        rlBack.setOnClickListener(this);
    }

    private void initData() {
        // The caller must supply extras, because getExtras() returns null when the intent carries
        // none.
        Bundle extras = getIntent().getExtras();
        levelid = extras.getString("Levelid");
        typeid = extras.getString("Typeid");
        type = extras.getString("type");
        String levelname = extras.getString("levelname");
        String levelnum = extras.getString("levelnum");
        String teamNum = extras.getString("teamNum");

        tvTitle.setText(levelname);
        // For example, levelname "A" and levelnum "12" give "A(总人数）：12人".
        tvHeadcount.setText(levelname + "(总人数）：" + levelnum + "人");

        // With type null, the levelname title and the levelnum headcount above stay on screen.
        if (type == null) {
            userTeamInfo();
        } else {
            //昨天
            if (type.equals("yesterday")) {
                // This overwrites the headcount set above with teamNum, so levelnum is not shown
                // for typed lists. A type other than the three handled values starts no request at
                // all.
                tvHeadcount.setText("昨天(总人数）：" + teamNum + "人");
                tvTitle.setText("昨天");
                userTeamInfo2();

                //本周
            } else if (type.equals("week")) {
                tvHeadcount.setText("本周(总人数）：" + teamNum + "人");
                tvTitle.setText("本周");
                userTeamInfo2();
                //本月
            } else if (type.equals("mon")) {
                tvHeadcount.setText("本月(总人数）：" + teamNum + "人");
                tvTitle.setText("本月");
                userTeamInfo2();
            }

        }


    }

    @Override
    public void onClick(View v) {
        // Only the back button has this activity as its listener, so any other click is ignored.
        if (v.getId() == R.id.rl_back) {
            finish();
        }

    }


    /**
     * Fetches page currentPage from the UserTeamInfo endpoint and merges it into dataAll and the
     * adapter.
     */
    private void userTeamInfo() {
        showLoadingDialog = ProgressDialogUtils.showLoadingDialog(this);

        String url = "";

        // Only the stored value "0" picks the older TeamInfo path; a missing preference reads as
        // "" and, like any other value, picks NewTeamInfo.
        String isNew = SharePreferenceUtils.getString(getBaseContext(), "isNew", "");
        if (isNew.equals("0")) {
            url = "/api/TeamInfo/UserTeamInfo";
        } else {
            url = "/api/NewTeamInfo/UserTeamInfo";
        }
        try {
            // The string signed is the path plus query, for example
            // "/api/NewTeamInfo/UserTeamInfo?Levelid=3&Typeid=1&Curpager=2", so it changes with
            // every page.
            keyMap = HeadAssmblyUtils.HeadAssembly(url + "?Levelid=" + levelid + "&Typeid=" + typeid + "&Curpager=" + currentPage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The token is null if none was saved, and is passed to the API call as is.
        String access_token = SharePreferenceUtils.getString(this, "access_token", null);
        RequestApi api = RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class);
        // subscribeOn runs the network call on the io scheduler, and observeOn delivers the
        // callbacks on the main thread so they can touch views.
        api.userTeamInfo(url, levelid, typeid, currentPage, "1",
                        "" + AppUtil.getVersionCode(), "1", access_token,
                        keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                        // Closes the dialog once the stream ends, whether or not the response code
                        // was 1.
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures close the dialog and step a later page back, so the next
                        // load-more asks for it again; no message is shown.
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                        if (currentPage > 1) {
                            currentPage--;
                        }
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        TeamInfoBean teamInfoBean = JSON.parseObject(jsonObject.toString(), TeamInfoBean.class);
                        // Only code 1 fills the list; any other code leaves the list and the
                        // placeholder unchanged and steps a later page back, as a failure does.
                        if (teamInfoBean.getCode() == 1) {
                            List<TeamInfoBean.DataBean.TeamLevelInfosBean> teamLevelInfos
                                    = teamInfoBean.getData().getTeamLevelInfos();
                            if (currentPage == 1) {
                                dataAll.clear();
                                dataAll.addAll(teamLevelInfos);
                                // Only an empty first page shows the no-record view; empty later
                                // pages keep the existing rows.
                                if (dataAll.size() <= 0) {//未添加到数据不显示恢复暂无数据
                                    rlNoRecord.setVisibility(View.VISIBLE);
                                } else {
                                    rlNoRecord.setVisibility(View.GONE);
                                    userTeamInfoAdapter.updateData(dataAll);
                                }
                            } else {
                                dataAll.addAll(teamLevelInfos);
                                // An empty later page only shows a toast, and currentPage has
                                // already moved past it, so the next scroll asks for a page after
                                // that.
                                if (teamLevelInfos.size() <= 0) {
                                    ToastUtil.showToast("没有更多了");
                                } else {
                                    userTeamInfoAdapter.updateData(dataAll);
                                }
                            }
                        } else if (currentPage > 1) {
                            currentPage--;
                        }
                    }
                });
    }

    /**
     * Same flow as userTeamInfo, but it calls the UserTeamInfo2 endpoint. The type value itself is
     * not sent, only levelid, typeid and the page.
     */
    private void userTeamInfo2() {
        showLoadingDialog = ProgressDialogUtils.showLoadingDialog(this);

        String url = "";

        String isNew = SharePreferenceUtils.getString(getBaseContext(), "isNew", "");
        if (isNew.equals("0")) {
            url = "/api/TeamInfo/UserTeamInfo2";
        } else {
            url = "/api/NewTeamInfo/UserTeamInfo2";
        }
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly(url + "?Levelid=" + levelid + "&Typeid=" + typeid + "&Curpager=" + currentPage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String access_token = SharePreferenceUtils.getString(this, "access_token", null);
        RequestApi api = RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class);
        api.userTeamInfo2(url, levelid, typeid, currentPage, "1",
                        "" + AppUtil.getVersionCode(), "1", access_token,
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
                        if (currentPage > 1) {
                            currentPage--;
                        }
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        TeamInfoBean teamInfoBean = JSON.parseObject(jsonObject.toString(), TeamInfoBean.class);
                        if (teamInfoBean.getCode() == 1) {
                            List<TeamInfoBean.DataBean.TeamLevelInfosBean> teamLevelInfos
                                    = teamInfoBean.getData().getTeamLevelInfos();
                            if (currentPage == 1) {
                                dataAll.clear();
                                dataAll.addAll(teamLevelInfos);
                                if (dataAll.size() <= 0) {//未添加到数据不显示恢复暂无数据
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
                        } else if (currentPage > 1) {
                            currentPage--;
                        }
                    }
                });
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The page is advanced before the request, because both fetch methods read currentPage to
        // build the query and the signature.
        ++currentPage;
        if (type == null) {
            userTeamInfo();
        } else {
            userTeamInfo2();
        }
        // Called at once, not when the response arrives, so the load-more footer closes while the
        // request is still running.
        smartRefresh.finishLoadMore();
    }

    /**
     * Vertical list of members, one row per TeamLevelInfosBean.
     */
    class UserTeamInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<TeamInfoBean.DataBean.TeamLevelInfosBean> datas = new ArrayList<TeamInfoBean.DataBean.TeamLevelInfosBean>();

        /**
         * Copies the given rows into this adapter's own list and redraws everything, so later
         * changes to dataAll show up only on the next call.
         */
        public void updateData(List<TeamInfoBean.DataBean.TeamLevelInfosBean> data) {
            if (datas == null) {
                this.datas = new ArrayList<>();
            }
            this.datas.clear();
            this.datas.addAll(data);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }

        /**
         * RecyclerView uses these ids only when stable ids are enabled, and that is never enabled
         * here.
         */
        @Override
        public long getItemId(int i) {
            return 0;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(getBaseContext()).inflate(R.layout.item_team_members, parent, false);
            MyHolder holder = new MyHolder(v);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            TeamInfoBean.DataBean.TeamLevelInfosBean teamLevelInfosBean = datas.get(position);

            // The member's detail list, which becomes the data of the nested horizontal adapter
            // below.
            List<TeamInfoBean.DataBean.TeamLevelInfosBean.TeamInfoDetailsBean> teamInfoDetails = teamLevelInfosBean.getTeamInfoDetails();

            if (holder instanceof MyHolder) {//图片，姓名，手机号，注册时间，人数
                ImageUtils.setImageWithRound(getBaseContext(), teamLevelInfosBean.getHeadimgUrl(), ((MyHolder) holder).ivTeamIco,5);

                String userFrom = teamLevelInfosBean.getUserFrom();

                // Without userFrom the line is just the name, a space and the phone; otherwise
                // userFrom is appended and part of it is colored.
                if (TextUtils.isEmpty(userFrom)) {
                    ((MyHolder) holder).tvTeamMembersPhone.setText(teamLevelInfosBean.getUserName() + " " + teamLevelInfosBean.getTelPhone());
                } else {
                    SpannableString sp = new SpannableString(teamLevelInfosBean.getUserName() + " " + teamLevelInfosBean.getTelPhone() + userFrom);

                    /**前景色，改变颜色***/
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#E21918"));
                    // Colors the third-from-last and second-from-last characters; for a
                    // 20-character text the span covers indices 17 and 18, and the last character
                    // keeps its color.
                    sp.setSpan(colorSpan, sp.length() - 3, sp.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ((MyHolder) holder).tvTeamMembersPhone.setText(sp);
                }
                ((MyHolder) holder).recyclerview.setLayoutManager(new WrapContentLinearLayoutManager(getBaseContext(), RecyclerView.HORIZONTAL, false));

                ((MyHolder) holder).tvTeamMembersRegistrationDate.setText(AppUtil.stampToDate(Long.parseLong(teamLevelInfosBean.getTimespan())));
                // A new inner adapter is made on every bind, so a recycled row always shows the
                // current member's details.
                UserTeamInfoDetailsAdapter userTeamInfoDetailsAdapter = new UserTeamInfoDetailsAdapter(teamInfoDetails);
                ((MyHolder) holder).recyclerview.setAdapter(userTeamInfoDetailsAdapter);
            }

        }

        /**
         * Caches the row's views, including the nested RecyclerView that shows the detail counts.
         */
        public class MyHolder extends RecyclerView.ViewHolder {
            public View rootView;

            public ImageView ivTeamIco;
            public TextView tvTeamMembersPhone;
            public TextView tvTeamMembersRegistrationDate;
            public RecyclerView recyclerview;

            public MyHolder(View view) {
                super(view);
                rootView = view;
                this.ivTeamIco = rootView.findViewById(R.id.iv_team_ico);
                this.tvTeamMembersPhone = rootView.findViewById(R.id.tv_team_members_phone);
                this.tvTeamMembersRegistrationDate = rootView.findViewById(R.id.tv_team_members_registration_date);
                this.recyclerview = rootView.findViewById(R.id.recyclerview);
            }

        }
    }

    /**
     * Horizontal list of name and count pairs for one member.
     */
    class UserTeamInfoDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<TeamInfoBean.DataBean.TeamLevelInfosBean.TeamInfoDetailsBean> datas = new ArrayList<TeamInfoBean.DataBean.TeamLevelInfosBean.TeamInfoDetailsBean>();

        public UserTeamInfoDetailsAdapter(List<TeamInfoBean.DataBean.TeamLevelInfosBean.TeamInfoDetailsBean> teamInfoDetails) {
            // Keeps the list it is given rather than a copy, so it reads the bean's own detail
            // list.
            this.datas = teamInfoDetails;
        }

        /**
         * Because datas is the bean's own list, clearing it here also empties that list inside the
         * bean.
         */
        public void updateData(List<TeamInfoBean.DataBean.TeamLevelInfosBean.TeamInfoDetailsBean> data) {
            if (datas == null) {
                this.datas = new ArrayList<>();
            }
            this.datas.clear();
            this.datas.addAll(data);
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
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(getBaseContext()).inflate(R.layout.item_team_members_details, parent, false);
            MyHolder holder = new MyHolder(v);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            TeamInfoBean.DataBean.TeamLevelInfosBean.TeamInfoDetailsBean teamInfoDetailsBean = datas.get(position);
            // Each detail shows its name and its count followed by "人", for example 5 gives "5人".
            if (holder instanceof MyHolder) {
                ((MyHolder) holder).tvTeamMemberType.setText(teamInfoDetailsBean.getName());
                ((MyHolder) holder).tvTeamMemberNumber.setText(teamInfoDetailsBean.getNumber() + "人");
            }

        }

        public class MyHolder extends RecyclerView.ViewHolder {
            public View rootView;
            public TextView tvTeamMemberType;
            public TextView tvTeamMemberNumber;


            public MyHolder(View view) {
                super(view);
                rootView = view;
                this.tvTeamMemberType = rootView.findViewById(R.id.tv_team_member_type);
                this.tvTeamMemberNumber = rootView.findViewById(R.id.tv_team_member_number);

            }

        }
    }


}
