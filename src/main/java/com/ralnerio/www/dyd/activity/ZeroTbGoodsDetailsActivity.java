/*
 * Shows one product's detail page, but loads nothing until the server confirms the user has a
 * linked shopping account. onResume asks for that on every resume, and a true answer starts the
 * header, footer-image and balance requests. The header view sits as row 0 of a
 * SmartRecyclerAdapter wrapping CommonGoodsDetailsAdapter, whose rows are detail image URLs. Each
 * request first fills the shared map or keyMap with signature headers from
 * HeadAssmblyUtils.HeadAssembly, then reads gmtStr, contentMD5 and hmacCode from it. Response
 * callbacks write coupon_click_url, coupon_amount and freeBalance, which the click handlers later
 * read, so purchase actions depend on those responses having arrived.
 */
package com.ralnerio.www.dyd.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.common.utils.AlibcLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighlightOptions;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.headerfooter.songhang.library.SmartRecyclerAdapter;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.MyApplication;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.adapter.CommonGoodsDetailsAdapter;
import com.ralnerio.www.dyd.javabean.GoodsDetailsFootBean;
import com.ralnerio.www.dyd.javabean.GoodsDetailsHeadBean;
import com.ralnerio.www.dyd.javabean.GoodsDetailsImagesInfoBean;
import com.ralnerio.www.dyd.javabean.HomeGridBean;
import com.ralnerio.www.dyd.network.HeadAssmblyUtils;
import com.ralnerio.www.dyd.network.RetrofitManager;
import com.ralnerio.www.dyd.network.api.RequestApi;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.JumpActivity;
import com.ralnerio.www.dyd.utils.ProgressDialogUtils;
import com.ralnerio.www.dyd.utils.RegexValidateUtils;
import com.ralnerio.www.dyd.utils.ScreenUtil;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;
import com.ralnerio.www.dyd.utils.ToastUtil;
import com.ralnerio.www.dyd.view.popup.CommonDialog;
import com.ralnerio.www.dyd.widget.NormalLocalImageHolderView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The NewApi suppression covers SYSTEM_UI_FLAG_LIGHT_STATUS_BAR in onCreate. That flag needs API
 * 23, and lint would otherwise flag it on lower minimum SDKs.
 */
