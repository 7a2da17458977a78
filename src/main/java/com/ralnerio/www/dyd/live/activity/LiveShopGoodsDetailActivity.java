/*
 * Shows one live-shop product, chosen by the "productId" intent extra, and lets the user pick a
 * SKU and quantity, then add it to the cart or go on to order submission. getGoodsDetailsInfo
 * fills a header (image banner, title, prices, description) above a list of detail images, and
 * only on success calls getProductSkus, which stores the SKU data that the bottom-sheet dialog
 * from showGoodsInfoPop needs. The public static maps, the static stocks list and the static
 * describe TextView can be reached from outside the class; the dialog buttons treat the spec
 * choice as complete when propertyMap and valueMap have the same size. EventBus drives two
 * updates: a number event selects an entry of stocks, and the string "cart_info_change" refreshes
 * the cart badge. Each server call is signed with headers from HeadAssmblyUtils and runs on the io
 * scheduler with results delivered on the main thread.
 */
package com.ralnerio.www.dyd.live.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.cesgroup.numpickerview.NumberPickerView;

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
import com.ralnerio.www.dyd.MyApplication;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.activity.BaseFragmentActivity;
import com.ralnerio.www.dyd.adapter.CommonGoodsDetailsAdapter;
import com.ralnerio.www.dyd.javabean.UserViewInfo;
import com.ralnerio.www.dyd.live.adapter.LiveGoodsPropertyAdapter;
import com.ralnerio.www.dyd.live.javabean.LiveShopGoodsDetailBean;
import com.ralnerio.www.dyd.live.javabean.LiveShopGoodsSkusBean;
import com.ralnerio.www.dyd.network.HeadAssmblyUtils;
import com.ralnerio.www.dyd.network.RetrofitManager;
import com.ralnerio.www.dyd.network.api.RequestApi;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.ImageUtils;
import com.ralnerio.www.dyd.utils.ProgressDialogUtils;
import com.ralnerio.www.dyd.utils.RegexValidateUtils;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;
import com.ralnerio.www.dyd.utils.ToastUtil;
import com.ralnerio.www.dyd.view.popup.CommonDialog;
import com.ralnerio.www.dyd.widget.FrescoNormalLocalImageHolderView;
import com.ralnerio.www.dyd.wxapi.WechatShareManeger;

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

public class LiveShopGoodsDetailActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Self-reference used as the Context inside the share handler's anonymous Runnable and Glide
     * target, where plain this would mean the inner object.
     */
    private LiveShopGoodsDetailActivity mActivity = this;
    /**
     * Runtime simple class name; it is handed to LiveGoodsPropertyAdapter and sent as the "TAG"
     * extra to the order submit screen.
     */
    protected final String TAG = getClass().getSimpleName();
    private RelativeLayout rl_cart;
    private TextView tvCartMessageDot;
    private TextView tvAddCartOutside;
    private TextView tvNowBuyOutside;
    private ImageView iv_back;
    private ImageView iv_share;
    private LinearLayout ll_service;
    private LinearLayout llBottomBuyRoot;
    private RelativeLayout rlLiveGoodsProperty;
    private LinearLayout pop_layout;
    private RecyclerView recyclerView;
    private CommonGoodsDetailsAdapter commonGoodsDetailsAdapter;


    /**
     * Reassigned by each request that shows a loading dialog and closed in that request's
     * callbacks, so a second request that starts before the first ends replaces the reference.
     */
    public Dialog showLoadingDialog;

    private String productId;
    /**
     * Signing headers (gmtStr, contentMD5, hmacCode) for the latest request; each request rebuilds
     * it from its own path before reading it, and if HeadAssembly throws, the previous map stays
     * in place.
     */
    private Map<String, String> map;
    /**
     * Product-level count from the detail response, shown as the stock when the spec dialog opens
     * and before any SKU is picked.
     */
    private int numbers;

    private List<String> majorImageUrls;
    private TextView tvRealPrice, tvPreferentialPrice;
    private TextView tvLiveGoodsTitle;
    private TextView tvLiveGoodsDescribe;

    private LinearLayout llGoodsDetails;
    private LinearLayout start_layout;

    private ConvenientBanner tbGoodsBanner;
    private TextView tvBannerAmount;

    private View HeadView;
    private RecyclerView headRecyclerView;

    /**
     * Set only by a successful detail response; showGoodsInfoPop reads the product from it, so the
     * dialog relies on that response having arrived.
     */
    private LiveShopGoodsDetailBean.DataBean data;
    /**
     * The product used by share, add-to-cart and order creation for its title, id and merchant id.
     */
    private LiveShopGoodsDetailBean.DataBean.ProductBean product;

    private Dialog dialog;
    private TextView tvLiveRoomGoodsStock;
    private TextView tvLiveRoomGoodsPrice;
    private TextView popCart;
    private TextView popNowBuy;
    private ImageView ivAppletQrCode;
    private WechatShareManeger mShareManager;
    private ImageView ivDownload;
    /**
     * Stays null until getProductSkus succeeds; while it is null, a click on the spec row does
     * nothing.
     */
    private LiveShopGoodsSkusBean.DataBean skusData;
    private ImageView ivLiveRoomGoodsPic;

    /**
     * The SKU picked through the Integer event; its id is sent as skuId to the cart and as stockID
     * to the order screen.
     */
    private LiveShopGoodsSkusBean.DataBean.StocksBean stocksBean;
    /**
     * Quantity picker inside the dialog; it is re-bound on each dialog open and reconfigured when
     * a SKU is picked.
     */
    private NumberPickerView amountView;
    /**
     * 展示的
     */
    public static TextView tvLiveGoodsSelectDescribe;
    private TextView ivLiveRoomGoodsTitle;
    /**
     * 库存
     */
    private int stocksNumbers;
    //规格对应缓存1 数据key为这个id 属性名称 2 结构对象
    public static HashMap<Integer, LiveShopGoodsSkusBean.DataBean.MappingBean> propertyMap = new HashMap<>();
    /**
     * 规格详情值描述  属性名 属性内容
     */
    public static Map<String, Integer> describeMap = new HashMap<>();
    /**
     * 品论结果值描述 属性名 属性内容
     */
    public static Map<Integer, Integer> valueMap = new HashMap<>();
    /**
     * SKU table, replaced from the SKU response and again each time the dialog opens; the Integer
     * event is used as an index into this list.
     */
    public static List<LiveShopGoodsSkusBean.DataBean.StocksBean> stocks = new ArrayList<>();//规格表格

    /**
     * Receives every EventBus post on the main thread. When RegexValidateUtils.isNumber accepts
     * the content, it is cast to Integer and selects that stocks entry; for example, posting 2
     * shows stocks.get(2)'s image, price and stock in the open dialog. Any other content is only
     * acted on when it equals "cart_info_change".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Object content) {
        if (content != null) {
            if (RegexValidateUtils.isNumber(content)) {
                stocksBean = stocks.get((Integer) content);
                ImageUtils.setImageWithRound(this, stocksBean.getSkuImageUrl(), ivLiveRoomGoodsPic, 5);
                tvLiveRoomGoodsPrice.setText(stocksBean.getPrice() + " ");
                stocksNumbers = stocksBean.getNumber();
                tvLiveRoomGoodsStock.setText("库存：" + stocksNumbers);
                // Binds the picker range to the picked SKU's stock: with 5 in stock the minimum
                // and current values become 1 and the maximum is 5; with 0 in stock both become 0.
                // Going past either limit shows a toast.
                amountView.setCurrentInventory(stocksNumbers).
                        setMinDefaultNum(stocksNumbers > 0 ? 1 : 0)
                        .setCurrentNum(stocksNumbers > 0 ? 1 : 0).
                        setmOnClickInputListener(new NumberPickerView.OnClickInputListener() {
                            @Override
                            public void onWarningForInventory(int maxInventory) {
                                ToastUtil.showToast("不能在加啦");
                            }

                            @Override
                            public void onWarningMinInput(int miniInventory) {
                                ToastUtil.showToast("不能在减啦");
                            }

                            @Override
                            public void onWarningMaxInput(int maxInput) {
                                ToastUtil.showToast("不能在加啦");
                            }
                        });
            } else if (content.equals("cart_info_change")) {
                // Posted after a successful add-to-cart, so the badge shows the new cart count.
                getShippingCount();
            }
        }
    }

    /**
     * Views are bound before initData because initData starts the detail request, whose callback
     * writes into the header views.
     */
    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_shop_goods_details);
        initView();
        initData();
    }

    /**
     * Binds the page views, routes all of their clicks to onClick, and sets up the vertical detail
     * list with its header.
     */
    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        llBottomBuyRoot = (LinearLayout) findViewById(R.id.ll_bottom_buy_root);
        iv_share = (ImageView) findViewById(R.id.iv_share);
        tvCartMessageDot = (TextView) findViewById(R.id.tv_cart_message_dot);
        rl_cart = (RelativeLayout) findViewById(R.id.rl_cart);
        ll_service = (LinearLayout) findViewById(R.id.ll_service);
        tvAddCartOutside = (TextView) findViewById(R.id.tv_add_cart_outside);
        tvNowBuyOutside = (TextView) findViewById(R.id.tv_now_buy_outside);
        pop_layout = (LinearLayout) findViewById(R.id.pop_layout);
        iv_back.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        rl_cart.setOnClickListener(this);
        ll_service.setOnClickListener(this);
        tvAddCartOutside.setOnClickListener(this);
        tvNowBuyOutside.setOnClickListener(this);
        llBottomBuyRoot.setOnClickListener(this);
        // Gives each list child full width and wrap-content height by default, so detail images
        // span the screen.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Must run after recyclerView is bound and has its layout manager, since it sets the
        // adapter on it.
        initHeadView();
    }

    /**
     * 头部展示
     */
    private void initHeadView() {
        // Header is inflated with no parent and handed to SmartRecyclerAdapter, which places it
        // above the detail images from CommonGoodsDetailsAdapter.
        HeadView = LayoutInflater.from(this).inflate(R.layout.head_live_goods_details, null, false);
        tvLiveGoodsTitle = ((TextView) HeadView.findViewById(R.id.tv_live_goods_title));
        tbGoodsBanner = ((ConvenientBanner) HeadView.findViewById(R.id.tb_goods_banner));
        tvBannerAmount = ((TextView) HeadView.findViewById(R.id.tv_banner_amount));
        tvPreferentialPrice = ((TextView) HeadView.findViewById(R.id.tv_preferential_price));
        tvRealPrice = ((TextView) HeadView.findViewById(R.id.tv_real_price));
        llGoodsDetails = ((LinearLayout) HeadView.findViewById(R.id.ll_goods_details));
        rlLiveGoodsProperty = (RelativeLayout) HeadView.findViewById(R.id.rl_live_goods_property);
        rlLiveGoodsProperty.setOnClickListener(this);

        tvLiveGoodsDescribe = (TextView) HeadView.findViewById(R.id.tv_live_goods_describe);
        commonGoodsDetailsAdapter = new CommonGoodsDetailsAdapter(MyApplication.getContext());
        // Wraps the detail image adapter so the header view scrolls together with the image list.
        SmartRecyclerAdapter smartRecyclerAdapter = new SmartRecyclerAdapter(commonGoodsDetailsAdapter);
        smartRecyclerAdapter.setHeaderView(HeadView);
        recyclerView.setAdapter(smartRecyclerAdapter);
    }


    /**
     * Takes the product id from the launching intent and starts the load chain: details first,
     * then SKUs.
     */
    private void initData() {
        mShareManager = WechatShareManeger.getInstance(this);
        productId = getIntent().getStringExtra("productId");
        getGoodsDetailsInfo();

    }

    /**
     * Single click handler for the page buttons and the spec row in the header.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_share://分享
                // Sharing needs the loaded product and at least one main image, because the first
                // main image becomes the share thumbnail.
                if (product == null || majorImageUrls == null || majorImageUrls.isEmpty()) {
                    break;
                }
                String userCode = SharePreferenceUtils.getString(mActivity, "defaultCode", "");
                String title = product.getTitle();
                String pic = majorImageUrls.get(0);
                // After a 100 ms delay, Glide decodes the first image to a Bitmap, and only when
                // it is ready is the mini-program page shared, with the stored "defaultCode" and
                // the product id in its query.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        Glide.with(mActivity).load(pic).asBitmap().into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                //微信小程序链接例子    /pages/good_detail/index
                                mShareManager.shareToMiniWX("/pages/good_detail/index?code=" + userCode + "&id=" + productId, title, "", resource);
                            }

                        });
                    }
                }, 100);
                break;
            // Opens the cart screen; the badge is refreshed again in onResume when the user comes
            // back.
            case R.id.rl_cart://购物车
                Intent targetFavorite = new Intent(this, LiveShopCartActivity.class);
                startActivity(targetFavorite);
                break;
            // Opens the SKU dialog only once the SKU data has loaded.
            case R.id.rl_live_goods_property://规格
                if (skusData == null) {
                    break;
                }
                showGoodsInfoPop(skusData);
                break;
            case R.id.tv_now_buy_outside:
                // Buy now, add to cart and the bottom bar all simulate a click on the spec row, so
                // each opens the same dialog, and the choice between cart and purchase is made
                // inside it.
                rlLiveGoodsProperty.performClick();
                break;
            case R.id.tv_add_cart_outside:
                rlLiveGoodsProperty.performClick();
                break;
            case R.id.ll_bottom_buy_root:
                rlLiveGoodsProperty.performClick();
                break;
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        productId = intent.getStringExtra("productId");
        getGoodsDetailsInfo();
    }


    /**
     * Loads product details and fills the header. Only a response whose code is 1 fills the views
     * and triggers the SKU load; any other code shows the server message in a dialog that closes
     * the screen.
     */
    private void getGoodsDetailsInfo() {
        //数据初始化
        showLoadingDialog = ProgressDialogUtils.showLoadingDialog(this);
        try {
            // The signature is computed over the path including the productId query, so it has to
            // match the request being sent.
            map = HeadAssmblyUtils.HeadAssembly("/api/LiveShop/GetProductDetails?productId=" + productId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String accessToken = SharePreferenceUtils.getString(MyApplication.getContext(), "access_token", null);
        // Network work runs on the io scheduler and callbacks on the main thread, which lets
        // onNext touch views directly.
        RetrofitManager.getInstance(AppConfig.BASE_URL).
                createReq(RequestApi.class)
                .GetProductDetails(productId, "1",
                        AppUtil.getVersionCode() + "", "1", accessToken,
                        map.get("gmtStr"), map.get("contentMD5"),
                        map.get("hmacCode")).
                observeOn(AndroidSchedulers.mainThread()).
                subscribeOn(Schedulers.io()).
                subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                        ToastUtil.showToast("加载失败，请稍后重试");
                    }

                    @Override
                    public void onNext(JSONObject info) {

                        LiveShopGoodsDetailBean liveShopGoodsDetailBean = JSON.parseObject(info.toString(), LiveShopGoodsDetailBean.class);
                        int code = liveShopGoodsDetailBean.getCode();
                        if (code == 1.0) {
                            data = liveShopGoodsDetailBean.getData();
                            product = data.getProduct();

                            // Main images feed the banner and the share thumbnail; detail images
                            // go to the list below the header.
                            majorImageUrls = data.getMajorImageUrls();
                            List<String> productDetailImageUrls = data.getProductDetailImageUrls();
                            numbers = product.getNumbers();

                            commonGoodsDetailsAdapter.updateData(productDetailImageUrls);
                            //数据赋值
                            getGoodsBanner(majorImageUrls);
                            tvLiveGoodsTitle.setText(product.getTitle());
                            tvPreferentialPrice.setText("" + product.getLowerPrice());
                            /**
                             * 原价
                             */
                            tvRealPrice.setText("原价 " + product.getMarketPrice() + "元");
                            // Flag 16 is Paint.STRIKE_THRU_TEXT_FLAG, OR-ed into the existing
                            // flags so the original price is drawn struck through.
                            tvRealPrice.getPaint().setFlags(tvRealPrice.getPaint().getFlags() | 16);
                            tvLiveGoodsDescribe.setText(product.getDetails());

                            // The SKU request is started only from here, so SKU data exists only
                            // after a successful detail load.
                            getProductSkus();
                        } else {
                            // A non-success code, for example for an unavailable product, ends in
                            // the dialog from showSoldOutPop.
                            showSoldOutPop(liveShopGoodsDetailBean.getMsg());
                        }
                    }
                });
    }

    /**
     * Loads the SKU mapping and stock table; a non-1 code shows the server message and leaves
     * skusData as it was.
     */
    private void getProductSkus() {

        try {
            map = HeadAssmblyUtils.HeadAssembly("/api/LiveShopV1/GetProductSkus?productId=" + productId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String accessToken = SharePreferenceUtils.getString(MyApplication.getContext(), "access_token", null);
        RetrofitManager.getInstance(AppConfig.BASE_URL).
                createReq(RequestApi.class)
                .GetProductSkus(productId, "1",
                        AppUtil.getVersionCode() + "", "1", accessToken,
                        map.get("gmtStr"), map.get("contentMD5"),
                        map.get("hmacCode")).
                observeOn(AndroidSchedulers.mainThread()).
                subscribeOn(Schedulers.io()).
                subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showToast("加载失败，请稍后重试");
                    }

                    @Override
                    public void onNext(JSONObject info) {

                        LiveShopGoodsSkusBean liveShopGoodsSkusBean = JSON.parseObject(info.toString(), LiveShopGoodsSkusBean.class);
                        {
                            if (liveShopGoodsSkusBean.getCode() == 1) {
                                skusData = liveShopGoodsSkusBean.getData();
                                // Replaces the shared stock table so that later Integer events
                                // index into the current product's SKUs.
                                stocks = skusData.getStocks();
                            } else {
                                ToastUtil.showToast(liveShopGoodsSkusBean.getMsg());

                            }
                        }

                    }
                });
    }

    /**
     * Modal notice that cannot be dismissed by touching outside it; its OK button closes this
     * screen.
     */
    private void showSoldOutPop(String info) {
        new CommonDialog.Builder(this).setTitle("提示").setMessage(info).
                setCanceledOnTouchOutside(false).
                setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).
                show();
    }

    /**
     * 商品弹出窗显示和操作
     */
    private void showGoodsInfoPop(LiveShopGoodsSkusBean.DataBean data) {
        // Clears the spec selections from any earlier opening so the new dialog starts with
        // nothing chosen.
        if (propertyMap != null||valueMap.size() > 0) {
            propertyMap.clear();
            valueMap.clear();
        }
        // A new bottom-anchored, full-width dialog is built on every open, and the view fields
        // below are re-bound to its content.
        dialog = new Dialog(this, R.style.dialog_bottom_full);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.DialogWindowStyle);
        View v = LayoutInflater.from(this).inflate(R.layout.pop_live_room_goods, null);
        window.setContentView(v);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ivLiveRoomGoodsPic = ((ImageView) v.findViewById(R.id.iv_live_room_goods_pic));
        ivLiveRoomGoodsTitle = ((TextView) v.findViewById(R.id.iv_live_room_goods_title));
        tvLiveRoomGoodsPrice = ((TextView) v.findViewById(R.id.tv_live_room_goods_price));
        tvLiveRoomGoodsStock = ((TextView) v.findViewById(R.id.tv_live_room_goods_stock));
        tvLiveGoodsSelectDescribe = ((TextView) v.findViewById(R.id.tv_live_goods_select_describe));
        amountView = (NumberPickerView) v.findViewById(R.id.amount_view);
        amountView.setCurrentNum(1);
        // From here on the recyclerView field refers to the dialog's property list, not the page's
        // detail list.
        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        popCart = v.findViewById(R.id.tv_add_cart);
        popNowBuy = v.findViewById(R.id.tv_now_buy);
        // Until a SKU is picked, the stock and price shown are the product-level values from the
        // detail response.
        tvLiveRoomGoodsStock.setText("库存：" + numbers);
        LiveShopGoodsDetailBean.DataBean.ProductBean product = this.data.getProduct();
        ImageUtils.setImageWithRound(this, product.getThumbImageUrl(), ivLiveRoomGoodsPic, 5);
        ivLiveRoomGoodsTitle.setText(product.getTitle());
        tvLiveRoomGoodsPrice.setText(product.getLowerPrice() + " ");
        // The stock table is taken again from the SKU data passed in, so indexes from the adapter
        // match this list.
        stocks = data.getStocks();
        List<LiveShopGoodsSkusBean.DataBean.MappingBean> mapping = data.getMapping();
        //数据初始化
        for (int i = 0; i < mapping.size(); i++) {
            int propertyID = mapping.get(i).getPropertyID();
            LiveShopGoodsSkusBean.DataBean.MappingBean mappingBean = mapping.get(i);
            propertyMap.put(propertyID, mappingBean);
            List<LiveShopGoodsSkusBean.DataBean.MappingBean.ValuesBean> values = mappingBean.getValues();
            for (int i1 = 0; i1 < values.size(); i1++) {
                values.get(i1).setSelect(false);
            }

        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives the mapping and TAG; the selection rule in the buttons compares
        // propertyMap with valueMap.
        LiveGoodsPropertyAdapter liveGoodsPropertyAdapter = new LiveGoodsPropertyAdapter(this,
                mapping, TAG);
        recyclerView.setAdapter(liveGoodsPropertyAdapter);
        dialog.show();
        // A spec counts as complete when the number of chosen values equals the number of property
        // groups; for example, with colour and size, valueMap needs two entries. A picked SKU with
        // no stock is then refused with a toast.
        popCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (propertyMap.size() == valueMap.size()) {
                    if (stocksNumbers == 0) {
                        ToastUtil.showToast("没有库存啦");
                    } else {
                        addShopCart();
                    }
                } else {
                    ToastUtil.showToast("请选择商品规格");
                }
            }
        });
        // Same completeness and stock checks as add-to-cart, but it leads to the order submit
        // screen.
        popNowBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (propertyMap.size() == valueMap.size()) {
                    if (stocksNumbers == 0) {
                        ToastUtil.showToast("没有库存啦");
                    } else {
                        createOrderInfo();
                    }
                } else {
                    ToastUtil.showToast("请选择商品规格");
                }
            }
        });
    }

    /**
     * Sends product id, merchant id, picked SKU id and the picker's quantity text, with goodForm
     * 0, as the JSON body; it relies on product and stocksBean already being set.
     */
    private void addShopCart() {
        showLoadingDialog = ProgressDialogUtils.showLoadingDialog(this);
        String accessToken = SharePreferenceUtils.getString(NimUIKit.getContext(), "access_token", null);
        JSONObject params = new JSONObject();
        try {
            map = HeadAssmblyUtils.HeadAssembly("/api/LiveUserApp/AddShopcart");
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("productId", product.getId());
        params.put("merchantId", product.getMerchantID());
        params.put("skuId", stocksBean.getId());
        params.put("quantity", amountView.getNumText());
        params.put("goodForm", 0);
        RetrofitManager.getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .AddShopcart(params, "1",
                        AppUtil.getVersionCode() + "",
                        "1", accessToken,
                        map.get("gmtStr"),
                        map.get("contentMD5"),
                        map.get("hmacCode"))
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
                        JSONObject jsonObject = JSON.parseObject(json.toString());
                        String code1 = jsonObject.getString("code");
                        // Code is read as a string and accepted as "1" or "1.0", covering the two
                        // ways the number may be written.
                        if (code1.equals("1") || code1.equals("1.0")) {
                            jsonObject.getJSONObject("data").getBoolean("result");
                            // On success, clears the selections, posts "cart_info_change" (which
                            // this registered activity receives itself to refresh the badge) and
                            // closes the dialog.
                            valueMap.clear();
                            propertyMap.clear();
                            ToastUtil.showToast("添加购物车成功，在购物车等你");
                            EventBus.getDefault().post("cart_info_change");
                            dialog.dismiss();
                        } else {
                            ToastUtil.showToast(jsonObject.getString("msg"));
                        }
                        // The loading dialog is closed here as well as in onCompleted.
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }
                });
    }

    /**
     * Puts the server's cart count into the badge when the code is "1" or "1.0"; errors and other
     * codes leave the badge unchanged.
     */
    private void getShippingCount() {
        try {
            map = HeadAssmblyUtils.HeadAssembly("/api/LiveUserApp/GetShippingCount");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String accessToken = SharePreferenceUtils.getString(this, "access_token", null);
        RetrofitManager.getInstance(AppConfig.BASE_URL).
                createReq(RequestApi.class)
                .getShippingCount("1", AppUtil.getVersionCode() + "", "1",
                        accessToken,
                        map.get("gmtStr"),
                        map.get("contentMD5"),
                        map.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    @SuppressLint("NewApi")
                    public void onNext(JSONObject json) {
                        JSONObject jsonObject = (JSONObject) JSON.parse(json.toString());
                        String code1 = jsonObject.getString("code");
                        if (code1.equals("1") || code1.equals("1.0")) {
                            tvCartMessageDot.setText(jsonObject.getString("data"));
                        }
                    }
                });
    }


    /**
     * Builds the main-image banner with a "current/total" counter; with 3 images it starts at
     * "1/3".
     */
    private void getGoodsBanner(List<String> small_images) {
        tvBannerAmount.setText("1/" + small_images.size());
        tbGoodsBanner.setPages(
                new CBViewHolderCreator<FrescoNormalLocalImageHolderView>() {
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
                        // The preview list is rebuilt from the banner images on each click, so the
                        // preview opens on the tapped position.
                        mThumbViewInfoList.clear();
                        for (int i = 0; i < small_images.size(); i++) {
                            mThumbViewInfoList.add(new UserViewInfo(small_images.get(i)));
                        }
                        GPreviewBuilder.from(LiveShopGoodsDetailActivity.this)
                                .setData(mThumbViewInfoList)
                                .setCurrentIndex(position)
                                .setSingleShowType(false)
                                .setSingleFling(true)
                                .setDrag(false)
                                .setType(GPreviewBuilder.IndicatorType.Dot)
                                .start();
                    }
                }).setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Page indexes start at 0, so page 1 of 3 images shows "2/3".
                tvBannerAmount.setText(position + 1 + "/" + small_images.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Closes the dialog and opens order submission; every extra is passed as a string, and the
     * three liver ids are "0" for purchases made from this screen.
     */
    public void createOrderInfo() {
        dialog.dismiss();
        Intent targetFavorite = new Intent(this, LiveGoodsOrderSubmitActivity.class);
        targetFavorite.putExtra("remark", "");
        targetFavorite.putExtra("storeId", "" + product.getMerchantID());
        targetFavorite.putExtra("num", "" + amountView.getNumText());
        targetFavorite.putExtra("fromType", "1");
        targetFavorite.putExtra("productID", "" + product.getId());
        targetFavorite.putExtra("stockID", "" + stocksBean.getId());
        targetFavorite.putExtra("liverProductID", "" + 0);
        targetFavorite.putExtra("liverCCID", "" + 0);
        targetFavorite.putExtra("liverID", "" + 0);
        targetFavorite.putExtra("TAG", TAG);
        startActivity(targetFavorite);
    }

    /**
     * onResume runs again after every return to this screen, so registration is checked first to
     * avoid a second registration; the cart badge is refreshed each time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        getShippingCount();
    }

    /**
     * Image entries handed to the full-screen preview from the banner.
     */
    public List<UserViewInfo> mThumbViewInfoList = new ArrayList<>();

    /*activity销毁清空数据*/
    @Override
    protected void onDestroy() {

        // Unregisters from EventBus and clears the shared static maps and the static TextView,
        // since static fields outlive this activity.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        propertyMap.clear();
        describeMap.clear();
        valueMap.clear();
        tvLiveGoodsSelectDescribe = null;
    }
}
