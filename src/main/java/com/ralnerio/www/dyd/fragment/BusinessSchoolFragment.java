/*
 * Hosts a WebView that loads the college page built from AppConfig.BASE_URL and exposes this
 * fragment to the page's script under the names "android" and "obj". initView configures the
 * WebView and records the host of each page as it starts loading. initData reads the stored access
 * token and loads the page. The bridge methods getToken, getUrlKey and getPhone return data only
 * while isAppPage finds the current page on the same host as url; the other bridge methods open
 * activities, copy text to the clipboard or hand work to the share managers. The fragment
 * registers with the default EventBus on resume and unregisters on destroy.
 */
package com.ralnerio.www.dyd.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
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

import com.alibaba.fastjson.JSONObject;
import com.lljjcoder.citylist.Toast.ToastUtils;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.activity.InviteFriendsActivity;
import com.ralnerio.www.dyd.activity.TbGoodsDetailsActivity;
import com.ralnerio.www.dyd.javabean.WebWXSharePicBean;
import com.ralnerio.www.dyd.manager.ShareManager;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.RegexValidateUtils;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;
import com.ralnerio.www.dyd.utils.ToastUtil;
import com.ralnerio.www.dyd.wxapi.WechatShareManeger;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BusinessSchoolFragment extends LazyLoadFragment {
    private View mParentView;
    private WebView mWebView;
    /**
     * Set by initData to the page address; isAppPage compares page hosts against the host parsed
     * from it.
     */
    private String url="";
    /**
     * Read once in initData and handed to script by getToken and getUrlKey.
     */
    private String accessToken;
    /**
     * Written by onPageStarted on the UI thread and read by the bridge methods, which the WebView
     * invokes on its own background thread, so volatile makes the latest host visible there.
     */
    private volatile String pageHost;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //硬件加速
        getActivity().getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
        );
        // initView looks views up through mParentView, so the layout must be inflated before it
        // runs.
        mParentView = inflater.inflate(R.layout.fragment_web_view, container, false);
        initView();
        return mParentView;
    }

    public static BusinessSchoolFragment newInstance() {
        BusinessSchoolFragment fragment = new BusinessSchoolFragment();
        return fragment;
    }

    /**
     * Receives String events from the default EventBus on the main thread, but only while
     * registered from onResume; null or empty messages are skipped before any comparison.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            if (msg.equals("login")) {
            } else if (msg.equals("outLogin")) {
            } else if (msg.equals("colseLogin")) {
            }
        }
    }

    /**
     * 进行初始化动作
     */
    @SuppressLint("JavascriptInterface")
    private void initView() {

        // Sets the same window flag that onCreateView already set.
        initHardwareAccelerate();
        mWebView = mParentView.findViewById(R.id.webview);
        //可以打开开发者工具
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);

        }
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//设置内容自适应屏幕大小(布局算法)

        // The value is a percentage of the page's natural size; wide viewport and overview mode
        // below then fit the page to the screen.
        mWebView.setInitialScale(5);
        webSettings.setSupportZoom(true);           //支持缩放
        webSettings.setBuiltInZoomControls(true);   //启用手势缩放
        webSettings.setDisplayZoomControls(false);  //隐藏原生的缩放控件
        webSettings.setUseWideViewPort(true);       //将图片调整到适合webView的大小
        webSettings.setAllowFileAccess(true);       //支持文件读取
        webSettings.setLoadWithOverviewMode(true);  //自适应屏幕
        webSettings.setSupportMultipleWindows(false);//不允许弹窗
        //----------javascript----------
        //enable javaScript
        webSettings.setJavaScriptEnabled(true);

        //----------cache----------
        //close cache
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //enable DOM storage
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(false);
        webSettings.setBlockNetworkImage(false);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setDatabaseEnabled(true);
        //enable HTML5 Geolocation API
        webSettings.setGeolocationEnabled(true);
        //Geolocation database set storage path
        String dir = mActivity.getDir("database", 0).getPath();

        webSettings.setGeolocationDatabasePath(dir);
        //----------for js interact----------
        mWebView.addJavascriptInterface(this, "android");
        webSettings.setJavaScriptEnabled(true);
        mWebView.addJavascriptInterface(this, "obj");

        webSettings.setAllowFileAccess(true);
        // This later call overrides the earlier setBuiltInZoomControls(true), so built-in zoom
        // controls end up off.
        webSettings.setBuiltInZoomControls(false);
        //-----------------------自定义表现------------------------------

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String pageUrl, Bitmap favicon) {
                // Runs for every page start, including links and redirects followed inside the
                // WebView, so pageHost always tracks the page now loading; a null address gives a
                // null host, which makes isAppPage false.
                pageHost = pageUrl == null ? null : Uri.parse(pageUrl).getHost();
                super.onPageStarted(view, pageUrl, favicon);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient());

    }

    /**
     * Takes one snapshot of pageHost, then compares it case-insensitively with the host of url;
     * for example, a page on HOST.a matches a url on host.a, while a page on another host, or no
     * page yet, returns false.
     */
    private boolean isAppPage() {
        String host = pageHost;
        return host != null && host.equalsIgnoreCase(Uri.parse(url).getHost());
    }

    @Override
    public void initData() {
        // The token is read only here, so a login or logout after this point is not seen by the
        // bridge until initData runs again.
        accessToken = SharePreferenceUtils.getString(getContext(), "access_token", null);
        url=AppConfig.BASE_URL.split(":8")[0]+"/h5/college/index.html";
        mWebView.loadUrl(url);
    }

    //判断用户是否登录
    @JavascriptInterface
    public void gotoAppLogin() {
        // The login check is delegated to AppUtil.noneLogin with the host activity.
        if (AppUtil.noneLogin(getActivity())) {

            return;
        }

    }

    //获取token
    @JavascriptInterface
    public String getToken() {
        // Returns null to any page whose host differs from the app page, so the token is handed
        // out only to the page built in initData.
        if (!isAppPage()) {
            return null;
        }
        return accessToken;
    }

    //获取密钥
    @JavascriptInterface
    public String getUrlKey() {
        if (!isAppPage()) {
            return null;
        }
        // Bundles the base URL, stored values and the token into one JSON string; preferences that
        // are missing are sent as empty strings.
        JSONObject jsonParams = new JSONObject();
        jsonParams.put("baseUrl", AppConfig.BASE_URL);
        jsonParams.put("urlKey", SharePreferenceUtils.getString(getContext(), "HacSecret", ""));
        // The version code is turned into a string by concatenation.
        jsonParams.put("version", AppUtil.getVersionCode() + "");
        jsonParams.put("Token", accessToken);
        jsonParams.put("rate", SharePreferenceUtils.getString(getContext(), "ratio", ""));
        jsonParams.put("relationID", SharePreferenceUtils.getString(getContext(), "tbRelationID", ""));
        jsonParams.put("timeDuring", AppConfig.TIME_DIFFERENCE);
        jsonParams.put("nickName", SharePreferenceUtils.getString(getContext(), "nickName", ""));
        jsonParams.put("code", SharePreferenceUtils.getString(getContext(), "userCode", ""));
        jsonParams.put("phone", SharePreferenceUtils.getString(getContext(), "userPhone", ""));
        return jsonParams.toString();
    }

    //获取手机号
    @JavascriptInterface
    public String getPhone() {
        if (!isAppPage()) {
            return null;
        }
        JSONObject jsonParams = new JSONObject();
        // Returns a one-key JSON object, with an empty value when no phone is stored.
        jsonParams.put("userPhone", SharePreferenceUtils.getString(getContext(), "userPhone", ""));
        return jsonParams.toString();
    }


    /**
     * 跳转到商品详情
     *
     * @param id
     */
    @JavascriptInterface
    public void jumpTbDetails(String id) {
        // An empty or null id shows a toast and stops; otherwise the id is passed to
        // TbGoodsDetailsActivity under the extra "itemId".
        if (TextUtils.isEmpty(id)) {
            ToastUtils.showLongToast(mActivity, "商品ID不能为空");
            return;
        }
        startActivity(new Intent(mActivity, TbGoodsDetailsActivity.class).putExtra("itemId", id));
    }

    @JavascriptInterface
    public void toCopy(String id) {
        // Rejects null or empty text with a toast; otherwise copies it and shows a fixed success
        // message.
        if (TextUtils.isEmpty(id)) {
            ToastUtils.showLongToast(mActivity, "内容不能为空");
            return;
        }
        RegexValidateUtils.copyText(mActivity, id);
        com.ralnerio.www.dyd.utils.ToastUtil.showLongToast("分享口令复制成功!");
    }

    /**
     * 复制到剪切板
     *
     * @param id
     */
    @JavascriptInterface
    public void toCopy(String id, String msg) {
        // Same check and copy as the one-argument toCopy, but the caller supplies the message
        // shown afterwards.
        if (TextUtils.isEmpty(id)) {
            ToastUtils.showLongToast(mActivity, "内容不能为空");
            return;
        }
        RegexValidateUtils.copyText(mActivity, id);
        com.ralnerio.www.dyd.utils.ToastUtil.showLongToast(msg);
    }

    /**
     * 分享图片到微信
     */
    @JavascriptInterface
    public void openWeSharePic(String msg) {
        // The JSON is mapped onto WebWXSharePicBean and its picture list is read; more than 9
        // pictures shows a toast and stops, a null or empty list does nothing, and 1 to 9 pictures
        // go to ShareManager.setShareImage with the target "wx".
        WebWXSharePicBean mBean = JSONObject.parseObject(msg, WebWXSharePicBean.class);
        List<String> posterList = mBean.getPic();
        if(posterList != null && posterList.size()>9){
            ToastUtils.showLongToast(getContext(),"最多只能分享9张图片");
            return;
        }

        if (posterList != null && posterList.size() > 0) {
            new ShareManager(mActivity).setShareImage(0, posterList, "", "wx");
        }
    }

    /**
     * 微信分享卡片
     */
    @JavascriptInterface
    public void WXShareCard(String msg) {
        if (TextUtils.isEmpty(msg)) {
        }
    }

    /**
     * 跳转小程序
     */
    @JavascriptInterface
    public void goToWeChatSmallProgram(String msg) {
        // A null or empty message is ignored; otherwise the "appid" and "path" fields are read
        // from the JSON (absent fields come back null) and passed to
        // WechatShareManeger.launchMiniProgram.
        if (!TextUtils.isEmpty(msg)) {
            JSONObject notification = JSONObject.parseObject(msg);
            String appid = notification.getString("appid");
            String path = notification.getString("path");
            WechatShareManeger.getInstance(mActivity).launchMiniProgram(appid, path, 0);
        }
    }

    /**
     * 邀请好友
     */
    @JavascriptInterface
    public void jumpInviteFriend() {
        // Opens InviteFriendsActivity without extras.
        Intent intent = new Intent(mActivity, InviteFriendsActivity.class);
        startActivity(intent);
    }


    private void initHardwareAccelerate() {
        try {
            // Parses the Build.VERSION.SDK string; any exception is swallowed, so a failure simply
            // leaves the flag unset.
            if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB) {
                getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
        }


    }


    @Override
    public void onResume() {
        super.onResume();
        //注册
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        //取消注册
        EventBus.getDefault().unregister(this);
    }
}
