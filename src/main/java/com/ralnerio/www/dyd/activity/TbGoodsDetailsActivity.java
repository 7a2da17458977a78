/*
 * Shows one Taobao or Tmall product for a logged-in user and lets them share it, copy its promo
 * text or password, favourite it, add it to or remove it from a live room, and buy it. onCreate
 * builds the views, reads the user's cached settings, then fires independent Retrofit requests for
 * the header, the favourite flag and the balance. A successful header response fills most fields
 * and then requests the footer, which either loads a web page or fetches HTML whose image links
 * reach the list adapter through the main-thread handler. Click handlers reuse the fields the
 * header stored (prices, coupon link, images), so most actions only work once the header has
 * arrived. Every request signs its path through keyMap and sends the token from preferences.
 */
package com.ralnerio.www.dyd.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.common.utils.AlibcLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.headerfooter.songhang.library.SmartRecyclerAdapter;
import com.netease.nim.uikit.NimUIKit;
import com.previewlibrary.GPreviewBuilder;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.MainActivity;
import com.ralnerio.www.dyd.MyApplication;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.adapter.CommonGoodsDetailsAdapter;
import com.ralnerio.www.dyd.javabean.GoodsDetailsFootBean;
import com.ralnerio.www.dyd.javabean.GoodsDetailsHeadBean;
import com.ralnerio.www.dyd.javabean.GoodsDetailsImagesInfoBean;
import com.ralnerio.www.dyd.javabean.GoodsDetailsMiddleBean;
import com.ralnerio.www.dyd.javabean.UserViewInfo;
import com.ralnerio.www.dyd.network.HeadAssmblyUtils;
import com.ralnerio.www.dyd.network.RetrofitManager;
import com.ralnerio.www.dyd.network.api.RequestApi;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.ProgressDialogUtils;
import com.ralnerio.www.dyd.utils.RegexValidateUtils;
import com.ralnerio.www.dyd.utils.ScreenUtil;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;
import com.ralnerio.www.dyd.utils.ToastUtil;
import com.ralnerio.www.dyd.utils.VideoUtils;
import com.ralnerio.www.dyd.view.popup.CommonDialog;
import com.ralnerio.www.dyd.widget.FrescoNormalLocalImageHolderView;
import com.ralnerio.www.dyd.widget.X5WebView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Serves as the click listener for all of its own clickable views, so onClick dispatches on view
 * id.
 */
