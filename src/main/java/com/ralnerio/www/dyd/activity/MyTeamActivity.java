/*
 * Shows the signed-in user's team counts. On creation it picks one of two team-count endpoints
 * from the stored isNew preference and fetches totals and per-level lists off the main thread. It
 * then fills the text views and two grids on the main thread. The yesterday, week and month
 * figures are kept in fields so the matching tiles can pass them to TeamMembersDetailsActivity
 * when tapped. Team-level grid items open the same screen with Typeid 2 and direct-referral items
 * with Typeid 1, each passing the tapped item's level id, name and count.
 */
package com.ralnerio.www.dyd.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.javabean.UserTeamNumBean;
import com.ralnerio.www.dyd.network.HeadAssmblyUtils;
import com.ralnerio.www.dyd.network.RetrofitManager;
import com.ralnerio.www.dyd.network.api.RequestApi;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.ProgressDialogUtils;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;
import com.ralnerio.www.dyd.widget.NOScrollGridView;

import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 文件描述：我的团队
 */
public class MyTeamActivity extends BaseFragmentActivity implements View.OnClickListener {
    private RelativeLayout rlBack;
    private LinearLayout llWeekMonthNum;
    private LinearLayout llWeekTeamNum;
    private LinearLayout llYesterdayTeamNum;
    private TextView tvReferralBonuses;
    private TextView tvTeamAllNum;
    private TextView tvYesterdayTeamNum;
    private TextView tvWeekTeamNum;
    private TextView tvWeekMonthNum;
    private NOScrollGridView myGrid;
    private NOScrollGridView myDirectlyGrid;
    private Dialog showLoadingDialog;
    /**
     * Yesterday, week and month counts from the last successful response. They stay null until
     * then, so a tile tapped earlier passes null as teamNum.
     */
    private String teamYesNum;
    private String teamWeekNum;
    private String teamMonNum;


    /**
     * 头部参数
     */
    private Map<String, String> keyMap = null;

