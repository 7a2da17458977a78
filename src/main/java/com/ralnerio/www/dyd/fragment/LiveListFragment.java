/*
 * Hosts a WebView that loads the live-list H5 page from the app's own server, and exposes this
 * fragment to page scripts under the names "android" and "obj". initView configures the WebView
 * once, initData builds the page URL and loads it, and CustomWebViewClient decides for each
 * navigation whether it stays in the WebView or goes to another app. The @JavascriptInterface
 * methods let the page read the token and a JSON bundle of stored settings, copy text, open a mini
 * program or a shopping link, and request a token refresh. refreshToken stores the renewed
 * credentials in SharedPreferences and reports the result to the page through cbFromApp.newToken.
 */
package com.ralnerio.www.dyd.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lljjcoder.citylist.Toast.ToastUtils;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.javabean.UserRegisterInfoBean;
import com.ralnerio.www.dyd.javabean.WebViewConfigBean;
import com.ralnerio.www.dyd.network.HeadAssmblyUtils;
import com.ralnerio.www.dyd.network.RetrofitManager;
import com.ralnerio.www.dyd.network.api.RequestApi;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.DateUtils;
import com.ralnerio.www.dyd.utils.RegexValidateUtils;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;
import com.ralnerio.www.dyd.utils.ToastUtil;
import com.ralnerio.www.dyd.wxapi.WechatShareManeger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 直播
 */
public class LiveListFragment extends LazyLoadFragment {

    private View view;
    private WebView mWebView;
    /**
     * Copy of the stored token, assigned only in initView and initData; getToken returns this
     * value.
     */
    private String accessToken;
    /**
     * Starts empty, so the first initData builds the address from BASE_URL.
     */
    private String url = "";
    /**
     * Signing values for the refreshToken request.
     */
    private Map<String, String> keyMap;
    /**
     * @return 新的LiveListFragment实例
     */
    public static LiveListFragment newInstance() {
        LiveListFragment fragment = new LiveListFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Hardware acceleration is turned on for the whole host activity window, not only for this
        // view.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // The inflated layout must contain a view with id webview, which initView looks up.
        view = inflater.inflate(R.layout.fragment_centre, container, false);
        initView();
        return view;
    }