public class TbGoodsDetailsActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Log tag for the trade callbacks and the tag passed to the video downloader.
     */
    protected final String TAG = this.getClass().getSimpleName();
    private ConvenientBanner tbGoodsBanner;
    private TextView tvBannerAmount, tvTbGoodsTitle, tvFavourablePrice, tvGoodsInitialPrice, tvGoodsSalesVolume, tvDou, tvGoodsCommission,
            tvGoodsShareEarn, tvUserUpgradeCommission, tvSubsidy, tvUserGoUpgrade, tvCouponMonoey, tvCouponDeadline, tvCouponSurplusAmount,
            tvShopTitle, tvCouponAllAmount, tvGoodsGrade, tvServerGrade, tvLogisticsGrade, tvText, tvPresent, tvBuyingPrice, tvSpare, tvCopyText,
            tvKey, tvCopyKey, tgwa, tvShareEarn, tvLessMoney, tvLiked, tvShelfState;
    private View headView, couponview;
    private RelativeLayout rlBannerContainer, rlUserUpgrade;
    private LinearLayout startPlayLayout, llGoodsDetails, llCopyText, llCopyKey, llVipPrivilege, llSubsidy, oldwenanView, llLiked,
            llShelfLiveRoom;
    private ImageView ivShopPlatform, ivDownload, ivBack, ivShare, ivLiked;
    private RecyclerView mRecyclerView;
    private CommonGoodsDetailsAdapter tBgoodsDetailsAdapter;
    /**
     * videoUrl comes from the header response and decides whether banner page 0 plays or downloads
     * a video; itemId is re-read from the intent extra "itemId" by each request method.
     */
    private String videoUrl, itemId;
    /**
     * Cached user values loaded from preferences in initHeadView; ratio and sRatio are parsed as
     * doubles to scale commission, levelid picks which prices and buttons show, and an empty
     * tbRelationID stops onCreate from loading any data.
     */
    private String wctUrl, tbRelationID, ratio, sRatio, levelid, code;
    /**
     * Banner image URLs from the header, or a one-item list holding the main picture when the
     * response has none; shared by the banner, the preview, the download and the share bundle.
     */
    private List<String> small_images;
    private int userType; //平台类型 0 淘宝 1 天猫
    private X5WebView mWebview;
    /**
     * Coupon link from the header response; openTaoBao opens it, so buying needs the header to
     * have loaded.
     */
    private String coupon_click_url;
    private Dialog showLoadingDialog;
    /**
     * from starts as "0" but initView replaces it with the intent extra, which may be null; it is
     * sent with the header, middle and share requests.
     */
    private String from = "0", nickName, pageType = "", nick;
    /**
     * Read when the activity object is built, before onCreate; "0" selects the first set of level
     * rules in the header callback and any other value the second.
     */
    private String isNew = SharePreferenceUtils.getString(getBaseContext(), "isNew", "");
    /**
     * collection mirrors whether the item is already in the live room; type is the action sent to
     * the live-room request, 2 while collection is true and 1 otherwise, and both flip together
     * after each successful toggle.
     */
    private boolean collection;
    private int type;
    private NestedScrollView nestedScrollView;
    /**
     * Index of the banner page now showing, kept by onPageSelected; the download button uses it to
     * choose between the video and an image.
     */
    private int currentPicIndex;

    /**
     * 返回UI界面
     */
    private final int update_img_data = 0;
    /**
     * Created while the activity is constructed on the main thread, so its messages run there;
     * getHtmlData runs on an OkHttp worker thread and posts the parsed image list here because
     * only the main thread may update the adapter.
     */
    private Handler handler = new Handler() {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == update_img_data) {
                tBgoodsDetailsAdapter.updateData((List<String>) msg.obj);
            }
        }
    };
    /**
     * Rebuilt from small_images on every banner tap so the full-screen preview always matches the
     * current banner pages.
     */
    public List<UserViewInfo> mThumbViewInfoList = new ArrayList<>();
    private String zk_final_price;
    private String volume;
    private String coupon_price;
    private String title;
    /**
     * Last successful middle response, holding the Taobao password shown and copied by
     * tv_copy_key.
     */
    private GoodsDetailsMiddleBean.DataBean goodsDetailsMiddleBeanData;
    /**
     * Shared holder for the signing headers; each request method overwrites it and reads gmtStr,
     * contentMD5 and hmacCode right away in the same call, so the back-to-back requests of
     * initData never mix values.
     */
    private Map<String, String> keyMap;
    /**
     * "2" when the item is already favourited and "1" when not, set by goodsIsLiked;
     * collectionConfirm sends it so the server switches the current state.
     */
    private String IsConfirm;
    public static View pop_layout;
    /**
     * Spendable balance string from GetUserBalance; dosure compares it with the coupon amount
     * before any exchange.
     */
    private String freeBalance;
    private String coupon_amount;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window win = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {    //  Android 6.0    //透明状态栏
            win.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR needs API 23, which is why both flags sit behind the
            // same version check; it gives dark icons over the light page drawn under the status
            // bar.
            win.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // Leaves before setContentView, so no view is looked up and no request is sent for a user
        // who is not logged in.
        if (AppUtil.noneLogin(this)) {
            finish();
            return;
        }
        setContentView(R.layout.activity_tb_goods_details);
        initView();
        // With no tbRelationID no request is made, so every field the buttons rely on would stay
        // null; the buttons that use them are made unclickable instead.
        if (!TextUtils.isEmpty(tbRelationID)) {
            initData();
        } else {
            ivShare.setClickable(false);
            llLiked.setClickable(false);
            tvShareEarn.setClickable(false);
            tvLessMoney.setClickable(false);
            rlUserUpgrade.setClickable(false);
        }
    }

    private void initView() {
        //获取from字段值
        from = getIntent().getStringExtra("from");
        ivBack = findViewById(R.id.iv_back);
        ivShare = findViewById(R.id.iv_share);
        pop_layout = findViewById(R.id.pop_layout);
        mRecyclerView = findViewById(R.id.recyclerView);
        rlBannerContainer = findViewById(R.id.rl_banner_container);
        llLiked = findViewById(R.id.ll_liked);
        tvShareEarn = findViewById(R.id.tv_share_earn);
        tvLessMoney = findViewById(R.id.tv_less_money);
        tvShelfState = findViewById(R.id.tv_shelf_state);
        llShelfLiveRoom = findViewById(R.id.ll_shelf_live_room);
        ivLiked = findViewById(R.id.iv_liked);
        tvLiked = findViewById(R.id.tv_liked);
        nestedScrollView = findViewById(R.id.nestedScrollView);
        String Anchor_Or_Audience = SharePreferenceUtils.getString(this, "Anchor_Or_Audience", "isAudience");
        // Only users stored as "isAnchor" see the live-room button; the default "isAudience" and
        // any other value hide it.
        if (Anchor_Or_Audience.equals("isAnchor")) {
            llShelfLiveRoom.setVisibility(View.VISIBLE);
        } else {
            llShelfLiveRoom.setVisibility(View.GONE);
        }

        ivBack.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        llLiked.setOnClickListener(this);
        tvShareEarn.setOnClickListener(this);
        tvLessMoney.setOnClickListener(this);
        llShelfLiveRoom.setOnClickListener(this);
        // The override makes every list row fill the width and wrap its height, so detail images
        // span the screen.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // Must run after the layout manager is set, because initHeadView attaches the adapter to
        // the same RecyclerView.
        initHeadView();

        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                int scrollViewMeasuredHeight = v.getChildAt(0).getMeasuredHeight();
                int scrollowViewMeasuredHeight = v.getMeasuredHeight();
            }
        });
    }


    private void initHeadView() {
        // Loads the cached user values every request and price rule depends on; an absent key
        // gives an empty string, never null, so the later equals calls and empty checks can run.
        levelid = SharePreferenceUtils.getString(this, "levelid", "");
        tbRelationID = SharePreferenceUtils.getString(getBaseContext(), "tbRelationID", "");
        ratio = SharePreferenceUtils.getString(getBaseContext(), "ratio", "");
        sRatio = SharePreferenceUtils.getString(getBaseContext(), "sRatio", "");
        code = SharePreferenceUtils.getString(getBaseContext(), "userCode", "");

        String userPhone = SharePreferenceUtils.getString(this, "userPhone", "");
        String nickName = SharePreferenceUtils.getString(this, "nickName", "");
        // Falls back to the phone number when no nickname is stored, so the middle request and the
        // share page always get some display name.
        if (!TextUtils.isEmpty(nickName)) {
            this.nickName = nickName;
        } else {
            this.nickName = userPhone;
        }
        //初始化头部视图
        headView = LayoutInflater.from(this).inflate(R.layout.head_tb_goods_details, null, false);
        tbGoodsBanner = headView.findViewById(R.id.tb_goods_banner);
        startPlayLayout = headView.findViewById(R.id.start_layout);
        tvBannerAmount = headView.findViewById(R.id.tv_banner_amount);
        tvTbGoodsTitle = headView.findViewById(R.id.tv_tb_goods_title);
        tvFavourablePrice = headView.findViewById(R.id.tv_favourable_price);
        tvGoodsInitialPrice = headView.findViewById(R.id.tv_goods_initial_price);
        // Strikes through the list price so it reads as the old price beside the coupon price.
        tvGoodsInitialPrice.getPaint().setFlags(tvGoodsInitialPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        tvGoodsSalesVolume = headView.findViewById(R.id.tv_goods_sales_volume);
        tvDou = headView.findViewById(R.id.tv_dou);
        llVipPrivilege = headView.findViewById(R.id.ll_vip_privilege);
        tvGoodsCommission = headView.findViewById(R.id.tv_goods_commission);//佣金比例

        tvGoodsShareEarn = headView.findViewById(R.id.tv_goods_share_earn);//分享赚

        tvUserUpgradeCommission = headView.findViewById(R.id.tv_user_upgrade_commission);//可享佣金

        llSubsidy = headView.findViewById(R.id.ll_subsidy);
        tvSubsidy = headView.findViewById(R.id.tv_subsidy);
        tvUserGoUpgrade = headView.findViewById(R.id.tv_user_go_upgrade);
        rlUserUpgrade = headView.findViewById(R.id.rl_user_upgrade);


        tvCouponMonoey = headView.findViewById(R.id.tv_coupon_monoey);//优惠券金额
        couponview = headView.findViewById(R.id.view_root_coupon);//点击购买/优惠券
        tvCouponDeadline = headView.findViewById(R.id.tv_coupon_deadline);
        tvCouponSurplusAmount = headView.findViewById(R.id.tv_coupon_surplus_amount);
        tvCouponAllAmount = headView.findViewById(R.id.tv_coupon_all_amount);
        ivShopPlatform = headView.findViewById(R.id.iv_shop_platform);
        tvShopTitle = headView.findViewById(R.id.tv_shop_title);
        tvGoodsGrade = headView.findViewById(R.id.tv_goods_grade);
        tvServerGrade = headView.findViewById(R.id.tv_server_grade);
        tvLogisticsGrade = headView.findViewById(R.id.tv_logistics_grade);
        tvText = headView.findViewById(R.id.tv_text);
        tvPresent = headView.findViewById(R.id.tv_present);
        tvBuyingPrice = headView.findViewById(R.id.tv_buying_price);
        tvSpare = headView.findViewById(R.id.tv_spare);
        tvCopyText = headView.findViewById(R.id.tv_copy_text);//复制文案
        tvKey = headView.findViewById(R.id.tv_key);
        tvCopyKey = headView.findViewById(R.id.tv_copy_key);
        tgwa = headView.findViewById(R.id.tgwa);//推广文案
        oldwenanView = headView.findViewById(R.id.oldwenan_view);
        llGoodsDetails = headView.findViewById(R.id.ll_goods_details);
        llCopyText = headView.findViewById(R.id.ll_copy_text);
        llCopyKey = headView.findViewById(R.id.ll_copy_key);
        ivDownload = headView.findViewById(R.id.iv_download);
        mWebview = (X5WebView) headView.findViewById(R.id.webview);

        ivDownload.setOnClickListener(this);
        rlUserUpgrade.setOnClickListener(this);
        couponview.setOnClickListener(this);
        tvCopyText.setOnClickListener(this);
        tvCopyKey.setOnClickListener(this);
        llCopyText.setOnClickListener(this);
        llCopyKey.setOnClickListener(this);
        //将头部视图添加到适配器
        tBgoodsDetailsAdapter = new CommonGoodsDetailsAdapter(MyApplication.getContext());
        SmartRecyclerAdapter smartRecyclerAdapter = new SmartRecyclerAdapter(tBgoodsDetailsAdapter);
        smartRecyclerAdapter.setHeaderView(headView);
        mRecyclerView.setAdapter(smartRecyclerAdapter);

        //对广告图进行自适应处理
        ViewGroup.LayoutParams layoutParams = tbGoodsBanner.getLayoutParams();
        layoutParams.width = ScreenUtil.getScreenWidth(this);
        layoutParams.height = ScreenUtil.getScreenWidth(this);
        tbGoodsBanner.setLayoutParams(layoutParams);

        //每隔5秒刷新一次
        tbGoodsBanner.startTurning(5000);
    }

    /*************************************************************网络请求**********************************************************************/
    private void initData() {
        /*****************************加载广告*****************/
        showAd();//调用启动广告加载方法
        //淘宝商品头部
        getGoodsDetailsHead();
        //商品是否收藏
        goodsIsLiked();
        //获取用户余额
        getGetUserBalance();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Only when the page was reached from the ad screen is the main screen started
                // first, and the flag is cleared so that happens once.
                if (AppConfig.JUMP_SOURCE.equals("AdActivity")) {
                    Intent mainIntent = new Intent(getBaseContext(), MainActivity.class);
                    startActivity(mainIntent);
                    AppConfig.JUMP_SOURCE = "";
                }
                finish();
                break;
            case R.id.rl_user_upgrade:
                // Maps the cached level to the upgrade page's type value, for example "200" gives
                // "3"; a level not listed keeps the previous pageType, which starts as an empty
                // string.
                if (levelid.equals("100")) {
                    pageType = "2";
                } else if (levelid.equals("200")) {
                    pageType = "3";
                } else if (levelid.equals("300")) {
                    pageType = "1";
                } else if (levelid.equals("1000")) {
                    pageType = "11";
                } else if (levelid.equals("1100")) {
                    pageType = "12";
                } else if (levelid.equals("1200")) {
                    pageType = "13";
                } else if (levelid.equals("1300")) {
                    pageType = "14";
                }
                String userPhone = SharePreferenceUtils.getString(MyApplication.getContext(), "userPhone", null);
                String headUrl = SharePreferenceUtils.getString(MyApplication.getContext(), "headUrl", null);
                Intent in = new Intent(MyApplication.getContext(), WebViewActivity.class);
                in.putExtra("url", "https://h5.shop.example/app/update/index.html?" + "type=" + pageType + "&name=" + Uri.encode(userPhone) + "&url=" + Uri.encode(headUrl));
                in.putExtra("title", "会员升级");
                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MyApplication.getContext().startActivity(in);
                break;
            case R.id.iv_download:
                //保存当前的图片

                if (currentPicIndex == 0 && videoUrl != null && videoUrl.contains(".mp4")) {
                    VideoUtils.downLoaderVideo(this, videoUrl, 1, TAG);
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Glide.with(TbGoodsDetailsActivity.this)
                                    .load(small_images.get(currentPicIndex))
                                    .asBitmap()
                                    .into(new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                            RegexValidateUtils.saveBmp2Gallery(TbGoodsDetailsActivity.this, resource);
                                        }

                                    });
                        }
                    }, 100);
                    // Shown at once, before Glide has delivered the bitmap, so it does not confirm
                    // that the save finished.
                    ToastUtil.showToast("图片保存成功，请进入相册查看");
                }
                break;
            case R.id.tv_copy_text:
                //复制文案
                if (!TextUtils.isEmpty(tgwa.getText())) {
                    RegexValidateUtils.copyText(this, tgwa.getText().toString() +
                            "\n◆原价:" + zk_final_price +
                            "元\n◆节省:" + coupon_amount +
                            "元\n◆券后:" + coupon_price + "元");
                } else {//为空就复制标题
                    RegexValidateUtils.copyText(this, title +
                            "\n◆原价:" + zk_final_price +
                            "元\n◆节省:" + coupon_amount +
                            "元\n◆券后:" + coupon_price + "元");
                }
                ToastUtil.showToast("复制文案成功");
                break;
            case R.id.iv_share:
                //图标跳转到分享赚
                tvShareEarn.performClick();
                break;
            case R.id.tv_share_earn:
                //分享页面
                Intent intent = new Intent(MyApplication.getContext(), SharePictureActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("itemId", itemId);
                bundle.putString("tbRelationID", tbRelationID);
                bundle.putString("nickName", nickName);
                bundle.putString("code", code);
                bundle.putString("from", from);
                bundle.putString("quan", coupon_amount);
                bundle.putString("price", zk_final_price);
                bundle.putString("salume", volume);
                bundle.putString("title", title);
                bundle.putString("shop", nick);
                bundle.putString("user_type", userType + "");
                // The cast holds for the fallback list, which is an ArrayList; the whole image
                // list is passed so the share page can offer every banner picture.
                bundle.putStringArrayList("imageList", (ArrayList<String>) small_images);
                intent.putExtra("bundle", bundle);
                startActivity(intent);
                break;
            case R.id.tv_copy_key:
                //获取商品淘口令
                getGoodsDetailsMiddle();
                break;
            case R.id.tv_less_money:
                // Level "100" users buy through the balance exchange dialog, while every other
                // level goes straight to Taobao through the coupon link.
                if (levelid.equals("100")) {
                    dosure();
                } else {
                    openTaoBao();
                }
                break;
            case R.id.ll_shelf_live_room:
                // Adds the item to the live room or removes it, depending on the current type.
                addOrDelShopCollectionApp();
                break;
            case R.id.view_root_coupon:
                if (levelid.equals("100")) {
                    dosure();
                } else {
                    openTaoBao();
                }
                break;
            case R.id.ll_liked:
                //商品收藏
                collectionConfirm();
            default:
                break;
        }
    }

    /**
     * 获得淘宝商品头部
     */
    private void getGoodsDetailsHead() {
        // The signed path must hold the same itemid, tbrelationid and from values passed as
        // request parameters, so both are built from the same fields.
        itemId = getIntent().getStringExtra("itemId");
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/ShopNew/TaoBaoDetailsHead?itemid=" + itemId + "&tbrelationid=" + tbRelationID + "&from=" + from);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String accessToken = SharePreferenceUtils.getString(MyApplication.getContext(), "access_token", null);
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class).getGoodsDetailsHead(itemId, tbRelationID, from, "1", AppUtil.getVersionCode() + "", "1", accessToken, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<JSONObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);//关闭加载进度
                showSoldOutPop(1001);
            }

            @Override
            public void onNext(JSONObject json) {
                ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);//关闭加载进度
                String result = json.toString();
                GoodsDetailsHeadBean goodsDetailsHeadBean = JSON.parseObject(result, GoodsDetailsHeadBean.class);
                int code = goodsDetailsHeadBean.getCode();
                if (code == 1) {
                    GoodsDetailsHeadBean.DataBean data = goodsDetailsHeadBean.getData();
                    GoodsDetailsHeadBean.DataBean.SmallImagesBean small_images1 = data.getSmall_images();
                    // When the response has no image list, the main picture alone becomes a
                    // one-page banner, so the banner, preview and share always have at least one
                    // entry.
                    if (small_images1 != null) {
                        //设置轮播图
                        small_images = small_images1.getString();
                        if (small_images != null) {
                            getGoodsBanner(small_images);
                        }
                    } else {
                        small_images = new ArrayList<>();
                        small_images.add(data.getPict_url());
                        getGoodsBanner(small_images);
                    }

                    videoUrl = data.getVideo();
                    if (TextUtils.isEmpty(videoUrl)) {
                        startPlayLayout.setVisibility(View.GONE);
                    } else {
                        startPlayLayout.setVisibility(View.VISIBLE);
                    }

                    title = data.getTitle();

                    tvTbGoodsTitle.setText(title);
                    tvGoodsInitialPrice.setText("¥" + data.getZk_final_price());
                    volume = data.getVolume();
                    SpannableString spannableString = new SpannableString("已抢:" + volume + "件");
                    // Colours only the number: for "已抢:120件" the span runs from index 3, just
                    // after the colon, up to length minus 1, leaving out the trailing unit
                    // character.
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#E21918")), spannableString.
                            toString().indexOf(":") + 1, spannableString.toString().length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvGoodsSalesVolume.setText(spannableString);
                    tvFavourablePrice.setText(AppUtil.changTVsize(data.getCoupon_price()));
                    tvGoodsCommission.setText("佣金比例:" + data.getMax_commission_rate() + "%");

                    // Share earnings are commission times the cached ratio to two places, for
                    // example 12.5 times 0.4 shows 5.00; a ratio that does not parse throws here,
                    // and RxJava hands that to onError, which shows the failure dialog.
                    tvGoodsShareEarn.setText("分享赚: ¥" + String.format("%.2f", Double.parseDouble(data.getCommission()) * Double.parseDouble(ratio)));

                    // The server count is divided by 100 as a double, so 250 shows as 2.5.
                    tvDou.setText(String.valueOf((double) data.getDuodou_num() / 100));
                    coupon_amount = data.getCoupon_amount();
                    tvCouponMonoey.setText(AppUtil.changTVsize(data.getCoupon_amount()));
                    //设置有效期限
                    if (!data.getCoupon_amount().equals("0")) {
                        tvCouponDeadline.setVisibility(View.VISIBLE);
                        tvCouponDeadline.setText("有效期:" + data.getCoupon_start_time() + "-" + data.getCoupon_end_time());
                    } else {
                        tvCouponDeadline.setVisibility(View.GONE);
                    }

                    tvCouponSurplusAmount.setText(data.getCoupon_remain_count());
                    tvCouponAllAmount.setText("/" + data.getCoupon_total_count());
                    nick = data.getNick();
                    tvShopTitle.setText(nick);//店铺名称

                    zk_final_price = data.getZk_final_price();
                    //优惠券后价格
                    coupon_price = data.getCoupon_price();
                    // These three strings are kept for the copy text, the share bundle and the
                    // balance exchange, and are shown here in the price summary.
                    coupon_amount = data.getCoupon_amount();

                    tvPresent.setText("在售价" + zk_final_price);
                    tvBuyingPrice.setText("抢购价" + coupon_price);
                    tvSpare.setText("节省" + coupon_amount);
                    tvShareEarn.setText("奖" + "¥" + String.format("%.2f", Double.parseDouble(data.getCommission()) * Double.parseDouble(ratio)) + "\n立即分享");

                    // An empty subsidy hides both the row and its text; otherwise it is parsed and
                    // shown to two places.
                    if (TextUtils.isEmpty(data.getSubsidy())) {//如果为空的话抹掉
                        llSubsidy.setVisibility(View.GONE);
                        tvSubsidy.setVisibility(View.GONE);
                    } else {
                        tvSubsidy.setText("官方补贴: ¥" + String.format("%.2f", Double.parseDouble(data.getSubsidy())));
                    }


                    // Level "100" sees only the coupon saving on the buy button; other levels also
                    // see their commission share, for example "省¥10+¥5.00".
                    if (levelid.equals("100")) {
                        tvLessMoney.setText("省¥" + data.getCoupon_amount() + "\n立即购买");
                    } else {
                        tvLessMoney.setText("省¥" + data.getCoupon_amount() + "+¥" + String.format("%.2f", Double.parseDouble(data.getCommission()) * Double.parseDouble(ratio)) + "\n立即购买");
                    }

                    //会员升级
                    String isHide = SharePreferenceUtils.getString(getBaseContext(), "isHide", "");

                    // Values other than "0" and "1" leave the upgrade row as the layout defines
                    // it.
                    if (isHide.equals("0")) {
                        rlUserUpgrade.setVisibility(View.VISIBLE);
                    } else if (isHide.equals("1")) {
                        rlUserUpgrade.setVisibility(View.GONE);
                    }
                    // Two sets of level rules: with isNew "0" levels 100 and 200 apply, otherwise
                    // 1000, 1100 and 1200; the lowest level in each set loses sharing and sees
                    // what an upgrade would pay, computed with sRatio instead of ratio.
                    if (isNew.equals("0")) {
                        if (levelid.equals("100")) {
                            ivShare.setVisibility(View.GONE);
                            llVipPrivilege.setVisibility(View.GONE);
                            tvShareEarn.setVisibility(View.GONE);
                            tvUserUpgradeCommission.setText("升级高级惠员可享佣金 ¥" + String.format("%.2f", Double.parseDouble(data.getCommission()) * Double.parseDouble(sRatio)));
                        } else if (levelid.equals("200")) {
                            //佣金比例显示不同
                            tvGoodsCommission.setText("佣金比例:" + String.format("%.2f", Double.parseDouble(data.getMax_commission_rate() + "") * Double.parseDouble(ratio)) + "%");
                            //显示可享佣金
                            tvUserUpgradeCommission.setText("升级超级教练可享佣金 ¥" + String.format("%.2f", Double.parseDouble(data.getCommission()) * Double.parseDouble(sRatio)));
                        }
                    } else {
                        if (levelid.equals("1000")) {
                            ivShare.setVisibility(View.GONE);
                            llVipPrivilege.setVisibility(View.GONE);
                            tvShareEarn.setVisibility(View.GONE);
                            tvUserUpgradeCommission.setText("升级注册会员可享佣金 ¥" + String.format("%.2f", Double.parseDouble(data.getCommission()) * Double.parseDouble(sRatio)));
                        } else {
                            // Every level in the second set except 1000 sees the rate scaled by
                            // ratio; level 1100 also has sharing and the privilege row switched
                            // back on.
                            tvGoodsCommission.setText("佣金比例:" + String.format("%.2f", Double.parseDouble(data.getMax_commission_rate() + "") * Double.parseDouble(ratio)) + "%");
                            if (levelid.equals("1100")) {
                                ivShare.setVisibility(View.VISIBLE);
                                llVipPrivilege.setVisibility(View.VISIBLE);
                                tvShareEarn.setVisibility(View.VISIBLE);
                                tvUserUpgradeCommission.setText("升级注册会员可享佣金 ¥" + String.format("%.2f", Double.parseDouble(data.getCommission()) * Double.parseDouble(sRatio)));
                                llVipPrivilege.setVisibility(View.VISIBLE);
                            } else if (levelid.equals("1200")) {
                                tvUserUpgradeCommission.setText("升级VIP可享佣金 ¥" + String.format("%.2f", Double.parseDouble(data.getCommission()) * Double.parseDouble(sRatio)));
                            }


                        }

                    }

                    coupon_click_url = data.getCoupon_click_url();

                    userType = data.getUser_type();
                    // 0 shows the Taobao icon; every other value shows the Tmall icon.
                    if (userType == 0) {
                        ivShopPlatform.setBackgroundResource(R.drawable.tb);
                    } else {
                        ivShopPlatform.setBackgroundResource(R.drawable.tm_platform_ico);
                    }
                    List<String> score = data.getScore();

                    // Expects at least three scores in the order description, service, logistics.
                    tvGoodsGrade.setText("宝贝描述:" + score.get(0));
                    tvServerGrade.setText("卖家服务:" + score.get(1));
                    tvLogisticsGrade.setText("物流服务:" + score.get(2));

                    //推广文案
                    String copywriting = data.getCopywriting();
                    // An empty copy shows the old block with the title and hides tgwa, which the
                    // copy-text handler checks to decide what to copy.
                    if (copywriting.length() <= 0) {
                        oldwenanView.setVisibility(View.VISIBLE);
                        tvText.setText(title);
                        tgwa.setVisibility(View.GONE);
                    } else {
                        oldwenanView.setVisibility(View.GONE);
                        tgwa.setVisibility(View.VISIBLE);
                        tgwa.setText(copywriting);
                    }
                    // Seeds the live-room toggle from the server, so the first tap sends 2 for an
                    // item already added and 1 otherwise.
                    collection = data.isCollection();
                    if (collection) {
                        tvShelfState.setText("下架");
                        type = 2;
                    } else {
                        tvShelfState.setText("上架");
                        type = 1;
                    }
                    // Started only after a good header, so detail images never load for an item
                    // that was removed or failed.
                    getGoodsDetailsFoot();

                } else if (code == -1) {
                    showSoldOutPop(-1);
                } else if (code == 1001) {
                    showSoldOutPop(1001);
                }
            }
        });


    }

    private void showSoldOutPop(int code) {
        // The dialog cannot be dismissed by tapping outside, and its only button closes the page;
        // -1 gets the removed or no-commission text and every other code the network-failure text.
        new CommonDialog.Builder(this)
                .setTitle("提示")
                .setMessage(code == -1 ? "该商品已下架，或暂无佣金" : "网络连接失败，稍后重试")
                .setCanceledOnTouchOutside(false)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .show();
    }


    /**
     * 获取商品主体淘口令内容
     */
    private void getGoodsDetailsMiddle() {
        // Signs a path that carries the same six values sent as parameters, including nickName and
        // the user code.
        itemId = getIntent().getStringExtra("itemId");
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/ShopNew/TaoBaoDetailsMiddle?itemid=" + itemId + "&tbrelationid=" + tbRelationID + "&nickname=" + nickName + "&code=" + code + "&from=" + from);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String accessToken = SharePreferenceUtils.getString(MyApplication.getContext(), "access_token", null);

        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .getGoodsDetailsMiddle(itemId, tbRelationID, nickName, code, from, "1", AppUtil.getVersionCode() + "", "1", accessToken, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<JSONObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
            }


            @Override
            public void onNext(JSONObject json) {
                String result = json.toString();
                GoodsDetailsMiddleBean goodsDetailsMiddleBean = JSON.parseObject(result, GoodsDetailsMiddleBean.class);
                int code = goodsDetailsMiddleBean.getCode();
                // Only code 1 updates the screen; an empty password updates the hint but copies
                // nothing and shows no toast.
                if (code == 1) {
                    goodsDetailsMiddleBeanData = goodsDetailsMiddleBean.getData();
                    //淘口令
                    wctUrl = goodsDetailsMiddleBeanData.getWctUrl();
                    tvKey.setText("复制淘口令" + goodsDetailsMiddleBeanData.getTkl() + "并到淘宝中打开即可查询宝贝");
                    if (goodsDetailsMiddleBeanData != null) {
                        String tkl = goodsDetailsMiddleBeanData.getTkl();
                        if (!TextUtils.isEmpty(tkl)) {
                            //复制口令
                            RegexValidateUtils.copyText(TbGoodsDetailsActivity.this, goodsDetailsMiddleBeanData.getTkl().toString());
                            ToastUtil.showToast( "复制口令成功");
                        }
                    }
                }

            }
        });

    }

    /**
     * 获得淘宝商品底部
     */
    private void getGoodsDetailsFoot() {
        // The footer request needs only the item id; it is signed over that single query value.
        itemId = getIntent().getStringExtra("itemId");
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/ShopNew/TaoBaoDetailsFoot?itemid=" + itemId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String accessToken = SharePreferenceUtils.getString(MyApplication.getContext(), "access_token", null);
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .getGoodsDetailsFoot(itemId, "1", AppUtil.getVersionCode() + "", "1", accessToken, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<JSONObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(JSONObject json) {
                String result = json.toString();
                GoodsDetailsFootBean goodsDetailsFootBean = JSON.parseObject(result, GoodsDetailsFootBean.class);
                GoodsDetailsFootBean.DataBean data = goodsDetailsFootBean.getData();
                data.getImg();
                String detailUrlFirst = data.getDetailUrlFirst();
                final String detailUrl = data.getDetailUrl();
                //判断URL是否存在
                if (!TextUtils.isEmpty(detailUrlFirst)) {
                    requestImgPath(detailUrlFirst);
                } else {
                    mWebview.loadUrl(detailUrl);
                }

                // The details section is shown in both cases, even before the images or page have
                // loaded.
                llGoodsDetails.setVisibility(View.VISIBLE);
            }

        });

    }

    private void requestImgPath(String imgPath) {
        // Uses a new OkHttp client with 30-second read and connect timeouts and a 60-second write
        // timeout, independent of the Retrofit setup used elsewhere.
        Request.Builder builder = new Request.Builder().url(imgPath);
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
        final Request request = builder.build();
        Call call = okHttpClient.newCall(request);
        // enqueue runs the callbacks on an OkHttp worker thread, which is why the result reaches
        // the adapter through the handler and not directly.
        call.enqueue(new Callback() {
            private String result;

            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
            }

            @Override
            public void onResponse(okhttp3.Call call, Response response) throws IOException {
                try {
                    result = response.body().string();
                    final GoodsDetailsImagesInfoBean goodsDetailsImagesInfoBean = JSON.parseObject(result.toString(), GoodsDetailsImagesInfoBean.class);
                    String pcDescContent = goodsDetailsImagesInfoBean.getData().getPcDescContent();
                    //解析html中的img标签中的图片
                    getHtmlData(pcDescContent);
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * 解析html标签数据
     *
     * @param bodyHTML
     */
    private void getHtmlData(String bodyHTML) {
        Elements Img;
        final List<String> imgs = new ArrayList<>();
        try {
            Document doc = Jsoup.parse(bodyHTML);
            Img = doc.getElementsByTag("img");
            if (Img.size() != 0) {
                for (Element e_Img : Img) {
                    //考虑jpg不能包含png
                    if (e_Img.toString().contains("src=") && e_Img.toString().contains(".jpg")) {
                        String img = e_Img.toString().substring(e_Img.toString().indexOf("//")
                                , e_Img.toString().indexOf(".jpg")
                        );
                        imgs.add("https:" + img + ".jpg");
                    } else if (e_Img.toString().contains("src=") && e_Img.toString().contains(".png")) {
                        String img = e_Img.toString().substring(e_Img.toString().indexOf("//")
                                , e_Img.toString().indexOf(".png")
                        );
                        imgs.add("https:" + img + ".png");
                    }
                }
            }
        } catch (Exception ex) {
        } finally {
            // what is update_img_data so handleMessage passes the list to the detail adapter.
            Message message = new Message();
            message.what = update_img_data;
            message.obj = imgs;
            handler.sendMessage(message);
        }

    }


    /**
     * 设置轮播图
     */
    private void getGoodsBanner(final List<String> small_images) {

        // Starts the counter at page one, for example "1/5" for five images.
        tvBannerAmount.setText("1/" + small_images.size());
        tbGoodsBanner.setPages(new CBViewHolderCreator<FrescoNormalLocalImageHolderView>() {
            @Override
            public FrescoNormalLocalImageHolderView createHolder() {
                return new FrescoNormalLocalImageHolderView();
            }
        }, small_images)
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setPageIndicator(new int[]{R.drawable.high_shuff_off, R.drawable.page333d})
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Page 0 doubles as the video cover when the video link has .mp4, so
                        // tapping it plays the video with the first image as its cover; every
                        // other tap opens the full-screen preview at the tapped page.
                        if (position == 0 && videoUrl != null && videoUrl.contains(".mp4")) {
                            //播放
                            Intent intent = new Intent(TbGoodsDetailsActivity.this, GoodsDetailsVideoPlayActivity.class);
                            intent.putExtra("videoUrl", videoUrl);
                            intent.putExtra("imageUrl", small_images.get(0));
                            startActivity(intent);
                        } else {
                            //点击展开图片
                            mThumbViewInfoList.clear();
                            for (int i = 0; i < small_images.size(); i++) {
                                mThumbViewInfoList.add(new UserViewInfo(small_images.get(i)));
                            }
                            // Preview opens on the tapped page with dot indicators and cannot be
                            // closed by dragging.
                            GPreviewBuilder.from(TbGoodsDetailsActivity.this)
                                    .setData(mThumbViewInfoList)
                                    .setCurrentIndex(position)
                                    .setSingleShowType(false)//是否单击退出
                                    .setSingleFling(true)//是否在黑屏区域简单不懂
                                    .setDrag(false)//禁止拖动关闭
                                    .setType(GPreviewBuilder.IndicatorType.Dot)
                                    .start();//启动
                        }
                    }

                })//设置监听监听器
                .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int i, float v, int i1) {

                    }

                    @Override
                    public void onPageSelected(int i) {
                        currentPicIndex = i;
                        tvBannerAmount.setText((i + 1) + "/" + small_images.size());
                        if (i == 0) {
                            if (!TextUtils.isEmpty(videoUrl)) {
                                startPlayLayout.setVisibility(View.VISIBLE);
                            } else {
                                startPlayLayout.setVisibility(View.GONE);
                            }
                        } else {
                            startPlayLayout.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {

                    }
                });

    }

    private void goodsIsLiked() {
        // Asks whether the item is a favourite; tp=1 is sent both in the signed path and as a
        // parameter.
        String itemid = getIntent().getStringExtra("itemId");
        //计算签名
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/ShopUser/IsCollection?itemid=" + itemid + "&tp=1");
        } catch (Exception e) {
            e.printStackTrace();
        }
        //获取token
        String accessToken = SharePreferenceUtils.getString(MyApplication.getContext(), "access_token", null);
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .goodsIsLiked(itemid, "1", "1", AppUtil.getVersionCode() + "", "1", accessToken, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<JSONObject>() {
            @Override
            public void onCompleted() {
                // Also dismisses the progress shown by collectionConfirm, because that method
                // refreshes the state through this one.
                ProgressDialogUtils.dismissLoadingProgress();
            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogUtils.dismissLoadingProgress();
            }

            @Override
            public void onNext(JSONObject json) {
                JSONObject jsonObject = JSONObject.parseObject(json.toString());
                String code = jsonObject.getString("code");
                Boolean data = jsonObject.getBoolean("data");
                // Stores the opposite action for the next tap: liked gives IsConfirm "2", not
                // liked gives "1".
                if (data) {
                    ivLiked.setBackgroundResource(R.drawable.liked_ico);
                    tvLiked.setText("已收藏");
                    IsConfirm = "2";
                } else {
                    ivLiked.setBackgroundResource(R.drawable.dislike_ico);
                    tvLiked.setText("收藏");
                    IsConfirm = "1";
                }
            }
        });
    }

    private void collectionConfirm() {
        // The progress stays up until goodsIsLiked finishes after this response.
        ProgressDialogUtils.showLoadingProgress(this);
        String itemid = getIntent().getStringExtra("itemId");
        //计算签名
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/ShopUser/CollectionConfirm?itemid=" + itemid + "&tp=1&IsConfirm=" + IsConfirm);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //获取token
        String accessToken = SharePreferenceUtils.getString(MyApplication.getContext(), "access_token", null);
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class).collectionConfirm
                (itemid, "1", IsConfirm, "1", AppUtil.getVersionCode() + "", "1", accessToken, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<JSONObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                goodsIsLiked();
            }

            @Override
            public void onNext(JSONObject json) {
                JSONObject jsonObject = JSONObject.parseObject(json.toString());
                String code = jsonObject.getString("code");
                // The reply's code is not checked; the icon and label always come from a fresh
                // favourite check instead.
                goodsIsLiked();//这里更新下商品是否收藏的状态
            }
        });
    }


    /**
     * 直接开启淘宝
     */
    public void openTaoBao() {
        // Opens the coupon link from the header response through the Baichuan SDK.
        ToastUtil.showToast("正在打开淘宝....");
        Map<String, String> exParams = new HashMap<>();
        exParams.put("isv_code", "appisvcode");

        AlibcShowParams showParams = new AlibcShowParams();
        // Auto lets the SDK choose how to open it, the client is the Taobao app, and a failed app
        // launch falls back to the H5 page.
        showParams.setOpenType(OpenType.Auto);
        showParams.setClientType("taobao");
        showParams.setBackUrl("alisdk://");
        showParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpH5); //如果唤起失败后的行为

        // The callback only logs success or the error code and message; nothing on this page
        // changes either way.
        AlibcTrade.openByUrl(this, "", coupon_click_url, null,
                null, null, showParams, null, exParams, new AlibcTradeCallback() {
                    @Override
                    public void onTradeSuccess(AlibcTradeResult tradeResult) {
                        //打开电商组件，用户操作中成功信息回调。tradeResult：成功信息（结果类型：加购，支付，支付宝代扣，未知）
                        AlibcLogger.i(TAG, "request success");
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        //打开电商组件，用户操作中错误信息回调。code：错误码 msg：错误信息
                        AlibcLogger.e(TAG, "code=" + code + ", msg=" + msg);

                    }
                });
    }

    //余额兑换支付
    public void dosure() {

        // Asks before spending, because the exchange cannot be undone; the coupon amount is the
        // sum deducted.
        new CommonDialog.Builder(this)
                .setTitle("提示")
                .setMessage("此操作不可撤销，请确认余额" + coupon_amount + "元兑换此产品")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // With either value still null, because the balance or header has not
                        // arrived, tapping OK does nothing.
                        if (freeBalance != null && coupon_amount != null) {
                            try {

                                // Compares numerically, so a balance of 8.5 against a coupon of 10
                                // shows the top-up toast, and 12 against 10 goes on to the
                                // deduction.
                                if (Double.parseDouble(freeBalance) < Double.parseDouble(coupon_amount)) {
                                    ToastUtil.showToast("余额不足，请先充值");
                                } else {
                                    reduceFreeBalance();
                                }
                            } catch (NullPointerException exception) {
                                ToastUtil.showToast("余额不足，请先充值");
                            }
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();


    }

    /**
     * 兑换时调用此借口
     */
    private void reduceFreeBalance() {
        ProgressDialogUtils.showLoadingProgress(this);
        String accessToken = SharePreferenceUtils.getString(MyApplication.getContext(), "access_token", null);
        JSONObject jsonParams = new JSONObject();
        //计算签名
        try {
            // Only the bare path is signed here; the amount and item id travel in the JSON body.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/User/ReduceFreeBalance");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The coupon amount passes through RegexValidateUtils.changeY2F before it is sent as
        // reduceBalance.
        jsonParams.put("reduceBalance", RegexValidateUtils.changeY2F(coupon_amount));
        jsonParams.put("itemId", itemId);


        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .reduceFreeBalance(
                        jsonParams, "1", AppUtil.getVersionCode() + "", "1", accessToken, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<JSONObject>() {
            @Override
            public void onCompleted() {
                ProgressDialogUtils.dismissLoadingProgress();
            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogUtils.dismissLoadingProgress();
            }

            @Override
            public void onNext(JSONObject json) {
                ProgressDialogUtils.dismissLoadingProgress();
                JSONObject jsonObject = JSONObject.parseObject(json.toString());
                Integer code = jsonObject.getInteger("code");

                // Only code 1 counts as success, and only then is Taobao opened, so a failed
                // deduction never leads to the purchase page.
                if (code == 1) {
                    ToastUtil.showToast("兑换成功");
                    openTaoBao();
                }
            }
        });

    }


    private void getGetUserBalance() {
        //计算签名
        try {
            // Fetches the user's account data; only freeBalance is kept, for the exchange check in
            // dosure.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/User/GetUserBalance");
        } catch (Exception e) {
            e.printStackTrace();
        }

        String accessToken = SharePreferenceUtils.getString(MyApplication.getContext(), "access_token", null);
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class).getGetUserBalance("1", AppUtil.getVersionCode() + "", "1", accessToken, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode")).
                observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<JSONObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(JSONObject json) {
                JSONObject json_TestJson = (JSONObject) JSON.parse(json.toString());
                JSONObject data = json_TestJson.getJSONObject("data");
                String userPhone = data.getString("userPhone");
                String nickName = data.getString("nickName");
                String realName = data.getString("realName");
                String userAlipay = data.getString("userAlipay");
                freeBalance = data.getString("freeBalance");
                String status = data.getString("status");
                String headUrl = data.getString("headUrl");
                String signInStatus = data.getString("signInStatus");
                String userScores = data.getString("userScores");
                String userLevel = SharePreferenceUtils.getString(MyApplication.getContext(), "userLevel", "");


            }


        });
    }

    public void showAd() {
    }

    private void addOrDelShopCollectionApp() {
        //上架/下架直播间商品
        showLoadingDialog = ProgressDialogUtils.showLoadingDialog(this);
        String accessToken = SharePreferenceUtils.getString(NimUIKit.getContext(), "access_token", null);
        JSONObject jsonParams = new JSONObject();
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/LiveChat/AddOrDelShopCollectionApp");
        } catch (Exception e) {
            e.printStackTrace();
        }
        jsonParams.put("source", 1);
        jsonParams.put("shopIds", itemId);
        jsonParams.put("type", type);
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .AddOrDelShopCollectionApp(jsonParams, "1", AppUtil.getVersionCode() + "", "1", accessToken, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode")).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(new Subscriber<JSONObject>() {
            @Override
            public void onCompleted() {
                ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
            }

            @Override
            public void onNext(JSONObject json) {
                JSONObject main_Json = (JSONObject) JSON.parse(json.toString());
                String code = main_Json.getString("code");
                // The code is compared as a string, so both "1" and "1.0" count as success; on
                // success collection, type and the label all flip, so the next tap sends the
                // opposite action.
                if (code.equals("1") || code.equals("1.0")) {
                    if (collection) {
                        collection = false;
                        type = 1;
                        tvShelfState.setText("上架");
                        ToastUtil.showToast("下架直播间成功");
                    } else {
                        collection = true;
                        type = 2;
                        tvShelfState.setText("下架");
                        ToastUtil.showToast("上架直播间成功");

                    }
                } else {
                    // On any other code the server's msg is shown and the state stays as it was.
                    ToastUtil.showToast(main_Json.getString("msg"));
                }

                // Closed here as well as in onCompleted and onError, so the loading dialog goes
                // away on every path.
                ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (pop_layout != null && pop_layout.getRootView() == getWindow().getDecorView()) {
            pop_layout = null;
        }
        super.onDestroy();
    }

    //处理OnKey事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Mirrors the back icon: coming from the ad screen opens the main screen once, then
            // this page finishes before the key is passed to the superclass.
            case KeyEvent.KEYCODE_BACK://点击回退按钮
                //判断当前界面
                if (AppConfig.JUMP_SOURCE.equals("AdActivity")) {
                    Intent mainIntent = new Intent(getBaseContext(), MainActivity.class);
                    startActivity(mainIntent);
                    AppConfig.JUMP_SOURCE = "";
                }
                finish();//让现在的Activity消失
                break;
        }

        return super.onKeyDown(keyCode, event);
    }


}
