/*
 * Shows the user's points page: the profile header comes from saved preferences, and the points
 * balance and sign-in grid come from the server. onCreate binds the views, then initData fills the
 * header and starts the balance and sign-days requests. Tapping the grid cell for today's day of
 * month sends a sign-in request. When the reply code is 1, it shows a reward popup, which also
 * refreshes the balance, posts "sign_succeed" on EventBus and asks for the sign days again. Each
 * request first builds signing headers into the shared keyMap field and reads them back while
 * building the call.
 */
package com.ralnerio.www.dyd.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.javabean.IntegralSigninBean;
import com.ralnerio.www.dyd.javabean.MyIntegralSingBean;
import com.ralnerio.www.dyd.javabean.UserSignDaysBean;
import com.ralnerio.www.dyd.network.HeadAssmblyUtils;
import com.ralnerio.www.dyd.network.RetrofitManager;
import com.ralnerio.www.dyd.network.api.RequestApi;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.ImageUtils;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;
import com.ralnerio.www.dyd.utils.ToastUtil;
import com.ralnerio.www.dyd.view.popup.BasePopup;
import com.ralnerio.www.dyd.view.popup.EasyPopup;
import com.ralnerio.www.dyd.widget.CircleImageView;
import com.ralnerio.www.dyd.widget.NOScrollGridView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyIntegralActivity extends BaseFragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener {


    private RelativeLayout rlBack;//返回按钮
    private CircleImageView userImg;//用户头像
    private TextView tvUserName;//用户名
    private TextView tvUserGrade;//用户等级
    private TextView tvUserIntegral;//用户积分
    private TextView tvTotalSing;//累计签到动画
    private TextView tvForgetSing;//忘记签到了？
    private NOScrollGridView mMyGrid;
    private TextView tvExchangeRecord;//兑换记录
    private TextView tvIntegralDetail;//积分记录
    private TextView tvSigninRule;//签到规则
    /**
     * Holds the headers from the latest HeadAssembly call. Each request method overwrites it and
     * reads gmtStr, contentMD5 and hmacCode right away, so the values belong only to the request
     * being built at that moment.
     */
    private Map<String, String> keyMap;
    /**
     * Cleared before each sign-in attempt from the grid; no code in this class adds entries to it.
     */
    private List<MyIntegralSingBean> singinFlags = new ArrayList<MyIntegralSingBean>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //通知状态栏为黑色字体
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_my_integral);
        // Views must be bound before initData, because initData writes straight into tvUserName,
        // userImg and tvUserGrade.
        initView();
        initData();
    }

    private void initView() {
        rlBack = findViewById(R.id.rl_back);
        userImg = findViewById(R.id.user_img);
        tvUserName = findViewById(R.id.tv_user_name);
        tvUserGrade = findViewById(R.id.tv_user_grade);
        tvUserIntegral = findViewById(R.id.tv_user_integral);
        tvTotalSing = findViewById(R.id.tv_total_sing);
        tvForgetSing = findViewById(R.id.tv_forget_sing);
        mMyGrid = findViewById(R.id.my_grid);
        tvExchangeRecord = findViewById(R.id.tv_exchange_record);
        tvIntegralDetail = findViewById(R.id.tv_integral_detail);
        tvSigninRule = findViewById(R.id.tv_signin_rule);
        rlBack.setOnClickListener(this);
        userImg.setOnClickListener(this);
        tvExchangeRecord.setOnClickListener(this);
        tvIntegralDetail.setOnClickListener(this);
        tvSigninRule.setOnClickListener(this);
        // The grid is the only way to sign in; onItemClick decides whether a tapped cell counts.
        mMyGrid.setOnItemClickListener(this);
    }

    private void initData() {
        String headUrl = SharePreferenceUtils.getString(this, "headUrl", "");
        String userPhone = SharePreferenceUtils.getString(this, "userPhone", "");
        String nickName = SharePreferenceUtils.getString(this, "nickName", "");
        // The greeting falls back to the stored phone number when there is no nickname; if both
        // are empty the text is just " 您好".
        if (!TextUtils.isEmpty(nickName)) {
            tvUserName.setText(nickName + " 您好");
        } else {
            tvUserName.setText(userPhone + " 您好");
        }
        ImageUtils.setImage(headUrl, userImg);
        String userLevel = SharePreferenceUtils.getString(MyIntegralActivity.this, "userLevel", "");
        tvUserGrade.setText(userLevel);
        // Both requests run asynchronously and independently, so their replies may arrive in
        // either order.
        getGetUserBalance();
        getUserSignDays();
    }

    @Override
    public void onClick(View v) {
        // Only back and the sign-in rule are handled here. Clicks on the avatar, exchange record
        // and integral detail views reach the default branch and do nothing.
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_signin_rule://签到规则
                startActivity(SigninRuleActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Grid positions start at 0 and days at 1, so position 14 triggers sign-in only when
        // AppUtil.getDay() returns 15. Taps on any other cell are ignored.
        if (position + 1 == AppUtil.getDay()) {
            if (singinFlags.size() > 0) {
                singinFlags.clear();
            }
            setUserSignIn();
        }
    }

    /**
     * 获取用户签到日期
     */
    private void getUserSignDays() {
        // The pattern yields a four-digit year, a dash and a two-digit month, the same value that
        // goes into both the signed path and the request parameter.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM");
        String Date1 = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        try {

            // The signed path includes the query string, so the month in the path must match the
            // Date1 argument passed to getUserSignDays.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/User/GetUserSignDays?SignYearMonth=" + Date1);

        } catch (Exception e) {
            e.printStackTrace();
        }
        String accessToken = SharePreferenceUtils.getString(MyIntegralActivity.this, "access_token", null);
        // The arguments are, in order, the fixed "1" values, the app version code as a string, the
        // access token and the three signing values from keyMap.
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .getUserSignDays(Date1, "1", AppUtil.getVersionCode() + "", "1", accessToken, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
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
                        UserSignDaysBean userSignDaysBean = JSON.parseObject(json.toString(), UserSignDaysBean.class);
                        // One cell per day of the month, so the cell of today is at day - 1.
                        if (userSignDaysBean.getCode() == 1) {
                            List<String> days = new ArrayList<>();
                            for (UserSignDaysBean.DataBean.DaysBean day : userSignDaysBean.getData().getDays()) {
                                days.add(day.isIsSignIn() ? "已签到" : day.getDayTime());
                            }
                            mMyGrid.setAdapter(new ArrayAdapter<>(MyIntegralActivity.this, R.layout.item_date_sign, R.id.tv_sign_time, days));
                        }
                    }
                });
    }

    /**
     * 签到系统
     */
    private void setUserSignIn() {
        try {

            // No query string here, because setUserSignIn sends no month parameter.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/User/SetUserSignIn");

        } catch (Exception e) {
            e.printStackTrace();
        }
        String accessToken = SharePreferenceUtils.getString(MyIntegralActivity.this, "access_token", null);
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .setUserSignIn("1", AppUtil.getVersionCode() + "", "1", accessToken, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showToast("签到失败，请稍后重试");
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        IntegralSigninBean integralSigninBean = JSONObject.parseObject(json.toString(), IntegralSigninBean.class);
                        // Code 1 is the only success path: it shows the reward popup, notifies
                        // listeners and reloads the sign days for the grid. Any other code shows
                        // the server's msg as a toast.
                        if (integralSigninBean.getCode() == 1) {
                            IntegralSigninBean.DataBean data = integralSigninBean.getData();
                            showIntegralSignInPop(data);
                            // Posts a plain string event, so subscribers match on the text
                            // "sign_succeed".
                            EventBus.getDefault().post("sign_succeed");
                            getUserSignDays();
                        } else {
                            ToastUtil.showToast(integralSigninBean.getMsg());
                        }
                    }
                });
    }

    /**
     * 展示签到弹出框
     */
    private void showIntegralSignInPop(IntegralSigninBean.DataBean data) {
        // isBackClose is set through the BasePopup class before the popup is built, so the setting
        // is not limited to this one instance.
        BasePopup.isBackClose = true;
        final EasyPopup easyPopup = EasyPopup.create()
                .setContentView(MyIntegralActivity.this, R.layout.pop_integral_sign_in)
                .setFocusAndOutsideEnable(true)
                .setOutsideTouchable(false)
                .setBackgroundDimEnable(true)
                .setFocusable(false)
                .setFocusAndOutsideEnable(false)
                .apply();
        TextView view1 = easyPopup.findViewById(R.id.tv_integral_award);
        TextView view2 = easyPopup.findViewById(R.id.tv_continuous_signin);
        // Within this class, the tv_close button is the only code that dismisses the popup.
        easyPopup.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                easyPopup.dismiss();
            }
        });
        // The balance is fetched again when the popup appears, so the header shows the points
        // after the award.
        getGetUserBalance();
        // mMyGrid only anchors the window; the popup is centred with zero offsets.
        easyPopup.showAtLocation(mMyGrid, Gravity.CENTER, 0, 0);
    }

    /**
     * 获取个人积分
     */
    private void getGetUserBalance() {
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/User/GetUserBalance");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String accessToken = SharePreferenceUtils.getString(MyIntegralActivity.this, "access_token", null);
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
                        JSONObject jsonObject = (JSONObject) JSON.parse(json.toString());
                        JSONObject data = jsonObject.getJSONObject("data");
                        // userScores is read as a string, cached in preferences under the same key
                        // and then shown in the header.
                        String userScores = data.getString("userScores");
                        SharePreferenceUtils.putString(getBaseContext(), "userScores", userScores);
                        tvUserIntegral.setText(userScores);
                    }
                });
    }
}
