/*
 * Hosts an HTML5 page in an X5WebView and exposes this activity to the page's scripts as a
 * JavaScript bridge under two names. onCreate builds the views and the bridge, then initData
 * starts location updates, loads the page and shows a loading indicator that the page later
 * dismisses through webisReadyForAndroid. Bridge calls that need the main thread are handed to the
 * main-thread handler or posted onto the web view, and results go back to the page by loading
 * javascript:cbFromApp.* URLs. Stored preferences are the shared state: the token, signing secret
 * and user profile are read from them, and refreshToken rewrites them after a successful renewal.
 */
package com.ralnerio.www.dyd.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.lljjcoder.citylist.Toast.ToastUtils;
import com.previewlibrary.GPreviewBuilder;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.MyApplication;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.javabean.UserRegisterInfoBean;
import com.ralnerio.www.dyd.javabean.UserViewInfo;
import com.ralnerio.www.dyd.javabean.WebViewConfigBean;
import com.ralnerio.www.dyd.javabean.WebWXSharePicBean;
import com.ralnerio.www.dyd.javabean.WebWXShareVideoBean;
import com.ralnerio.www.dyd.manager.ShareManager;
import com.ralnerio.www.dyd.network.HeadAssmblyUtils;
import com.ralnerio.www.dyd.network.RetrofitManager;
import com.ralnerio.www.dyd.network.api.RequestApi;
import com.ralnerio.www.dyd.service.LocationService;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.DateUtils;
import com.ralnerio.www.dyd.utils.ProgressDialogUtils;
import com.ralnerio.www.dyd.utils.RegexValidateUtils;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;
import com.ralnerio.www.dyd.utils.ToastUtil;
import com.ralnerio.www.dyd.utils.VideoUtils;
import com.ralnerio.www.dyd.widget.X5WebView;
import com.ralnerio.www.dyd.wxapi.WechatShareManeger;
import com.tencent.smtt.sdk.WebChromeClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HPLiveWebViewActivity extends BaseFragmentActivity {
    /**
     * Starts empty, so on the first call from onCreate initData takes the relative-path branch and
     * builds the address from AppConfig.BASE_URL.
     */
    private String url = "";
    /**
     * Signing headers built by HeadAssmblyUtils.HeadAssembly; refreshToken reads the gmtStr,
     * contentMD5 and hmacCode entries from it.
     */
    private Map<String, String> keyMap;
    /**
     * Cached copy of the stored access token; getToken and getUrlKey return this cache, while
     * refreshToken writes the new token only to preferences.
     */
    private String accessToken;

    private X5WebView mWebView;
    private RelativeLayout rlBack;
    private TextView tvTitle;
    /**
     * Created when the SHOW_DIALOG event arrives and passed back to ProgressDialogUtils when
     * CLOSE_DIALOG arrives.
     */
    private Dialog dialog;
    private LocationService locationService;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //状态栏使用深色字体
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_hp_live);
        initView();
        initData();
    }

    private void initView(){
        accessToken= SharePreferenceUtils.getString(this,"access_token",null);
        rlBack=(RelativeLayout)findViewById(R.id.rl_back);
        tvTitle=(TextView)findViewById(R.id.tv_title);
        mWebView = (X5WebView) findViewById(R.id.webview);
        tvTitle.setText("惠品直播");

        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Remote debugging of page content is turned on only for debuggable builds on KitKat or
        // later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            mWebView.setWebContentsDebuggingEnabled(true);
        }
        mWebView.setInitialScale(5);
        mWebView.setWebChromeClient(new WebChromeClient());
        // The same activity is registered twice, so page scripts can reach every
        // @JavascriptInterface method through either window.android or window.obj.
        mWebView.addJavascriptInterface(this, "android");
        mWebView.addJavascriptInterface(this, "obj");
    }

    public void initData() {
        //创建定位相关的
        initLocation();
        // Only an address containing neither "http" nor "https" takes this branch; it keeps the
        // part of BASE_URL before the first ":8", so a base address with port 8080 loses its port
        // and any path before the page path is appended.
        if (!url.contains("https")&& !url.contains("http")){
            url=AppConfig.BASE_URL.split(":8")[0] + url;
            mWebView.loadUrl(url+"/h5/chat/index.html");
        }else{
            mWebView.loadUrl(url);
        }
        // This loading indicator stays up until the page calls webisReadyForAndroid.
        ProgressDialogUtils.showLoadingProgress(this);
        // Reads the token again so the cache reflects preferences as they stand after loading
        // starts.
        accessToken= SharePreferenceUtils.getString(this,"access_token",null);
    }

    //创建定位相关的
    private void initLocation(){
        locationService = MyApplication.locationService;
        //获取locationservice实例
        locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        locationService.start();// 定位SDK
    }

    /**
     * Runs on the main thread; only the three listed strings are handled, and any other non-empty
     * string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String data) {
        if (!TextUtils.isEmpty(data)) {
            if (data.equals("H5_DOWNLOAD_FINISH")) {
                //视频下载完成时 调用H5接口
                downloadFinishNotificationH5();
            } else if (data.equals("SHOW_DIALOG")) {
                //创建dialog
                dialog = ProgressDialogUtils.showLoadingDialog(this);
            } else if (data.equals("CLOSE_DIALOG")) {
                //dialog消失
                ProgressDialogUtils.closeLoadingProgress(dialog);
            }
        }
    }

    /**
     * 通知H5
     */
    public void downloadFinishNotificationH5() {
        // Posted onto the view so the javascript: call runs on the thread that owns the web view.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl("javascript:cbFromApp.downLoadVideo()");
            }
        });
    }

    /**
     * H5页面调用打开支付宝
     * @param url
     */
    @JavascriptInterface
    public void openAlipay(String url){
        try {
            // The URL is parsed as an intent: URI; clearing the component and adding
            // CATEGORY_BROWSABLE makes it resolve by its data and category rather than any
            // component named in the URI. A malformed URI or no matching activity only prints the
            // stack trace.
            Intent intent = Intent.parseUri(url,
                    Intent.URI_INTENT_SCHEME );
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * H5页面去登录
     */
    @JavascriptInterface
    public void gotoAppLogin() {
        // Whatever happens here is left to AppUtil.noneLogin; the method does nothing further in
        // either case.
        if (AppUtil.noneLogin(this))
            return;
    }

    /**
     * H5页面获取token
     */
    @JavascriptInterface
    public String getToken() {
        return accessToken;
    }

    /**
     * 上传经纬度到H5页面
     */
    @JavascriptInterface
    public String getLocation() {
        // Returns the coordinates and address held in AppConfig as a JSON string with the keys
        // LATITUDE, LONGITUDE and ADDRESS.
        JSONObject jsonParams = new JSONObject();
        jsonParams.put("LATITUDE", AppConfig.LATITUDE);
        jsonParams.put("LONGITUDE", AppConfig.LONGITUDE);
        jsonParams.put("ADDRESS", AppConfig.ADDRESS);
        return jsonParams.toString();
    }

    /**
     * H5页面跳转商品详情页
     */
    @JavascriptInterface
    public void jumpTbDetails(String itemid) {
        if (TextUtils.isEmpty(itemid)){
            ToastUtils.showLongToast(this,"商品ID不能为空");
            return;
        }
        Intent intent = new Intent(this,TbGoodsDetailsActivity.class);
        intent.putExtra("itemId",itemid);
        startActivity(intent);
    }

    /**
     * 上传经纬度到H5页面
     */
    @JavascriptInterface
    public String getAndroidUrl() {
        // Same JSON as getLocation but without the ADDRESS key.
        JSONObject jsonParams = new JSONObject();
        jsonParams.put("LATITUDE", AppConfig.LATITUDE);
        jsonParams.put("LONGITUDE", AppConfig.LONGITUDE);
        return jsonParams.toString();
    }

    /**
     * 上传key到H5页面
     */
    @JavascriptInterface
    public String getUrlKey() {
        // Bundles the base URL, stored signing secret, version code as text, cached token and
        // stored user fields into one JSON string; any missing preference is sent as an empty
        // string.
        JSONObject jsonParams = new JSONObject();
        jsonParams.put("baseUrl", AppConfig.BASE_URL);
        jsonParams.put("urlKey", SharePreferenceUtils.getString(this, "HacSecret", ""));
        jsonParams.put("version", "" + AppUtil.getVersionCode());
        jsonParams.put("Token", accessToken);
        jsonParams.put("rate", SharePreferenceUtils.getString(this, "ratio", ""));
        jsonParams.put("relationID", SharePreferenceUtils.getString(this, "tbRelationID", ""));
        jsonParams.put("timeDuring",AppConfig.TIME_DIFFERENCE);
        jsonParams.put("nickName",SharePreferenceUtils.getString(this,"nickName",""));
        jsonParams.put("code",SharePreferenceUtils.getString(this,"userCode",""));
        jsonParams.put("phone",SharePreferenceUtils.getString(this,"userPhone",""));
        return jsonParams.toString();
    }

    /**
     * H5页面调用复制方法
     * @param str
     */
    @JavascriptInterface
    public void toCopy(String str) {
        if (TextUtils.isEmpty(str)){
            ToastUtils.showLongToast(this, "内容不能为空");
            return;
        }
        RegexValidateUtils.copyText(this,str);
    }

    /**
     * H5页面调用复制方法
     * @param str
     */
    @JavascriptInterface
    public void toCopy(String str,String tex) {
        if (TextUtils.isEmpty(str)){
            ToastUtils.showLongToast(this, "内容不能为空");
            return;
        }
        RegexValidateUtils.copyText(this,str);
        // The two-argument form also shows tex as a toast once the text is copied.
        ToastUtil.showLongToast(tex);
    }

    /**
     * H5页面调用分享面板主方法
     * @param data
     */
    @JavascriptInterface
    public void openWeSharePic(String data) {
        WebWXSharePicBean webWXSharePicBean = JSONObject.parseObject(data, WebWXSharePicBean.class);
        List<String> imagesList = webWXSharePicBean.getPic();
        // A list longer than nine, for example ten pictures, is rejected with a toast; a null or
        // empty list is silently ignored and one to nine pictures go to ShareManager.
        if (imagesList != null && imagesList.size()>9){
            ToastUtils.showLongToast(this, "最多只能分享9张图片");
            return;
        }
        if (imagesList != null && imagesList.size() > 0) {
            new ShareManager(this).setShareImage(0,imagesList, "", "wx");
        }
    }

    /**
     * H5页面调用分享好友
     * @param data
     */
    @JavascriptInterface
    public void WXShareUrl(String data) {
        if (!TextUtils.isEmpty(data)){
            // Empty data is dropped; otherwise the JSON is handed to the main-thread handler as
            // message 1 for the share path.
            Message message = new Message();
            message.what = 1;
            message.obj = data;
            handler.sendMessage(message);
        }
    }

    /**
     * h5页面调用邀请好友接口
     */
    @JavascriptInterface
    public void jumpInviteFriend(){
        startActivity(new Intent(this,InviteFriendsActivity.class));
    }

    /**
     * H5页面调用保存图片
     * @param data
     */
    @JavascriptInterface
    public void downLoadPic(String data) {
        // Handed to the handler as message 0; there is no empty check here, so parsing errors are
        // caught in the handler.
        Message message = new Message();
        message.what = 0;
        message.obj = data;
        handler.sendMessage(message);
    }

    /**
     * H5页面调用下载视频
     * @param data
     */
    @JavascriptInterface
    public void downLoadVideo(String data) throws IOException {
        // The page supplies the video URL plus index and all, which are passed on with the "WEB"
        // tag so VideoUtils knows the request came from the page.
        WebWXShareVideoBean webWXShareVideoBean = JSONObject.parseObject(data, WebWXShareVideoBean.class);
        String videoUrl = webWXShareVideoBean.getVideo();
        int all = webWXShareVideoBean.getAll();
        int index = webWXShareVideoBean.getIndex();
        VideoUtils.downLoaderVideoH5(this, videoUrl,index,all,"WEB");
    }

    /**
     * H5页面预览图片
     * @param data
     */
    @JavascriptInterface
    public void previewPic(String data) throws IOException {
        // The shared preview list is cleared first so the viewer shows only this one picture,
        // starting at index 0.
        mThumbViewInfoList.clear();
        mThumbViewInfoList.add(new UserViewInfo(data));
        GPreviewBuilder.from(this)
                .setData(mThumbViewInfoList)
                .setCurrentIndex(0)
                .setSingleShowType(false)
                .setSingleFling(true)
                .setDrag(false)
                .setType(GPreviewBuilder.IndicatorType.Dot)
                .start();
    }

    /**
     * H5页面打开视频
     * @param data
     */
    @JavascriptInterface
    public void openVideo(String data){
        // Expects the JSON keys video and poster, forwarded to the player as videoUrl and
        // imageUrl.
        JSONObject jsonObject = JSONObject.parseObject(data);
        String videoUrl = jsonObject.getString("video");
        String poster = jsonObject.getString("poster");
        Intent intent = new Intent(this, GoodsDetailsVideoPlayActivity.class);
        intent.putExtra("videoUrl", videoUrl);
        intent.putExtra("imageUrl", poster);
        startActivity(intent);
    }

    /**
     * 打开微信
     */
    @JavascriptInterface
    public void openWeChat(){
        //直接打开微信
        Intent lan = getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
        // A null launch intent means the package is not installed, and the call returns without
        // feedback.
        if (lan == null) {
            return;
        }
        // A fresh MAIN/LAUNCHER intent with NEW_TASK opens the package's launcher component as its
        // own task.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(lan.getComponent());
        startActivity(intent);
    }

    /**
     * 跳转微信小程序
     * @param data
     */
    @JavascriptInterface
    public void goToWeChatSmallProgram(String data){
        if (!TextUtils.isEmpty(data)){
            JSONObject jsonObject = JSONObject.parseObject(data);
            String appid = jsonObject.getString("appid");
            String path = jsonObject.getString("path");
        // The final argument 0 is passed unchanged to launchMiniProgram; appid and path come from
        // the page's JSON.
        WechatShareManeger.getInstance(this).launchMiniProgram(appid ,path, 0);
        }
    }

    /**
     * @description 执行震动
     */
    @JavascriptInterface
    public void vibrator() {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates once for 200 milliseconds.
        vibrator.vibrate(200);
    }

    /**
     * 当H5资源加载完成之前 不允许用户操作
     */
    @JavascriptInterface
    public void webisReadyForAndroid(){
        // Closes the loading indicator shown in initData once the page reports it is ready.
        ProgressDialogUtils.dismissLoadingProgress();
    }

    /**
     * H5页面H5打开淘宝
     */
    @Override
    @JavascriptInterface
    public void openTaoBao(String url) {
        // The toast appears before the trade SDK is called, so it shows even if opening fails.
        ToastUtil.showToast("正在打开淘宝....");
        Map<String, String> exParams = new HashMap<>();
        exParams.put("isv_code", "appisvcode");
        AlibcShowParams showParams = new AlibcShowParams();
        // OpenType.Auto with client type "taobao" tries the native client first, and
        // AlibcNativeFailModeJumpH5 falls back to a web page if that fails; isv_code is sent as an
        // extra parameter.
        showParams.setOpenType(OpenType.Auto);
        showParams.setClientType("taobao");
        showParams.setBackUrl("alisdk://");
        showParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpH5);
        AlibcTrade.openByUrl(this,"", url,  null, null, null, showParams, null, exParams, new AlibcTradeCallback() {
            @Override
            public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {

            }
            @Override
            public void onFailure(int i, String s) {

            }
        });
    }

    /**
     * 当H5页面token失效后调用原生刷新token方法
     */
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public synchronized void refreshToken() {
        // The header token is read from preferences rather than the cache, so it is the latest
        // stored value.
        String access_token = SharePreferenceUtils.getString(this, "access_token", null);
        JSONObject jsonParams = new JSONObject();
        try {
            // If header assembly throws, keyMap keeps whatever value it held before this call.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/User/RefeshToken");
        } catch (Exception e) {
            e.printStackTrace();
        }
        jsonParams.put("data", SharePreferenceUtils.getString(HPLiveWebViewActivity.this, "data", ""));
        jsonParams.put("refresh_token", SharePreferenceUtils.getString(HPLiveWebViewActivity.this, "refresh_token", ""));
        // The request runs on the IO scheduler and its callbacks run on the main thread, which is
        // why the web view can be touched from them.
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .RefeshToken(jsonParams, "1", "" + AppUtil.getVersionCode(), "1", access_token, keyMap.get("gmtStr"),
                        keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Any network or parsing error reports accessToken "error" to the page
                        // through cbFromApp.newToken.
                        mWebView.post(new Runnable() {
                            @Override
                            public void run() {
                                JSONObject jsonParams = new JSONObject();
                                jsonParams.put("accessToken", "error");
                                mWebView.loadUrl("javascript:cbFromApp.newToken(" + jsonParams.toString() + ")");
                            }
                        });
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        UserRegisterInfoBean userRegisterInfoBean = JSON.parseObject(jsonObject.toString(), UserRegisterInfoBean.class);
                        int code = userRegisterInfoBean.getCode();
                        // Code 1 means success: the returned profile and tokens are written to
                        // preferences, and login_state is set to refeshToken.
                        if (code == 1) {
                            UserRegisterInfoBean.DataBean data = userRegisterInfoBean.getData();
                            SharePreferenceUtils.putString(HPLiveWebViewActivity.this, "companyId", data.getCompanyId() + "");
                            SharePreferenceUtils.putString(HPLiveWebViewActivity.this, "userPhone", data.getUserPhone());
                            SharePreferenceUtils.putString(HPLiveWebViewActivity.this, "realName", data.getRealName());
                            SharePreferenceUtils.putString(HPLiveWebViewActivity.this, "nickName", data.getNickName());
                            SharePreferenceUtils.putString(HPLiveWebViewActivity.this, "headUrl", data.getHeadUrl());
                            SharePreferenceUtils.putString(HPLiveWebViewActivity.this, "access_token", data.getAccess_token());
                            SharePreferenceUtils.putString(HPLiveWebViewActivity.this, "refresh_token", data.getRefresh_token());
                            SharePreferenceUtils.putString(HPLiveWebViewActivity.this, "expires_in", data.getExpires_in() + "");
                            SharePreferenceUtils.putString(HPLiveWebViewActivity.this, "token_type", data.getToken_type());
                            SharePreferenceUtils.putString(HPLiveWebViewActivity.this, "data", data.getData());
                            SharePreferenceUtils.putString(HPLiveWebViewActivity.this, "login_state", "refeshToken");
                            // Schedules renewal at 70 percent of the lifetime: an expires_in of
                            // 7200 gives 5040; the cast truncates any fraction.
                            int expires_in = (int) (Double.parseDouble(SharePreferenceUtils.getString(HPLiveWebViewActivity.this, "expires_in", "")) * 0.7);
                            DateUtils.tokenFailureDate(expires_in);
                            // Other EventBus subscribers are told the token changed before the
                            // page receives the new token.
                            EventBus.getDefault().post("refeshToken");
                            mWebView.post(new Runnable() {
                                @Override
                                public void run() {
                                    JSONObject jsonParams = new JSONObject();
                                    // Only the new access token is sent back, as {"accessToken":
                                    // ...} passed to cbFromApp.newToken.
                                    jsonParams.put("accessToken", data.getAccess_token());
                                    mWebView.loadUrl("javascript:cbFromApp.newToken(" + jsonParams.toString() + ")");
                                }
                            });
                        } else if (code == -2) {
                            // Code -2 marks the login as failed for the app and the page; any
                            // other code sends nothing to the page.
                            EventBus.getDefault().post("logonFailure");
                            SharePreferenceUtils.putString(HPLiveWebViewActivity.this, "login_state", "logonFailure");
                            mWebView.post(new Runnable() {
                                @Override
                                public void run() {
                                    JSONObject jsonParams = new JSONObject();
                                    jsonParams.put("accessToken", "error");
                                    mWebView.loadUrl("javascript:cbFromApp.newToken(" + jsonParams.toString() + ")");
                                }
                            });
                        }
                    }
                });
    }

    /**
     * 处理H5页面的保存图片和分享请求
     */
    private Handler handler = new Handler() {
        // The handler is created during field initialization on the main thread, so messages sent
        // from bridge threads run on the main looper. Message 0 saves pictures to the gallery and
        // message 1 handles a share request.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    try {
                        WebWXSharePicBean webWXSharePicBean = JSONObject.parseObject(msg.obj.toString(), WebWXSharePicBean.class);
                        final List<String> imagesList = webWXSharePicBean.getPic();
                        if (imagesList != null && imagesList.size() > 0) {
                            for (int i = 0; i < imagesList.size(); i++) {
                                final int finalI = i;
                                // Every picture is scheduled with the same 100 ms delay at once,
                                // so three pictures all start loading about 100 ms later rather
                                // than one after another.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Glide.with(HPLiveWebViewActivity.this).load(imagesList.get(finalI)).asBitmap().into(new SimpleTarget<Bitmap>() {
                                            @Override
                                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                                // Each bitmap is saved as soon as Glide delivers it,
                                                // in whatever order the loads finish.
                                                RegexValidateUtils.saveBmp2Gallery(HPLiveWebViewActivity.this, resource);
                                            }
                                        });
                                    }
                                }, 100);
                            }

                            // The success toast is shown right after scheduling, before any
                            // picture has actually been saved.
                            ToastUtil.showToast("图片保存成功，请进入相册查看");
                        }
                        // Breaks here on success; the catch path falls through to the break after
                        // it.
                        break;
                    } catch (Exception e) {
                        // 解析失败时不再处理
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    // Expects the JSON keys name, content, imgUrl and webpageUrl.
                    final JSONObject jsonObject = JSON.parseObject(msg.obj.toString());
                    String title = jsonObject.getString("name");
                    String Condescend = jsonObject.getString("content");
                    String imgUrl = jsonObject.getString("imgUrl");
                    String webpageUrl = jsonObject.getString("webpageUrl");
                    // The picture is requested at its original size rather than scaled to a view.
                    Glide.with(HPLiveWebViewActivity.this).load(imgUrl).asBitmap().into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        }
                    });
                    break;
            }
        }
    };

    //本页面显示的图片预览使用
    public List<UserViewInfo> mThumbViewInfoList = new ArrayList<>();

    @Override
    public void onResume() {
        super.onResume();
        // Tells the page it is visible again each time the activity resumes.
        mWebView.loadUrl("javascript:cbFromApp.webIsShow()");

        // onResume can run many times, so the check keeps the activity from registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWebView!=null) {
            // Tells the page it is hidden; the null check guards against a pause before the view
            // exists.
            mWebView.loadUrl("javascript:cbFromApp.webIsHidden()");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered only here, so events still arrive while the activity is paused.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Decides per URL whether to open it outside the app or load it in the same view.
     */
    class CustomWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A null URL is left to the web view's default handling.
            if (url == null) return false;
            try {
                // The prefix list comes from the webViewConfig JSON stored in preferences.
                String stringPreferences = SharePreferenceUtils.getString(HPLiveWebViewActivity.this, "webViewConfig", "");
                WebViewConfigBean webViewConfigBean = JSONObject.parseObject(stringPreferences, WebViewConfigBean.class);
                List<String> configure = webViewConfigBean.getData().getConfigure();
                for (int i = 0; i < configure.size(); i++) {
                    // The first matching prefix sends the URL to an external ACTION_VIEW intent
                    // and consumes the load.
                    if (url.startsWith(configure.get(i))) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                }
            } catch (Exception e) {
                // A missing or unreadable config, or a failure while starting the intent, returns
                // false so the web view loads the URL itself.
                return false;
            }
            // URLs that match no prefix are loaded in this same view, and returning true stops the
            // default load from also running.
            view.loadUrl(url);
            return true;
        }
    }
}
