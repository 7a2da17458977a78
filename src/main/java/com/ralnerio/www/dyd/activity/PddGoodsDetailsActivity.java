/*
 * Shows one product's detail screen for the id in the "itemId" intent extra and lets the user act
 * on it. onCreate checks login, asks the server about account binding, then builds a RecyclerView
 * whose header holds the banner, prices, coupon and commission views. initData sends three
 * independent signed requests (details, collection state, balance). Their callbacks run on the
 * main thread and fill shared fields such as coupon_click_url, coupon_amount, freeBalance, type
 * and IsConfirm, which the click handlers later read, so those fields stay null or at their
 * defaults until the matching response arrives. Each request first builds a header map from
 * HeadAssmblyUtils for the exact path it calls, then sends that map's gmtStr, contentMD5 and
 * hmacCode entries with the stored access token.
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
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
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
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.netease.nim.uikit.NimUIKit;
import com.previewlibrary.GPreviewBuilder;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.MainActivity;
import com.ralnerio.www.dyd.MyApplication;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.adapter.CommonGoodsDetailsAdapter;
import com.ralnerio.www.dyd.javabean.PDDGoodsDetailsBean;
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

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@SuppressLint("NewApi")
public class PddGoodsDetailsActivity extends BaseFragmentActivity implements View.OnClickListener {
    private ImageView ivBack;
    private ImageView ivShare;
    private RecyclerView mRecyclerView;
    private LinearLayout llLiked;
    private TextView tvShareEarn;
    private TextView tvLessMoney;
    private ImageView ivLiked;
    private TextView tvLiked;
    /**
     * Header map shared by every request except the binding query; each request overwrites it just
     * before sending, so a call reads the entries built for its own path.
     */
    private Map<String, String> keyMap;
    /**
     * Index of the banner page last selected, set by onPageSelected and read by the download
     * button; it stays 0 until the user swipes.
     */
    private int currentPicIndex;
    private String itemid;
    /**
     * Header map used only by the binding query, kept apart from keyMap.
     */
    private Map<String, String> map;
    /**
     * Balance string from the balance response, parsed as a double in dosure; it stays null until
     * that response arrives.
     */
    private String freeBalance;
    /**
     * Set from levelid in the upgrade click; a levelid outside the mapped values leaves the
     * previous value, which starts as null.
     */
    private String pageType;
    private String levelid;
    /**
     * True when the details response reports the item as listed in the live room; flipped after
     * each successful toggle.
     */
    private boolean collection;
    private TextView tvShelfState;
    private LinearLayout llShelfLiveRoom;
    /**
     * Value sent as "type" by the live-room toggle: 1 while the item is not listed, 2 while it is.
     * It is 0 until the details response sets it.
     */
    private int type;
    /**
     * "2" when the item is already collected and "1" when it is not, as set by goodsIsLiked;
     * collectionConfirm sends it unchanged.
     */
    private String IsConfirm;
    /**
     * Multiplier applied to the commission and commission rate before they are displayed; it must
     * parse as a double.
     */
    private String ratio;
    /**
     * Multiplier used only for the commission shown on the upgrade row.
     */
    private String sRatio;
    /**
     * Link passed to openPdd by the coupon area and after a balance exchange, and also copied into
     * the share text.
     */
    private String coupon_click_url;
    private String coupon_info;
    private String zk_final_price;
    private String coupon_price;
    private String coupon_amount;
    private String title;
    /**
     * Banner image URLs, appended to by the details response. The share screen receives this list
     * cast to ArrayList, which holds because the field is always this ArrayList instance.
     */
    private List<String> small_images=new ArrayList<>();
    /**
     * Read once when the activity object is built; "0" selects the levels 100/200 branch of the
     * details response, and any other value selects the levels 1000 to 1200 branch.
     */
    private String isNew= SharePreferenceUtils.getString(getBaseContext(),"isNew","");
    private Boolean isPDDAuthorization = false;
    /**
     * Preview list rebuilt from small_images on every banner click.
     */
    public List<UserViewInfo> mThumbViewInfoList = new ArrayList<>();
    private TextView tvGoodsSalesVolume;
    private String volume;
    private TextView tvGoodsCommission;
    private TextView tvGoodsShareEarn;
    /**
     * Dialog handle shared by the details request and the live-room toggle; each one reassigns it
     * before sending, and its callbacks close whatever it holds then.
     */
    private Dialog showLoadingDialog;
    private TextView tvCouponMonoey;
    private TextView tvCouponSurplusAmount;
    private TextView tvCouponAllAmount;
    private TextView tvSpare;
    private TextView tvText;
    private View couponview;
    private TextView tgwa;
    private TextView tvBuyingPrice;
    private TextView tvPresent;
    private TextView tvCopyText;
    private LinearLayout oldwenanView;
    private ConvenientBanner tbGoodsBanner;
    private TextView tvTbGoodsTitle;
    private TextView tvBannerAmount;
    private TextView tvFavourablePrice;
    private TextView tvGoodsInitialPrice;
    private LinearLayout llVipPrivilege;
    private TextView tvUserUpgradeCommission;
    private RelativeLayout rlUserUpgrade;
    private CommonGoodsDetailsAdapter tBgoodsDetailsAdapter;
    private TextView tvJdCouponUrl;
    private ImageView ivDownload;
    /**
     * Stored id sent with the details request.
     */
    private String pddRelationID;
    /**
     * Product page URL from the details response, handed to the share screen as "h5".
     */
    private String item_url;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window win = getWindow();
        // On API 23 and above the layout is drawn under a translucent status bar with dark status
        // bar icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //设置顶部状态栏字体颜色
            win.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            win.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // finish() only schedules closing, so the binding query and layout setup below still run
        // in this call.
        if(AppUtil.noneLogin(this)){
            finish();
        }
        // Sent before setContentView; the response is delivered later on the main thread, after
        // the layout exists.
        getIsSetPddRelation();//判断是否绑定拼多多
        setContentView(R.layout.activity_pdd_goods_details);
        initView();
    }
    private void initView() {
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
        // The live-room toggle appears only when the stored role equals "isAnchor"; a missing
        // value falls back to "isAudience" and hides it.
        if (SharePreferenceUtils.getString(this, "Anchor_Or_Audience", "isAudience").equals("isAnchor")) {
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
        // Overridden so that rows without their own params get full width and wrap height.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // Must run before initData, whose callbacks write into header views, and before the next
        // listener assignment, because tvJdCouponUrl is only found inside initHeadView.
        initHeadView();//初始化头部视图
        initData();
        tvJdCouponUrl.setOnClickListener(this);
    }

    private void initHeadView() {
        // Reads the product id and the stored level, ratios and relation id used by every later
        // request and price calculation.
        itemid = getIntent().getStringExtra("itemId");
        levelid = SharePreferenceUtils.getString(this, "levelid", "");//判断登录用户等级
        ratio=SharePreferenceUtils.getString(getBaseContext(),"ratio","");
        sRatio=SharePreferenceUtils.getString(getBaseContext(),"sRatio","");
        pddRelationID=SharePreferenceUtils.getString(getBaseContext(),"pddRelationID","");

        // Inflated with no parent; it becomes the first row through the adapter's setHeaderView.
        headView= LayoutInflater.from(this).inflate(R.layout.head_jd_goods_details,null,false);
        tbGoodsBanner=headView.findViewById(R.id.tb_goods_banner);//商品轮播图
        tvBannerAmount=headView.findViewById(R.id.tv_banner_amount);//商品轮播图数量
        tvTbGoodsTitle=headView.findViewById(R.id.tv_tb_goods_title);//商品标题
        tvFavourablePrice=headView.findViewById(R.id.tv_favourable_price);//券后价格
        tvGoodsInitialPrice=headView.findViewById(R.id.tv_goods_initial_price);//商品原价
        tvGoodsInitialPrice.getPaint().setFlags(tvGoodsInitialPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//中间横线
        tvGoodsSalesVolume=headView.findViewById(R.id.tv_goods_sales_volume);//商品销量
        llVipPrivilege=headView.findViewById(R.id.ll_vip_privilege);
        tvGoodsCommission=headView.findViewById(R.id.tv_goods_commission);//商品佣金
        tvGoodsShareEarn=headView.findViewById(R.id.tv_goods_share_earn);//分享赚
        tvUserUpgradeCommission=headView.findViewById(R.id.tv_user_upgrade_commission);//用户升级佣金
        rlUserUpgrade=headView.findViewById(R.id.rl_user_upgrade);//用户升级

        tvCouponMonoey=headView.findViewById(R.id.tv_coupon_monoey);//优惠券金额
        couponview=headView.findViewById(R.id.view_root_coupon);
        tvCouponSurplusAmount=headView.findViewById(R.id.tv_coupon_surplus_amount);//优惠券剩余数量
        tvCouponAllAmount=headView.findViewById(R.id.tv_coupon_all_amount);//优惠券总数量
        tvText=headView.findViewById(R.id.tv_text);//商品标题
        tvPresent=headView.findViewById(R.id.tv_present);//商品现价
        tvBuyingPrice=headView.findViewById(R.id.tv_buying_price);//商品抢购价
        tvSpare=headView.findViewById(R.id.tv_spare);//节省
        tvCopyText=headView.findViewById(R.id.tv_copy_text);//复制文案
        tgwa=headView.findViewById(R.id.tgwa);
        oldwenanView=headView.findViewById(R.id.oldwenan_view);
        tvJdCouponUrl=headView.findViewById(R.id.tv_jd_coupon_url);
        ivDownload=headView.findViewById(R.id.iv_download);//下载按钮
        ivDownload.setOnClickListener(this);
        rlUserUpgrade.setOnClickListener(this);
        couponview.setOnClickListener(this);
        tvCopyText.setOnClickListener(this);

        // The adapter is attached before the header is set, so the header lives inside the adapter
        // rather than the activity layout.
        tBgoodsDetailsAdapter=new CommonGoodsDetailsAdapter(MyApplication.getContext());
        mRecyclerView.setAdapter(tBgoodsDetailsAdapter);
        tBgoodsDetailsAdapter.setHeaderView(headView);
        //商品轮播图的高度设为屏幕宽度
        ViewGroup.LayoutParams layoutParams = tbGoodsBanner.getLayoutParams();
        layoutParams.width = ScreenUtil.getScreenWidth(this);
        layoutParams.height = ScreenUtil.getScreenWidth(this);
        tbGoodsBanner.setLayoutParams(layoutParams);
        tbGoodsBanner.startTurning(5000);
    }

    private void initData() {
        // The three requests are sent in this order, but their responses can come back in any
        // order; each callback only touches its own views and fields.
        getPDDGoodsDetailsHead();
        goodsIsLiked();
        getGetUserBalance();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_share:
                // The share icon forwards to the share-earn button, so both open the same share
                // screen with the same data.
                tvShareEarn.performClick();
                break;
            case R.id.ll_liked:
                collectionConfirm();
                break;
            case R.id.rl_user_upgrade:
                // Maps the user level to the upgrade page type: 100→2, 200→3, 300→1, 1000→11,
                // 1100→12, 1200→13, 1300→14.
                if (levelid.equals("100")) {
                    pageType = "2";
                } else if (levelid.equals("200")) {
                    pageType = "3";
                } else if (levelid.equals("300")) {
                    pageType = "1";
                }else if (levelid.equals("1000")) {
                    pageType = "11";
                }else if (levelid.equals("1100")) {
                    pageType = "12";
                }else if (levelid.equals("1200")) {
                    pageType = "13";
                }else if (levelid.equals("1300")) {
                    pageType = "14";
                }
                // Missing phone or avatar values are null and are joined into the URL as the text
                // "null".
                String userPhone = SharePreferenceUtils.getString(MyApplication.getContext(), "userPhone", null);
                String headUrl = SharePreferenceUtils.getString(MyApplication.getContext(), "headUrl", null);
                Intent in = new Intent(MyApplication.getContext(), WebViewActivity.class);
                in.putExtra("url", "https://h5.shop.example/app/update/index.html?type="+pageType+"&name="+Uri.encode(userPhone)+"&url="+Uri.encode(headUrl));
                in.putExtra("title", "会员升级");
                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MyApplication.getContext().startActivity(in);
                break;
            case R.id.ll_shelf_live_room://上架直播间--下架直播间
                addOrDelShopCollectionApp();
                break;
            case R.id.tv_jd_coupon_url:
            case R.id.view_root_coupon://领取优惠券--优惠券
                // Level "100" goes through the balance exchange dialog; other levels open a link
                // directly, coupon_click_url here and coupon_info for the less-money button.
                if (levelid.equals("100")) {
                    dosure();
                } else {
                    openPdd(coupon_click_url);
                }
                break;
            case R.id.tv_less_money://自买省
                if (levelid.equals("100")) {
                    dosure();
                } else {
                    openPdd(coupon_info);
                }
                break;
            case R.id.iv_download:
                //下载按钮  保存图片
                //异步加载当前轮播图片
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Glide.with(PddGoodsDetailsActivity.this).load(small_images.get(currentPicIndex)).asBitmap().into(new SimpleTarget<Bitmap>() {   //异步获得图片
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                //保存图片
                                RegexValidateUtils.saveBmp2Gallery(PddGoodsDetailsActivity.this, resource);
                            } });
                    }
                },100);

                ToastUtil.showToast("图片保存成功，请进入相册查看");
                break;
            case R.id.tv_share_earn://分享赚
                // Prices, title, volume, user type and images are bundled for the share screen;
                // any value whose response has not arrived yet is sent as null.
                Intent intent = new Intent(MyApplication.getContext(), JDandPDDSharePictureActivity.class);
                Bundle bundle=new Bundle();
                bundle.putString("quan",coupon_amount);
                bundle.putString("price",zk_final_price);
                bundle.putString("h5",item_url);
                bundle.putString("salume",volume);
                bundle.putString("title",title);
                bundle.putString("user_type",userType+"");
                bundle.putStringArrayList("imageList", (ArrayList<String>) small_images);
                intent.putExtra("bundle",bundle);
                startActivity(intent);
                break;
            case R.id.tv_copy_text://复制文案
                // Builds the copied text from title, original price, after-coupon price, saving
                // and link. For example, prices "29.9" and "19.9" with saving "10" give the lines
                // "◆原价:29.9元", "◆券后:19.9元" and "◆节省:10元".
                RegexValidateUtils.copyText(this,title + "\n◆原价:" + zk_final_price + "元" +
                        "\n◆券后:" + coupon_price + "元" +
                        "\n◆节省:" + coupon_amount + "元\n" +
                        "点击下面的链接即可领券\n" + coupon_click_url);
                ToastUtil.showToast("复制成功");
                break;
            default:
                break;
        }
    }

    // 拼多多商品详情视图
    private void getPDDGoodsDetailsHead() {
        // Loads the product details and fills the whole header from them. A transparent loading
        // dialog is shown first and closed in every callback.
        showLoadingDialog= ProgressDialogUtils.showTransparentLoadingDialog(this);
        try {
            // The signed path must carry the same goodsid as the request; if HeadAssembly throws,
            // the exception is only printed and the request still uses whatever keyMap holds.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/ShopNew/GetSingleproduct?goodsid=" + itemid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String accessToken = SharePreferenceUtils.getString(MyApplication.getContext(), "access_token", null);

        // Network work runs on the io scheduler and results are observed on the main thread, so
        // onNext can touch views directly.
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .getPDDGoodsDetailsHead(itemid, pddRelationID, "1", AppUtil.getVersionCode() + "", "1", accessToken, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures, including exceptions thrown inside onNext that RxJava routes
                        // here, close the dialog and toast the exception text.
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                        ToastUtil.showToast(e.toString());
                    }

                    @Override
                    public void onNext(JSONObject json) {
                            // Code 1 fills the screen, code -1 shows the sold-out dialog, and any
                            // other code only closes the dialog.
                            PDDGoodsDetailsBean pddGoodsDetailsBean = JSON.parseObject(json.toString(), PDDGoodsDetailsBean.class);
                            int code = pddGoodsDetailsBean.getCode();
                            if (code == 1) {//拿到拼多多商品
                                PDDGoodsDetailsBean.DataBean data = pddGoodsDetailsBean.getData();
                                small_images.addAll(data.getSmall_images().getString());
                                getGoodsBanner(small_images);//商品轮播
                                title = data.getTitle();
                                tvTbGoodsTitle.setText(title);
                                tvGoodsInitialPrice.setText("¥" + data.getZk_final_price());
                                volume = data.getVolume();
                                // For volume "123" the text is "已抢:123件". The span runs from just
                                // after the colon up to, but not including, the final character,
                                // so only "123" is drawn in red.
                                SpannableString spannableString = new SpannableString("已抢:" + volume + "件");
                                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#E21918")), spannableString.toString().indexOf(":") + 1, spannableString.toString().length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                tvGoodsSalesVolume.setText(spannableString);
                                tvFavourablePrice.setText(AppUtil.changTVsize(data.getCoupon_price()));
                                // The rate is multiplied by ratio and printed with two decimals, so
                                // rate "20" with ratio "0.5" shows "佣金比例:10.00%". A non-numeric
                                // value makes parseDouble throw, which ends in onError.
                                tvGoodsCommission.setText("佣金比例:" + String.format("%.2f", Double.parseDouble(data.getMax_commission_rate()) * Double.parseDouble(ratio)) + "%");//商品佣金
                                // The commission is multiplied by ratio and rounded to two
                                // decimals, so commission "3.456" with ratio "0.5" gives 1.728 and
                                // shows "分享赚¥1.73".
                                tvGoodsShareEarn.setText("分享赚¥" + String.format("%.2f", Double.parseDouble(data.getCommission()) * Double.parseDouble(ratio)));//分享赚
                                coupon_amount = data.getCoupon_amount();
                                tvCouponMonoey.setText(AppUtil.changTVsize(data.getCoupon_amount()));//券的金额
                                tvCouponSurplusAmount.setText(data.getCoupon_remain_count());//券剩余数量
                                tvCouponAllAmount.setText("/" + data.getCoupon_total_count());//券总数量

                                // Stored for later use by the copy text, the share screen and the
                                // balance exchange dialog.
                                zk_final_price = data.getZk_final_price();
                                coupon_price = data.getCoupon_price();
                                coupon_amount = data.getCoupon_amount();
                                tvPresent.setText("在售价" + zk_final_price);
                                tvBuyingPrice.setText("抢购价" + coupon_price);
                                tvSpare.setText("节省" + coupon_amount);
                                tvShareEarn.setText("分享赚¥:" + String.format("%.2f", Double.parseDouble(data.getCommission()) * Double.parseDouble(ratio)));
                                // Adds the coupon amount and the scaled commission as two separate
                                // figures; coupon "10" with the commission above shows
                                // "自买省:¥10+¥1.73".
                                tvLessMoney.setText("自买省:¥" + data.getCoupon_amount() + "+¥" + String.format("%.2f", Double.parseDouble(data.getCommission()) * Double.parseDouble(ratio)));
                                item_url = data.getItem_url();
                                // "0" shows the upgrade row and "1" hides it; any other value
                                // leaves the row as the layout set it.
                                String isHide =  SharePreferenceUtils.getString(getBaseContext(),"isHide","");
                                if (isHide.equals("0")) {
                                    rlUserUpgrade.setVisibility(View.VISIBLE);
                                }else if (isHide.equals("1")) {
                                    rlUserUpgrade.setVisibility(View.GONE);
                                }
                                // Levels 100 and 1000 hide the share icon, VIP row and share
                                // button. The other listed levels keep or show them and recompute
                                // the commission rate with the same formula. Every upgrade amount
                                // uses sRatio instead of ratio, and levels not named here keep the
                                // layout's visibility.
                                if (isNew.equals("0")) {
                                    if (levelid.equals("100")) {
                                        ivShare.setVisibility(View.GONE);//隐藏分享赚图标
                                        llVipPrivilege.setVisibility(View.GONE);
                                        tvShareEarn.setVisibility(View.GONE);//隐藏分享赚钱
                                        tvUserUpgradeCommission.setText("升级高级惠员可享佣金 ¥" + String.format("%.2f", Double.parseDouble(data.getCommission()) * Double.parseDouble(sRatio)));//用户升级佣金

                                    } else if (levelid.equals("200")) {
                                        tvGoodsCommission.setText("佣金比例:" + String.format("%.2f", Double.parseDouble(data.getMax_commission_rate() + "") * Double.parseDouble(ratio)) + "%");//商品佣金
                                        tvUserUpgradeCommission.setText("升级超级教练可享佣金 ¥" + String.format("%.2f", Double.parseDouble(data.getCommission()) * Double.parseDouble(sRatio)));//用户升级佣金
                                    }
                                } else {
                                    if (levelid.equals("1000")) {
                                        ivShare.setVisibility(View.GONE);//隐藏分享赚图标
                                        llVipPrivilege.setVisibility(View.GONE);
                                        tvShareEarn.setVisibility(View.GONE);//隐藏分享赚钱
                                        tvUserUpgradeCommission.setText("升级注册会员可享佣金 ¥" + String.format("%.2f", Double.parseDouble(data.getCommission()) * Double.parseDouble(sRatio)));//用户升级佣金
                                    } else {
                                        tvGoodsCommission.setText("佣金比例:" + String.format("%.2f", Double.parseDouble(data.getMax_commission_rate() + "") * Double.parseDouble(ratio)) + "%");//商品佣金
                                        if (levelid.equals("1100")) {
                                            ivShare.setVisibility(View.VISIBLE);//显示分享赚图标
                                            llVipPrivilege.setVisibility(View.VISIBLE);
                                            tvShareEarn.setVisibility(View.VISIBLE);//显示分享赚钱
                                            tvUserUpgradeCommission.setText("升级注册会员可享佣金 ¥" + String.format("%.2f", Double.parseDouble(data.getCommission()) * Double.parseDouble(sRatio)));//用户升级佣金
                                            llVipPrivilege.setVisibility(View.VISIBLE);
                                        } else if (levelid.equals("1200")) {
                                            tvUserUpgradeCommission.setText("升级VIP可享佣金 ¥" + String.format("%.2f", Double.parseDouble(data.getCommission()) * Double.parseDouble(sRatio)));//用户升级佣金
                                        }
                                    }
                                }

                                // These two links feed openPdd later; userType goes to the share
                                // screen as a string.
                                coupon_click_url = data.getCoupon_click_url();//拼多多 立即领取跳转链接
                                coupon_info = data.getCoupon_info();
                                userType = data.getUser_type();
                                oldwenanView.setVisibility(View.VISIBLE);
                                tvText.setText(title);
                                tgwa.setVisibility(View.GONE);//拼多多商品页  隐藏该按钮
                                // setFlags replaces every paint flag with underline alone, which
                                // is why anti-aliasing is switched back on right after.
                                tvJdCouponUrl.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                                tvJdCouponUrl.getPaint().setAntiAlias(true);//抗锯齿
                                tvJdCouponUrl.setText("领券连接：" + data.getCoupon_click_url());

                                // A listed item shows the gray "下架" style and sets type 2; an
                                // unlisted item shows the red "上架" style and sets type 1, the
                                // value the toggle then sends.
                                collection = data.isCollection();
                                if (collection) {
                                    llShelfLiveRoom.setBackgroundResource(R.drawable.gray_radiu_6);
                                    tvShelfState.setText("下架直\n  播间");
                                    tvShelfState.setTextColor(Color.parseColor("#000000"));
                                    type = 2;
                                } else {
                                    llShelfLiveRoom.setBackgroundResource(R.drawable.red_radiu_07);
                                    tvShelfState.setText("上架直\n  播间");
                                    tvShelfState.setTextColor(Color.parseColor("#FFFFFF"));
                                    type = 1;
                                }
                            }else if(code == -1){
                                showSoldOutPop();
                            }

                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }
                });
    }

    private void showSoldOutPop() {
        // Confirming closes the activity; the dialog has no negative button.
        new CommonDialog.Builder(this)
                .setTitle("提示")
                .setMessage("该商品已下架，或暂无佣金")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                            finish();
                    }
                })
                .show();
    }

    //商品轮播图
    private void getGoodsBanner(List<String> small_images) {
        // The counter starts at page one; an empty list shows "1/0".
        tvBannerAmount.setText("1/" + small_images.size());
        tbGoodsBanner.setPages(new CBViewHolderCreator<NormalLocalImageHolderView>() {
            @Override
            public NormalLocalImageHolderView createHolder() {
                return new NormalLocalImageHolderView(ImageView.ScaleType.FIT_XY);
            }
        }, small_images)

                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setPageIndicator(new int[]{R.drawable.high_shuff_off, R.drawable.page333d})
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // The preview list is rebuilt from the current URLs on each click, then
                        // the previewer opens at the clicked position.
                        mThumbViewInfoList.clear();
                        for(int i = 0;i<small_images.size();i++){
                            mThumbViewInfoList.add(new UserViewInfo(small_images.get(i)));
                        }
                        GPreviewBuilder.from(PddGoodsDetailsActivity.this)
                                .setData(mThumbViewInfoList)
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
                        // The counter is one-based, so selecting page index 2 of 5 shows "3/5".
                        currentPicIndex = i;
                        tvBannerAmount.setText(i + 1 + "/" + small_images.size());
                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {
                    }
                })
        ;

    }

    private int userType;
    private View headView;

    // 余额兑换确认弹窗
    public void dosure() {
        // Asks for confirmation before exchanging balance for the coupon amount. On confirm,
        // freeBalance and coupon_amount are compared as doubles: balance "5.00" against coupon
        // "10" stops with the insufficient-balance toast, and an equal balance goes on to
        // reduceFreeBalance.
        new CommonDialog.Builder(this)
                .setTitle("提示")
                .setMessage("此操作不可撤销，请确认余额" + coupon_amount + "元兑换此产品")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (freeBalance == null || Double.parseDouble(freeBalance) < Double.parseDouble(coupon_amount)) {
                            ToastUtil.showToast("余额不足，请先充值");
                            return;
                        } else {
                            reduceFreeBalance();
                        }

                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    // 扣除用户余额
    private void reduceFreeBalance() {
        // Uses the global loading progress, dismissed in every callback.
        ProgressDialogUtils.showLoadingProgress(this);
        String accessToken = SharePreferenceUtils.getString(MyApplication.getContext(), "access_token", null);
        JSONObject jsonParams = new JSONObject();
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/User/ReduceFreeBalance");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The amount sent is coupon_amount passed through RegexValidateUtils.changeY2F, along with
        // the product id.
        jsonParams.put("reduceBalance", RegexValidateUtils.changeY2F(coupon_amount));
        jsonParams.put("itemId", itemid);//商品id
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .reduceFreeBalance(jsonParams, "1", AppUtil.getVersionCode() + "", "1", accessToken, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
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
                        Integer code = JSONObject.parseObject(json.toString()).getInteger("code");
                        // Only code 1 reports success and opens the coupon link; any other code
                        // just closes the progress.
                        if (code == 1) {
                            ToastUtil.showToast("兑换成功");
                            openPdd(coupon_click_url);
                        }

                    }
                });
    }

    //查询是否绑定拼多多联盟
    public void getIsSetPddRelation() {
        // Queries the binding state with its own header map. A non-null "data" field leads to the
        // authorization dialog.
        try {
            map = HeadAssmblyUtils.HeadAssembly("/api/Relation/PddBind");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String accessToken = SharePreferenceUtils.getString(MyApplication.getContext(), "access_token", null);
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .getIsSetPDDRelation("1", AppUtil.getVersionCode() + "", "1", accessToken, map.get("gmtStr"), map.get("contentMD5"), map.get("hmacCode"))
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
                        json.toString();
                        JSONObject jsonObject = JSONObject.parseObject(json.toString());
                        Integer code = jsonObject.getInteger("code");
                        // A null data leads to initData only when isPDDAuthorization is true.
                        // Otherwise the URL is dug out of nested JSON: data, then
                        // "rp_promotion_url_generate_response", then the "url_list" array, then
                        // "mobile_url" of its first element.
                        String data = jsonObject.getString("data");
                        JSONObject url = (JSONObject) JSONObject.parse(data);
                        if (data == null) {

                            if (isPDDAuthorization) {
                                initData();
                            }
                        } else if (data != null) {
                            String dataurl = url.getString("rp_promotion_url_generate_response");
                            String result = ((JSONObject) JSONObject.parse(dataurl)).getString("url_list");
                            JSONArray jsonArray = (JSONArray) JSONArray.parse(result);//转换成jsonArray对象
                            JSONObject h5 = (JSONObject) jsonArray.get(0);
                            String result1 = h5.getString("mobile_url");
                            showpddAuthorizationPop(result1);

                        }
                    }
                });
    }

    // 拼多多授权弹窗
    private void showpddAuthorizationPop(String data) {
        // The dialog cannot be cancelled by touch or back, so one of its two buttons must dismiss
        // it. Close also leaves the screen through onBackPressed; the other button opens the given
        // URL through openPdd.
        final Dialog dialog = new Dialog(this, R.style.dialog_bottom_full);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.share_animation);
        View view = LayoutInflater.from(this).inflate(R.layout.pop_tb_authorization, null);
        window.setContentView(view);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                onBackPressed();
            }
        });
        view.findViewById(R.id.iv_go_tb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                openPdd(data);
            }
        });
        dialog.show();
    }

    //获取用户余额
    private void getGetUserBalance() {
        // Keeps only freeBalance from the response; the other values are read into locals and
        // dropped. Errors are ignored, leaving freeBalance unchanged.
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/User/GetUserBalance");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String accessToken = SharePreferenceUtils.getString(MyApplication.getContext(), "access_token", null);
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
                        JSONObject data = (JSONObject) JSON.parse(json.toString());
                        JSONObject dataObj = data.getJSONObject("data");
                        String userPhone = dataObj.getString("userPhone");
                        String nickName = dataObj.getString("nickName");
                        String realName = dataObj.getString("realName");
                        String userAlipay = dataObj.getString("userAlipay");
                        freeBalance = dataObj.getString("freeBalance");
                        String status = dataObj.getString("status");
                        String headUrl = dataObj.getString("headUrl");
                        String signInStatus = dataObj.getString("signInStatus");
                        String userScores = dataObj.getString("userScores");
                        String levelid = SharePreferenceUtils.getString(MyApplication.getContext(), "userLevel", "");
                    }
                });


    }


    //调用商品是否已收藏接口
    private void goodsIsLiked() {
        try {
            // tp=2 appears both in the signed path and as a request argument, so the two must stay
            // in step.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/ShopUser/IsCollection?itemid=" + itemid + "&tp=2");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String accessToken = SharePreferenceUtils.getString(MyApplication.getContext(), "access_token", null);
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .goodsIsLiked(itemid, "2", "1", AppUtil.getVersionCode() + "", "1", accessToken, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                        // These dismissals also close the progress opened by collectionConfirm,
                        // which calls this method after its own response.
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
                        // Sets the icon, label and the IsConfirm value that the next toggle will
                        // send.
                        Boolean data = jsonObject.getBoolean("data");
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

    @Override
    protected void onResume() {
        super.onResume();
        // Calls the inherited getIsSetPDDRelation, a different method from this class's
        // getIsSetPddRelation, which differs only by letter case.
        getIsSetPDDRelation();
    }

    //调用取消/设置收藏接口
    private void collectionConfirm() {
        // Sends the IsConfirm value from the last goodsIsLiked response; before that response it
        // is null and enters the signed path as "null".
        ProgressDialogUtils.showLoadingProgress(this);
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/ShopUser/CollectionConfirm?itemid=" + itemid + "&tp=2" + "&IsConfirm=" + IsConfirm);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String accessToken = SharePreferenceUtils.getString(MyApplication.getContext(), "access_token", null);
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .collectionConfirm(itemid, "2", IsConfirm, "1", AppUtil.getVersionCode() + "", "1", accessToken, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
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
                        // The state is re-queried instead of flipped locally, so the icon follows
                        // what the server reports.
                        goodsIsLiked();
                    }
                });
    }

    // 跳转拼多多
    @Override
    public void openPdd(String coupon_click_url) {
        // If the app with the checked package is missing, only a toast is shown. Otherwise the
        // argument is appended to the fixed scheme prefix and opened with ACTION_VIEW.
        if (!RegexValidateUtils.checkHasInstalledApp(this, "com.xunmeng.pinduoduo")) {
            ToastUtil.showToast("请先安装拼多多");
        } else {
            String content = "pinduoduo://com.xunmeng.pinduoduo/" + coupon_click_url;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(content));
            startActivity(intent);
        }
    }

    //直播间上下架
    private void addOrDelShopCollectionApp() {
        // Sends source 3, the product id and the current type to list or unlist the item in the
        // live room.
        showLoadingDialog = ProgressDialogUtils.showLoadingDialog(this);
        String accessToken = SharePreferenceUtils.getString(NimUIKit.getContext(), "access_token", null);
        JSONObject jsonParams = new JSONObject();
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/LiveChat/AddOrDelShopCollectionApp");
        } catch (Exception e) {
            e.printStackTrace();
        }
        jsonParams.put("source", 3);
        jsonParams.put("shopIds", itemid);//获得入参
        jsonParams.put("type", type);
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .AddOrDelShopCollectionApp(jsonParams, "1", AppUtil.getVersionCode() + "", "1", accessToken, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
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
                        // The code is compared as text, so both "1" and "1.0" count as success.
                        // Success flips collection and type together and swaps the button style;
                        // any other code toasts the server's msg.
                        if (code.equals("1") || code.equals("1.0")) {
                            if (collection) {
                                collection = false;
                                type = 1;
                                llShelfLiveRoom.setBackgroundResource(R.drawable.red_radiu_07);
                                tvShelfState.setText("上架直\n  播间");
                                tvShelfState.setTextColor(Color.parseColor("#FFFFFF"));
                                ToastUtil.showToast("下架直播间成功");
                            } else {
                                collection = true;
                                type = 2;
                                llShelfLiveRoom.setBackgroundResource(R.drawable.gray_radiu_6);
                                tvShelfState.setText("下架直\n  播间");
                                tvShelfState.setTextColor(Color.parseColor("#000000"));
                                ToastUtil.showToast("上架直播间成功");
                            }

                        } else {
                            String msg = jsonObject.getString("msg");
                            ToastUtil.showToast(msg);
                        }
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }
                });
    }




    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the screen was reached from "AdActivity", back opens MainActivity and clears
        // JUMP_SOURCE so that later screens do not repeat the jump.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            if (AppConfig.JUMP_SOURCE.equals("AdActivity")){
                Intent mainIntent = new Intent(getBaseContext(), MainActivity.class);
                startActivity(mainIntent);
                AppConfig.JUMP_SOURCE="";
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
