/*
 * Shows the user's free-order chance counts from three sources (newTimes, orderTimes and
 * childTimes), each with its own hint line, fetched once when the screen opens. getMoreFreeChance
 * signs the request path and calls the server. On a code of 1 it fills three hint TextViews and
 * three count lines in which only the number is colored. The click handler serves the back, start,
 * go-home and invite buttons. Going home finishes this screen and then starts MainActivity, while
 * inviting opens InviteFriendsActivity on top of it.
 */
package com.ralnerio.www.dyd.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.MainActivity;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.javabean.MoreChanceBean;
import com.ralnerio.www.dyd.network.HeadAssmblyUtils;
import com.ralnerio.www.dyd.network.RetrofitManager;
import com.ralnerio.www.dyd.network.api.RequestApi;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;

import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MoreChanceActivity extends BaseFragmentActivity implements View.OnClickListener {
    private RelativeLayout rlBack;
    private TextView tvNewPeopleChance;
    private TextView tvStartFree;
    private TextView tvGetMoreChance;
    private TextView tvGoHome;
    private TextView tvRecommendGetMoreChance;
    private TextView tvInviteNewPeople;
    private TextView tvNewPeopleHint;
    private TextView tvOrderChanceHint;
    private TextView tvInvitePeopleHint;
    /**
     * Holds the signature values built by HeadAssembly for the request path. The request reads
     * gmtStr, contentMD5 and hmacCode from it.
     */
    private Map<String, String> keyMap;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);//设置状态栏黑色字体
        setContentView(R.layout.activity_more_chance);
        initView();
        initData();


    }

    /**
     * Only four views get click listeners here. The three count lines and three hint lines are
     * filled later by the response.
     */
    private void initView() {
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        tvNewPeopleChance = (TextView) findViewById(R.id.tv_new_people_chance);
        tvStartFree = (TextView) findViewById(R.id.tv_start_free);
        tvGetMoreChance = (TextView) findViewById(R.id.tv_get_more_chance);
        tvGoHome = (TextView) findViewById(R.id.tv_go_home);
        tvRecommendGetMoreChance = (TextView) findViewById(R.id.tv_recommend_get_more_chance);
        tvInviteNewPeople = (TextView) findViewById(R.id.tv_invite_new_people);
        tvNewPeopleHint = (TextView) findViewById(R.id.tv_new_people_hint);
        tvOrderChanceHint = (TextView) findViewById(R.id.tv_order_chance_hint);
        tvInvitePeopleHint = (TextView) findViewById(R.id.tv_invite_people_hint);
        rlBack.setOnClickListener(this);
        tvStartFree.setOnClickListener(this);
        tvGoHome.setOnClickListener(this);
        tvInviteNewPeople.setOnClickListener(this);
    }


    private void initData() {
        getMoreFreeChance();
    }

    private void getMoreFreeChance() {
        try {
            // This path is what HeadAssembly signs, so it must stay in step with the endpoint that
            // getMoreFreeChance calls. An exception here is only printed.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/Order/GetMoreFreeChanceNew");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String accessToken = SharePreferenceUtils.getString(this, "access_token", null);
        // onError and onCompleted are empty and no loading dialog is shown, so when no response
        // arrives the labels keep whatever the layout gave them.
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .getMoreFreeChance(
                        "1",
                        "" + AppUtil.getVersionCode(),
                        "1",
                        accessToken,
                        keyMap.get("gmtStr"),
                        keyMap.get("contentMD5"),
                        keyMap.get("hmacCode"))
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
                        MoreChanceBean moreChanceBean = JSON.parseObject(json.toString(), MoreChanceBean.class);
                        // Any code other than 1 leaves every label untouched.
                        if (moreChanceBean.getCode() == 1) {
                            MoreChanceBean.DataBean data = moreChanceBean.getData();
                            tvNewPeopleHint.setText(data.getNewMessage());
                            tvOrderChanceHint.setText(data.getOrderMessage());
                            tvInvitePeopleHint.setText(data.getChildMessage());
                            // Each count line reads prefix, opening bracket, number, then "次)".
                            // The six-character prefix and the bracket fill indices 0 to 6, so the
                            // span runs from 7 to length-2 and leaves out the last two characters.
                            // Example: newTimes 3 gives a 10-character string and colors index 7
                            // only, which is the "3". A value of 12 gives 11 characters and colors
                            // indices 7 to 8.
                            SpannableString NewPeopleChanceString =
                                    new SpannableString("新人福利机会("+data.getNewTimes()+"次)");
                            NewPeopleChanceString.setSpan(
                                    new ForegroundColorSpan(Color.parseColor("#DB2819")),
                                    7,
                                    NewPeopleChanceString.length()-2,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            tvNewPeopleChance.setText(NewPeopleChanceString);
                            // Built the same way as the line above. The prefix must stay six
                            // characters long for index 7 to land on the first digit.
                            SpannableString tvGetMoreChanceString =
                                    new SpannableString("下单获取机会("+data.getOrderTimes()+"次)");
                            tvGetMoreChanceString.setSpan(
                                    new ForegroundColorSpan(Color.parseColor("#DB2819")),
                                    7,
                                    tvGetMoreChanceString.length()-2,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            tvGetMoreChance.setText(tvGetMoreChanceString);
                            // Built the same way as the other two lines, with the same fixed start
                            // of 7 and end two characters before the end.
                            SpannableString RecommendSpannableString =
                                    new SpannableString("推荐获取机会("+data.getChildTimes()+"次)");
                            RecommendSpannableString.setSpan(
                                    new ForegroundColorSpan(Color.parseColor("#DB2819")),
                                    7,
                                    RecommendSpannableString.length()-2,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            tvRecommendGetMoreChance.setText(RecommendSpannableString);
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            // finish runs before MainActivity is started, so this screen is not left behind it on
            // the back stack.
            case R.id.tv_go_home:
                finish();
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                break;
            // Only closes this screen, which returns the user to whatever opened it.
            case R.id.tv_start_free:  //去购物
                finish();
                break;
            // This screen is not finished, so pressing back from the invite screen returns here.
            case R.id.tv_invite_new_people:
                Intent intentInvite = new Intent(this, InviteFriendsActivity.class);
                startActivity(intentInvite);
                break;
            default:
                break;
        }
    }
}
