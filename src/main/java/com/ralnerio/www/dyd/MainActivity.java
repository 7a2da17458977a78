/*
 * Runs the app's five-page main screen: a pager of fragments that is switched only by taps on a
 * horizontal list of bottom tabs, plus location tracking started at launch. A tab tap checks the
 * network first and, for pages 1, 2 and 4, also checks the stored access token and login state
 * before it changes page. String events on EventBus drive the login flow: "login" is passed
 * through the Handler, which returns to page 0, works out a token expiry and then starts the push
 * binding, relation-info and IM-user requests. The IM-user reply then logs in to the NIM service,
 * and most results are kept as string preferences.
 */
package com.ralnerio.www.dyd;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bumptech.glide.Glide;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.ralnerio.www.dyd.Receiver.MyJPushJumpHelper;
import com.ralnerio.www.dyd.activity.BaseFragmentActivity;
import com.ralnerio.www.dyd.activity.NetworkErrorActivity;
import com.ralnerio.www.dyd.activity.RegisterAndLoginActivity;
import com.ralnerio.www.dyd.adapter.MainBottomImageAdapter;
import com.ralnerio.www.dyd.adapter.MainFragmentAdapter;
import com.ralnerio.www.dyd.fragment.FansCircleFragment;
import com.ralnerio.www.dyd.fragment.HomeFragment;
import com.ralnerio.www.dyd.fragment.MineFragment;
import com.ralnerio.www.dyd.javabean.MainBottomImage;
import com.ralnerio.www.dyd.javabean.UserLevelRelationInfoBean;
import com.ralnerio.www.dyd.live.AppLiveCache;
import com.ralnerio.www.dyd.live.activity.LiveShopCartActivity;
import com.ralnerio.www.dyd.live.fragment.LiveMainFragment;
import com.ralnerio.www.dyd.live.fragment.LiveShopFragment;
import com.ralnerio.www.dyd.live.javabean.LiveMineUserInfoBean;
import com.ralnerio.www.dyd.live.nim.config.perference.Preferences;
import com.ralnerio.www.dyd.live.utils.file.AssetCopyer;
import com.ralnerio.www.dyd.live.utils.log.LogUtil;
import com.ralnerio.www.dyd.network.HeadAssmblyUtils;
import com.ralnerio.www.dyd.network.RetrofitManager;
import com.ralnerio.www.dyd.network.api.RequestApi;
import com.ralnerio.www.dyd.service.LocationService;
import com.ralnerio.www.dyd.utils.ActivityManagerUtils;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.DateUtils;
import com.ralnerio.www.dyd.utils.DeviceUtils;
import com.ralnerio.www.dyd.utils.ScreenUtil;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;
import com.ralnerio.www.dyd.utils.StringUtil;
import com.ralnerio.www.dyd.view.PopupWindowUtils;
import com.ralnerio.www.dyd.view.popup.CommonDialog;
import com.ralnerio.www.dyd.widget.MoveView;
import com.ralnerio.www.dyd.widget.NoScrollViewPager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MainActivity extends BaseFragmentActivity {
    /**
     * Page order matters: index i here is the same tab as index i of tabBottom, imags_selected and
     * imags_uncheck.
     */
    private List<Fragment> fragments;
    public RecyclerView mRecycler;
    private MainBottomImageAdapter mainBottomImageAdapter;
    private String[] tabBottom;
    /**
     * initView reads this array, imags_uncheck and tabBottom with the same index up to
     * tabBottom.length, so the string array must not hold more entries than these arrays.
     */
    private int[] imags_selected = new int[]{R.drawable.homepage_1, R.drawable.discount_1, R.drawable.fujin1, R.drawable.society_1, R.drawable.personalinformation_1};
    private int[] imags_uncheck = new int[]{R.drawable.homepage_2, R.drawable.discount_2, R.drawable.fujin, R.drawable.society_2, R.drawable.personalinformation_2};
    private List<MainBottomImage> list = new ArrayList<>();
    private NoScrollViewPager mVpNoScroll;
    private LocationClient mLocationClient;
    /**
     * Time of the last back press that showed the exit toast; the starting value of 0 makes the
     * first press always show the toast.
     */
    private long exitTime = 0;
    private LinearLayout llHomeCentreIco;
    private ImageView ivHomeCentreIco;
    private TextView tvHomeCentreTitle;
    private RelativeLayout rlMainBottomTab;
    /**
     * Holds 70% of the stored expires_in value, truncated, as worked out in the Handler.
     */
    private int expires_in;
    private MoveView rlJumpCart;
    /**
     * Signing header values (gmtStr, contentMD5, hmacCode) for one route; every request method
     * overwrites this shared map right before it builds its call.
     */
    private Map<String, String> keyMap;
    /**
     * Anchor view for the advertisement popup; it is set in initView, so the popup can only be
     * shown after onCreate has run.
     */
    private RelativeLayout popLike;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The fragment list must exist before initView, because the pager adapter created there
        // takes this list.
        fragments = new ArrayList<>();
        fragments.add(HomeFragment.newInstance());
        fragments.add(LiveShopFragment.newInstance());
        fragments.add(LiveMainFragment.newInstance());
        fragments.add(FansCircleFragment.newInstance());
        fragments.add(MineFragment.newInstance());
        // The string array gives both the tab labels and the number of tabs built in initView.
        tabBottom = getResources().getStringArray(R.array.tab_home_bottom);
        initLocation();
        initView();
    }

    /**
     * Handles plain string events on the main thread; data that is empty or does not match any
     * case is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String data) {
        if (!TextUtils.isEmpty(data)) {
            // "login" is not handled here but sent as message 0, so the whole post-login sequence
            // runs in the Handler on a later pass of the main loop.
            if (data.equals("login")) {
                Message message = new Message();
                message.what = 0;
                handler.sendMessage(message);
            } else if (data.equals("outLogin")) {
                // Only records the logged-out state; the current page and the tab highlight stay
                // as they are.
                SharePreferenceUtils.putString(MyApplication.getContext(), "login_state", "outLogin");
            } else if (data.equals("colseLogin")) {
                // The "colseLogin" event is matched exactly as spelled; it sends the pager back to
                // page 0 and resets the highlight, the same steps as toHome.
                mVpNoScroll.setCurrentItem(0);
                mainBottomImageAdapter.setTrue(0);
                mainBottomImageAdapter.isCheckMap.put(0, true);
                mainBottomImageAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * Receives push custom messages posted on EventBus and shows each non-null one as an image
     * popup.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(final CustomMessage message) {
        if (message != null) {
            showAdvertisementPop(message);
        }

    }

    /**
     * Parses the message's extra string as a JSON object, loads its "pic" URL into a square image
     * inside a popup, and wires the close and tap handlers.
     */
    private void showAdvertisementPop(final CustomMessage message) {
        String extra = message.extra;
        JSONObject parse = JSONObject.parseObject(extra);
        String pic = parse.getString("pic");
        View inflate = LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.pop_home_advertisement, null);
        ImageView ivAdvertisement = (ImageView) inflate.findViewById(R.id.iv_advertisement);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ivAdvertisement.getLayoutParams();
        // Width and height both take the screen width, so the image is square; a screen 1080
        // pixels wide gives 1080x1080.
        params.width = ScreenUtil.getScreenWidth(this);
        params.height = ScreenUtil.getScreenWidth(this);
        ivAdvertisement.setLayoutParams(params);
        final PopupWindowUtils advertisementPop = new PopupWindowUtils(this,inflate,0.3f);

        Glide.with(MyApplication.getContext()).load(pic).into(ivAdvertisement);

        inflate.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (advertisementPop.isShowing()) {
                    advertisementPop.dismiss();
                }
            }
        });

        // Tapping the image passes the raw extra string to the jump helper, which decides where to
        // go, and then closes the popup.
        ivAdvertisement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyJPushJumpHelper.JPushJump(MainActivity.this,message.extra);
                advertisementPop.dismiss();
            }
        });

        // Shown centred over popLike with no offset.
        advertisementPop.showAtLocation(popLike, Gravity.CENTER, 0, 0);
    }

    /**
     * Only message 0 is handled; it runs the post-login sequence.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    try {
                        // Reads the stored expires_in string as a decimal and keeps 70% of it; for
                        // example "7200" gives 5040. An empty or non-numeric value makes
                        // parseDouble throw; the catch rethrows it, so none of the steps below
                        // run.
                        expires_in = (int) (Double.parseDouble(SharePreferenceUtils.getString(MainActivity.this.getBaseContext(), "expires_in", "")) * 0.7);
                        DateUtils.tokenFailureDate(expires_in);
                    } catch (Exception e) {
                        throw e;
                    }
                    // Order: back to page 0, then push binding, relation info, login_state set to
                    // "login", and last the IM user info.
                    toHome();
                    // Sends the same binding as initView again, now after login, with whatever
                    // access token is stored at this point.
                    setJGPushRelation();
                    getUserLevelRelationInfo();
                    SharePreferenceUtils.putString(MyApplication.getContext(), "login_state", "login");
                    getNimUserInfo();
                    break;
            }
        }
    };

    /**
     * Starts a location client that asks for addresses in the bd09ll coordinate type, and also
     * starts the shared LocationService from MyApplication with its default options.
     */
    private void initLocation() {
        mLocationClient = new LocationClient(this);
        LocationClientOption mOption = new LocationClientOption();
        mOption.setIsNeedAddress(true);
        mOption.setCoorType("bd09ll");
        mLocationClient.setLocOption(mOption);
        mLocationClient.start();

        mOption = new LocationClientOption();
        mOption.setIsNeedAddress(true);
        LocationService locationService = MyApplication.locationService;
        locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        locationService.start();

        // The listener is added after start(); every fix overwrites the global AppConfig position
        // and address fields that other code reads.
        mLocationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                AppConfig.LATITUDE = location.getLatitude();
                AppConfig.LONGITUDE = location.getLongitude();
                AppConfig.province = location.getProvince();
                AppConfig.city = location.getCity();
                AppConfig.area = location.getDistrict();
            }
        });
    }

    private void initView() {
        //bind the JPush registration id to the user
        setJGPushRelation();
        popLike = (RelativeLayout) findViewById(R.id.pop_like);
        //view
        mVpNoScroll = (NoScrollViewPager) findViewById(R.id.vp_no_scroll);
        // Keeps the four pages next to the current one alive, so none of the five fragments is
        // rebuilt when the user switches tabs.
        mVpNoScroll.setOffscreenPageLimit(4);
        rlMainBottomTab = (RelativeLayout) findViewById(R.id.rl_main_bottom_tab);
        mRecycler = (RecyclerView) findViewById(R.id.recycler);
        llHomeCentreIco = (LinearLayout) findViewById(R.id.ll_home_centre_ico);
        ivHomeCentreIco = (ImageView) findViewById(R.id.iv_home_centre_ico);
        llHomeCentreIco.setVisibility(View.GONE);
        tvHomeCentreTitle = (TextView) findViewById(R.id.tv_home_centre_title);
        rlJumpCart = (MoveView) findViewById(R.id.rl_jump_cart);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecycler.setLayoutManager(linearLayoutManager);
        MainFragmentAdapter mainFragmentAdapter = new MainFragmentAdapter(getSupportFragmentManager(), fragments);
        mVpNoScroll.setAdapter(mainFragmentAdapter);

        // Builds one tab item per label; the drawable ids are stored as decimal strings, for
        // example the value of R.drawable.homepage_1 plus "".
        for (int i = 0; i < tabBottom.length; i++) {
            MainBottomImage mainBottomImage = new MainBottomImage();
            mainBottomImage.setImg(imags_selected[i] + "");
            mainBottomImage.setImg1(imags_uncheck[i] + "");
            mainBottomImage.setName(tabBottom[i]);
            list.add(mainBottomImage);
        }
        mainBottomImageAdapter = new MainBottomImageAdapter(this, list);
        mRecycler.setAdapter(mainBottomImageAdapter);

        mainBottomImageAdapter.setOnItemClickListener(new MainBottomImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The error page opens only when both checks report no network; if either one
                // passes, the tap goes on.
                if (!DeviceUtils.isNetworkAvalible(MainActivity.this) && !DeviceUtils.isNetworkOnline()) {
                    Intent intent = new Intent();
                    intent.setClass(MainActivity.this, NetworkErrorActivity.class);
                    startActivity(intent);
                    return;
                }
                // Pages 1, 2 and 4 need a login. With no token, the login screen opens. With state
                // "logonFailure", a re-login dialog is shown. Otherwise "toMine" is posted and the
                // switch continues.
                if (position == 1 || position == 2 || position == 4){
                    String access_token = SharePreferenceUtils.getString(MainActivity.this, "access_token", "");
                    String login_state = SharePreferenceUtils.getString(MainActivity.this, "login_state", "");
                    if (TextUtils.isEmpty(access_token)) {
                        Intent intent = new Intent(MainActivity.this, RegisterAndLoginActivity.class);
                        // REORDER_TO_FRONT brings an existing login activity to the front instead
                        // of starting another one.
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(intent);
                        return;
                    }
                    if (login_state.equals("logonFailure")) {
                        new CommonDialog.Builder(MainActivity.this).setTitle("提示").setMessage("登录失效,请重新登录").setPositiveButton("登录",new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(MainActivity.this, RegisterAndLoginActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                startActivity(intent);
                            }
                        }).show();
                        // The dialog only offers to log in again; the page does not change until
                        // the user is logged in.
                        return;
                    } else {
                        EventBus.getDefault().post("toMine");
                    }
                }

                // The floating cart button shows only on pages 1 and 2 and is hidden on the
                // others.
                if (position == 1 || position == 2) {
                    rlJumpCart.setVisibility(View.VISIBLE);
                } else {
                    rlJumpCart.setVisibility(View.GONE);
                }



                if (position == 0) {
                    EventBus.getDefault().post("toHome");
                }
                // Page 2 also posts "toLive" and colours the centre title red; every other page
                // sets the colour back to near black.
                if (position == 2) {
                    EventBus.getDefault().post("toLive");
                    tvHomeCentreTitle.setTextColor(Color.parseColor("#F42222"));
                } else {
                    tvHomeCentreTitle.setTextColor(Color.parseColor("#070707"));
                }
                // Changes the page, then marks the same position in the adapter through setTrue
                // and isCheckMap, and redraws the tab list.
                mVpNoScroll.setCurrentItem(position);
                mainBottomImageAdapter.setTrue(position);
                mainBottomImageAdapter.isCheckMap.put(position, true);
                mainBottomImageAdapter.notifyDataSetChanged();
            }
        });
        // The floating cart button opens the live shop cart screen.
        rlJumpCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, LiveShopCartActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Sends the pager back to page 0 and marks tab 0 as checked, the same as the "colseLogin"
     * event.
     */
    private void toHome() {
        mVpNoScroll.setCurrentItem(0);
        mainBottomImageAdapter.setTrue(0);
        mainBottomImageAdapter.isCheckMap.put(0, true);
        mainBottomImageAdapter.notifyDataSetChanged();
    }

    /**
     * Requests the user's relation info for its route with fresh signing headers, and on a success
     * code stores each data field as a string preference.
     */
    private void getUserLevelRelationInfo() {
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/Relation/GetUserLevelRelationInfo");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String access_token = SharePreferenceUtils.getString(MainActivity.this.getBaseContext(), "access_token", null);
        Observable<JSONObject> ovUserInfo = RetrofitManager.getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .getUserLevelRelationInfo("1", AppUtil.getVersionCode() + "", "1", access_token, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"));

        // The request runs on the io scheduler and results arrive on the main thread, so onNext
        // can write preferences and use the activity directly.
        ovUserInfo.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(new Subscriber<JSONObject>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(JSONObject jsonObject) {
                UserLevelRelationInfoBean userLevelRelationInfo = JSON.parseObject(jsonObject.toString(), UserLevelRelationInfoBean.class);
                // Only code 1 is treated as success; any other code leaves the stored values
                // unchanged.
                if (userLevelRelationInfo.getCode() == 1) {
                    UserLevelRelationInfoBean.DataBean data = userLevelRelationInfo.getData();
                    SharePreferenceUtils.putString(MainActivity.this.getBaseContext(), "tbRelationID", data.getTbRelationID());
                    SharePreferenceUtils.putString(MainActivity.this.getBaseContext(), "jdRelationID", data.getJdRelationID());
                    SharePreferenceUtils.putString(MainActivity.this.getBaseContext(), "pddRelationID", data.getPddRelationID());
                    SharePreferenceUtils.putString(MainActivity.this.getBaseContext(), "ratio", data.getRatio());
                    SharePreferenceUtils.putString(MainActivity.this.getBaseContext(), "sRatio", data.getSRatio());
                    // Non-string fields are stored by joining them to a string; for example an int
                    // 1 becomes "1".
                    SharePreferenceUtils.putString(MainActivity.this.getBaseContext(), "isHide", "" + data.getIsHide());
                    SharePreferenceUtils.putString(MainActivity.this.getBaseContext(), "isNew", "" + data.getIsNew());
                    SharePreferenceUtils.putString(MainActivity.this.getBaseContext(), "defaultCode", data.getDefaultCode());
                    SharePreferenceUtils.putString(MainActivity.this.getBaseContext(), "pageType", data.getPageType() + "");
                    SharePreferenceUtils.putString(MainActivity.this.getBaseContext(), "liveGradid", data.getLiveGradid() + "");
                    SharePreferenceUtils.putString(MainActivity.this.getBaseContext(), "liveRate", data.getLiveRate() + "");
                    SharePreferenceUtils.putString(MainActivity.this.getBaseContext(), "liveGradName", data.getLiveGradName() + "");
                }
            }
        });
    }

    //将极光Id与本地用户进行绑定
    private void setJGPushRelation() {
        // The token is read from preferences; it is null if none is stored, and it is passed to
        // the request as it is.
        String access_token = null;
        try {
            String registrationID = JPushInterface.getRegistrationID(MainActivity.this);
            LogUtil.i("registrationID", registrationID);
            access_token = SharePreferenceUtils.getString(MyApplication.getContext(), "access_token", null);
            JSONObject jo = new JSONObject();
            String route = "/api/User/SetJGPushRelation";//接口请求参数
            try {
                keyMap = HeadAssmblyUtils.HeadAssembly(route);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The device's ANDROID_ID is sent as equipmentId, together with the push registration
            // id and Source "android", in the request body.
            String android_id = Settings.Secure.getString(MyApplication.getContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            Log.i("equipmentId", android_id);
            jo.put("equipmentId", android_id);
            jo.put("registrationID", registrationID);
            jo.put("Source", "android");
            Observable<JSONObject> ovUserInfo = RetrofitManager.getInstance(AppConfig.BASE_URL)
                    .createReq(RequestApi.class)
                    .setJGPushRelation(jo,"1", AppUtil.getVersionCode() + "", "1", access_token, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"));

            ovUserInfo.observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io()).subscribe(new Subscriber<JSONObject>() {

                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onNext(JSONObject jsonObject) {
                    jsonObject.toString();

                }
            });
        } catch (Exception e) {

        }
    }

    //获取网易云信用户信息
    private void getNimUserInfo() {
        // Gets the live-chat user record; its accId and token are used to log in to the IM
        // service.
        String route1 = "/api/LiveChat/UserInfo";//接口请求参数
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly(route1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String access_token = SharePreferenceUtils.getString(MyApplication.getContext(), "access_token", null);
        Observable<JSONObject> ovUserInfo = RetrofitManager.getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .UserInfo("1", AppUtil.getVersionCode() + "", "1", access_token, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"));

        ovUserInfo.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(new Subscriber<JSONObject>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(JSONObject jsonObject) {
                LiveMineUserInfoBean liveMineUserInfoBean = JSON.parseObject(jsonObject.toString(), LiveMineUserInfoBean.class);
                // On code 1 this stores roomId and maps isPlay 0 to "isAudience" and 1 to
                // "isAnchor"; any other isPlay value leaves Anchor_Or_Audience as it was.
                if (liveMineUserInfoBean.getCode() == 1) {
                    LiveMineUserInfoBean.DataBean data = liveMineUserInfoBean.getData();
                    //获取网易IM token
                    String accId = data.getAccId();
                    data.getFans();
                    int isPlay = data.getIsPlay();
                    data.getLiverId();
                    String token = data.getToken();
                    data.getNickName();
                    data.getPhone();
                    String roomId = data.getRoomId();
                    data.getStatus();
                    data.getSupport();
                    data.getUserId();
                    data.getUserPic();

                    SharePreferenceUtils.putString(MainActivity.this, "roomId", roomId);
                    if (isPlay == 0) {
                        SharePreferenceUtils.putString(MainActivity.this, "Anchor_Or_Audience", "isAudience");
                    } else if (isPlay == 1) {
                        SharePreferenceUtils.putString(MainActivity.this, "Anchor_Or_Audience", "isAnchor");
                    }
                    AppLiveCache.setAccount(accId);
                    // The account and token are saved before login starts, so Preferences holds
                    // them whatever the login result is.
                    saveLoginInfo(accId, token);
                    loginNim(accId, token);
                }
            }
        });

    }

    //NIM IM login
    private void loginNim(final String account, String token) {
        // Only a successful login copies the assets and stores a new random "userColor"; the
        // failure callbacks do nothing.
        LoginInfo info = new LoginInfo(account, token);
        RequestCallback<LoginInfo> callback =
                new RequestCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo param) {
                        initAsset();
                        SharePreferenceUtils.putString(getBaseContext(), "userColor", StringUtil.getRandColor());
                    }

                    @Override
                    public void onFailed(int code) {
                    }

                    @Override
                    public void onException(Throwable exception) {
                    }
                };
        NIMClient.getService(AuthService.class).login(info)
                .setCallback(callback);
    }

    /**
     * Stores the IM account, the token and a logged-in flag set to true in the IM Preferences.
     */
    private void saveLoginInfo(final String account, final String token) {
        Preferences.saveUserAccount(account);
        Preferences.saveUserToken(token);
        Preferences.saveLoginState(true);
    }

    /**
     * Copies assets through AssetCopyer; an IOException is printed and the method returns
     * normally.
     */
    private void initAsset() {
        AssetCopyer assetCopyer = new AssetCopyer(MainActivity.this);
        try {
            assetCopyer.copy();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // EventBus throws if the same subscriber is registered twice, so registration is checked
        // because onResume runs many times.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the location client started in initLocation and removes this activity from
        // EventBus.
        mLocationClient.stop();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // Exits on two back presses within 2000 ms. A press at t=10000 shows the toast and is
            // recorded. A second at 11500 is 1500 ms later, so all activities are finished. A
            // press at 12500 would be 2500 ms later and would show the toast again.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
                return true;
            } else {
                // After finishing all activities, control falls through to the default back
                // handling below.
                ActivityManagerUtils.finishAllActivity();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