    @SuppressLint({"WrongViewCast", "SetJavaScriptEnabled"})
    private void initView() {
        accessToken = SharePreferenceUtils.getString(getContext(), "access_token", null);

        mWebView = view.findViewById(R.id.webview);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) { // SDK_INT is getting the API LEVEL,and for using WebContentsDebuggingEnabled it has to be 19 or above
            mWebView.setWebContentsDebuggingEnabled(true);
        }
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.setInitialScale(5);//初始缩放为5%
        webSettings.setSupportZoom(true); //支持缩放
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);//将图片调整到适合WebView的大小
        webSettings.setAllowFileAccess(true);// 设置可以访问文件
        webSettings.setLoadWithOverviewMode(true);  //设置WebView是否使用预览模式加载界面。
        webSettings.setSupportMultipleWindows(false);
        webSettings.setJavaScriptEnabled(true);//如果访问的页面中有Javascript，则webview必须设置支持Javascript
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); //不使用缓存
        //DOM Storage
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(false);
        webSettings.setBlockNetworkImage(false);//是否阻塞加载网络图片  协议http or https
        // 指定编码
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setDatabaseEnabled(true);
        webSettings.setGeolocationEnabled(true);
        // The same fragment is registered twice, so page scripts can reach every
        // @JavascriptInterface method through either window.android or window.obj.
        mWebView.addJavascriptInterface(this, "android");
        webSettings.setJavaScriptEnabled(true);//如果访问的页面中有Javascript，则webview必须设置支持Javascript
        mWebView.addJavascriptInterface(this, "obj");
        webSettings.setAllowFileAccess(true);           //设置可以访问文件
        // This later call overrides the earlier setBuiltInZoomControls(true), so the built-in zoom
        // controls end up off even though zoom support stays enabled.
        webSettings.setBuiltInZoomControls(false);  //关闭内置缩放控件
        // Every navigation inside the page passes through CustomWebViewClient.
        mWebView.setWebViewClient(new CustomWebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient());
    }

    @Override
    public void initData() {
        // The token is re-read before loading so getToken returns the value stored at the time the
        // page is shown.
        accessToken = SharePreferenceUtils.getString(getContext(), "access_token", null);
        if (!url.contains("https") && !url.contains("http")) {
            // On the first call url is empty and contains neither scheme, so it becomes everything
            // in BASE_URL before the first ":8", which drops a port that begins with 8. The H5
            // path is then appended.
            url = AppConfig.BASE_URL.split(":8")[0] + url;//网页链接
            mWebView.loadUrl(url + "/h5/fxzb/index.html");
        } else {
            mWebView.loadUrl(url);
        }
    }

    class CustomWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // Returning false lets the WebView load the address itself, and returning true means
            // this client has dealt with it.
            if (url == null) return false;
            String host = Uri.parse(url).getHost();
            // A URL whose host differs from BASE_URL's host, or that has no host, is handed to
            // ACTION_VIEW. True is returned even when no activity can open it, so the WebView
            // never navigates there.
            if (host == null || !host.equalsIgnoreCase(Uri.parse(AppConfig.BASE_URL).getHost())) {
                //非本站链接交由外部打开
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
            try {
                // Same-host URLs that start with any prefix in the stored webViewConfig list are
                // also opened outside the WebView; the loop stops at the first matching prefix.
                String webViewConfig = SharePreferenceUtils.getString(getContext(), "webViewConfig", "");
                WebViewConfigBean webViewConfigBean = JSONObject.parseObject(webViewConfig, WebViewConfigBean.class);
                List<String> configure = webViewConfigBean.getData().getConfigure();
                for (int i = 0; i < configure.size(); i++) {
                    if (url.startsWith(configure.get(i))) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                }
            } catch (Exception e) {
                // If the config cannot be read or parsed, false leaves the navigation to the
                // WebView's own loading.
                return false;
            }
            //其余链接在WebView内加载
            webView.loadUrl(url);
            return true;
        }
    }

    /**
     * 跳app登录
     */
    @JavascriptInterface
    public void gotoAppLogin() {
        // All the effect comes from AppUtil.noneLogin called with the host activity.
        if (AppUtil.noneLogin(mActivity)) {
            return;
        }
    }

    /**
     * H5传值给app,将token传到H5
     */
    @JavascriptInterface
    public String getToken() {

        // This returns the field last set by initView or initData, not the token that refreshToken
        // stores, so a refreshed token is seen here only after initData runs again.
        return accessToken;
    }

    /**
     * app传值给H5
     * 第一个参数是H5的baseUrl,第二个是密码key,第三个是版本号，第四个是是token
     */
    @JavascriptInterface
    public String getUrlKey() {
        // Builds one JSON string from BASE_URL, the stored HacSecret, the version code, the token,
        // AppConfig.TIME_DIFFERENCE and several stored profile values. Preference entries that are
        // absent are sent with their default of "".
        JSONObject jsonParams = new JSONObject();
        jsonParams.put("baseUrl", AppConfig.BASE_URL);
        jsonParams.put("urlKey", SharePreferenceUtils.getString(getContext(), "HacSecret", ""));
        jsonParams.put("version", AppUtil.getVersionCode() + "");
        jsonParams.put("Token", accessToken);
        jsonParams.put("rate", SharePreferenceUtils.getString(getContext(), "ratio", ""));
        jsonParams.put("relationID", SharePreferenceUtils.getString(getContext(), "tbRelationID", ""));
        jsonParams.put("timeDuring", AppConfig.TIME_DIFFERENCE);
        jsonParams.put("nickName", SharePreferenceUtils.getString(getContext(), "nickName", ""));
        jsonParams.put("code", SharePreferenceUtils.getString(getContext(), "userCode", ""));
        jsonParams.put("phone", SharePreferenceUtils.getString(getContext(), "userPhone", ""));
        String parameter = jsonParams.toString();
        return parameter;
    }

    /**
     * h5调用androd方法,文本复制
     */
    @JavascriptInterface
    public void toCopy(String str, String tex) {
        // An empty or null str shows a warning toast and copies nothing. Otherwise str goes to the
        // clipboard and tex is shown as the confirmation toast.
        if (TextUtils.isEmpty(str)) {
            ToastUtils.showLongToast(getContext(), "内容不能为空");
            return;
        }
        RegexValidateUtils.copyText(getContext(), str);
        ToastUtil.showLongToast(tex);
    }

    /**
     * 跳转到微信小程序
     */
    @JavascriptInterface
    public void goToWeChatSmallProgram(String json) {
        // json must be an object with appid and path. An empty or null string is ignored, while a
        // string that is not a JSON object will fail in parseObject.
        if (!TextUtils.isEmpty(json)) {
            JSONObject jsonObject = JSONObject.parseObject(json);
            String appid = jsonObject.getString("appid");
            String path = jsonObject.getString("path");
            WechatShareManeger.getInstance(getContext()).launchMiniProgram(appid, path, 0);
        }
    }

    /**
     * 跳转到手机淘宝
     */
    @JavascriptInterface
    public void openTaoBao(String url) {
        ToastUtil.showToast("正在打开淘宝....");
        // Opens the link through the AlibcTrade SDK with automatic open type and a back URL
        // scheme. If the native client cannot open it, the SDK falls back to the H5 page. Both
        // callbacks are empty, so the page gets no result.
        Map<String, String> exParams = new HashMap<String, String>();
        exParams.put("isv_code", "appisvcode");
        AlibcShowParams showParams = new AlibcShowParams();
        showParams.setOpenType(OpenType.Auto);
        showParams.setClientType("taobao");
        showParams.setBackUrl("alisdk://");
        showParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpH5);
        AlibcTrade.openByUrl(getActivity(), "", url, null,
                null, null, showParams, null, exParams, new AlibcTradeCallback() {
                    @Override
                    public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {

                    }

                    @Override
                    public void onFailure(int i, String s) {

                    }
                });
    }

    /**
     * H5刷新token
     */
    @JavascriptInterface
    @SuppressLint("JavascriptInterface")
    public synchronized void refreshToken() {
        // Bridge calls arrive on a background thread, and synchronized lets only one call at a
        // time set up the request. This local variable shadows the field and reads the currently
        // stored token.
        String accessToken = SharePreferenceUtils.getString(getContext(), "access_token", null);
        JSONObject jsonParams = new JSONObject();

        try {
            // The signing values for the refresh path are passed to RefeshToken below as gmtStr,
            // contentMD5 and hmacCode.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/User/RefeshToken");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The body carries the stored data and refresh_token values, each sent as "" if it was
        // never saved.
        jsonParams.put("data", SharePreferenceUtils.getString(getContext(), "data", ""));
        jsonParams.put("refresh_token", SharePreferenceUtils.getString(getContext(), "refresh_token", ""));
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class).
                RefeshToken(jsonParams, "1", AppUtil.getVersionCode() + "", "1",
                        accessToken, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Any failure is reported to the page as accessToken "error", through the
                        // view's message queue so that loadUrl runs on the UI thread.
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
                    public void onNext(JSONObject json) {
                        String reply = json.toString();
                        UserRegisterInfoBean userRegisterInfoBean = JSON.parseObject(reply, UserRegisterInfoBean.class);
                        final int code = userRegisterInfoBean.getCode();
                        // Only codes 1 and -2 are handled. Any other code reaches neither branch,
                        // so the page receives no newToken call.
                        if (code == 1) {
                            final UserRegisterInfoBean.DataBean data = userRegisterInfoBean.getData();
                            // The renewed profile and credentials replace the stored values that
                            // this fragment and getUrlKey later read.
                            SharePreferenceUtils.putString(getContext(), "companyId", data.getCompanyId() + "");
                            SharePreferenceUtils.putString(getContext(), "userPhone", data.getUserPhone());
                            SharePreferenceUtils.putString(getContext(), "realName", data.getRealName());
                            SharePreferenceUtils.putString(getContext(), "nickName", data.getNickName());
                            SharePreferenceUtils.putString(getContext(), "headUrl", data.getHeadUrl());
                            SharePreferenceUtils.putString(getContext(), "access_token", data.getAccess_token());
                            SharePreferenceUtils.putString(getContext(), "refresh_token", data.getRefresh_token());
                            SharePreferenceUtils.putString(getContext(), "expires_in", data.getExpires_in() + "");
                            SharePreferenceUtils.putString(getContext(), "token_type", data.getToken_type());
                            SharePreferenceUtils.putString(getContext(), "data", data.getData());
                            //设置登录状态成功
                            SharePreferenceUtils.putString(getContext(), "login_state", "refeshToken");
                            // The expiry is set to 70 % of the stored lifetime and truncated. For
                            // example, an expires_in of 7200 gives 7200 × 0.7 = 5040.
                            int expires = (int) (Double.parseDouble(SharePreferenceUtils.getString(mActivity, "expires_in", "")) * 0.7);
                            //设置token失效日期
                            DateUtils.tokenFailureDate(expires);
                            // Subscribers to the EventBus receive the "refeshToken" string after
                            // the new credentials are stored.
                            EventBus.getDefault().post("refeshToken");
                            // The new token is passed to the page script on the WebView's thread.
                            mWebView.post(new Runnable() {
                                @Override
                                public void run() {
                                    JSONObject jsonParams = new JSONObject();
                                    jsonParams.put("accessToken", data.getAccess_token());
                                    mWebView.loadUrl("javascript:cbFromApp.newToken(" + jsonParams.toString() + ")");
                                }
                            });
                        } else if (code == -2) {
                            //刷新token失败,需要重新登录
                            EventBus.getDefault().post("logonFailure");
                            // A -2 reply broadcasts "logonFailure", records that state and tells
                            // the page "error" in the same way as a network failure.
                            SharePreferenceUtils.putString(getContext(), "login_state", "logonFailure");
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
     * These lifecycle overrides only forward to the base class.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
