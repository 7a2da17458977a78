/*
 * Shows the products of one shop in the cart as rows, and turns taps and quantity edits on those
 * rows into changes to the shared cart state. A tap on a product's select box flips that product's
 * checked flag in the bean that LiveShopCartFragment.cartMap holds under the shop id. It then
 * marks the shop as checked only when every product is checked, posts a "calculate" event and
 * redraws the parent shop list. A quantity edit goes to editShopCart, which signs an edit request
 * and sends it on an IO thread. Back on the main thread it either stores the new quantity and
 * posts "calculate", or shows a message and redraws the parent list.
 */
package com.ralnerio.www.dyd.live.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.cesgroup.numpickerview.NumberPickerView;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.NimUIKit;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.live.activity.LiveShopGoodsDetailActivity;
import com.ralnerio.www.dyd.live.fragment.LiveShopCartFragment;
import com.ralnerio.www.dyd.live.javabean.ShopCartGoodsInfoBean;
import com.ralnerio.www.dyd.network.HeadAssmblyUtils;
import com.ralnerio.www.dyd.network.RetrofitManager;
import com.ralnerio.www.dyd.network.api.RequestApi;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.ImageUtils;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;
import com.ralnerio.www.dyd.utils.ToastUtil;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * ShopCartListAdapter creates one instance each time it binds a shop row and passes itself as
 * propertyAdapter, so every redraw asked for here rebinds the shop rows and gives each row a fresh
 * instance of this adapter.
 */