    /**
     * 重写onCreate方法
     *
     * @param savedInstanceState
     */

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_my_team);
        // initView must run before initData: the response handler started by initData writes into
        // the text views and grids that initView looks up.
        initView();
        initData();
    }

    /**
     * 初始化View
     */
    private void initView() {
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        tvReferralBonuses = (TextView) findViewById(R.id.tv_referral_bonuses);
        tvTeamAllNum = (TextView) findViewById(R.id.tv_team_all_num);
        tvYesterdayTeamNum = (TextView) findViewById(R.id.tv_yesterday_team_num);
        tvWeekTeamNum = (TextView) findViewById(R.id.tv_week_team_num);
        tvWeekMonthNum = (TextView) findViewById(R.id.tv_week_month_num);
        llYesterdayTeamNum = (LinearLayout) findViewById(R.id.ll_yesterday_team_num);
        llWeekTeamNum = (LinearLayout) findViewById(R.id.ll_week_team_num);
        llWeekMonthNum = (LinearLayout) findViewById(R.id.ll_week_month_num);

        myGrid = (NOScrollGridView) findViewById(R.id.my_grid);
        myDirectlyGrid = (NOScrollGridView) findViewById(R.id.my_directly_grid);

        // Five click targets share onClick, which tells them apart by view id; the two grids get
        // item listeners only after data arrives.
        rlBack.setOnClickListener(this);
        tvReferralBonuses.setOnClickListener(this);
        llYesterdayTeamNum.setOnClickListener(this);
        llWeekTeamNum.setOnClickListener(this);
        llWeekMonthNum.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        getUserTeamNum();
    }

    /**
     * 实现OnClickListener接口必须要实现的方法
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_referral_bonuses:
                // The referral bonuses link opens its screen with no extras.
                startActivity(RecommendBonusDetailsActivity.class);
                break;
            case R.id.ll_yesterday_team_num:   //昨日 团队考核人数
                Bundle bundle = new Bundle();
                // Levelid 1, 2 and 3 select yesterday, week and month across these three tiles.
                // All three send Typeid 2, the same value the team-level grid items use, while
                // direct-referral grid items send 1.
                bundle.putString("Levelid", "1");
                bundle.putString("Typeid", "2");
                bundle.putString("type", "yesterday");
                bundle.putString("teamNum", teamYesNum);
                startActivity(TeamMembersDetailsActivity.class, bundle);
                break;
            case R.id.ll_week_team_num:   //本周考核人数
                Bundle bundle2 = new Bundle();
                bundle2.putString("Levelid", "2");
                bundle2.putString("Typeid", "2");
                bundle2.putString("type", "week");
                bundle2.putString("teamNum", teamWeekNum);
                startActivity(TeamMembersDetailsActivity.class, bundle2);
                break;
            case R.id.ll_week_month_num:    //本月考核人数
                Bundle bundle3 = new Bundle();
                bundle3.putString("Levelid", "3");
                bundle3.putString("Typeid", "2");
                bundle3.putString("type", "mon");
                bundle3.putString("teamNum", teamMonNum);
                startActivity(TeamMembersDetailsActivity.class, bundle3);
                break;

        }
    }

    /**
     * 获取用户团队人数
     */
    private void getUserTeamNum() {
        // The dialog is kept in a field so both terminal callbacks close this same instance.
        showLoadingDialog = ProgressDialogUtils.showLoadingDialog(MyTeamActivity.this);
        String requestUrl;

        // The default is empty, so only a stored "0" selects the TeamInfo path. An absent key or
        // any other value, such as "1", selects NewTeamInfo.
        String teamOrder = SharePreferenceUtils.getString(getBaseContext(), "isNew", "");
        if (teamOrder.equals("0")) {
            requestUrl = "/api/TeamInfo/UserTeamNum";
        } else {
            requestUrl = "/api/NewTeamInfo/UserTeamNum";
        }

        try {
            // keyMap is built from the exact path that is requested, and its gmtStr, contentMD5
            // and hmacCode entries are sent with the request below.
            keyMap = HeadAssmblyUtils.HeadAssembly(requestUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The default is null, so a user with no stored token sends a null token argument.
        String userToken = SharePreferenceUtils.getString(this, "access_token", null);
        // subscribeOn(io) runs the request on a background thread, and observeOn(mainThread)
        // delivers the callbacks on the main thread. That is why onNext can set text and adapters
        // directly.
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .getUserTeamNum(requestUrl, "1", AppUtil.getVersionCode() + "", "1", userToken, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    // onCompleted and onError both close the dialog, so it is dismissed whether
                    // the request ends normally or fails.
                    @Override
                    public void onCompleted() {
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                        e.printStackTrace();
                        Toast.makeText(MyTeamActivity.this, "获取团队人数失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        // The JSON is re-serialised and parsed into UserTeamNumBean. Only code 1
                        // changes the screen; any other code leaves the views as they were.
                        UserTeamNumBean userTeamNumBean = JSON.parseObject(json.toString(), UserTeamNumBean.class);
                        if (userTeamNumBean.getCode() == 1) {


                            UserTeamNumBean.DataBean data = userTeamNumBean.getData();
                            String teamAllNum = data.getTeamAllNum();
                            data.getTeamTodayNum();
                            // These three values are stored in fields as well as shown, because
                            // onClick reads them later.
                            teamYesNum = data.getTeamYesNum();
                            teamWeekNum = data.getTeamWeekNum();
                            teamMonNum = data.getTeamMonNum();

                            // With teamAllNum "25" this reads "团队总人数:  25人", with two spaces,
                            // because the literal ends in a space and another " " is appended.
                            tvTeamAllNum.setText("团队总人数: " + " " + teamAllNum + "人");

                            tvYesterdayTeamNum.setText(teamYesNum + "人");
                            tvWeekTeamNum.setText(teamWeekNum + "人");
                            tvWeekMonthNum.setText(teamMonNum + "人");
                            // Both lists are final so the click listeners index the same list the
                            // adapter displays; grid position n maps to list element n.
                            final List<UserTeamNumBean.DataBean.TeamLevelNumBean> teamLevelNums = data.getTeamLevelNum();
                            final List<UserTeamNumBean.DataBean.DeLevelNumBean> deLevelNums = data.getDeLevelNum();
                            // An empty list leaves the grid with no adapter and no item listener,
                            // so nothing is shown or clickable there.
                            if (teamLevelNums.size() > 0) {
                                ItemTeamGridAdapter itemTeamGridAdapter = new ItemTeamGridAdapter(getBaseContext(), teamLevelNums);
                                myGrid.setAdapter(itemTeamGridAdapter);

                                myGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        UserTeamNumBean.DataBean.TeamLevelNumBean teamLevelNumBean = teamLevelNums.get(position);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("Levelid", teamLevelNumBean.getLevelid());
                                        // Team-level items always send Typeid 2, and the level id,
                                        // name and count come from the tapped element.
                                        bundle.putString("Typeid", "2");
                                        bundle.putString("levelname", teamLevelNumBean.getLevelname());
                                        bundle.putString("levelnum", teamLevelNumBean.getLevelnum());
                                        startActivity(TeamMembersDetailsActivity.class, bundle);
                                    }
                                });

                            }
                            //直推团队人数
                            if (deLevelNums.size() > 0) {

                                ItemDirectlyTeamGridAdapter itemDirectlyTeamGridAdapter = new ItemDirectlyTeamGridAdapter(getBaseContext(), deLevelNums);
                                myDirectlyGrid.setAdapter(itemDirectlyTeamGridAdapter);

                                myDirectlyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        UserTeamNumBean.DataBean.DeLevelNumBean deLevelNumBean = deLevelNums.get(position);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("Levelid", deLevelNumBean.getLevelid());
                                        // Direct-referral items send Typeid 1, which separates
                                        // them from team-level items that share the same detail
                                        // screen.
                                        bundle.putString("Typeid", "1");
                                        bundle.putString("levelname", deLevelNumBean.getLevelname());
                                        bundle.putString("levelnum", deLevelNumBean.getLevelnum());

                                        startActivity(TeamMembersDetailsActivity.class, bundle);
                                    }
                                });
                            }


                        }
                    }
                });

    }
}
