/*
 * Runs the startup screen: it locks portrait, makes the status bar transparent, starts location
 * updates and, when the network is up, fetches a remote site's clock and an encrypted domain
 * configuration. Background work reports back to the main thread only through the handler field,
 * using codes 0 (server time), 1 (config ready), 2 (config download failed), and 3 and 4 (open the
 * user agreement or privacy page). Code 1 gates the rest: it starts the token refresh, web view
 * config and relation requests, signs in to NetEase NIM when credentials are stored, and calls
 * initView. initView shows the privacy dialog or starts TimeCount, whose finish opens the splash
 * or guide screen. Results are shared mostly through SharePreferenceUtils keys and static
 * AppConfig fields.
 */
package com.ralnerio.www.dyd;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.ralnerio.www.dyd.activity.SplashActivity;
import com.ralnerio.www.dyd.activity.X5WebViewActivity;
import com.ralnerio.www.dyd.javabean.UserLevelRelationInfoBean;
import com.ralnerio.www.dyd.javabean.UserRegisterInfoBean;
import com.ralnerio.www.dyd.live.nim.config.perference.Preferences;
import com.ralnerio.www.dyd.live.utils.file.AssetCopyer;
import com.ralnerio.www.dyd.manager.AppStatusManager;
import com.ralnerio.www.dyd.network.HeadAssmblyUtils;
import com.ralnerio.www.dyd.network.RetrofitManager;
import com.ralnerio.www.dyd.network.api.RequestApi;
import com.ralnerio.www.dyd.service.LocationService;
import com.ralnerio.www.dyd.utils.AESEncoderUtils;
import com.ralnerio.www.dyd.utils.ActivityManagerUtils;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.DateUtils;
import com.ralnerio.www.dyd.utils.DeviceUtils;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;
import com.ralnerio.www.dyd.utils.ToastUtil;
import com.ralnerio.www.dyd.view.popup.CommonDialog;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WelcomeActivity extends Activity {
    /**
     * Log tag taken from the runtime class name, so a subclass logs under its own name.
     */
    protected final String TAG = this.getClass().getSimpleName();
    /**
     * Holds the offline dialog builder; it is only created in the no-network branch of onCreate
     * and stays null otherwise.
     */
    private CommonDialog.Builder builder;
    /**
     * Set by getJPushData from the n_extras field of a notification payload; stays null when there
     * is no payload or it fails to parse.
     */
    private String jPushExtras;//推送附加字段
    /**
     * Signing headers (gmtStr, contentMD5, hmacCode) shared by the three request methods; each
     * assigns it and reads it within the same call, so a request signs with the headers built for
     * its own path. If HeadAssembly throws, the exception is only printed and the field keeps
     * whatever it held before.
     */
    private Map<String, String> keyMap;

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The window flags are set before the first frame so the layout draws under a transparent
        // status bar from the start.
        initTitleBar();
        // Location starts before the task-root check below, so it runs even for an instance that
        // finishes right away.
        initLocation();
        //解决：安装完APP后，第一次打开APP列表页面再点击Home页图标，导致出现第二个APP页面
        if (!this.isTaskRoot()) {
            Intent mainIntent = getIntent();
            String action = mainIntent.getAction();
            // A launcher intent reaching an instance that is not the task root means the app's
            // task already exists; finishing hands the user back to that task instead of stacking
            // a second copy.
            if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        // Without a network neither the clock nor the config request is made, so handler case 1
        // never runs and the only way on is the dialog's button, which finishes this screen.
        if (DeviceUtils.isNetworkAvalible(WelcomeActivity.this)) {
            getWebsiteDatetime();
            initAPP();
        } else {
            if (builder == null) {
                builder = new CommonDialog.Builder(WelcomeActivity.this);
                builder.setTitle("提示")
                        .setMessage("网络连接失败，请检查网络")
                        .setCanceledOnTouchOutside(false)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            public void onClick(View v) {
                                finish();
                            }
                        });
                builder.show();
            }
        }
    }

    /**
     * 初始化获取定位信息
     */
    private void initLocation() {
        // Two location sources are started: a LocationClient created here that asks for address
        // details in the bd09ll coordinate system, and the shared LocationService from
        // MyApplication with its default options.
        LocationClient locationClient = new LocationClient(MyApplication.getContext());
        LocationClientOption locationClientOption = new LocationClientOption();
        locationClientOption.setIsNeedAddress(true);  //需要地址信息
        locationClientOption.setCoorType("bd09ll"); //百度经纬度坐标系
        locationClient.setLocOption(locationClientOption);
        locationClient.start();  //开始定位


        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true);

        //如果开发者需要获得当前点的位置信息，此处必须为true
        LocationService locationService = MyApplication.locationService;
        locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        locationService.start();// 定位SDK

        // Only the LocationClient created above gets this listener; each fix overwrites the static
        // latitude, longitude, province, city and district in AppConfig.
        BDAbstractLocationListener listener = new BDAbstractLocationListener() {

            @Override
            public void onReceiveLocation(BDLocation location) {

                AppConfig.LATITUDE = location.getLatitude();
                AppConfig.LONGITUDE = location.getLongitude();
                AppConfig.province = location.getProvince();
                AppConfig.city = location.getCity();
                AppConfig.area = location.getDistrict();
            }

        };
        locationClient.registerLocationListener(listener);
    }

    /**
     * 获取网络时间
     */
    private void getWebsiteDatetime() {
        // URLConnection blocks, so the request runs on its own thread; the result goes to handler
        // case 0 as a GMT string formatted to whole seconds. On any I/O error the trace is printed
        // and no message is sent, so AppConfig.TIME_DIFFERENCE keeps its previous value.
        new Thread() {
            @Override
            public void run() {
                try {
                    URL url = new URL("https://www.aliyun.com");//取得资源对象
                    URLConnection uc = url.openConnection();//生成连接对象
                    uc.connect(); //发出连接
                    // getDate returns the HTTP Date header as epoch milliseconds, or 0 when the
                    // header is missing.
                    long ld = uc.getDate(); //取得网站日期时间（时间戳）
                    Date date = new Date(ld); //转换为标准时间对象
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    // This formatter and the one in handler case 0 share the pattern and the GMT
                    // zone, so the two strings compare field by field with no zone offset.
                    sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
                    Message message = new Message();
                    message.what = 0;
                    message.obj = sdf.format(date);
                    handler.sendMessage(message);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 设置状态栏全透明
     */
    private void initTitleBar() {
        Window win = getWindow();
        // The translucent flag is cleared so the transparent color set below is what the system
        // draws behind the status bar.
        win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // setStatusBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            win.setStatusBarColor(Color.TRANSPARENT);
        }
        // These flags let content lay out behind the status bar while keeping the layout insets
        // stable when system bars show or hide.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * 联网获取域名配置文件
     */
    private void initAPP() {
        //联网获取在线服务器域名
        String path = "https://cdnconfig.company.example/app/conf/1.txt?v=" + DateUtils.getCurrentTime();
        Request.Builder builder = new Request.Builder().url(path);
        // 创建OkHttpClient对象。
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.SECONDS) //设置读取超时时间
                .connectTimeout(30, TimeUnit.SECONDS)//设置请求超时时间
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
        Request request = builder.build();
        // enqueue runs the request on OkHttp's dispatcher thread, so onCreate returns without
        // waiting; the outcome arrives through the callbacks below.
        Call call = client.newCall(request);
        //请求加入调度,重写回调方法
        call.enqueue(new okhttp3.Callback() {
            // Network errors end here directly, and onResponse routes bad statuses and unparseable
            // bodies here too; each posts message 2 with the error text so the cached config can
            // be tried.
            @Override
            public void onFailure(Call call, IOException e) {
                //请求失败执行
                Message message = new Message();
                message.what = 2;
                message.obj = e.toString();
                handler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //请求成功执行
                String result = response.body().string();
                // This runs on the OkHttp callback thread. parseDomain hands control back to the
                // main thread through message 1. Only a body that parses is cached, so handler
                // case 2 can reuse it when a later download fails; an error status or a body that
                // does not parse takes that failure path instead.
                if (response.isSuccessful() && parseDomain(result)) {
                    SharePreferenceUtils.putString(MyApplication.getContext(), "domainKey", result);
                } else {
                    onFailure(call, new IOException("config " + response.code()));
                }
            }
        });
    }

    /**
     * 获取域名参数解析
     * <p>
     * 取AddKey字段拼接成Key，以此对称解密Content字段，解密后得到Url和HacSecret
     */
    private boolean parseDomain(String result) {
        try {
            // The outer JSON holds the encrypted Content and an AddKey suffix; the AES key is
            // AppConfig.FILE_KEY_PRFIX followed by AddKey.
            JSONObject jsonObject = JSONObject.parseObject(result);
            String Content = jsonObject.getString("Content");
            String AddKey = jsonObject.getString("AddKey");
            String Key = AppConfig.FILE_KEY_PRFIX + AddKey;

            // AddKey is stored before decryption is tried, so this key is written even when the
            // steps below throw.
            SharePreferenceUtils.putString(MyApplication.getContext(), "urlKey", AddKey);


            // A wrong key or corrupt Content makes decrypt or the second parse throw, and the
            // catch turns that into a false result.
            String decrypt = AESEncoderUtils.getInstance().decrypt(Content, Key);
            jsonObject = JSON.parseObject(decrypt);
            String Url = jsonObject.getString("Url");
            String HacSecret = jsonObject.getString("HacSecret");

            SharePreferenceUtils.putString(MyApplication.getContext(), "Url", Url);
            SharePreferenceUtils.putString(MyApplication.getContext(), "HacSecret", HacSecret);


            AppConfig.BASE_URL = "https://api.shop.example";
            // The HMAC secret is read back from preferences right after it is stored, so AppConfig
            // holds the same value as the cache.
            AppConfig.HMAC_SERET_ADD = SharePreferenceUtils.getString(MyApplication.getContext(), "HacSecret", null);
            Message message = new Message();
            message.what = 1;
            // Message 1 is sent only after BASE_URL and the HMAC secret are set, because every
            // request in case 1 signs with them. Any parse or decrypt failure skips this message,
            // shows a toast and returns false, so the caller can fall back.
            handler.sendMessage(message);
            return true;
        } catch (Exception e) {
            ToastUtil.showToast(e.toString());
            return false;
        }
    }


    /**
     * 初始化控件
     */
    private void initView() {
        //获取用户是否允许使用APP
        String userAgreement = SharePreferenceUtils.getString(getBaseContext(),
                AppConfig.USER_AGREEMENT, ""
        );
        // An empty value means the user has never answered, and "disagree" is what the dialog's
        // cancel button stores; both show the dialog again. Any other stored value reads the push
        // payload and starts the delayed jump to the next screen.
        if (TextUtils.isEmpty(userAgreement) || userAgreement.equals("disagree")) {
            privacyPolicyDialog();
        } else {
            getJPushData();
            // With a 500 ms total and a 1000 ms interval, the timer works as a single half-second
            // delay before onFinish.
            new TimeCount(500, 1000).start();
        }
    }

    /**
     * Reads a push notification payload from the launching intent: the intent's data URI text is
     * used first, and the JMessageExtra extra only when there is no data. A missing or empty
     * payload returns early; one that isn't JSON is logged and ignored.
     */
    private void getJPushData() {
        Log.d(TAG, "用户点击打开了通知");
        String content = null;
        if (getIntent().getData() != null) {
            content = getIntent().getData().toString();
        }
        if (TextUtils.isEmpty(content) && getIntent().getExtras() != null) {
            //获取自定义消息的内容
            content = getIntent().getExtras().getString("JMessageExtra");

        }
        Log.w(TAG, "msg content is " + content);
        if (TextUtils.isEmpty(content)) return;
        //解析自定义消息,获取附加字段的内容
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(content);
            String msgId = jsonObject.optString(KEY_MSGID);
            // optInt gives 0 when rom_type is absent; the value is narrowed to byte because
            // reportNotificationOpened takes a byte.
            byte whichPushSDK = (byte) jsonObject.optInt(KEY_WHICH_PUSH_SDK);
            jsonObject.optString(KEY_TITLE);
            jsonObject.optString(KEY_CONTENT);
            // optString returns an empty string rather than null when n_extras is missing.
            jPushExtras = jsonObject.optString(KEY_EXTRAS);

            //上报通知被点击
            JPushInterface.reportNotificationOpened(this, msgId, whichPushSDK);

        } catch (JSONException e) {
            Log.w(TAG, "parse notification error");
        }
    }

    // 从消息通知栏或者唤起APP的Intent中获取附加字段
    private static final String KEY_TITLE = "n_title";
    private static final String KEY_MSGID = "msg_id";
    private static final String KEY_CONTENT = "n_content";
    private static final String KEY_EXTRAS = "n_extras";
    private static final String KEY_WHICH_PUSH_SDK = "rom_type";

    /**
     * Shows a modal agreement dialog; back and outside touches are both disabled, so the user must
     * press agree or cancel to continue.
     */
    private void privacyPolicyDialog() {
        try {
            final Dialog dialog = new Dialog(this, R.style.dialog_bottom_full);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            Window window = dialog.getWindow();
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.share_animation);
            View view = LayoutInflater.from(this).inflate(R.layout.pop_privacy_policy, null);
            window.setContentView(view);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);


            // The two links post messages 3 and 4 so the web pages are started from the handler
            // while this dialog stays open underneath.
            view.findViewById(R.id.tv_user_agreement).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message message = new Message();
                    message.what = 3;
                    handler.sendMessage(message);
                }
            });
            view.findViewById(R.id.tv_privacy_policy).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message message = new Message();
                    message.what = 4;
                    handler.sendMessage(message);
                }
            });
            //取消
            view.findViewById(R.id.rl_negative).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Declining stores "disagree", so the next launch shows this dialog again,
                    // then finishes this screen and calls ActivityManagerUtils.finishAllActivity.
                    SharePreferenceUtils.putString(WelcomeActivity.this,
                            AppConfig.USER_AGREEMENT, "disagree"
                    );
                    finish();
                    ActivityManagerUtils.finishAllActivity();
                }
            });

            //同意
            view.findViewById(R.id.rl_positive).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Agreeing stores "agree", closes the dialog and starts the same 500 ms delay
                    // as initView; getJPushData is not called on this path.
                    SharePreferenceUtils.putString(WelcomeActivity.this,
                            AppConfig.USER_AGREEMENT, "agree"
                    );
                    dialog.dismiss();
                    new TimeCount(500, 1000).start();
                }
            });
            //弹出方法
            dialog.show();
        } catch (Exception w) {

        }
    }

    /**
     * 不带参数的同步刷新方法
     */
    private synchronized void RefreshToken() {
        // The stored access token goes in the header, while the stored data and refresh_token
        // values go in the body; missing body values are sent as empty strings.
        String accessToken = SharePreferenceUtils.getString(MyApplication.getContext(), "access_token", null);
        JSONObject jsonParams = new JSONObject();
        try {
            // HeadAssembly receives the API path, and its gmtStr, contentMD5 and hmacCode entries
            // become the signing arguments below.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/User/RefeshToken");
        } catch (Exception e) {
            e.printStackTrace();
        }
        jsonParams.put("data", SharePreferenceUtils.getString(MyApplication.getContext(), "data", ""));
        jsonParams.put("refresh_token", SharePreferenceUtils.getString(MyApplication.getContext(), "refresh_token", ""));

        // The request runs on an io thread and onNext is delivered on the main thread; onError and
        // onCompleted do nothing, so a failed refresh leaves the stored tokens as they were.
        RetrofitManager.getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .RefeshToken(jsonParams, "1", "" + AppUtil.getVersionCode(), "1",
                        accessToken, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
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
                        UserRegisterInfoBean userRegisterInfoBean = JSON.parseObject(json.toString(), UserRegisterInfoBean.class);
                        // Only code 1 counts as success; any other code leaves every cached value
                        // untouched.
                        if (userRegisterInfoBean.getCode() == 1) {
                            UserRegisterInfoBean.DataBean data = userRegisterInfoBean.getData();
                            //1.缓存
                            int companyId = data.getCompanyId();
                            SharePreferenceUtils.putString(MyApplication.getContext(), "companyId", companyId + "");
                            String userPhone = data.getUserPhone();
                            SharePreferenceUtils.putString(MyApplication.getContext(), "userPhone", userPhone);
                            String realName = data.getRealName();
                            SharePreferenceUtils.putString(MyApplication.getContext(), "realName", realName);
                            String nickName = data.getNickName();
                            SharePreferenceUtils.putString(MyApplication.getContext(), "nickName", nickName);
                            String headUrl = data.getHeadUrl();
                            SharePreferenceUtils.putString(MyApplication.getContext(), "headUrl", headUrl);
                            String access_token = data.getAccess_token();
                            SharePreferenceUtils.putString(MyApplication.getContext(), "access_token", access_token);
                            String refresh_token = data.getRefresh_token();
                            SharePreferenceUtils.putString(MyApplication.getContext(), "refresh_token", refresh_token);
                            int expires_in = data.getExpires_in();
                            SharePreferenceUtils.putString(MyApplication.getContext(), "expires_in", expires_in + "");
                            String token_type = data.getToken_type();
                            SharePreferenceUtils.putString(MyApplication.getContext(), "token_type", token_type);
                            String data1 = data.getData();
                            SharePreferenceUtils.putString(MyApplication.getContext(), "data", data1);
                            // login_state records that the values above came from a token refresh.
                            SharePreferenceUtils.putString(MyApplication.getContext(), "login_state", "refeshToken");

                            //2.token有效时间缓存,定义token过期时间
                            expires_in = (int) (Double.parseDouble(SharePreferenceUtils.getString(getBaseContext(), "expires_in", "")) * 0.7);
                            DateUtils.tokenFailureDate(expires_in);
                        }
                    }
                });
    }

    /**
     * 获取app配置信息
     */
    private void initWebViewConfigure() {
        // Fetches the web view configuration and caches the whole response JSON under
        // webViewConfig without checking its code; errors do nothing, so an older cached value
        // stays.
        String accessToken = SharePreferenceUtils.getString(MyApplication.getContext(), "access_token", null);
//      初始化参数
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/ShopNew/WebviewConfigure");
        } catch (Exception e) {
            e.printStackTrace();
        }
        RetrofitManager.getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .initWebViewConfigure("1", "" + AppUtil.getVersionCode(), "1",
                        accessToken, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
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
                        try {
                            SharePreferenceUtils.putString(WelcomeActivity.this, "webViewConfig", json.toString());
                        } catch (Exception e) {

                        }
                    }
                });
    }

    /**
     * 获取和更新层级tb京东pdd的关系
     */
    private void getUserLevelRelationInfo() {
        //初始化参数
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/Relation/GetUserLevelRelationInfo");
        } catch (Exception e) {
            e.printStackTrace();

        }
        String accessToken = SharePreferenceUtils.getString(getBaseContext(), "access_token", null);
        // Same signing and threading pattern as RefreshToken, signed for the relation-info path.
        RetrofitManager.getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .getUserLevelRelationInfo("1", "" + AppUtil.getVersionCode(), "1",
                        accessToken, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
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
                        UserLevelRelationInfoBean userLevelRelationInfoBean = JSON.parseObject(json.toString(), UserLevelRelationInfoBean.class);
                        // On code 1 the relation IDs, ratios, flags and live-grade fields are
                        // cached; non-string fields are turned into text with + "" before storing.
                        if (userLevelRelationInfoBean.getCode() == 1) {
                            UserLevelRelationInfoBean.DataBean data = userLevelRelationInfoBean.getData();

                            SharePreferenceUtils.putString(getBaseContext(), "tbRelationID", data.getTbRelationID());
                            SharePreferenceUtils.putString(getBaseContext(), "jdRelationID", data.getJdRelationID());
                            SharePreferenceUtils.putString(getBaseContext(), "pddRelationID", data.getPddRelationID());
                            SharePreferenceUtils.putString(getBaseContext(), "ratio", data.getRatio());
                            SharePreferenceUtils.putString(getBaseContext(), "sRatio", data.getSRatio());
                            SharePreferenceUtils.putString(getBaseContext(), "isHide", data.getIsHide() + "");
                            SharePreferenceUtils.putString(getBaseContext(), "isNew", data.getIsNew() + "");

                            SharePreferenceUtils.putString(getBaseContext(), "defaultCode", data.getDefaultCode());
                            SharePreferenceUtils.putString(getBaseContext(), "pageType", data.getPageType() + "");
                            SharePreferenceUtils.putString(getBaseContext(), "liveGradid", data.getLiveGradid() + "");
                            SharePreferenceUtils.putString(getBaseContext(), "liveRate", data.getLiveRate() + "");
                            SharePreferenceUtils.putString(getBaseContext(), "liveGradName", data.getLiveGradName() + "");

                        }
                    }
                });
    }

    /**
     * APP启动延时跳转到启动页或引导页
     */
    class TimeCount extends CountDownTimer {

        /**
         * Used with a 500 ms total and a 1000 ms interval, so it acts as a one-shot half-second
         * delay; onTick has no work to do.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            // When user_first_open is true the user goes to SplashActivity with no transition
            // animation; otherwise to GuideActivity with the default animation.
            boolean guideSeen = SharePreferenceUtils.getBoolean(getBaseContext(), "user_first_open", false);
            if (guideSeen) {
                Intent splashIntent = new Intent(getBaseContext(), SplashActivity.class);
                startActivity(splashIntent);
                overridePendingTransition(0, 0);
            } else {
                Intent guideIntent = new Intent(getBaseContext(), GuideActivity.class);
                startActivity(guideIntent);
            }
            // The app status is set to normal before this screen finishes.
            AppStatusManager.getInstance().setAppStatus(AppConfig.AppStatus.STATUS_NORMAL);
            // Finishing removes this screen, so pressing back on the next screen does not return
            // here.
            finish();
        }
    }

    /**
     * Created with the default constructor while the activity is built on the main thread, so
     * every message, including those posted from the time and OkHttp threads, is handled on the
     * main looper.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
                    String systemDate = sdf.format(new Date());
                    // msg.obj is the GMT string from getWebsiteDatetime; equal strings mean the
                    // clocks agree to the second and TIME_DIFFERENCE is left as it was.
                    String netDate = msg.obj.toString();
                    if (!systemDate.equals(netDate)) {
                        // getTimeDifference is given the network time first and the device time
                        // second.
                        long timeDifference = DateUtils.getTimeDifference(netDate, systemDate);
                        AppConfig.TIME_DIFFERENCE = timeDifference;
                    }
                    break;
                case 1:
                    /**刷新Token*/
                    RefreshToken();
                    initWebViewConfigure();
                    getUserLevelRelationInfo();
                    initView();

                    /**登录网易云信*/
                    String account = Preferences.getUserAccount();
                    String token = Preferences.getUserToken();
                    if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(token)) {
                        loginNim(account, token);
                    }

                    break;
                case 2:
                    //联网失败时使用缓存的域名配置
                    String domainKey = SharePreferenceUtils.getString(MyApplication.getContext(), "domainKey", "");
                    // Case 2 falls back to the cached config. The dialog below appears when
                    // nothing usable was cached, and it closes every activity.
                    if (!parseDomain(domainKey)) {
                        new CommonDialog.Builder(WelcomeActivity.this)
                                .setTitle("提示")
                                .setMessage("域名解析错误，请检查网络。")
                                .setPositiveButton("确定", new View.OnClickListener() {
                                    public void onClick(View v) {
                                        finish();
                                        ActivityManagerUtils.finishAllActivity();
                                    }
                                })
                                .show();
                    }
                    break;
                case 3:
                    // Messages 3 and 4 come from the privacy dialog's links and open the agreement
                    // or policy page in X5WebViewActivity, passing title and url extras.
                    Intent userAgreementIntent = new Intent(WelcomeActivity.this, X5WebViewActivity.class);
                    userAgreementIntent.putExtra("title", "用户协议");
                    userAgreementIntent.putExtra("url", "https://h5.shop.example/app_yonghuxieyi/index.html");
                    startActivity(userAgreementIntent);
                    break;
                case 4:
                    Intent privacyIntent = new Intent(WelcomeActivity.this, X5WebViewActivity.class);
                    privacyIntent.putExtra("title", "隐私政策");
                    privacyIntent.putExtra("url", "https://h5.shop.example/app_yonghuxieyi/index1.html");
                    startActivity(privacyIntent);
                    break;
            }
        }
    };

    /**
     * 登录网易云信
     *
     * @param account
     * @param token
     */
    private void loginNim(String account, String token) {
        // On a successful sign-in AssetCopyer copies the app's assets, and a copy error is only
        // printed; login failures and exceptions do nothing.
        LoginInfo info = new LoginInfo(account, token);
        RequestCallback<LoginInfo> callback =
                new RequestCallback<LoginInfo>() {

                    @Override
                    public void onSuccess(LoginInfo param) {
                        AssetCopyer copy = new AssetCopyer(WelcomeActivity.this);
                        try {
                            copy.copy();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                    }

                    @Override
                    public void onException(Throwable exception) {

                    }
                };
        // login is asynchronous, so the callback runs later, after this method has returned.
        NIMClient.getService(AuthService.class).login(info)
                .setCallback(callback);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
