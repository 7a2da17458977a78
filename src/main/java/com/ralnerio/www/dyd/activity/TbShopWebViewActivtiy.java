/*
 * Shows a shopping page in a WebView and, when the current URL is a product page (it holds "?id="
 * or "&id="), shows a top bar, a bottom bar and a coupon button. Tapping the coupon button starts
 * a chain of signed server calls that run on the io scheduler and deliver results on the main
 * thread: an authorization check, parsing of the saved item URL into an item id, the item's head
 * details, then its middle details. Each step starts the next only when the server returns code 1.
 * The fields each step fills are later packed into a Bundle for the share screen. The
 * WebViewClient keeps the bars in step with navigation and hands app-scheme links to the system.
 */
package com.ralnerio.www.dyd.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.MyApplication;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.javabean.GoodsDetailsHeadBean;
import com.ralnerio.www.dyd.javabean.GoodsDetailsMiddleBean;
import com.ralnerio.www.dyd.javabean.ParseTklInfoBean;
import com.ralnerio.www.dyd.network.HeadAssmblyUtils;
import com.ralnerio.www.dyd.network.RetrofitManager;
import com.ralnerio.www.dyd.network.api.RequestApi;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.ProgressDialogUtils;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;
import com.ralnerio.www.dyd.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 淘宝商品浏览webview
 */
public class TbShopWebViewActivtiy extends BaseFragmentActivity implements View.OnClickListener {

