/*
 * Builds the page's views once in onCreateView, then fills them from the stored profile and from
 * three signed server requests. The lazy base class calls initData once for each built view, which
 * runs refresh and the tools-grid request. Later EventBus strings rerun only refresh, so the grid
 * is not reloaded. Each request builds the signature map for its own path, runs on the io
 * scheduler and hands its answer to the main thread, where it writes the views. A failed request
 * is ignored and leaves whatever was shown before.
 */
package com.ralnerio.www.dyd.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.activity.AccumulativeRechargeActivity;
import com.ralnerio.www.dyd.activity.BalanceDetailsActivity;
import com.ralnerio.www.dyd.activity.BalanceDetailsDydActivity;
import com.ralnerio.www.dyd.activity.CommonUserRechargeActivity;
import com.ralnerio.www.dyd.activity.DuoDouDetailsActivity;
import com.ralnerio.www.dyd.activity.MoreToolActivity;
import com.ralnerio.www.dyd.activity.SetActivity;
import com.ralnerio.www.dyd.activity.ShareGoldDetailsActivity;
import com.ralnerio.www.dyd.activity.VipUpgradeActivity;
import com.ralnerio.www.dyd.adapter.MineGridAdapter;
import com.ralnerio.www.dyd.javabean.HomeGridBean;
import com.ralnerio.www.dyd.network.HeadAssmblyUtils;
import com.ralnerio.www.dyd.network.RetrofitManager;
import com.ralnerio.www.dyd.network.api.RequestApi;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.ImageUtils;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;
import com.ralnerio.www.dyd.widget.NOScrollGridView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The main screen's tab 4, "mine": the logged-in user's picture, name, level, invite code, balance
 * and points, the tools grid (GetIconList 9, the same list as MoreToolActivity, which shows all of
 * it), and the ways into settings, the wallet and VIP screens. GetUseLevel gives the level and the
 * invite code, which it keeps for the other screens ("levelid", "userLevel", "userCode");
 * GetUserBalance the balances. It loads when it is shown, and again when a screen changes what it
 * shows (EventBus "toMine", "withdrawOK", "sign_succeed", "change_userImg").
 */
public class MineFragment extends LazyLoadFragment implements View.OnClickListener {

    private View mParentView;
    private ImageView userImg;
    private TextView tvUserName, tvUserGrade, tvUserCode, tvBalance, tvUserIntegral;
    private NOScrollGridView mineGrid;
    /**
     * Holds the signature values (gmtStr, contentMD5, hmacCode) of the latest request. Each
     * request method overwrites it and reads it at once on the same thread, so nothing carries
     * over between requests.
     */
    private Map<String, String> keyMap;
    /**
     * The balance and the recharge-code balance in yuan from the last GetUserBalance answer, handed
     * on to the wallet screens.
     */
    private String balance, freeBalance;

    public static Fragment newInstance() {
        return new MineFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole life rather than its view's, so strings can arrive
        // before any view exists; Event guards against that.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate, so the bus stops calling this fragment once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mParentView = inflater.inflate(R.layout.fragment_mine, container, false);
        userImg = mParentView.findViewById(R.id.user_img);
        tvUserName = mParentView.findViewById(R.id.tv_user_name);
        tvUserGrade = mParentView.findViewById(R.id.tv_user_grade);
        tvUserCode = mParentView.findViewById(R.id.tv_user_code);
        tvBalance = mParentView.findViewById(R.id.tv_balance);
        tvUserIntegral = mParentView.findViewById(R.id.tv_user_integral);
        mineGrid = mParentView.findViewById(R.id.mine_grid);
        // Each of these views opens another screen through onClick. Each id must exist in
        // fragment_mine, because findViewById would return null and the setOnClickListener call
        // would throw.
        int[] clickable = {R.id.rl_set, R.id.ll_balance, R.id.tv_commission, R.id.tv_duodou, R.id.tv_share_gold,
                R.id.tv_recharge_record, R.id.tv_recharge, R.id.tv_vip_upgrade, R.id.tv_more_tool};
        for (int id : clickable) {
            mParentView.findViewById(id).setOnClickListener(this);
        }
        return mParentView;
    }

    @Override
    public void initData() {
        // Runs once for each built view, after the page is both created and shown. The tools grid
        // is requested only here, never on a later refresh.
        refresh();
        getMineIconList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String data) {
        // mParentView stays null until the first onCreateView, so strings that arrive earlier are
        // dropped instead of writing to views that don't exist. Any other string on the bus is
        // ignored.
        if (mParentView != null && ("toMine".equals(data) || "withdrawOK".equals(data)
                || "sign_succeed".equals(data) || "change_userImg".equals(data))) {
            refresh();
        }
    }