public class ShopCartGoodsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The product list of the shop row that created this adapter, used for binding, counting and
     * opening details; selection and quantity edits read their beans from cartMap instead.
     */
    private List<ShopCartGoodsInfoBean.DataBean.ProductlistBean> productList;
    private Activity mActivity;
    private ShopCartListAdapter propertyAdapter;
    /**
     * The shop's branch id, used both as the key into LiveShopCartFragment.cartMap and as
     * merchantId in the edit request.
     */
    private int propertyID;
    /**
     * Signature headers built for the edit path by the latest editShopCart call, read for the
     * gmtStr, contentMD5 and hmacCode values.
     */
    private Map<String, String> keyMap;
    public Dialog showLoadingDialog;

    public ShopCartGoodsListAdapter(Activity mActivity, List<ShopCartGoodsInfoBean.DataBean.ProductlistBean> productList, int propertyID, ShopCartListAdapter propertyAdapter) {
        this.mActivity = mActivity;
        this.productList = productList;
        this.propertyID = propertyID;
        this.propertyAdapter = propertyAdapter;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View layout = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_shop_cart_goods_list, viewGroup, false);
        return new MyHolder(layout);
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, final int position) {
        // Looked up before the holder type check, so an out-of-range position throws even for a
        // holder of another type.
        final ShopCartGoodsInfoBean.DataBean.ProductlistBean productlistBean = productList.get(position);
        if (viewHolder instanceof MyHolder) {
            int productStatus = productlistBean.getProductStatus();
            String operateState = productlistBean.getOperateState();
            // A status of 0 hides the price and the quantity picker and shows the failure labels.
            // Other statuses show the price, the picker and the select box and hide the failure
            // labels again.
            if (productStatus == 0) {
                ((MyHolder) viewHolder).llRootGoodsPrice.setVisibility(View.GONE);
                ((MyHolder) viewHolder).rlLiveGoodsProperty.setVisibility(View.GONE);
                ((MyHolder) viewHolder).ivLiveGoodsTitle.setTextColor(Color.parseColor("#666666"));
                ((MyHolder) viewHolder).tvCartGoodsFailure.setVisibility(View.VISIBLE);
                ((MyHolder) viewHolder).tvCartGoodsFailureWarn.setVisibility(View.VISIBLE);

                // For a failed product, the select box is hidden while operateState is "管理商品" and
                // shown when it is "完成"; any other value leaves the visibility a recycled row
                // already had.
                if (operateState.equals("管理商品")) {
                    ((MyHolder) viewHolder).ivCartGoodsSelect.setVisibility(View.GONE);
                } else if (operateState.equals("完成")) {
                    ((MyHolder) viewHolder).ivCartGoodsSelect.setVisibility(View.VISIBLE);
                }
            } else {
                ((MyHolder) viewHolder).llRootGoodsPrice.setVisibility(View.VISIBLE);
                ((MyHolder) viewHolder).rlLiveGoodsProperty.setVisibility(View.VISIBLE);
                ((MyHolder) viewHolder).tvCartGoodsFailure.setVisibility(View.GONE);
                ((MyHolder) viewHolder).tvCartGoodsFailureWarn.setVisibility(View.GONE);
                ((MyHolder) viewHolder).ivCartGoodsSelect.setVisibility(View.VISIBLE);
            }

            // The icon is always reset from the bean here, because a recycled row may still show
            // another product's state.
            boolean goodsIsChecked = productlistBean.isGoodsIsChecked();
            if (goodsIsChecked) {
                ((MyHolder) viewHolder).ivCartGoodsSelect.setBackgroundResource(R.drawable.ico_goods_selet);
            } else {
                ((MyHolder) viewHolder).ivCartGoodsSelect.setBackgroundResource(R.drawable.ico_goods_unselected);
            }

            // Loads the thumbnail with a corner radius of 5.
            ImageUtils.setImageWithRound(mActivity, productlistBean.getThumbImageUrl(), ((MyHolder) viewHolder).ivLiveGoodsPic, 5);
            ((MyHolder) viewHolder).ivLiveGoodsTitle.setText(productlistBean.getShortTitle());
            ((MyHolder) viewHolder).ivLiveGoodsProperty.setText(productlistBean.getSkuDetails());
            ((MyHolder) viewHolder).tvLiveGoodsPrice.setText("" + productlistBean.getPrice());
            ((MyHolder) viewHolder).tvLiveGoodsOriginalPrice.setText("原价 " + productlistBean.getMarketPrice() + "元");
            // getNumber() is used as the stock cap of the picker, and 1 is its floor; with number
            // 3 and quantity 2, the user may go up to 3 before onWarningForInventory fires.
            int number = productlistBean.getNumber();
            ((MyHolder) viewHolder).amountView.setMinDefaultNum(1);
            ((MyHolder) viewHolder).amountView.setCurrentInventory(number);
            ((MyHolder) viewHolder).amountView.setCurrentNum(productlistBean.getQuantity());
            ((MyHolder) viewHolder).tvUnderstockWarn.setVisibility(View.GONE);

            ((MyHolder) viewHolder).amountView.setmOnClickInputListener(new NumberPickerView.OnClickInputListener() {

                // Shown when the user tries to go past the inventory. The warning is hidden
                // again each time the row is bound.
                @Override
                public void onWarningForInventory(int inventory) {
                    ((MyHolder) viewHolder).tvUnderstockWarn.setVisibility(View.VISIBLE);
                    ((MyHolder) viewHolder).tvUnderstockWarn.setText("不能在加了,实际剩余" + inventory + "件");
                }

                @Override
                public void onWarningMinInput(int minValue) {
                    // Fired when the user tries to go below the minimum of 1 set above.
                    ToastUtil.showToast("不能在减啦");
                }

                @Override
                public void onWarningMaxInput(int maxValue) {
                }
            });
            ((MyHolder) viewHolder).amountView.setOnInputNumberListener(new NumberPickerView.OnInputNumberListener() {

                // Holds the picker text from just before each edit, for the check in
                // afterTextChanged.
                CharSequence beforeS = "";

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    beforeS = s;
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // The bean is looked up by the bound position in cartMap's list for this shop,
                    // and the picker's number is sent both as the quantity to request and as the
                    // value stored on success.
                    if (!beforeS.equals(((MyHolder) viewHolder).amountView.getNumText())) {
                        ShopCartGoodsInfoBean.DataBean dataBean = LiveShopCartFragment.cartMap.get(propertyID);
                        List<ShopCartGoodsInfoBean.DataBean.ProductlistBean> productlist = dataBean.getProductlist();
                        ShopCartGoodsInfoBean.DataBean.ProductlistBean productlistBean = productlist.get(position);
                        editShopCart(productlistBean, ((MyHolder) viewHolder).amountView.getNumText(), position, ((MyHolder) viewHolder).amountView.getNumText());
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list is shown as an empty list rather than causing an exception.
        return productList == null ? 0 : productList.size();
    }

    /**
     * Finds every row view once and wires the three click handlers, each of which resolves its
     * product only when tapped.
     */
    private class MyHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public LinearLayout rlCartGoodsSelect;
        public ImageView ivCartGoodsSelect;
        public ImageView ivLiveGoodsPic;
        public TextView ivLiveGoodsTitle;
        public TextView ivLiveGoodsProperty;
        public TextView tvLiveGoodsPrice;
        public TextView tvLiveGoodsOriginalPrice;
        public NumberPickerView amountView;
        public TextView tvCartGoodsFailure;
        public TextView tvCartGoodsFailureWarn;
        public RelativeLayout rlLiveGoodsProperty;
        public LinearLayout llRootGoodsPrice;
        public TextView tvUnderstockWarn;

        public MyHolder(View v) {
            super(v);
            rootView = v;
            rlCartGoodsSelect = (LinearLayout) rootView.findViewById(R.id.rl_cart_goods_select);
            ivCartGoodsSelect = (ImageView) rootView.findViewById(R.id.iv_cart_goods_select);
            ivLiveGoodsPic = (ImageView) rootView.findViewById(R.id.iv_live_goods_pic);
            ivLiveGoodsTitle = (TextView) rootView.findViewById(R.id.iv_live_goods_title);
            ivLiveGoodsProperty = (TextView) rootView.findViewById(R.id.iv_live_goods_property);
            tvLiveGoodsPrice = (TextView) rootView.findViewById(R.id.tv_live_goods_price);
            tvLiveGoodsOriginalPrice = (TextView) rootView.findViewById(R.id.tv_live_goods_original_price);
            amountView = (NumberPickerView) rootView.findViewById(R.id.amount_view);
            tvCartGoodsFailure = (TextView) rootView.findViewById(R.id.tv_cart_goods_failure);
            tvCartGoodsFailureWarn = (TextView) rootView.findViewById(R.id.tv_cart_goods_failure_warn);
            rlLiveGoodsProperty = (RelativeLayout) rootView.findViewById(R.id.rl_live_goods_property);
            llRootGoodsPrice = (LinearLayout) rootView.findViewById(R.id.ll_root_goods_price);
            tvUnderstockWarn = (TextView) rootView.findViewById(R.id.tv_understock_warn);

            // OR-ing in STRIKE_THRU_TEXT_FLAG keeps the paint's existing flags.
            tvLiveGoodsOriginalPrice.getPaint().setFlags(tvLiveGoodsOriginalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // A tap on the picture is forwarded to the select row, so it toggles selection instead
            // of reaching rootView's handler that opens the product details.
            ivLiveGoodsPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rlCartGoodsSelect.performClick();
                }
            });
            // Works on cartMap's beans, so the shop-level state and the "calculate" listeners see
            // the change.
            rlCartGoodsSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShopCartGoodsInfoBean.DataBean dataBean = LiveShopCartFragment.cartMap.get(propertyID);
                    List<ShopCartGoodsInfoBean.DataBean.ProductlistBean> productlist = dataBean.getProductlist();
                    // getAdapterPosition() is -1 while the row has no valid adapter position, and
                    // the tap is ignored then.
                    int adapterPosition = getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    ShopCartGoodsInfoBean.DataBean.ProductlistBean productlistBean = productlist.get(adapterPosition);

                    // Flips the flag on the bean and changes the icon right away, before the
                    // parent redraw rebinds the row.
                    if (productlistBean.isGoodsIsChecked()) {

                        productlistBean.setGoodsIsChecked(false);
                        ivCartGoodsSelect.setBackgroundResource(R.drawable.ico_goods_unselected);
                    } else {

                        productlistBean.setGoodsIsChecked(true);
                        ivCartGoodsSelect.setBackgroundResource(R.drawable.ico_goods_selet);
                    }

                    // Adds 1 for each checked product and subtracts 1 for each unchecked one, so
                    // the sum equals the size only when all are checked: with 3 products and 2
                    // checked it is 2 - 1 = 1, not 3.
                    int flg = 0;
                    for (int i = 0; i < productlist.size(); i++) {
                        if (productlist.get(i).isGoodsIsChecked()) {
                            flg++;
                        } else {
                            flg--;
                        }
                    }

                    // The shop's select box is checked exactly when every one of its products is.
                    if (flg == productlist.size()) {
                        dataBean.setShopIsChecked(true);
                    } else {
                        dataBean.setShopIsChecked(false);
                    }

                    // The "calculate" event lets other code recompute from the new flags, and the
                    // parent redraw updates the shop's select icon.
                    EventBus.getDefault().post("calculate");
                    propertyAdapter.notifyDataSetChanged();
                }
            });

            // Opens the product's detail screen with the product id passed as a string extra.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the layout position and this adapter's own productList, not cartMap.
                    String productId = productList.get(getLayoutPosition()).getProductId() + "";
                    Intent intent = new Intent(mActivity, LiveShopGoodsDetailActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK is added to the intent even though it is started from
                    // mActivity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("productId", productId);
                    mActivity.startActivity(intent);
                }
            });
        }
    }

    /**
     * numText is sent as the requested quantity, and text is stored on the bean only after the
     * server accepts the change.
     */
    private void editShopCart(ShopCartGoodsInfoBean.DataBean.ProductlistBean productlistBean, int numText, int position, int text) {
        // The stored access token is sent as a request header and is null when none has been
        // saved.
        String accessToken = SharePreferenceUtils.getString(NimUIKit.getContext(), "access_token", null);
        JSONObject jsonParams = new JSONObject();

        //生成请求头签名
        try {
            // Builds the signature values for the edit path; if this throws, the stack trace is
            // printed and keyMap keeps whatever the previous call left in it.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/LiveUserApp/EditShopcart");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The request body names the shop, the product, its SKU and the new quantity.
        jsonParams.put("merchantId", propertyID);
        jsonParams.put("productId", productlistBean.getProductId());
        jsonParams.put("skuId", productlistBean.getSkuId());
        jsonParams.put("quantity", numText);

        // After the body come the plain header values "1", the app version code as text, "1" and
        // the token, then the three signature values; the call runs on the IO scheduler and
        // results arrive on the main thread.
        RetrofitManager.getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .EditShopcart(jsonParams,
                        "1", AppUtil.getVersionCode() + "", "1", accessToken,
                        keyMap.get("gmtStr"),
                        keyMap.get("contentMD5"),
                        keyMap.get("hmacCode")
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    // No work is needed on completion, because onNext handles the single response.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request changes no bean; redrawing rebinds the picker to the
                        // stored quantity.
                        e.printStackTrace();
                        ToastUtil.showToast("修改数量失败,请重试");
                        propertyAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onNext(JSONObject json) {

                        // A refused change shows the server's message and, like a failed
                        // request, puts the picker back to the stored quantity.
                        if (json.getIntValue("code") != 1) {
                            ToastUtil.showToast(json.getString("msg"));
                            propertyAdapter.notifyDataSetChanged();
                            return;
                        }
                        // The bean is checked against the current list in cartMap, which may have
                        // been replaced while the request was running.
                        ShopCartGoodsInfoBean.DataBean dataBean = LiveShopCartFragment.cartMap.get(propertyID);
                        List<ShopCartGoodsInfoBean.DataBean.ProductlistBean> productlist = dataBean.getProductlist();
                        // The bean sent in the request is updated; if it is no longer in the
                        // list, nothing is.
                        if (!productlist.contains(productlistBean)) {
                            return;
                        }

                        // Only an accepted change is stored; a failed request tells the user and
                        // redraws the rows, so the picker shows the stored quantity again.
                        productlistBean.setQuantity(text);

                        // The new quantity is in place before the event, so the listeners
                        // recompute with it.
                        EventBus.getDefault().post("calculate");
                    }
                });
    }
}