    private WebView mWebView;
    private RelativeLayout rlBack, rlBottom;
    private ImageView ivClose;
    private String url, head, tbRelationID;
    private TextView tvTitle, tvTop, tvGetCoupon, tvShare, tvBuy;
    /**
     * Set in onPageStarted for product URLs, with every '&' already replaced by an apostrophe.
     */
    private String itemUrl;//商品链接
    /**
     * Signature headers (gmtStr, contentMD5, hmacCode) for the current request, shared by all four
     * calls and overwritten by each; if HeadAssembly throws, the previous request's values, or
     * null before any request, are what get sent.
     */
    private Map<String, String> keyMap;
    private String itemId;//商品id
    /**
     * Sent to both details endpoints and included in the middle request's signed path.
     */
    private String from = "0";
    private String nickName;//用户名
    private String code;
    /**
     * This field and the ones below stay null until a head details response arrives, so a share
     * tap before then passes nulls, and "0" for user_type.
     */
    private String coupon_amount;//优惠券金额
    /**
     * Set only by a successful middle details response; passed as the "h5" share extra.
     */
    private String wctUrl;
    private List<String> smallImages;
    private String zk_final_price;
    private String volume;
    private String title;
    private String nick;
    private int userType;
    private String coupon_click_url;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks for dark status-bar icons; setSystemUiVisibility replaces any other system UI flags
        // on the decor view.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_web_view_tb_shop);
        initHardwareAccelerate();//开启硬件加速
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Preferences are reread and the WebView clients reinstalled on every resume, so values
        // changed while this screen was hidden, such as tbRelationID after the authorization page,
        // are picked up.
        initWebView();
    }

    private void initView() {
        // The "title" extra fills the header text.
        head = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        mWebView = (WebView) findViewById(R.id.webview);
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        ivClose = (ImageView) findViewById(R.id.iv_close);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTop = (TextView) findViewById(R.id.tv_top);
        tvGetCoupon = (TextView) findViewById(R.id.tv_get_coupon);
        tvShare = (TextView) findViewById(R.id.tv_share);
        tvBuy = (TextView) findViewById(R.id.tv_buy);
        rlBottom = (RelativeLayout) findViewById(R.id.rl_bottom);
        tvTitle.setText(head);
        rlBack.setOnClickListener(this);
        tvGetCoupon.setOnClickListener(this);
        tvShare.setOnClickListener(this);
        tvBuy.setOnClickListener(this);

        ivClose.setOnClickListener(this);
        // The shop's page, from the "url" extra.
        mWebView.loadUrl(url);
    }

    private void initWebView() {
        //获取用户授权id
        tbRelationID = SharePreferenceUtils.getString(getBaseContext(), "tbRelationID", null);

        //获取用户code
        code = SharePreferenceUtils.getString(getBaseContext(), "userCode", null);

        //获取客户手机号
        String userPhone = SharePreferenceUtils.getString(this, "userPhone", null);
        // The display name falls back to the stored phone number when no nickname is saved; both
        // may be null, and the result goes into the middle details request.
        String nickName = SharePreferenceUtils.getString(this, "nickName", null);
        if (!TextUtils.isEmpty(nickName)) {
            this.nickName = nickName;
        } else {
            this.nickName = userPhone;
        }

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setSupportZoom(false);
        webSettings.setAppCacheEnabled(false);
        webSettings.setDatabaseEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setJavaScriptEnabled(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);

        // CustomWebViewClient drives bar visibility and itemUrl; the plain WebChromeClient adds no
        // behaviour of its own.
        mWebView.setWebViewClient(new CustomWebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient());
    }

    /**
     * 获取是否授权
     */
    @Override
    public void getIsSetTbRelation() {
        // A failure to build the signature is only printed, and the request still goes out with
        // whatever keyMap holds.
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/Relation/GetIsSetTbRelation");
        } catch (Exception e) {
            e.printStackTrace();
        }
        final String authorization = SharePreferenceUtils.getString(MyApplication.getContext(), "access_token", null);
        RetrofitManager.getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .getIsSetTbRelation("1", "" + AppUtil.getVersionCode(), "1", authorization, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    // Only code 1 is acted on: data true leads on to parsing the item URL, false
                    // opens the authorization page. Other codes and network errors, whose handlers
                    // are empty, leave the screen as it is.
                    @Override
                    public void onNext(JSONObject json) {
                        JSONObject jsonObject = JSONObject.parseObject(json.toString());
                        Integer code = jsonObject.getInteger("code");
                        if (code == 1) {
                            Boolean data = jsonObject.getBoolean("data");
                            if (data) {
                                // The coupon button is shown for product URLs, and by then
                                // onPageStarted has stored itemUrl with '&' turned into
                                // apostrophes.
                                String data1 = itemUrl.replace("&", "'");
                                parseTkl(data1);
                            } else {
                                goTbAuthorization();
                            }
                        }
                    }
                });
    }

    /**
     * 淘宝授权
     */
    private void goTbAuthorization() {
        // Opens the authorization page in WebViewActivity; when the user returns, onResume rereads
        // tbRelationID from preferences.
        Intent in = new Intent(this, WebViewActivity.class);
        in.putExtra("url", "https://oauth.taobao.com/authorize?response_type=code&client_id=YOUR_CLIENT_ID&redirect_uri=http://app.example&state=1212&view=wap");
        in.putExtra("title", "淘宝授权");
        startActivity(in);
    }

    /**
     * 解析淘口令
     */
    @Override
    public void parseTkl(String message) {
        try {
            // The signed path embeds the same kl value that parseKl sends, so the signature covers
            // the query the server receives.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/ShopNew/AnalysisKl?kl=" + message);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final String authorization = SharePreferenceUtils.getString(this, "access_token", null);
        RetrofitManager.getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .parseKl(message, "1", "" + AppUtil.getVersionCode(), "1", authorization, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    // Code 1 yields the item id and moves on to the head details. Code -1 shows a
                    // toast and hides the top bar, bottom bar and coupon button.
                    @Override
                    public void onNext(JSONObject json) {
                        ParseTklInfoBean parseTklInfoBean = JSONObject.parseObject(json.toString(), ParseTklInfoBean.class);
                        int code = parseTklInfoBean.getCode();
                        if (code == 1) {
                            ParseTklInfoBean.DataBean data = parseTklInfoBean.getData();
                            itemId = data.getItemid();
                            getGoodsDetails();
                        } else if (code == -1) {
                            ToastUtil.showToast("该商品暂无佣金或优惠券");
                            tvTop.setVisibility(View.GONE);
                            rlBottom.setVisibility(View.GONE);
                            tvGetCoupon.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * 获取淘宝商品head详情
     */
    private void getGoodsDetails() {
        try {
            // The signed query mirrors the itemId and tbRelationID arguments; from is sent as an
            // argument but is not part of this signed path.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/ShopNew/TaoBaoDetailsHead?itemid=" + itemId + "&tbrelationid=" + tbRelationID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final String authorization = SharePreferenceUtils.getString(MyApplication.getContext(), "access_token", null);
        RetrofitManager.getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .getGoodsDetailsHead(itemId, tbRelationID, from, "1", "" + AppUtil.getVersionCode(), "1", authorization, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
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
                        // The loading dialog is dismissed whatever code comes back.
                        ProgressDialogUtils.dismissLoadingProgress();
                        GoodsDetailsHeadBean goodsDetailsHeadBean = JSON.parseObject(json.toString(), GoodsDetailsHeadBean.class);
                        int code = goodsDetailsHeadBean.getCode();
                        if (code == 1) {
                            String ratio = SharePreferenceUtils.getString(getBaseContext(), "ratio", null);
                            GoodsDetailsHeadBean.DataBean data = goodsDetailsHeadBean.getData();
                            tvTop.setVisibility(View.VISIBLE);//顶部
                            rlBottom.setVisibility(View.VISIBLE);//底部
                            // Once details are known, the coupon button gives way to the share and
                            // buy buttons.
                            tvGetCoupon.setVisibility(View.GONE);//领优惠券按钮
                            tvShare.setVisibility(View.VISIBLE);//分享赚
                            tvBuy.setVisibility(View.VISIBLE);//优惠券
                            // The share label is commission times the stored ratio, to two
                            // decimals. For example, commission "12.50" and ratio "0.4" give 5.0,
                            // shown as "分享赚¥5.00". String.format uses the default locale, so the
                            // decimal separator can differ.
                            tvShare.setText("分享赚\u00a5" + String.format("%.2f", Double.parseDouble(data.getCommission()) * Double.parseDouble(ratio)));
                            coupon_amount = data.getCoupon_amount();
                            smallImages = data.getSmall_images().getString();
                            zk_final_price = data.getZk_final_price();
                            volume = data.getVolume();
                            title = data.getTitle();
                            nick = data.getNick();
                            userType = data.getUser_type();
                            coupon_click_url = data.getCoupon_click_url();
                            // A coupon amount of exactly "0" labels the buy button for direct
                            // purchase; otherwise the amount is shown, e.g. "5" gives "优惠券¥5".
                            if (coupon_amount.equals("0")) {
                                tvBuy.setText("直接购买");
                            } else {
                                tvBuy.setText("优惠券\u00a5" + coupon_amount);
                            }
                            // Chained here so the middle request runs only after a successful head
                            // response.
                            getGoodsDetailsMiddle();
                        } else if (code == -1) {
                            ToastUtil.showToast("该商品暂无佣金");
                        }
                    }
                });
    }

    /**
     * 获取淘宝商品middle详情
     */
    private void getGoodsDetailsMiddle() {
        try {
            // The signed path lists itemid, tbrelationid, nickname, code and from with the same
            // values passed to the call; nickName and code come from initWebView.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/ShopNew/TaoBaoDetailsMiddle?itemid=" + itemId + "&tbrelationid=" + tbRelationID + "&nickname=" + nickName + "&code=" + code + "&from=" + from);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final String authorization = SharePreferenceUtils.getString(MyApplication.getContext(), "access_token", null);
        RetrofitManager.getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .getGoodsDetailsMiddle(itemId, tbRelationID, nickName, code, from, "1", "" + AppUtil.getVersionCode(), "1", authorization, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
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
                        GoodsDetailsMiddleBean goodsDetailsMiddleBean = JSON.parseObject(json.toString(), GoodsDetailsMiddleBean.class);
                        // Only wctUrl is kept; a code other than 1 leaves the previous value in
                        // place.
                        if (goodsDetailsMiddleBean.getCode() == 1) {
                            GoodsDetailsMiddleBean.DataBean data = goodsDetailsMiddleBean.getData();
                            wctUrl = data.getWctUrl();
                        }
                    }
                });
    }

    /**
     * Keeps the top bar, bottom bar and coupon button in step with the current URL and routes
     * app-scheme links out of the WebView. The system calls the WebResourceRequest form of
     * shouldOverrideUrlLoading on newer Android versions and the string form on older ones, so
     * both carry the same logic.
     */
    class CustomWebViewClient extends WebViewClient {
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            if (url == null)
                return false;
            // Share and buy buttons are hidden on every navigation and stay hidden until a new
            // coupon tap fetches details for the page.
            tvShare.setVisibility(View.GONE);//分享赚
            tvBuy.setVisibility(View.GONE);//优惠券
            try {
                // Listed schemes leave the WebView. tbopen links are swallowed without opening
                // anything; the rest go to the system as ACTION_VIEW. If no app handles the link,
                // startActivity throws, the catch returns false, and the WebView tries the URL
                // itself.
                if (url.startsWith("weixin://") || url.startsWith("alipays://") || url.startsWith("mailto:")
                        || url.startsWith("tel:") || url.startsWith("tbopen://") || url.startsWith("tmall://")
                        || url.startsWith(
                        "iqiyi://") || url.startsWith("snssdk1112://") || url.startsWith("snssdk143://")
                        || url.startsWith("taobao://")) {
                    Uri uri = Uri.parse(url);//跳转意图传递的数据
                    if (uri.toString().startsWith("tbopen://")) {
                        return true;
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                        return true;
                    }
                }
            } catch (Exception e) {
                return false;
            }
            // A product page is recognised by an id query parameter, e.g. "...item.htm?id=123" or
            // "...?spm=x&id=123"; the bars follow that test before loading.
            if (url.contains("?id=") || url.contains("&id=")) {
                tvTop.setVisibility(View.VISIBLE);//顶部
                rlBottom.setVisibility(View.VISIBLE);//底部
                tvGetCoupon.setVisibility(View.VISIBLE);//领优惠券按钮
            } else {
                tvTop.setVisibility(View.GONE);//顶部
                rlBottom.setVisibility(View.GONE);//底部
                tvGetCoupon.setVisibility(View.GONE);//领优惠券按钮
            }
            // The URL is loaded in this same WebView, and returning true stops the system from
            // also handling it.
            view.loadUrl(url);
            return true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url == null)
                return false;
            tvShare.setVisibility(View.GONE);//分享赚
            tvBuy.setVisibility(View.GONE);//优惠券
            try {
                if (url.startsWith("weixin://") || url.startsWith("alipays://") || url.startsWith("mailto:")
                        || url.startsWith("tel:") || url.startsWith("tbopen://") || url.startsWith("tmall://")
                        || url.startsWith(
                        "iqiyi://") || url.startsWith("taobaotravel://")) {
                    Uri uri = Uri.parse(url);//跳转意图传递的数据
                    if (uri.toString().startsWith("tbopen://")) {
                        return true;
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                        return true;
                    }
                }
            } catch (Exception e) {
                return false;
            }
            if (url.contains("?id=") || url.contains("&id=")) {
                tvTop.setVisibility(View.VISIBLE);//顶部
                rlBottom.setVisibility(View.VISIBLE);//底部
                tvGetCoupon.setVisibility(View.VISIBLE);//领优惠券按钮
            } else {
                tvTop.setVisibility(View.GONE);//顶部
                rlBottom.setVisibility(View.GONE);//底部
                tvGetCoupon.setVisibility(View.GONE);//领优惠券按钮
            }
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Product URLs are recorded with '&' turned into an apostrophe, the form later passed
            // to parseTkl. Non-product pages hide the bars but leave the last itemUrl in place.
            if (url.contains("?id=") || url.contains("&id=")) {
                itemUrl = url.replace("&", "'");
            } else {
                tvTop.setVisibility(View.GONE);//顶部
                rlBottom.setVisibility(View.GONE);//底部
                tvGetCoupon.setVisibility(View.GONE);//领优惠券按钮
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);//当一个页面被加载完成时被调用
            // Visibility is set again when loading finishes, so the final URL after any redirects
            // decides the bars.
            if (url.contains("?id=") || url.contains("&id=")) {
                tvTop.setVisibility(View.VISIBLE);//顶部
                rlBottom.setVisibility(View.VISIBLE);//底部
                tvGetCoupon.setVisibility(View.VISIBLE);//领优惠券按钮
            } else {
                tvTop.setVisibility(View.GONE);//顶部
                rlBottom.setVisibility(View.GONE);//底部
                tvGetCoupon.setVisibility(View.GONE);//领优惠券按钮
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Load errors only fall through to the default handling.
            super.onReceivedError(view, request, error);
        }
    }

    private void initHardwareAccelerate() {
        try {
            // Build.VERSION.SDK is the API level as a string; any parse failure is swallowed and
            // the window keeps its default acceleration.
            if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB) {
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                // Closes the screen at once, whatever history the WebView holds.
                finish();
                break;
            case R.id.rl_back:
                tvShare.setVisibility(View.GONE);//分享赚
                tvBuy.setVisibility(View.GONE);//优惠券
                // If the previous history entry shows the current URL, back steps over it as
                // well. This keeps back from landing on an entry that shows the same URL.
                String url = mWebView.getUrl();
                WebBackForwardList history = mWebView.copyBackForwardList();
                if (url != null && mWebView.canGoBackOrForward(-2) && url.equals(history.getItemAtIndex(history.getCurrentIndex() - 1).getUrl())) {
                    mWebView.goBackOrForward(-2);
                } else {
                    mWebView.goBack();
                }
                break;
            case R.id.tv_get_coupon:
                // If noneLogin returns true, the tap ends here; otherwise the authorization check
                // starts the request chain.
                if (AppUtil.noneLogin(this)) return;
                getIsSetTbRelation();
                break;
            case R.id.tv_share://分享赚
                // Values are whatever the last head and middle responses set; smallImages is cast
                // to ArrayList for putStringArrayList.
                Bundle bundle = new Bundle();
                bundle.putString("itemId", itemId);
                bundle.putString("tbRelationID", tbRelationID);
                bundle.putString("nickName", nickName);
                bundle.putString("code", code);
                bundle.putString("from", from);
                bundle.putString("quan", coupon_amount);
                bundle.putString("price", zk_final_price);
                bundle.putString("h5", wctUrl);
                bundle.putString("salume", volume);
                bundle.putString("title", title);
                bundle.putString("shop", nick);
                bundle.putString("user_type", userType + "");
                bundle.putStringArrayList("imageList", (ArrayList<String>) smallImages);
                startActivity(new Intent(this, SharePictureActivity.class).putExtra("bundle", bundle));
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back walks WebView history while there is any, with the same button hiding and
        // double step as the on-screen back. Only when history is empty does the activity handle
        // the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            tvShare.setVisibility(View.GONE);//分享赚
            tvBuy.setVisibility(View.GONE);//优惠券
            String url = mWebView.getUrl();
            WebBackForwardList history = mWebView.copyBackForwardList();
            if (url != null && mWebView.canGoBackOrForward(-2) && url.equals(history.getItemAtIndex(history.getCurrentIndex() - 1).getUrl())) {
                mWebView.goBackOrForward(-2);
            } else {
                mWebView.goBack();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