    private void refresh() {
        String nickName = SharePreferenceUtils.getString(getContext(), "nickName", "");
        // The stored nick name is shown, or the stored phone number when the nick name is empty or
        // unset.
        tvUserName.setText(TextUtils.isEmpty(nickName) ? SharePreferenceUtils.getString(getContext(), "userPhone", "") : nickName);
        // The stored head picture is loaded again on each refresh, so a new picture shows after a
        // change_userImg event.
        ImageUtils.setImage(SharePreferenceUtils.getString(getContext(), "headUrl", ""), userImg);
        // Both requests go out at once and their answers may arrive in either order; each answer
        // writes only its own views.
        getUserLevel();
        getUserBalance();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.rl_set:
                startActivity(new Intent(getActivity(), SetActivity.class));
                break;
            case R.id.ll_balance:
                intent = new Intent(getActivity(), BalanceDetailsDydActivity.class);
                // balance stays null until the first GetUserBalance answer, so a tap before then
                // sends a null extra.
                intent.putExtra("balance", balance);
                startActivity(intent);
                break;
            case R.id.tv_commission:
                startActivity(new Intent(getActivity(), BalanceDetailsActivity.class));
                break;
            case R.id.tv_duodou:
                startActivity(new Intent(getActivity(), DuoDouDetailsActivity.class));
                break;
            case R.id.tv_share_gold:
                startActivity(new Intent(getActivity(), ShareGoldDetailsActivity.class));
                break;
            case R.id.tv_recharge_record:
                intent = new Intent(getActivity(), AccumulativeRechargeActivity.class);
                // Passes the free balance, not the main balance, under the key rechargeBalance.
                intent.putExtra("rechargeBalance", freeBalance);
                startActivity(intent);
                break;
            case R.id.tv_recharge:
                startActivity(new Intent(getActivity(), CommonUserRechargeActivity.class));
                break;
            case R.id.tv_vip_upgrade:
                intent = new Intent(getActivity(), VipUpgradeActivity.class);
                intent.putExtra("title", "会员升级");
                startActivity(intent);
                break;
            case R.id.tv_more_tool:
                startActivity(new Intent(getActivity(), MoreToolActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * 获取会员等级和邀请码
     */
    private void getUserLevel() {
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/Relation/GetUseLevel");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The token saved at login, or null when none is stored.
        String accessToken = SharePreferenceUtils.getString(getContext(), "access_token", null);
        // After the request name come the fixed header values, the app version code as text, the
        // token, and the three signature values built for this path.
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .GetUserLevel("1", AppUtil.getVersionCode() + "", "1", accessToken, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        // Only code 1 counts as success; any other answer leaves the grade and the
                        // invite code as they were.
                        if (json.getIntValue("code") == 1) {
                            JSONObject data = json.getJSONObject("data");
                            // The three values are written on each successful answer, so a later
                            // read gets the level as of the last refresh.
                            SharePreferenceUtils.putString(getContext(), "levelid", data.getString("levelid"));
                            SharePreferenceUtils.putString(getContext(), "userLevel", data.getString("levelName"));
                            SharePreferenceUtils.putString(getContext(), "userCode", data.getString("userCode"));
                            tvUserGrade.setText(data.getString("levelName"));
                            tvUserCode.setText("邀请码：" + data.getString("userCode"));
                        }
                    }
                });
    }

    /**
     * 获取余额和积分
     */
    private void getUserBalance() {
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/User/GetUserBalance");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String accessToken = SharePreferenceUtils.getString(getContext(), "access_token", null);
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .getGetUserBalance("1", AppUtil.getVersionCode() + "", "1", accessToken, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        if (json.getIntValue("code") == 1) {
                            JSONObject data = json.getJSONObject("data");
                            // Both balances are kept as the strings the server sent and are not
                            // parsed, so the wallet screens get exactly what is shown here.
                            balance = data.getString("userBalance");
                            freeBalance = data.getString("freeBalance");
                            tvBalance.setText(balance);
                            // userScores fills the points view next to the balance.
                            tvUserIntegral.setText(data.getString("userScores"));
                        }
                    }
                });
    }

    /**
     * 获取工具图标（主界面只显示前8个，更多见MoreToolActivity）
     */
    private void getMineIconList() {
        try {
            // The signed path carries the same IconIndex of 9 that is passed as the first argument
            // below.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/Icon/GetIconList?IconIndex=9");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String accessToken = SharePreferenceUtils.getString(getContext(), "access_token", null);
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .getIconList("9", "1", AppUtil.getVersionCode() + "", "1", accessToken, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        // The answer is turned back into text and parsed into HomeGridBean, whose
                        // code and data list drive the grid.
                        HomeGridBean homeGridBean = JSON.parseObject(json.toString(), HomeGridBean.class);
                        if (homeGridBean.getCode() == 1) {
                            // Each successful answer sets a new adapter, replacing any earlier
                            // one.
                            mineGrid.setAdapter(new MineGridAdapter(getActivity(), homeGridBean.getData()));
                        }
                    }
                });
    }
}
