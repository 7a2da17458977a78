/*
 * Shows one product's detail page and acts on it. Creation builds a RecyclerView that holds an
 * inflated header. It then fires three independent signed requests: product details, collection
 * state and user balance. Their responses fill the header, the bottom buttons and the fields that
 * later clicks read. Each request first builds its signing headers into the shared keyMap and
 * reads them at once, so that step must stay directly before its own request. Purchases go through
 * a balance-exchange confirmation for level "100" and straight to the Kepler web-view service for
 * other levels. Collection and live-room shelf toggles are server calls whose responses update the
 * UI.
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
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KeplerGlobalParameter;
import com.kepler.jd.sdk.exception.KeplerBufferOverflowException;
import com.netease.nim.uikit.NimUIKit;
import com.previewlibrary.GPreviewBuilder;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.MainActivity;
import com.ralnerio.www.dyd.MyApplication;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.adapter.CommonGoodsDetailsAdapter;
import com.ralnerio.www.dyd.javabean.JDGoodsDetailsBean;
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
import com.ralnerio.www.dyd.view.popup.CommonDialog;
import com.ralnerio.www.dyd.widget.NormalLocalImageHolderView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Holds the header's view references and the product values copied from the detail response. Click
 * handlers read those values, so before the response arrives they are null and small_images is
 * empty.
 */
@SuppressLint("NewApi")
public class JdGoodsDetailsActivity extends BaseFragmentActivity implements View.OnClickListener {

    private ImageView ivBack;
    private ImageView ivShare;

    private RecyclerView mRecyclerView;
    private CommonGoodsDetailsAdapter tBgoodsDetailsAdapter;
    private View headView;
    private ConvenientBanner tbGoodsBanner;
    private TextView tvBannerAmount;
    private TextView tvTbGoodsTitle;
    private TextView tvFavourablePrice;
    private TextView tvGoodsInitialPrice;
    private TextView tvGoodsSalesVolume;
    private LinearLayout llVipPrivilege;
    private TextView tvGoodsCommission;
    private TextView tvGoodsShareEarn;
    private TextView tvUserUpgradeCommission;
    private RelativeLayout rlUserUpgrade;
    private TextView tvCouponMonoey;
    private RelativeLayout rlCouponCount;
    private TextView tvCouponSurplusAmount;
    private TextView tvCouponAllAmount;
    private TextView tvText;
    private TextView tvPresent;
    private TextView tvBuyingPrice;
    private TextView tvSpare;
    private TextView tvCopyText;
    private TextView tgwa;
    private TextView tvJdCouponUrl;
    private LinearLayout oldwenanView;
    private ImageView ivDownload;

    /**
     * Image URLs shown in the banner, sent to the share page and picked by the download button.
     * Only the detail response adds to this list, one main picture per successful response.
     */
    private List<String> small_images = new ArrayList<>();
    /**
     * Signing headers (gmtStr, contentMD5, hmacCode) from HeadAssmblyUtils.HeadAssembly. Every
     * request method overwrites this map and reads it in the same method before any other request
     * can replace it.
     */
    private Map<String, String> keyMap;
    private String itemid;
    private String item_url;
    /**
     * Multiplier applied to the server commission and commission rate for every displayed earning.
     * It must hold text that Double.parseDouble accepts when the detail response arrives.
     */
    private String ratio;
    /**
     * Second multiplier, used only for the upgrade-commission prompt. It is parsed the same way as
     * ratio.
     */
    private String sRatio;
    /**
     * Membership level read from preferences at creation. It picks the upgrade page type, the
     * header layout variant and whether buying needs a balance exchange.
     */
    private String levelid;
    private String jdRelationID;
    private TextView tvShareEarn;
    private TextView tvLessMoney;
    /**
     * Coupon value from the details. It is both the amount deducted in the balance exchange and
     * the "saved" figure in copied and shared text.
     */
    private String coupon_amount;
    private String coupon_price;
    /**
     * Price before coupon. It is sent to the share page and written into the copied text.
     */
    private String zk_final_price;
    /**
     * Target link for buying, the coupon block and the copied text.
     */
    private String coupon_click_url;
    /**
     * Selects the header scheme when details arrive. "0" uses levels 100/200; any other value uses
     * levels 1000/1100/1200.
     */
    private String isNew = SharePreferenceUtils.getString(getBaseContext(), "isNew", "");
    private int userType;
    private String pageType;
    /**
     * Index of the banner page currently shown, kept current by onPageSelected. The download
     * button reads it to pick which image to save.
     */
    private int currentPicIndex;
    private ImageView ivLiked;
    private boolean collection;
    /**
     * Value sent to the collection endpoint. goodsIsLiked sets it to "2" when the item is
     * collected and "1" otherwise, so a tap always requests the opposite of the current state.
     */
    private String IsConfirm;
    private TextView tvLiked;
    private LinearLayout llLiked;
    private String volume;
    /**
     * Balance string stored by getGetUserBalance's response. It is compared with coupon_amount in
     * the exchange confirmation.
     */
    private String freeBalance;
    private LinearLayout llShelfLiveRoom;
    private TextView tvShelfState;
    /**
     * Action code for the live-room shelf request: 1 adds and 2 removes. It is always set together
     * with the shelf label.
     */
    private int type;

