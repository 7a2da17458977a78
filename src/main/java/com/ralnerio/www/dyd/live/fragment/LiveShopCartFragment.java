/*
 * Shows the user's live-stream shopping cart as a refreshable list grouped by shop branch, lets
 * the user check items to settle or delete, and keeps the bottom-bar total in step with the
 * selection. getShopCartList loads the cart over a signed request, resets every checked flag,
 * fills the static cartMap and the adapter, then posts "calculate" on EventBus so
 * calculateTotalPrice reruns through the Event subscriber. The click handlers and
 * manageShopCartGoods flip checked flags on the bean objects held in cartMap, the same ones handed
 * to the adapter, then redraw. Settlement passes the checked ids to the order submit page, while
 * deletion sends them to the server and starts a pull refresh that reloads the list. EventBus
 * registration happens in onResume and is undone in onDestroy.
 */
package com.ralnerio.www.dyd.live.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.fragment.LazyLoadFragment;
import com.ralnerio.www.dyd.live.activity.LiveGoodsOrderSubmitActivity;
import com.ralnerio.www.dyd.live.activity.LiveShopCartActivity;
import com.ralnerio.www.dyd.live.adapter.ShopCartListAdapter;
import com.ralnerio.www.dyd.live.javabean.ShopCartGoodsInfoBean;
import com.ralnerio.www.dyd.network.HeadAssmblyUtils;
import com.ralnerio.www.dyd.network.RetrofitManager;
import com.ralnerio.www.dyd.network.api.RequestApi;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.ProgressDialogUtils;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;
import com.ralnerio.www.dyd.utils.ToastUtil;
import com.ralnerio.www.dyd.view.popup.CommonDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LiveShopCartFragment extends LazyLoadFragment implements View.OnClickListener {
    /**
     * Sent as the "TAG" extra to LiveGoodsOrderSubmitActivity, so it carries the simple class name
     * LiveShopCartFragment.
     */
    protected final String TAG = getClass().getSimpleName();
    private View mParentView;
    private ShopCartListAdapter shopCartListAdapter;
    private SmartRefreshLayout mSmartRefresh;
    private RecyclerView recyclerView;
    private LinearLayout rlCartTitleBar;
    private TextView tvShopCartGoodsManage, tvLiveGoodsPriceMaxTotal;
    private Button btnOrderSettlement, btnOrderDelete;
    private LinearLayout llCartAllSelectSettlement, llCartAllSelectDelete;
    private ImageView ivCartAllSelectSettlement, ivCartAllSelectDelete;
    private RelativeLayout rlCartBottomBarSettlement, rlCartBottomBarDelete, rlNoRecord, rlBack;
    /**
     * Closed by the subscriber of whichever request last assigned it, in its onCompleted or
     * onError.
     */
    public Dialog showLoadingDialog;
    /**
     * Signing values from HeadAssmblyUtils for the latest request; gmtStr, contentMD5 and hmacCode
     * are read from it right after it is built, so each request overwrites it.
     */
    private Map<String, String> keyMap;
    /**
     * The settlement and delete bars each keep their own select-all state, but both toggle the
     * same checked flags in cartMap; onResume resets both to false with unselected icons.
     */
    private boolean isCartAllSelectSettlement = false;
    private boolean isCartAllSelectDelete = false;
    /**
     * Shop groups from the last successful load, keyed by shop branch id. Static and public, so it
     * outlives this fragment instance and is shared by every instance; it is cleared on back, on
     * refresh and on each successful load. A later group with the same branch id replaces an
     * earlier one here, while the adapter still receives both.
     */
    public static HashMap<Integer, ShopCartGoodsInfoBean.DataBean> cartMap = new HashMap<>();
    /**
     * Set once initData has run; until then onResume does not reload, so the first load comes only
     * from initData.
     */
    private boolean firstInit = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String event) {
        if (!TextUtils.isEmpty(event)) {
            if (event.equals("calculate")) {
                calculateTotalPrice();
            } else if (event.equals("cart_info_change")) {
                getShopCartList();
            }

        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mParentView = inflater.inflate(R.layout.fragment_live_shop_cart, container, false);
        initView();
        return mParentView;
    }

    public static LiveShopCartFragment newInstance() {
        LiveShopCartFragment fragment = new LiveShopCartFragment();
        return fragment;
    }

    private void initView() {
        rlCartTitleBar = (LinearLayout) mParentView.findViewById(R.id.rl_cart_title_bar);
        rlBack = (RelativeLayout) mParentView.findViewById(R.id.rl_back);
        tvShopCartGoodsManage = (TextView) mParentView.findViewById(R.id.tv_shop_cart_goods_manage);
        recyclerView = (RecyclerView) mParentView.findViewById(R.id.recyclerView);
        mSmartRefresh = mParentView.findViewById(R.id.smartRefresh);
        ivCartAllSelectSettlement = (ImageView) mParentView.findViewById(R.id.iv_cart_all_select_settlement);
        llCartAllSelectSettlement = (LinearLayout) mParentView.findViewById(R.id.ll_cart_all_select_settlement);
        tvLiveGoodsPriceMaxTotal = (TextView) mParentView.findViewById(R.id.tv_live_goods_price_max_total);
        btnOrderSettlement = (Button) mParentView.findViewById(R.id.btn_order_settlement);
        rlCartBottomBarSettlement = (RelativeLayout) mParentView.findViewById(R.id.rl_cart_bottom_bar_settlement);
        ivCartAllSelectDelete = (ImageView) mParentView.findViewById(R.id.iv_cart_all_select_delete);
        llCartAllSelectDelete = (LinearLayout) mParentView.findViewById(R.id.ll_cart_all_select_delete);
        btnOrderDelete = (Button) mParentView.findViewById(R.id.btn_order_delete);
        rlCartBottomBarDelete = (RelativeLayout) mParentView.findViewById(R.id.rl_cart_bottom_bar_delete);
        rlNoRecord = (RelativeLayout) mParentView.findViewById(R.id.rl_no_record);
        // Only pull-to-refresh is used; the whole cart comes in one request, so load-more stays
        // off.
        mSmartRefresh.setEnableRefresh(true);
        mSmartRefresh.setEnableLoadMore(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        shopCartListAdapter = new ShopCartListAdapter(getActivity());
        recyclerView.setAdapter(shopCartListAdapter);
        // Only when hosted in LiveShopCartActivity does the fragment show the back button and load
        // the cart straight away; in any other host initView makes no load call.
        if (getActivity() instanceof LiveShopCartActivity) {
            rlBack.setVisibility(View.VISIBLE);
            initData();
        } else {
            rlBack.setVisibility(View.GONE);

        }

        tvShopCartGoodsManage.setOnClickListener(this);
        btnOrderSettlement.setOnClickListener(this);
        btnOrderDelete.setOnClickListener(this);
        llCartAllSelectSettlement.setOnClickListener(this);
        llCartAllSelectDelete.setOnClickListener(this);
        rlBack.setOnClickListener(this);

        mSmartRefresh.setOnRefreshListener(new OnRefreshListener() {// 刷新数据
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The map is cleared before the reload, so calculateTotalPrice here shows 0.00 and
                // 结算(0) until the response posts "calculate"; finishRefresh is called at once
                // rather than when the request ends.
                cartMap.clear();
                initData();
                calculateTotalPrice();
                mSmartRefresh.finishRefresh();
            }

        });
    }

    @Override
    public void initData() {
        // Setting firstInit lets later onResume calls reload the cart.
        firstInit = true;
        getShopCartList();
    }

    /***
     * 返回购物车列表
     */
    private void getShopCartList() {

        // A new loading dialog is created for each list load unless one is already showing.
        // DelShopcarts replaces it with a new dialog each time.
        if (showLoadingDialog == null || !showLoadingDialog.isShowing()) {
            showLoadingDialog = ProgressDialogUtils.showLoadingDialog(getActivity());
        }
        try {
            // The signature is built over the request path, and its three parts are passed with
            // the request below.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/LiveUserApp/GetShopcartList");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String accessToken = SharePreferenceUtils.getString(getContext(), "access_token", null);
        // Subscribing on the io scheduler and observing on the main thread lets onNext touch views
        // and the adapter directly.
        RetrofitManager.getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .getShopCartList("1", "" + AppUtil.getVersionCode(), "1", accessToken, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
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

                    @SuppressLint("NewApi")
                    @Override
                    public void onNext(JSONObject json) {
                        ShopCartGoodsInfoBean shopCartGoodsInfoBean = JSON.parseObject(json.toString(), ShopCartGoodsInfoBean.class);
                        // Only code 1 updates the list. For any other code the old map and
                        // adapter contents stay as they were; an empty data list clears them and
                        // shows the no-record view.
                        if (shopCartGoodsInfoBean.getCode() == 1) {
                            List<ShopCartGoodsInfoBean.DataBean> data = shopCartGoodsInfoBean.getData();
                            if (data != null && data.size() > 0) {
                                rlNoRecord.setVisibility(View.GONE);
                                if (cartMap != null) {
                                    cartMap.clear();
                                }
                                for (int i = 0; i < data.size(); i++) {
                                    List<ShopCartGoodsInfoBean.DataBean.ProductlistBean> productlist = data.get(i).getProductlist();
                                    // Every shop and product flag is reset to unchecked, so a
                                    // successful reload drops the user's selection.
                                    data.get(i).setShopIsChecked(false);
                                    for (int j = 0; j < productlist.size(); j++) {
                                        productlist.get(j).setGoodsIsChecked(false);
                                    }
                                    ShopCartGoodsInfoBean.DataBean dataBean = data.get(i);
                                    cartMap.put(data.get(i).getShopBranchId(), dataBean);
                                }
                                shopCartListAdapter.updateData(data);

                            } else {
                                rlNoRecord.setVisibility(View.VISIBLE);
                                cartMap.clear();
                                shopCartListAdapter.updateData(new ArrayList<ShopCartGoodsInfoBean.DataBean>());
                            }

                        }
                        // Posted whatever the code was, so the bottom bar is recalculated from
                        // whatever cartMap now holds.
                        EventBus.getDefault().post("calculate");
                    }
                });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // Clears the static map after finishing so the next cart screen starts from an empty
            // map.
            case R.id.rl_back:
                getActivity().finish();
                cartMap.clear();
                break;

            case R.id.tv_shop_cart_goods_manage:// 管理商品
                manageShopCartGoods();
                break;

            case R.id.btn_order_settlement:// 结算商品订单
                // The displayed total, written by calculateTotalPrice with two decimals, is parsed
                // back here; for example "0.00" gives 0 and shows the 请选择宝贝 toast instead of
                // opening the order page.
                String liveGoodsPriceMaxTotal = tvLiveGoodsPriceMaxTotal.getText().toString();
                if (Double.parseDouble(liveGoodsPriceMaxTotal) <= 0) {
                    ToastUtil.showToast("请选择宝贝");
                    return;
                } else {
                    createCartOrderInfo();
                }
                break;

            case R.id.ll_cart_all_select_delete:// 全选操作删除
                // Toggles every shop and product flag in cartMap; unlike the settlement branch it
                // posts no "calculate", so the total text is not updated here.
                Iterator<Map.Entry<Integer, ShopCartGoodsInfoBean.DataBean>> iterator = cartMap.entrySet().iterator();
                if (isCartAllSelectDelete) {// 全选
                    ivCartAllSelectDelete.setBackgroundResource(R.drawable.ico_goods_unselected);
                    isCartAllSelectDelete = false;
                    while (iterator.hasNext()) {
                        Map.Entry<Integer, ShopCartGoodsInfoBean.DataBean> entry = iterator.next();
                        ShopCartGoodsInfoBean.DataBean dataBean = entry.getValue();
                        dataBean.setShopIsChecked(false);
                        List<ShopCartGoodsInfoBean.DataBean.ProductlistBean> productlist = dataBean.getProductlist();
                        for (int j = 0; j < productlist.size(); j++) {
                            productlist.get(j).setGoodsIsChecked(false);
                        }
                    }

                } else {
                    isCartAllSelectDelete = true;
                    ivCartAllSelectDelete.setBackgroundResource(R.drawable.ico_goods_selet);
                    while (iterator.hasNext()) {
                        Map.Entry<Integer, ShopCartGoodsInfoBean.DataBean> entry = iterator.next();
                        ShopCartGoodsInfoBean.DataBean dataBean = entry.getValue();
                        dataBean.setShopIsChecked(true);
                        List<ShopCartGoodsInfoBean.DataBean.ProductlistBean> productlist = dataBean.getProductlist();
                        for (int j = 0; j < productlist.size(); j++) {
                            productlist.get(j).setGoodsIsChecked(true);
                        }
                    }
                }
                // Redraws the list so the adapter shows the new flags.
                shopCartListAdapter.notifyDataSetChanged();
                break;

            case R.id.ll_cart_all_select_settlement:// 全选操作结算
                // Same toggle as the delete select-all, with its own flag and icon; the
                // "calculate" event then refreshes the total and the 结算 count through Event.
                Iterator<Map.Entry<Integer, ShopCartGoodsInfoBean.DataBean>> iterators = cartMap.entrySet().iterator();
                if (isCartAllSelectSettlement) {// 全选
                    ivCartAllSelectSettlement.setBackgroundResource(R.drawable.ico_goods_unselected);
                    isCartAllSelectSettlement = false;
                    while (iterators.hasNext()) {
                        Map.Entry<Integer, ShopCartGoodsInfoBean.DataBean> entry = iterators.next();
                        ShopCartGoodsInfoBean.DataBean dataBean = entry.getValue();
                        dataBean.setShopIsChecked(false);
                        List<ShopCartGoodsInfoBean.DataBean.ProductlistBean> productlist = dataBean.getProductlist();
                        for (int j = 0; j < productlist.size(); j++) {
                            productlist.get(j).setGoodsIsChecked(false);
                        }
                    }

                } else {
                    isCartAllSelectSettlement = true;
                    ivCartAllSelectSettlement.setBackgroundResource(R.drawable.ico_goods_selet);
                    while (iterators.hasNext()) {
                        Map.Entry<Integer, ShopCartGoodsInfoBean.DataBean> entry = iterators.next();
                        ShopCartGoodsInfoBean.DataBean dataBean = entry.getValue();
                        dataBean.setShopIsChecked(true);
                        List<ShopCartGoodsInfoBean.DataBean.ProductlistBean> productlist = dataBean.getProductlist();
                        for (int j = 0; j < productlist.size(); j++) {
                            productlist.get(j).setGoodsIsChecked(true);
                        }
                    }
                }
                EventBus.getDefault().post("calculate");
                shopCartListAdapter.notifyDataSetChanged();
                break;

            case R.id.btn_order_delete:// 删除商品
                // Counts checked products across all shops, status-0 ones included, for the
                // confirmation text; two checked items give 确认将这2个宝贝删除？.
                int goodsTotal = 0;
                Iterator<Map.Entry<Integer, ShopCartGoodsInfoBean.DataBean>> deleteIterator = cartMap.entrySet().iterator();
                while (deleteIterator.hasNext()) {
                    Map.Entry<Integer, ShopCartGoodsInfoBean.DataBean> entry = deleteIterator.next();
                    ShopCartGoodsInfoBean.DataBean dataBean = entry.getValue();
                    List<ShopCartGoodsInfoBean.DataBean.ProductlistBean> productlist = dataBean.getProductlist();
                    for (int j = 0; j < productlist.size(); j++) {
                        boolean goodsIsChecked = productlist.get(j).isGoodsIsChecked();
                        if (goodsIsChecked) {
                            ++goodsTotal;
                        }
                    }
                }
                // With nothing checked no dialog opens, which also keeps DelShopcarts from running
                // with an empty id list.
                if (goodsTotal == 0) {
                    ToastUtil.showToast("请先选择宝贝");
                } else {
                    new CommonDialog.Builder(getActivity())
                            .setTitle("提示")
                            .setMessage("确认将这" + goodsTotal + "个宝贝删除？")
                            .setPositiveButton("删除", new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // Runs only on the positive button; the negative button passes
                                    // a null listener and just closes the dialog.
                                    DelShopcarts();

                                }
                            })
                            .setNegativeButton("我在想想", null)
                            .show();

                }

                break;
        }
    }

    /***
     * 管理购物车中的操作商品
     */
    private void manageShopCartGoods() {

        // The mode is read back from the label text itself: 管理商品 switches to delete mode and shows
        // the delete bar, 完成 switches back. Any other label leaves the bars as they are and passes
        // an empty state.
        String s = tvShopCartGoodsManage.getText().toString();
        String OperateState = "";
        if (s.equals("管理商品")) {
            OperateState = "完成";
            tvShopCartGoodsManage.setText("完成");
            rlCartBottomBarSettlement.setVisibility(View.GONE);
            rlCartBottomBarDelete.setVisibility(View.VISIBLE);
        } else if (s.equals("完成")) {
            OperateState = "管理商品";
            tvShopCartGoodsManage.setText("管理商品");
            rlCartBottomBarSettlement.setVisibility(View.VISIBLE);
            rlCartBottomBarDelete.setVisibility(View.GONE);
        }
        initCartMap(OperateState);
    }

    /**
     * Clears every selection and stamps the new operate state on every product, then redraws and
     * recomputes the total, so switching mode never carries checked items across. The select-all
     * flags and icons are not touched here.
     */
    private void initCartMap(String OperateState) {
        Iterator<Map.Entry<Integer, ShopCartGoodsInfoBean.DataBean>> iterator = cartMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, ShopCartGoodsInfoBean.DataBean> entry = iterator.next();
            ShopCartGoodsInfoBean.DataBean dataBean = entry.getValue();
            dataBean.setShopIsChecked(false);
            List<ShopCartGoodsInfoBean.DataBean.ProductlistBean> productlist = dataBean.getProductlist();
            for (int j = 0; j < productlist.size(); j++) {
                productlist.get(j).setGoodsIsChecked(false);
                productlist.get(j).setOperateState(OperateState);
            }
        }
        shopCartListAdapter.notifyDataSetChanged();
        calculateTotalPrice();
    }

    /***
     * 计算购物项中的价格
     */
    public void calculateTotalPrice() {
        // Sums price times quantity over checked products whose status isn't 0. Example: checked
        // items priced "12.50" x2 and "3" x1 give 28.00 and 结算(2); a checked status-0 item adds to
        // neither the sum nor the count.
        int goodsTotal = 0;
        double goodsPriceTotal = 0;
        Iterator<Map.Entry<Integer, ShopCartGoodsInfoBean.DataBean>> iterator = cartMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, ShopCartGoodsInfoBean.DataBean> entry = iterator.next();
            ShopCartGoodsInfoBean.DataBean dataBean = entry.getValue();
            List<ShopCartGoodsInfoBean.DataBean.ProductlistBean> productlist = dataBean.getProductlist();
            for (int j = 0; j < productlist.size(); j++) {
                int productStatus = productlist.get(j).getProductStatus();
                if (productStatus != 0) {//如果商品状态为0遍不参与计算总价
                    boolean goodsIsChecked = productlist.get(j).isGoodsIsChecked();
                    if (goodsIsChecked) {
                        ++goodsTotal;
                        // The price arrives as a string and is parsed on each recalculation.
                        double parseDouble = Double.parseDouble(productlist.get(j).getPrice());
                        int quantity = productlist.get(j).getQuantity();
                        goodsPriceTotal += parseDouble * quantity;
                    }
                }

            }

        }

        // Locale.US keeps a dot as the decimal separator, so the settlement click can parse this
        // text back with Double.parseDouble.
        tvLiveGoodsPriceMaxTotal.setText("" + String.format(Locale.US, "%.2f", goodsPriceTotal));
        btnOrderSettlement.setText("结算(" + goodsTotal + ")");
    }

    /***
     * 删除购物车中的商品
     */
    private void DelShopcarts() {
        // 显示网络请求加载框
        showLoadingDialog = ProgressDialogUtils.showLoadingDialog(getActivity());
        // Collects the ids of every checked product, status 0 included, as a comma-terminated list
        // such as "12,15,".
        String ids = "";
        Iterator<Map.Entry<Integer, ShopCartGoodsInfoBean.DataBean>> iterators = cartMap.entrySet().iterator();
        while (iterators.hasNext()) {
            Map.Entry<Integer, ShopCartGoodsInfoBean.DataBean> entry = iterators.next();
            ShopCartGoodsInfoBean.DataBean dataBean = entry.getValue();
            List<ShopCartGoodsInfoBean.DataBean.ProductlistBean> productlist = dataBean.getProductlist();
            for (int j = 0; j < productlist.size(); j++) {
                boolean goodsIsChecked = productlist.get(j).isGoodsIsChecked();
                if (goodsIsChecked) {
                    ids = ids + productlist.get(j).getId() + ",";
                }
            }
        }
        try {
            // The trailing comma is dropped, giving "12,15", and the same string is both signed as
            // the Ids query of the path and passed as the request's id argument, so the two must
            // stay identical.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/LiveUserApp/DelShopcarts?Ids=" + ids.substring(0, ids.length() - 1));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String accessToken = SharePreferenceUtils.getString(getActivity(), "access_token", null);
        RetrofitManager.getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .DelShopcarts(ids.substring(0, ids.length() - 1), "1", "" + AppUtil.getVersionCode(), "1", accessToken, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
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
                        // The reply's code is read but not acted on; any reply starts a pull
                        // refresh, whose listener clears cartMap and reloads the list.
                        JSONObject jsonObject = (JSONObject) JSON.parse(json.toString());
                        jsonObject.getString("code");
                        mSmartRefresh.autoRefresh();

                    }
                });
    }

    /***
     * 跳转到订单提交页
     */
    public void createCartOrderInfo() {
        // Unlike DelShopcarts, this list keeps its trailing comma, e.g. "12,15,", and is sent as
        // the cartIds extra along with this class's TAG.
        String cartIds = "";
        Iterator<Map.Entry<Integer, ShopCartGoodsInfoBean.DataBean>> iterator = cartMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, ShopCartGoodsInfoBean.DataBean> entry = iterator.next();
            ShopCartGoodsInfoBean.DataBean dataBean = entry.getValue();
            List<ShopCartGoodsInfoBean.DataBean.ProductlistBean> productlist = dataBean.getProductlist();
            for (int j = 0; j < productlist.size(); j++) {
                int productStatus = productlist.get(j).getProductStatus();
                // This matches the rule in calculateTotalPrice: a status-0 product is skipped, so
                // the ids sent here are the same products that the total price was built from.
                if (productStatus == 0) {
                    continue;
                }
                boolean goodsIsChecked = productlist.get(j).isGoodsIsChecked();
                if (goodsIsChecked) {
                    cartIds = cartIds + productlist.get(j).getId() + ",";
                }
            }
        }
        Intent intent = new Intent(getActivity(), LiveGoodsOrderSubmitActivity.class);
        intent.putExtra("cartIds", cartIds);
        intent.putExtra("TAG", TAG);
        startActivity(intent);

    }

    @Override
    public void onResume() {
        super.onResume();
        // The check avoids a second registration, since onResume runs on every return to the
        // screen while onDestroy unregisters only once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // After the first load, every resume clears both select-all states and icons and reloads,
        // and a successful reload also clears every item's checked flag.
        if (firstInit) {
            isCartAllSelectSettlement = false;
            isCartAllSelectDelete = false;
            ivCartAllSelectSettlement.setBackgroundResource(R.drawable.ico_goods_unselected);
            ivCartAllSelectDelete.setBackgroundResource(R.drawable.ico_goods_unselected);
            getShopCartList();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