@SuppressLint("NewApi")
public class ZeroTbGoodsDetailsActivity extends BaseFragmentActivity implements View.OnClickListener {
    private ImageView ivBack;
    private RecyclerView mRecyclerView;
    /**
     * Inner adapter that holds the detail image URLs. updateData on it refreshes every row below
     * the header.
     */
    private CommonGoodsDetailsAdapter tBgoodsDetailsAdapter;
    /**
     * Banner image URLs. They come from the header's small_images list, or from a one-item list
     * holding pict_url when that block is absent.
     */
    private List<String> small_images;
    /**
     * Kept after the header response so the coupon click can re-read the original coupon link.
     */
    private GoodsDetailsHeadBean.DataBean goodsDetailsHeadBeanData;
    private View headView;
    private View couponview;
    private ConvenientBanner tbGoodsBanner;
    private TextView tvBannerAmount;
    private TextView tvTbGoodsTitle;
    private TextView tvFavourablePrice;
    private TextView tvGoodsInitialPrice;
    private TextView tvGoodsSalesVolume;
    private TextView tvGoodsCommission;
    private TextView tvGoodsShareEarn;
    private RelativeLayout rlUserUpgrade;
    private TextView tvCouponMonoey;
    private TextView tvCouponDeadline;
    private TextView tvCouponSurplusAmount;
    private TextView tvCouponAllAmount;
    private TextView tvShopTitle;
    private ImageView ivShare;
    private TextView tvPresent;
    private TextView tvBuyingPrice;
    private TextView tvSpare;
    private TextView tvCopyText;
    private TextView tvKey;
    private TextView tvCopyKey;
    private LinearLayout llLijiqinggou;
    /**
     * Signature headers for the header, footer and relation requests. Each call overwrites the
     * field just before reading it.
     */
    private Map<String, String> map;
    /**
     * Signature headers for the balance, deduction and createTaoLiJin requests, used the same
     * overwrite-then-read way as map.
     */
    private Map<String, String> keyMap;
    private String itemId;
    /**
     * Balance as text, set only by getGetUserBalance. dosure parses it, so that response must have
     * arrived first.
     */
    private String freeBalance;
    private String title;
    private String volume;
    private String tbRelationID;
    /**
     * Result of the relation check. The buy button does nothing while it is false.
     */
    private Boolean isTbAuthorization = false;
    private TextView tgwa;
    /**
     * The "0" default is replaced in initHeadView by the intent extra, which is null when the
     * extra is missing.
     */
    private String from = "0";
    private String nick;
    private String zk_final_price;
    private String coupon_price;
    private String coupon_amount;
    /**
     * Link opened by openTaoBao. It is written by the header response, the coupon click and
     * createTaoLiJin, and the last write wins.
     */
    private String coupon_click_url;
    private int userType;
    /**
     * Guide handle assigned inside the posted runnable of showNewbieGuide. The highlight click
     * uses it to remove the guide.
     */
    private Controller controller;
    /**
     * Read from preferences. The value "100" sends tv_less_money clicks through the balance
     * confirmation instead of opening the link directly.
     */
    private String levelid;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish() does not return from onCreate, so the layout and views below are still set up
        // even for a user who is not logged in.
        if (AppUtil.noneLogin(this)) {
            finish();
        }
        // 设置状态栏字体颜色
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_zero_tb_goods_details);
        // Only views are prepared here. Data loading starts from onResume through the relation
        // check.
        initView();
    }

    /**
     * Binds the toolbar and buy views, then installs a vertical layout manager before initHeadView
     * attaches the adapter. The adapter needs that layout manager to lay out rows.
     */
    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivShare = findViewById(R.id.iv_share);
        mRecyclerView = findViewById(R.id.recyclerView);
        llLijiqinggou = findViewById(R.id.ll_lijiqinggou);
        ivBack.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        llLijiqinggou.setOnClickListener(this);
        //recyclerView设置布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        initHeadView();
    }

    private void initHeadView() {
        from = getIntent().getStringExtra("from");
        levelid = SharePreferenceUtils.getString(this, "levelid", null);
        // Read once here and reused in both the signed path and the query of the header request.
        // If the preference is absent, concatenation puts the text null into the path.
        tbRelationID = SharePreferenceUtils.getString(getBaseContext(), "tbRelationID", null);
        // Inflated without a parent because SmartRecyclerAdapter attaches it as the header row.
        headView = LayoutInflater.from(this).inflate(R.layout.head_zero_tb_goods_details, null, false);
        tbGoodsBanner = headView.findViewById(R.id.tb_goods_banner);
        tvBannerAmount = headView.findViewById(R.id.tv_banner_amount);
        tvTbGoodsTitle = headView.findViewById(R.id.tv_tb_goods_title);
        tvFavourablePrice = headView.findViewById(R.id.tv_favourable_price);
        tvGoodsInitialPrice = headView.findViewById(R.id.tv_goods_initial_price);
        // The strike-through flag is added to the paint's flags.
        tvGoodsInitialPrice.getPaint().setFlags(tvGoodsInitialPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);  // 设置中划线
        tvGoodsSalesVolume = headView.findViewById(R.id.tv_goods_sales_volume);
        tvGoodsCommission = headView.findViewById(R.id.tv_goods_commission);
        tvGoodsShareEarn = headView.findViewById(R.id.tv_goods_share_earn);
        rlUserUpgrade = headView.findViewById(R.id.rl_user_upgrade);
        tvCouponMonoey = headView.findViewById(R.id.tv_coupon_monoey);
        couponview = headView.findViewById(R.id.view_root_coupon);
        tvCouponDeadline = headView.findViewById(R.id.tv_coupon_deadline);
        tvCouponSurplusAmount = headView.findViewById(R.id.tv_coupon_surplus_amount);
        tvCouponAllAmount = headView.findViewById(R.id.tv_coupon_all_amount);
        tvShopTitle = headView.findViewById(R.id.tv_shop_title);
        tvPresent = headView.findViewById(R.id.tv_present);
        tvBuyingPrice = headView.findViewById(R.id.tv_buying_price);
        tvSpare = headView.findViewById(R.id.tv_spare);
        tvCopyText = headView.findViewById(R.id.tv_copy_text);
        tvKey = headView.findViewById(R.id.tv_key);
        tvCopyKey = headView.findViewById(R.id.tv_copy_key);
        tgwa = headView.findViewById(R.id.tgwa);
        rlUserUpgrade.setOnClickListener(this);
        couponview.setOnClickListener(this);
        tvCopyText.setOnClickListener(this);
        tvCopyKey.setOnClickListener(this);
        tBgoodsDetailsAdapter = new CommonGoodsDetailsAdapter(MyApplication.getContext());
        // The wrapper puts headView above the inner adapter's rows, so the image list starts at
        // row 1.
        SmartRecyclerAdapter smartRecyclerAdapter = new SmartRecyclerAdapter(tBgoodsDetailsAdapter);
        smartRecyclerAdapter.setHeaderView(headView);
        mRecyclerView.setAdapter(smartRecyclerAdapter);
        // 全屏显示
        ViewGroup.LayoutParams layoutParams = tbGoodsBanner.getLayoutParams();
        layoutParams.width = ScreenUtil.getScreenWidth(this);
        layoutParams.height = ScreenUtil.getScreenWidth(this);
        tbGoodsBanner.setLayoutParams(layoutParams);
        //开始自动翻页
        tbGoodsBanner.startTurning(5000);
    }

    /**
     * Runs only from the relation check when the account is linked. The header and balance
     * requests run in parallel, and the footer images are chained after the header.
     */
    private void initData() {
        getGoodsDetailsHead();
        getGetUserBalance();
    }

    @Override
    protected void onResume() {
        // The relation check runs on every resume, so returning from the authorization web page
        // re-checks and, on success, reloads the whole page.
        super.onResume();
        //判斷是否有绑定过淘宝
        getIsSetTbRelation();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_user_upgrade:
                HomeGridBean.DataBean dataBean = new HomeGridBean.DataBean();
                dataBean.setTypeId(11);
                JumpActivity.Jump(this, dataBean);
                break;
            case R.id.tv_copy_text:
                // Prefers the promotional text in tgwa. Otherwise it assembles a message from
                // title and the three prices cached by the header response.
                if (!TextUtils.isEmpty(tgwa.getText())) {
                    RegexValidateUtils.copyText(this, tgwa.getText().toString() + "\n复制这条信息后打开手机淘宝即可查看");
                } else {
                    RegexValidateUtils.copyText(this, title + "\n" +
                            "◆原价:" + zk_final_price + "元" + "\n" +
                            "◆券后:" + coupon_price + "元" + "\n" +
                            "◆节省:" + coupon_amount + "元" + "\n" +
                            "复制这条信息后打开手机淘宝即可查看");
                }
                ToastUtil.showToast("复制成功");
                break;
            case R.id.ll_lijiqinggou:
                // The buy button creates a fresh link only after the relation check returned true.
                if (isTbAuthorization) {
                    createTaoLiJin();
                }
                break;
            case R.id.tv_less_money:
                // Level "100" goes through the balance confirmation and deduction before opening
                // the link. Every other level opens the current coupon_click_url straight away.
                if (levelid.equals("100")) {
                    dosure();
                } else {
                    openTaoBao();
                }
                break;
            case R.id.view_root_coupon:
                if (goodsDetailsHeadBeanData == null) {
                    break;
                }
                // Restores the header's coupon link, because createTaoLiJin may have replaced
                // coupon_click_url with a different link.
                coupon_click_url = goodsDetailsHeadBeanData.getCoupon_click_url();
                openTaoBao();
                break;
            default:
                break;
        }
    }

    // 获取淘宝商品的详情
    private void getGoodsDetailsHead() {
        // Shows a loading dialog, signs the header path, and requests the header. A code-1 reply
        // fills the banner, text views and cached prices and then fetches the footer. Code -1
        // shows the message and closes the page. Any other code only hides the dialog.
        ProgressDialogUtils.showLoadingProgress(this);
        itemId = getIntent().getStringExtra("itemId");
        try {
            // The signed string carries itemId, Type=1 and tbrelationid, the same values passed to
            // getZeroGoodsDetailsHead. If HeadAssembly throws, the exception is only printed and
            // map keeps its previous content.
            map = HeadAssmblyUtils.HeadAssembly("/api/ShopNew/TaoBaoDetailsHead?itemid=" + itemId + "&Type=1&tbrelationid=" + tbRelationID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String accessToken = SharePreferenceUtils.getString(MyApplication.getContext(), "access_token", null);
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class).
                getZeroGoodsDetailsHead(itemId, 1, tbRelationID, from, "1", "" + AppUtil.getVersionCode()
                        , "1", accessToken, map.get("gmtStr"), map.get("contentMD5"), map.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressDialogUtils.dismissLoadingProgress();
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        ProgressDialogUtils.dismissLoadingProgress();
                        final GoodsDetailsHeadBean goodsDetailsHeadBean = JSON.parseObject(json.toString(), GoodsDetailsHeadBean.class);
                        int code = goodsDetailsHeadBean.getCode();
                        if (code == 1) {
                            goodsDetailsHeadBeanData = goodsDetailsHeadBean.getData();
                            GoodsDetailsHeadBean.DataBean.SmallImagesBean small_images1 = goodsDetailsHeadBeanData.getSmall_images();
                            // A present small_images block supplies the banner list, and the
                            // banner is skipped if its inner list is null. A missing block falls
                            // back to the single pict_url image.
                            if (small_images1 != null) {
                                small_images = small_images1.getString();
                                if (small_images != null) {
                                    getGoodsBanner(small_images);
                                }
                            } else {    //领券链接
                                small_images = new ArrayList<>();
                                small_images.add(goodsDetailsHeadBeanData.getPict_url());
                                getGoodsBanner(small_images);
                            }
                            //标题
                            title = goodsDetailsHeadBeanData.getTitle();
                            tvTbGoodsTitle.setText(title);
                            //原价
                            tvGoodsInitialPrice.setText("¥" + goodsDetailsHeadBeanData.getZk_final_price());
                            //销量
                            volume = goodsDetailsHeadBeanData.getVolume();
                            tvGoodsSalesVolume.setText("月销量:" + goodsDetailsHeadBeanData.getVolume());
                            //券后价
                            tvFavourablePrice.setText(AppUtil.changTVsize(goodsDetailsHeadBeanData.getCoupon_price()));
                            //佣金比例
                            tvGoodsCommission.setText("佣金比例:" + goodsDetailsHeadBeanData.getMax_commission_rate() + "%");
                            //分享赚
                            tvGoodsShareEarn.setText("分享赚¥" + goodsDetailsHeadBeanData.getCommission());
                            //优惠券
                            coupon_amount = goodsDetailsHeadBeanData.getCoupon_amount();
                            tvCouponMonoey.setText(AppUtil.changTVsize(goodsDetailsHeadBeanData.getCoupon_amount()));
                            // This is a string comparison, so only the exact text "0" hides the
                            // validity line; for example "0.00" would still show it.
                            if (!goodsDetailsHeadBeanData.getCoupon_amount().equals("0")) {
                                tvCouponDeadline.setVisibility(View.VISIBLE);
                                tvCouponDeadline.setText("有效期:" + goodsDetailsHeadBeanData.getCoupon_start_time() + "-" + goodsDetailsHeadBeanData.getCoupon_end_time());
                            } else {
                                tvCouponDeadline.setVisibility(View.GONE);
                            }
                            tvCouponSurplusAmount.setText(goodsDetailsHeadBeanData.getCoupon_remain_count());
                            tvCouponAllAmount.setText("/" + goodsDetailsHeadBeanData.getCoupon_total_count());
                            //店铺名
                            nick = goodsDetailsHeadBeanData.getNick();
                            tvShopTitle.setText(nick);
                            //在售价
                            zk_final_price = goodsDetailsHeadBeanData.getZk_final_price();
                            coupon_price = goodsDetailsHeadBeanData.getCoupon_price();
                            coupon_amount = goodsDetailsHeadBeanData.getCoupon_amount();
                            tvPresent.setText("在售价" + zk_final_price);
                            tvBuyingPrice.setText("抢购价" + coupon_price);
                            tvSpare.setText("节省" + coupon_amount);
                            // Default link for openTaoBao until a coupon click or createTaoLiJin
                            // replaces it.
                            coupon_click_url = goodsDetailsHeadBeanData.getCoupon_click_url();
                            userType = goodsDetailsHeadBeanData.getUser_type();
                            //尾部图片
                            getGoodsDetailsFoot();

                        } else if (code == -1) {
                            ToastUtil.showToast(goodsDetailsHeadBean.getMsg());
                            finish();
                        }
                    }
                });
    }

    // 获取淘宝商品详情图片
    private void getGoodsDetailsFoot() {
        // Reads itemId from the intent again into a local. The signature covers only the itemid
        // query.
        String itemId = getIntent().getStringExtra("itemId");
        try {
            map = HeadAssmblyUtils.HeadAssembly("/api/ShopNew/TaoBaoDetailsFoot?itemid=" + itemId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String accessToken = SharePreferenceUtils.getString(MyApplication.getContext(), "access_token", null);
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class).
                getGoodsDetailsFoot(itemId, "1", "" + AppUtil.getVersionCode(), "1", accessToken, map.get("gmtStr"), map.get("contentMD5"), map.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    // The server's image list is used directly when it has entries. Otherwise a
                    // non-empty detailUrlFirst is fetched and scraped for images. Errors leave the
                    // detail list empty.
                    @Override
                    public void onNext(JSONObject json) {
                        GoodsDetailsFootBean goodsDetailsFootBean = JSON.parseObject(json.toString(), GoodsDetailsFootBean.class);
                        GoodsDetailsFootBean.DataBean data = goodsDetailsFootBean.getData();
                        List<String> imgs = data.getImg();
                        String detailUrlFirst = data.getDetailUrlFirst();
                        data.getDetailUrl();
                        if (imgs.size() > 0) {
                            tBgoodsDetailsAdapter.updateData(imgs);
                        } else {
                            if (!TextUtils.isEmpty(detailUrlFirst)) {
                                //网络请求
                                requestImgPath(detailUrlFirst);
                            }
                        }
                    }
                });
    }

    /**
     * Builds a new OkHttpClient for this call, with 30 s read and connect timeouts and a 60 s
     * write timeout. enqueue returns at once, and failures are ignored.
     */
    private void requestImgPath(String imgPath) {
        Request.Builder builder = new Request.Builder().url(imgPath);
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();

        Request request = builder.build();
        Call call = httpClient.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on an OkHttp background thread. The body can be read only once, so it is
                // kept in result.
                String result = response.body().string();
                GoodsDetailsImagesInfoBean goodsDetailsImagesInfoBean = JSON.parseObject(result.toString(), GoodsDetailsImagesInfoBean.class);
                // The pcDescContent field holds HTML, which getHtmlData scans for img tags.
                String PcDescContent = goodsDetailsImagesInfoBean.getData().getPcDescContent();
                getHtmlData(PcDescContent);
            }
        });
    }

    /**
     * Collects image URLs from the img tags of an HTML fragment and replaces the adapter's rows
     * with them.
     */
    private void getHtmlData(String bodyHTML) {
        List<String> imgs = new ArrayList<>();
        org.jsoup.nodes.Document document = Jsoup.parse(bodyHTML);
        Elements elements = document.getElementsByTag("img");
        if (elements.size() != 0) {
            for (Element imgElement : elements) {
                // Only tags whose text has both src= and jpg qualify. An img with only a png
                // source is skipped.
                if (imgElement.toString().contains("src=") && imgElement.toString().contains("jpg")) {
                    int start = imgElement.toString().indexOf("//");
                    int end = imgElement.toString().indexOf(".jpg");
                    if (start >= 0 && end > start) {
                        String img = imgElement.toString().substring(start, end);
                        imgs.add("https:" + img + ".jpg");
                    }
                }
            }
        }

        // Runs even when no tag matched, which leaves the detail list empty.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tBgoodsDetailsAdapter.updateData(imgs);
            }
        });
    }

    //设置顶部轮播图
    private void getGoodsBanner(final List<String> small_images) {
        // Sets the counter to 1/n, loads the pages with FIT_XY image holders, and centers the
        // off/on indicator drawables. Item clicks do nothing, and the page listener keeps the
        // counter in step.
        tvBannerAmount.setText("1/" + small_images.size());
        tbGoodsBanner.setPages(
                new CBViewHolderCreator<NormalLocalImageHolderView>() {
                    @Override
                    public NormalLocalImageHolderView createHolder() {
                        return new NormalLocalImageHolderView(ImageView.ScaleType.FIT_XY);
                    }
                }, small_images)
                //设置指示器的方向
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                //设置指示器的图片
                .setPageIndicator(new int[]{
                        R.drawable.high_shuff_off,
                        R.drawable.high_shuff_on})
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                    }
                })
                .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int i, float v, int i1) {

                    }

                    @Override
                    public void onPageSelected(int i) {
                        // Page indexes start at 0, so index 2 of 5 images shows 3/5.
                        tvBannerAmount.setText(i + 1 + "/" + small_images.size());
                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {

                    }
                });
    }

    /**
     * Overrides the base activity hook. A code-1 reply stores the boolean data, and true loads the
     * page and may show the guide. Code 1001 passes data to the authorization dialog. Other codes
     * and errors change nothing, so the page stays empty.
     */
    @Override
    public void getIsSetTbRelation() {
        try {
            map = HeadAssmblyUtils.HeadAssembly("/api/Relation/GetIsSetTbRelation");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String accessToken = SharePreferenceUtils.getString(MyApplication.getContext(), "access_token", null);
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class).getIsSetTbRelation(
                "1", "" + AppUtil.getVersionCode(), "1", accessToken,
                map.get("gmtStr"), map.get("contentMD5"), map.get("hmacCode"))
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
                        JSONObject jsonObject = JSONObject.parseObject(json.toString());
                        Integer code = jsonObject.getInteger("code");
                        if (code == 1) {
                            isTbAuthorization = jsonObject.getBoolean("data");
                            if (isTbAuthorization) {
                                initData();
                                // The guide appears only while this preference is true. The
                                // guide's highlight click sets it to false.
                                Boolean showGuide = SharePreferenceUtils.getBoolean(MyApplication.getContext(), "showGuide", false);
                                if (showGuide) {
                                    showNewbieGuide();
                                }
                            }
                        } else if (code == 1001) {
                            showTbAuthorizationPop(jsonObject.getString("data"));
                        }
                    }
                });
    }

    /**
     * Shows a centered, full-width dialog that cannot be cancelled by touch or back. Close leaves
     * the page. Go opens the server-supplied authorization URL, and on return onResume repeats the
     * check.
     */
    private void showTbAuthorizationPop(String data) {
        Dialog dialog = new Dialog(this, R.style.dialog_bottom_full);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.share_animation);  //添加动画
        View view = LayoutInflater.from(this).inflate(R.layout.pop_tb_authorization, null);
        window.setContentView(view);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onBackPressed();
            }
        });
        view.findViewById(R.id.iv_go_tb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                goTbAuthorization(data);
            }
        });
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // The dialog's close button calls this, so closing it ends the activity.
        super.onBackPressed();
        finish();
    }

    @Override
    public void goTbAuthorization(String data) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", data);
        intent.putExtra("title", "淘宝授权");
        startActivity(intent);
    }

    /**
     * Opens whatever coupon_click_url currently holds through AlibcTrade.openByUrl.
     * OpenType.Native asks for the native app, and the SDK back URL is set. Success and failure
     * are only logged.
     */
    public void openTaoBao() {
        ToastUtil.showToast("正在打开淘宝....");
        Map exParams = new HashMap();
        exParams.put("isv_code", "appisvcode");
        AlibcShowParams showParams = new AlibcShowParams(OpenType.Native);
        showParams.setBackUrl("alisdk://");
        AlibcTrade.openByUrl(this, "", coupon_click_url,
                null, new WebViewClient(),
                new WebChromeClient(), showParams, null, exParams, new AlibcTradeCallback() {
                    @Override
                    public void onTradeSuccess(AlibcTradeResult tradeResult) {
                        AlibcLogger.i(TAG, "request success");
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        AlibcLogger.e(TAG, "code=" + code + ", msg=" + msg);
                    }
                });

    }

    /**
     * Asks for confirmation with coupon_amount in the message. On confirm, both strings are
     * compared as doubles: freeBalance "3.5" against coupon_amount "5" shows the
     * insufficient-balance toast, while "10" against "5" proceeds to the deduction.
     */
    public void dosure() {
        new CommonDialog.Builder(this)
                .setTitle("提示")
                .setMessage("此操作不可撤销，请确认余额" + coupon_amount + "元兑换此产品")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (freeBalance == null || Double.parseDouble(freeBalance) < Double.parseDouble(coupon_amount)) {
                            ToastUtil.showToast("余额不足，请先充值");
                            return;
                        }
                        reduceFreeBalance();

                    }
                })
                .setNegativeButton("取消", null).show();
    }

    /**
     * Posts reduceBalance, converted from coupon_amount by RegexValidateUtils.changeY2F, together
     * with itemId. Only the path is signed. Code 1 shows a success toast and opens the link, and
     * the loading dialog is hidden on every terminal path.
     */
    private void reduceFreeBalance() {
        ProgressDialogUtils.showLoadingProgress(this);
        String accessToken = SharePreferenceUtils.getString(MyApplication.getContext(), "access_token", null);
        JSONObject jsonParams = new JSONObject();
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/User/ReduceFreeBalance");
        } catch (Exception e) {
            e.printStackTrace();
        }
        jsonParams.put("reduceBalance", RegexValidateUtils.changeY2F(coupon_amount));
        jsonParams.put("itemId", itemId);
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .reduceFreeBalance(jsonParams, "1", "" + AppUtil.getVersionCode(),
                        "1", accessToken, keyMap.get("gmtStr"),
                        keyMap.get("contentMD5"), keyMap.get("hmacCode"))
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
                        Integer code = jsonObject.getInteger("code");
                        if (code == 1) {
                            ToastUtil.showToast("兑换成功");
                            openTaoBao();
                        }
                    }
                });
    }

    /**
     * Fetches the user's account record. Of its fields, only freeBalance is kept in a field, for
     * dosure's check.
     */
    private void getGetUserBalance() {
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/User/GetUserBalance");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String accessToken = SharePreferenceUtils.getString(MyApplication.getContext(), "access_token", null);
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class).getGetUserBalance(
                "1", "" + AppUtil.getVersionCode(), "1", accessToken,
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
                        // Re-parses the reply and descends into data, so every read below comes
                        // from that inner object.
                        json = (JSONObject) JSON.parse(json.toString());
                        json = json.getJSONObject("data");
                        String userPhone = json.getString("userPhone");
                        String nickName = json.getString("nickName");
                        String realName = json.getString("realName");
                        String userAlipay = json.getString("userAlipay");
                        freeBalance = json.getString("freeBalance");
                        String status = json.getString("status");

                        String headUrl = json.getString("headUrl");
                        String signInStatus = json.getString("signInStatus");
                        String userScores = json.getString("userScores");

                        String userLevel = SharePreferenceUtils.getString(MyApplication.getContext(), "userLevel", "");
                    }
                });
    }

    /**
     * Requests a purchase link for the intent's zeroId, signed with zeroId in the path. A code of
     * "1", compared as a string, makes data the new coupon_click_url and opens it; any other code
     * shows msg.
     */
    private void createTaoLiJin() {
        String zeroId = getIntent().getStringExtra("zeroId");
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/Order/CreateTaoLiJin?zeroId=" + zeroId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String accessToken = SharePreferenceUtils.getString(MyApplication.getContext(), "access_token", null);
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class).createTaoLiJin(
                zeroId,
                "1", "" + AppUtil.getVersionCode(), "1", accessToken,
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
                        json = (JSONObject) JSON.parse(json.toString());
                        if (json.getString("code").equals("1")) {
                            coupon_click_url = json.getString("data");
                            openTaoBao();
                        } else {
                            ToastUtil.showToast(json.getString("msg"));
                        }
                    }
                });
    }

    /**
     * Highlights the buy button once the view is laid out. Tapping the highlight performs the buy
     * click, removes the guide, and clears showGuide so the guide does not return.
     */
    private void showNewbieGuide() {
        final int screenHeight = ScreenUtil.getScreenHeight(this);
        HighlightOptions options = new HighlightOptions.Builder().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llLijiqinggou.performClick();
                controller.remove();
                SharePreferenceUtils.putBoolean(MyApplication.getContext(), "showGuide", false);
            }
        }).build();
        // Posting defers the guide until llLijiqinggou has been laid out, so the highlight has
        // real bounds to draw around.
        llLijiqinggou.post(new Runnable() {
            @Override
            public void run() {
                int height = llLijiqinggou.getMeasuredHeight();
                // alwaysShow(true) bypasses the library's own show-once record, so the showGuide
                // preference is the only gate. With setEverywhereCancelable(false), only the
                // highlight dismisses the guide.
                controller = NewbieGuide.with(ZeroTbGoodsDetailsActivity.this)
                        .setLabel("HomeHotSortsFragment")
                        .alwaysShow(true)
                        .addGuidePage(GuidePage.newInstance()
                                .addHighLightWithOptions(llLijiqinggou, options)
                                .setEverywhereCancelable(false)
                                .setLayoutRes(R.layout.pop_guide_buy)
                                .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                                    @Override
                                    public void onLayoutInflated(View view, Controller controller) {
                                        LinearLayout llGuide3 = view.findViewById(R.id.ll_guide_3);
                                        llGuide3.setVisibility(View.VISIBLE);
                                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llGuide3.getLayoutParams();
                                        // The top margin is screenHeight minus 20 percent of it.
                                        // On a 2000 px screen that is 1600 px, placing the hint in
                                        // the lowest fifth near the buy bar.
                                        layoutParams.setMargins(0, (int) (screenHeight - screenHeight * 0.2), 0, 0);
                                    }
                                })
                        )
                        .show();
            }
        });
    }
}