    private String title;
    private Dialog showLoadingDialog;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // On API 23 and above, draws content under a translucent status bar and requests dark
        // status-bar icons.
        super.onCreate(savedInstanceState);
        Window win = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            win.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            win.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // Users who are not logged in are sent away from the page.
        if (AppUtil.noneLogin(this)) {
            finish();
        }
        setContentView(R.layout.activity_jd_goods_details);
        initView();

    }

    private void initView() {

        // The itemId extra is the product id sent as skuid, itemid and shopIds in every request
        // below.
        itemid = getIntent().getStringExtra("itemId");

        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivShare = (ImageView) findViewById(R.id.iv_share);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        llLiked = (LinearLayout) findViewById(R.id.ll_liked);
        tvShareEarn = (TextView) findViewById(R.id.tv_share_earn);
        tvLessMoney = (TextView) findViewById(R.id.tv_less_money);
        ivLiked = (ImageView) findViewById(R.id.iv_liked);
        tvLiked = (TextView) findViewById(R.id.tv_liked);

        llShelfLiveRoom = (LinearLayout) findViewById(R.id.ll_shelf_live_room);
        tvShelfState = (TextView) findViewById(R.id.tv_shelf_state);

        // Only users stored as "isAnchor" see the live-room shelf button. The default "isAudience"
        // hides it.
        String Anchor_Or_Audience = SharePreferenceUtils.getString(this, "Anchor_Or_Audience", "isAudience");
        if (Anchor_Or_Audience.equals("isAnchor")) {
            llShelfLiveRoom.setVisibility(View.VISIBLE);
        } else {
            llShelfLiveRoom.setVisibility(View.GONE);
        }

        llShelfLiveRoom.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        llLiked.setOnClickListener(this);
        tvShareEarn.setOnClickListener(this);
        tvLessMoney.setOnClickListener(this);

        // Makes default item params span the full width with wrap_content height, so the header
        // and list rows fill the RecyclerView horizontally.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // The header must exist before initData, because the asynchronous responses write into
        // header views.
        initHeadView();
        initData();

    }

    private void initHeadView() {

        // levelid, ratio, sRatio and jdRelationID are read once here. Later preference changes do
        // not reach this page until it is recreated.
        itemid = getIntent().getStringExtra("itemId");
        levelid = SharePreferenceUtils.getString(this, "levelid", "");
        ratio = SharePreferenceUtils.getString(getBaseContext(), "ratio", "");
        sRatio = SharePreferenceUtils.getString(getBaseContext(), "sRatio", "");
        jdRelationID = SharePreferenceUtils.getString(getBaseContext(), "jdRelationID", "");
        // The header is inflated without a parent. The adapter attaches it through setHeaderView
        // below.
        headView = LayoutInflater.from(this).inflate(R.layout.head_jd_goods_details, null, false);
        tbGoodsBanner = (ConvenientBanner) headView.findViewById(R.id.tb_goods_banner);
        tvBannerAmount = (TextView) headView.findViewById(R.id.tv_banner_amount);
        tvTbGoodsTitle = (TextView) headView.findViewById(R.id.tv_tb_goods_title);
        tvFavourablePrice = (TextView) headView.findViewById(R.id.tv_favourable_price);
        tvGoodsInitialPrice = (TextView) headView.findViewById(R.id.tv_goods_initial_price);
        // 中间横线
        tvGoodsInitialPrice.getPaint().setFlags(tvGoodsInitialPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        tvGoodsSalesVolume = (TextView) headView.findViewById(R.id.tv_goods_sales_volume);
        llVipPrivilege = (LinearLayout) headView.findViewById(R.id.ll_vip_privilege);
        tvGoodsCommission = (TextView) headView.findViewById(R.id.tv_goods_commission);
        tvGoodsShareEarn = (TextView) headView.findViewById(R.id.tv_goods_share_earn);
        tvUserUpgradeCommission = (TextView) headView.findViewById(R.id.tv_user_upgrade_commission);
        rlUserUpgrade = (RelativeLayout) headView.findViewById(R.id.rl_user_upgrade);
        tvCouponMonoey = (TextView) headView.findViewById(R.id.tv_coupon_monoey);
        rlCouponCount = (RelativeLayout) headView.findViewById(R.id.rl_coupon_count);
        // The coupon remaining/total row stays hidden even though its texts are filled later.
        rlCouponCount.setVisibility(View.GONE);
        couponview = headView.findViewById(R.id.view_root_coupon);
        tvCouponSurplusAmount = (TextView) headView.findViewById(R.id.tv_coupon_surplus_amount);
        tvCouponAllAmount = (TextView) headView.findViewById(R.id.tv_coupon_all_amount);
        tvText = (TextView) headView.findViewById(R.id.tv_text);
        tvPresent = (TextView) headView.findViewById(R.id.tv_present);
        tvBuyingPrice = (TextView) headView.findViewById(R.id.tv_buying_price);
        tvSpare = (TextView) headView.findViewById(R.id.tv_spare);
        tvCopyText = (TextView) headView.findViewById(R.id.tv_copy_text);
        tgwa = (TextView) headView.findViewById(R.id.tgwa);
        oldwenanView = (LinearLayout) headView.findViewById(R.id.oldwenan_view);
        tvJdCouponUrl = (TextView) headView.findViewById(R.id.tv_jd_coupon_url);
        ivDownload = (ImageView) headView.findViewById(R.id.iv_download);
        ivDownload.setOnClickListener(this);

        rlUserUpgrade.setOnClickListener(this);
        // Tapping the coupon block takes the same path as the buy button.
        couponview.setOnClickListener(this);
        tvCopyText.setOnClickListener(this);
        tvJdCouponUrl.setOnClickListener(this);
        tBgoodsDetailsAdapter = new CommonGoodsDetailsAdapter(MyApplication.getContext());
        mRecyclerView.setAdapter(tBgoodsDetailsAdapter);
        tBgoodsDetailsAdapter.setHeaderView(headView);
        // Sets the banner's width and height both to the screen width, giving a square banner.
        ViewGroup.LayoutParams layoutParams = tbGoodsBanner.getLayoutParams();
        // 设置banner的高度为屏幕宽度
        layoutParams.width = ScreenUtil.getScreenWidth(this);
        layoutParams.height = ScreenUtil.getScreenWidth(this);
        // 设置图片轮播间隔时间
        tbGoodsBanner.setLayoutParams(layoutParams);
        // Pages turn automatically every 5000 ms.
        tbGoodsBanner.startTurning(5000);

    }

    private void initData() {
        // The three requests run concurrently. Their responses may arrive in any order, and each
        // touches its own fields.
        getJDGoodsDetailsHead();
        goodsIsLiked();
        getGetUserBalance();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {


            // 返回
            case R.id.iv_back:
                // When AppConfig.JUMP_SOURCE is "AdActivity", MainActivity is started before
                // finishing and the flag is cleared, so this happens only once.
                if (AppConfig.JUMP_SOURCE.equals("AdActivity")) {
                    Intent mainIntent = new Intent(getBaseContext(), MainActivity.class);
                    startActivity(mainIntent);
                    AppConfig.JUMP_SOURCE = "";
                }
                finish();
                break;

            // 升级会员
            case R.id.rl_user_upgrade:

                // Maps levelid to the upgrade page type. For example, "300" gives "1" and "1200"
                // gives "13". An unlisted level leaves pageType at its previous value, which is
                // null on the first tap.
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
                // pageType, the stored phone and the stored head image URL go into the query
                // string of the upgrade page.
                in.putExtra("url", "https://h5.shopapp.example/app/update/index.html?type=" + pageType + "&name=" + Uri.encode(userPhone) + "&url=" + Uri.encode(headUrl));
                in.putExtra("title", "会员升级");
                // Started from the application context rather than from this activity.
                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MyApplication.getContext().startActivity(in);
                break;

            // 分享
            case R.id.iv_share:
                // The share icon reuses the share button's click path, so both open the same share
                // screen with the same data.
                tvShareEarn.performClick();
                break;

            // 我要分享
            case R.id.tv_share_earn:

                // Hands the share page the coupon, price, item URL, sales volume, title, user type
                // and the image list copied from the detail response.
                Intent intent = new Intent(MyApplication.getContext(), JDandPDDSharePictureActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("quan", coupon_amount);
                bundle.putString("price", zk_final_price);
                bundle.putString("h5", item_url);
                bundle.putString("salume", volume);
                bundle.putString("title", title);
                bundle.putString("user_type", userType + "");
                // The cast holds because small_images is created as an ArrayList.
                bundle.putStringArrayList("imageList", (ArrayList<String>) small_images);
                intent.putExtra("bundle", bundle);
                startActivity(intent);

                break;

            // 立即购买
            case R.id.tv_less_money:
                // Level "100" must first confirm exchanging balance for the coupon amount. Every
                // other level opens the coupon link directly.
                if (levelid.equals("100")) {
                    dosure();
                } else {
                    toJd(coupon_click_url);
                }
                break;

            case R.id.tv_jd_coupon_url:
            case R.id.view_root_coupon:
                if (levelid.equals("100")) {
                    dosure();
                } else {
                    toJd(coupon_click_url);
                }
                break;

            case R.id.tv_copy_text:

                // Builds the shareable text from title, original price, post-coupon price, saving
                // and coupon link. For example, price 99 and coupon 20 produce lines "原价:99元" and
                // "节省:20元".
                RegexValidateUtils.copyText(this, title + "\n◆原价:" + zk_final_price +
                        "元\n◆券后:" + coupon_price +
                        "元\n◆节省:" + coupon_amount +
                        "元\n点击下面的链接即可领券\n" + coupon_click_url);
                ToastUtil.showToast("复制成功");
                break;

            case R.id.ll_shelf_live_room:

                // Adds or removes the item from the live room according to type.
                addOrDelShopCollectionApp();
                break;

            case R.id.ll_liked:

                collectionConfirm();
                break;

            case R.id.iv_download:
                // Waits 100 ms, then has Glide fetch the image at currentPicIndex as a Bitmap and
                // writes it to the gallery once it is ready. The success toast below is shown
                // right after posting.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        Glide.with(JdGoodsDetailsActivity.this)
                                .load(small_images.get(currentPicIndex))
                                .asBitmap()
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                        RegexValidateUtils.saveBmp2Gallery(JdGoodsDetailsActivity.this, resource);
                                    }
                                });
                    }
                }, 100);
                ToastUtil.showToast("图片保存成功，请进入相册查看");
                break;
        }
    }

    /**
     * Root view of the coupon block in the header. It is clickable like the buy button.
     */
    private View couponview;

    private void getJDGoodsDetailsHead() {
        // The dialog is kept in showLoadingDialog so every callback can close it.
        // addOrDelShopCollectionApp reuses the same field.
        showLoadingDialog = ProgressDialogUtils.showLoadingDialog(this);
        try {
            // The signed path must carry the same skuid that the request sends, otherwise the
            // signature covers different content.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/ShopNew/JDDetails?skuid=" + itemid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String accessToken = SharePreferenceUtils.getString(MyApplication.getContext(), "access_token", null);
        // The network call runs on the io scheduler and its callbacks are delivered on the main
        // thread, where the views are updated.
        RetrofitManager.getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .getJDGoodsDetailsHead(itemid, jdRelationID, "1", AppUtil.getVersionCode() + "", "1", accessToken, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                        ToastUtil.showToast(e.toString());
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                        // Parses the response into JDGoodsDetailsBean. Code 1 fills the page, code
                        // -1 shows the sold-out dialog, and any other code leaves the page as it
                        // is.
                        JDGoodsDetailsBean jdGoodsDetailsBean = JSON.parseObject(json.toString(), JDGoodsDetailsBean.class);
                        int code = jdGoodsDetailsBean.getCode();
                        if (code == 1) {
                            JDGoodsDetailsBean.DataBean data = jdGoodsDetailsBean.getData();
                            // Appends the main picture and rebuilds the banner from the whole
                            // list.
                            small_images.add(data.getPict_url());
                            // 商品轮播
                            getGoodsBanner(small_images);
                            title = data.getTitle();
                            tvTbGoodsTitle.setText(title);
                            tvGoodsInitialPrice.setText("¥" + data.getZk_final_price());
                            volume = data.getVolume();
                            SpannableString spannableString = new SpannableString("已抢:" + volume + "件");
                            // Colours only the number. For "已抢:120件" the colon is at index 2 and
                            // the length is 7, so the span covers indices 3 to 6, which is "120".
                            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#E21918")), spannableString.toString().indexOf(":") + 1, spannableString.toString().length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            tvGoodsSalesVolume.setText(spannableString);
                            tvFavourablePrice.setText(AppUtil.changTVsize(data.getCoupon_price()));
                            // Rate shown is the server rate times ratio, with two decimals. For
                            // example, "20" times "0.5" gives "佣金比例:10.00%".
                            tvGoodsCommission.setText("佣金比例:" + String.format("%.2f", Double.parseDouble(data.getMax_commission_rate()) * Double.parseDouble(ratio)) + "%");
                            // Earning is commission times ratio, rounded to two decimals. For
                            // example, 3.456 times 0.5 is 1.728, shown as "分享赚¥1.73".
                            tvGoodsShareEarn.setText("分享赚¥" + String.format("%.2f", (Double.parseDouble(data.getCommission()) * Double.parseDouble(ratio))));
                            coupon_amount = data.getCoupon_amount();
                            tvCouponMonoey.setText(AppUtil.changTVsize(data.getCoupon_amount()));
                            tvCouponSurplusAmount.setText(data.getCoupon_remain_count());

                            // The total coupon count is shown only when the server sends a
                            // non-empty value.
                            if (!TextUtils.isEmpty(data.getCoupon_total_count())){
                                tvCouponAllAmount.setText("/" + data.getCoupon_total_count());
                            }
                            zk_final_price = data.getZk_final_price();
                            coupon_price = data.getCoupon_price();
                            coupon_amount = data.getCoupon_amount();
                            tvPresent.setText("在售价" + zk_final_price);
                            tvBuyingPrice.setText("抢购价" + coupon_price);
                            tvSpare.setText("节省" + coupon_amount);
                            // The bottom share button shows the same rounded earning as the
                            // header, followed by "立即分享" on a second line.
                            tvShareEarn.setText("奖¥" + String.format("%.2f", (Double.parseDouble(data.getCommission()) * Double.parseDouble(ratio))) + "\n立即分享");
                            // The buy button shows coupon plus earning. For example, coupon "20"
                            // and earning 1.73 give "省¥20+¥1.73" over "立即购买".
                            tvLessMoney.setText("省¥" + data.getCoupon_amount() + "+¥" + String.format("%.2f", (Double.parseDouble(data.getCommission()) * Double.parseDouble(ratio))) + "\n立即购买");
                            item_url = data.getItem_url();

                            // isHide "0" shows the upgrade row and "1" hides it. Any other value
                            // keeps the layout's visibility.
                            String isHide = SharePreferenceUtils.getString(getBaseContext(), "isHide", "");

                            if (isHide.equals("0")) {

                                rlUserUpgrade.setVisibility(View.VISIBLE);
                            } else if (isHide.equals("1")) {

                                rlUserUpgrade.setVisibility(View.GONE);
                            }

                            /**
                             * 老文案
                             */
                            if (isNew.equals("0")) {
                                // Old scheme. Level 100 hides all sharing entry points and prompts
                                // an upgrade with earnings computed from sRatio. Level 200
                                // re-writes the rate and shows its own upgrade prompt. Other
                                // levels keep the values set above.
                                if (levelid.equals("100")) {

                                    ivShare.setVisibility(View.GONE);
                                    llVipPrivilege.setVisibility(View.GONE);
                                    tvShareEarn.setVisibility(View.GONE);
                                    tvUserUpgradeCommission.setText("升级高级惠员可享佣金 ¥" + String.format("%.2f", (Double.parseDouble(data.getCommission()) * Double.parseDouble(sRatio))));
                                } else if (levelid.equals("200")) {

                                    tvGoodsCommission.setText("佣金比例:" + String.format("%.2f", Double.parseDouble(data.getMax_commission_rate() + "") * Double.parseDouble(ratio)) + "%");
                                    tvUserUpgradeCommission.setText("升级超级教练可享佣金 ¥" + (String.format("%.2f", (Double.parseDouble(data.getCommission()) * Double.parseDouble(sRatio)))));
                                }
                            } else {

                                // New scheme. Level 1000 hides sharing as level 100 does. Every
                                // other level re-writes the rate. Level 1100 explicitly shows
                                // sharing again, and 1200 only changes the prompt text. Levels
                                // such as 1300 keep the layout's prompt.
                                if (levelid.equals("1000")) {

                                    ivShare.setVisibility(View.GONE);
                                    llVipPrivilege.setVisibility(View.GONE);
                                    tvShareEarn.setVisibility(View.GONE);
                                    tvUserUpgradeCommission.setText("升级注册会员可享佣金 ¥" + String.format("%.2f", (Double.parseDouble(data.getCommission()) * Double.parseDouble(sRatio))));
                                } else {
                                    tvGoodsCommission.setText("佣金比例:" + String.format("%.2f", Double.parseDouble(data.getMax_commission_rate() + "") * Double.parseDouble(ratio)) + "%");
                                    if (levelid.equals("1100")) {

                                        ivShare.setVisibility(View.VISIBLE);
                                        llVipPrivilege.setVisibility(View.VISIBLE);
                                        tvShareEarn.setVisibility(View.VISIBLE);
                                        tvUserUpgradeCommission.setText("升级注册会员可享佣金 ¥" + (String.format("%.2f", (Double.parseDouble(data.getCommission()) * Double.parseDouble(sRatio)))));
                                        llVipPrivilege.setVisibility(View.VISIBLE);
                                    } else if (levelid.equals("1200")) {

                                        tvUserUpgradeCommission.setText("升级VIP可享佣金 ¥" + String.format("%.2f", (Double.parseDouble(data.getCommission()) * Double.parseDouble(sRatio))));
                                    }
                                }
                            }

                            // Stored here because buying, the coupon block, the copy button and
                            // the exchange flow all open this link.
                            coupon_click_url = data.getCoupon_click_url();
                            userType = data.getUser_type();
                            oldwenanView.setVisibility(View.VISIBLE);
                            tvText.setText(title);
                            tgwa.setVisibility(View.GONE);
                            // Underlines the coupon link so it reads as tappable.
                            tvJdCouponUrl.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                            tvJdCouponUrl.getPaint().setAntiAlias(true);//抗锯齿
                            tvJdCouponUrl.setText("领券连接：" + coupon_click_url);


                            // The server's collection flag sets the initial shelf state. When the
                            // item is already collected the label offers "下架" and type 2, so the
                            // next tap removes it.
                            collection = data.isCollection();
                            if (collection) {
                                tvShelfState.setText("下架");
                                type = 2;
                            } else {
                                tvShelfState.setText("上架");
                                type = 1;
                            }

                        } else if (code == -1) {
                            // Code -1 means the item cannot be shown. A dialog is displayed and
                            // the page closes when it is confirmed.
                            showSoldOutPop();
                        }


                    }
                });
    }

    /**
     * 商品已下架
     */
    private void showSoldOutPop() {

        new CommonDialog.Builder(this)
                .setTitle("提示")
                .setMessage("该商品已下架，或暂无佣金")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Closing the dialog's confirm button finishes the whole page.
                        finish();
                    }
                })
                .show();
    }

    /**
     * Preview entries rebuilt from small_images on every banner tap.
     */
    public List<UserViewInfo> mThumbViewInfoList = new ArrayList<>();

    /**
     * 商品轮播
     *
     * @param small_images 轮播集合
     */
    private void getGoodsBanner(final List<String> small_images) {
        // The counter starts at "1/N", and onPageSelected keeps it current.
        tvBannerAmount.setText("1/" + small_images.size());
        tbGoodsBanner.setPages(new CBViewHolderCreator<NormalLocalImageHolderView>() {
            @Override
            public NormalLocalImageHolderView createHolder() {
                // Each page is an image holder that scales its picture with FIT_XY.
                return new NormalLocalImageHolderView(ImageView.ScaleType.FIT_XY);
            }
        }, small_images)
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setPageIndicator(new int[]{R.drawable.high_shuff_off, R.drawable.page333d})
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Cleared first so repeated taps do not add the same images twice.
                        mThumbViewInfoList.clear();

                        for (int i = 0; i < small_images.size(); i++) {

                            mThumbViewInfoList.add(new UserViewInfo(small_images.get(i)));
                        }
                        // Opens the preview at the tapped position with dot indicators,
                        // single-image fling enabled and dragging disabled.
                        GPreviewBuilder.from(JdGoodsDetailsActivity.this).setData(mThumbViewInfoList)
                                .setCurrentIndex(position)
                                .setSingleShowType(false)
                                .setSingleFling(true)
                                .setDrag(false)
                                .setType(GPreviewBuilder.IndicatorType.Dot)
                                .start();
                    }
                })
                .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int i, float v, int i1) {
                    }

                    @Override
                    public void onPageSelected(int i) {
                        // Records the page for the download button and updates the counter. For
                        // example, page 2 of 5 images shows "3/5".
                        currentPicIndex = i;
                        tvBannerAmount.setText((i + 1) + "/" + small_images.size() + "");
                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {
                    }
                });
    }

    /**
     * 再次确认
     */
    public void dosure() {
        // The message quotes coupon_amount, the amount that will be deducted.
        new CommonDialog.Builder(this)
                .setTitle("提示")
                .setMessage("此操作不可撤销，请确认余额" + coupon_amount + "元兑换此产品")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Compares the balance from getGetUserBalance with the coupon amount. For
                        // example, balance "5" against coupon "10" shows the insufficient-balance
                        // toast and sends no request.
                        if (freeBalance == null || Double.parseDouble(freeBalance) < Double.parseDouble(coupon_amount)) {
                            ToastUtil.showToast("余额不足，请先充值");
                            return;
                        }
                        reduceFreeBalance();

                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * 扣减免费额度
     */
    private void reduceFreeBalance() {
        // Uses the global progress dialog, which every callback below dismisses.
        ProgressDialogUtils.showLoadingProgress(this);
        String accessToken = SharePreferenceUtils.getString(MyApplication.getContext(), "access_token", null);

        JSONObject jsonParams = new JSONObject();
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/User/ReduceFreeBalance");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The deducted amount is coupon_amount passed through RegexValidateUtils.changeY2F before
        // sending, together with the item id.
        jsonParams.put("reduceBalance", RegexValidateUtils.changeY2F(coupon_amount));
        jsonParams.put("itemId", itemid);
        RetrofitManager.getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .reduceFreeBalance(jsonParams, "1", AppUtil.getVersionCode() + "", "1", accessToken,
                        keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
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
                        // Only code 1 counts as success. It shows a toast and then opens the
                        // coupon link. Other codes and errors close the progress dialog without
                        // any message.
                        Integer code = jsonObject.getInteger("code");


                        if (code == 1) {
                            ToastUtil.showToast("兑换成功");
                            toJd(coupon_click_url);
                        }
                    }
                });
    }

    /**
     * 获取用户余额
     */
    private void getGetUserBalance() {

        // The signed path has no query string because this request sends only headers.
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/User/GetUserBalance");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String accessToken = SharePreferenceUtils.getString(MyApplication.getContext(), "access_token", null);
        RetrofitManager.getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .getGetUserBalance("1", AppUtil.getVersionCode() + "", "1", accessToken,
                        keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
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
                        String userPhone = data.getString("userPhone");
                        String nickName = data.getString("nickName");
                        String realName = data.getString("realName");
                        String userAlipay = data.getString("userAlipay");
                        // Only freeBalance is stored on the activity, for the exchange
                        // confirmation to read.
                        freeBalance = data.getString("freeBalance");
                        String status = data.getString("status");
                        String headUrl = data.getString("headUrl");
                        String signInStatus = data.getString("signInStatus");
                        String userScores = data.getString("userScores");
                        String userLevel = SharePreferenceUtils.getString(MyApplication.getContext(), "userLevel", "");

                    }
                });
    }

    /**
     * 查询商品是否收藏
     */
    private void goodsIsLiked() {

        try {
            // tp=3 appears both in the signed path and as a request parameter, so the two must
            // change together.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/ShopUser/IsCollection?itemid=" + itemid + "&tp=3");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String accessToken = SharePreferenceUtils.getString(MyApplication.getContext(), "access_token", null);
        RetrofitManager.getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .goodsIsLiked(itemid, 3 + "", "1", AppUtil.getVersionCode() + "", "1", accessToken,
                        keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                        // Dismisses the global progress dialog, which collectionConfirm shows
                        // before re-querying through this method.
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


                        // true means the item is collected. The filled icon is shown and IsConfirm
                        // becomes "2" so the next tap cancels. false shows the empty icon and sets
                        // IsConfirm to "1".
                        if (data) {

                            /**
                             * 收藏
                             * 1 收藏
                             * 2 取消收藏
                             */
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

    /**
     * 收藏或取消收藏
     */
    private void collectionConfirm() {
        // The global progress dialog is dismissed in every callback, including the nested
        // goodsIsLiked refresh.
        ProgressDialogUtils.showLoadingProgress(this);
        try {
            // IsConfirm comes from the most recent goodsIsLiked response and goes into both the
            // signed path and the parameters.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/ShopUser/CollectionConfirm?itemid=" + itemid + "&tp=3&IsConfirm=" + IsConfirm);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String accessToken = SharePreferenceUtils.getString(MyApplication.getContext(), "access_token", null);
        RetrofitManager.getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .collectionConfirm(itemid, 3 + "", IsConfirm, "1", AppUtil.getVersionCode() + "", "1", accessToken,
                        keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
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
                        String code = jsonObject.getString("code");


                        // Re-queries the collection state whatever the response code, so the icon
                        // and IsConfirm always follow the server.
                        goodsIsLiked();
                    }
                });

    }


    /**
     * 跳转至京东页面
     */
    public void toJd(String url) {
        // Sets the tag that Kepler uses to return to this app.
        KeplerGlobalParameter.getSingleton().setJDappBackTagID("taolehui://");
        OpenAppAction mOpenAppAction = new OpenAppAction() {

            public void onStatus(final int status) {
                // Status 4 triggers a toast asking the user to install the store app. Other
                // statuses are ignored.
                if (status == 4) {
                    ToastUtil.showToast("请先安装京东");
                }

            }

        };
        try {
            // Opens the given link through the Kepler web-view service. Its checked exceptions are
            // only printed.
            KeplerApiManager.getWebViewService().openJDUrlPage(url, "", this, mOpenAppAction, 1);
        } catch (KeplerBufferOverflowException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    private void addOrDelShopCollectionApp() {

        // Shares the showLoadingDialog field with the details request, so overlapping calls
        // replace each other's dialog reference.
        showLoadingDialog = ProgressDialogUtils.showLoadingDialog(this);
        String accessToken = SharePreferenceUtils.getString(NimUIKit.getContext(), "access_token", null);

        JSONObject jsonParams = new JSONObject();
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/LiveChat/AddOrDelShopCollectionApp");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The body carries source 2, the item id as shopIds, and type (1 to add, 2 to remove).
        jsonParams.put("source", 2);
        jsonParams.put("shopIds", itemid);
        /**
         * 1:新增
         * 2:删除
         */
        jsonParams.put("type", type);

        RetrofitManager.getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .AddOrDelShopCollectionApp(jsonParams, "1", AppUtil.getVersionCode() + "", "1", accessToken,
                        keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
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
                        JSONObject jsonObject = (JSONObject) JSON.parse(json.toString());
                        String code = jsonObject.getString("code");
                        // Success may arrive as "1" or "1.0", depending on how the number was
                        // serialised. Success flips collection and the label together. For
                        // example, false becomes true, the label shows "下架" and type becomes 2, so
                        // the next tap removes the item.
                        if (code.equals("1") || code.equals("1.0")) {
                            // 操作成功后切换上下架状态
                            collection = !collection;
                            if (collection) {
                                tvShelfState.setText("下架");
                                type = 2;

                            } else {
                                tvShelfState.setText("上架");
                                type = 1;

                            }
                        } else {
                            // On failure the server's msg is shown and the shelf state stays
                            // unchanged.
                            String message = jsonObject.getString("msg");
                            ToastUtil.showToast(message);
                        }
                        // Closes the dialog here as well as in onCompleted, so it is closed even
                        // if completion never arrives.
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }
                });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key follows the same ad-return rule as the back icon and finishes the page. The
        // event is still passed on to the superclass afterwards.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (AppConfig.JUMP_SOURCE.equals("AdActivity")) {
                Intent mainIntent = new Intent(getBaseContext(), MainActivity.class);
                startActivity(mainIntent);
                AppConfig.JUMP_SOURCE = "";
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
