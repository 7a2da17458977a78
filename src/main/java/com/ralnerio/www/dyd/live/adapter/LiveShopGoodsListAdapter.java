/*
 * Binds live-shop product rows showing the image, title, shop and prices, and lets the user add a
 * product to or remove it from the live room, or open its detail page. The on/off state for each
 * product id comes from one of three static itemState maps, chosen by the TAG string passed to the
 * constructor. onBindViewHolder reads that state to draw the shelf button, and
 * addOrDelShopCollection flips it after a successful request. A header view takes position 0 only
 * when mHeaderView is set. The click paths for the main fragment subtract one from the position to
 * step over that header row. updateData replaces the whole list and redraws it.
 */
package com.ralnerio.www.dyd.live.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.live.AppLiveCache;
import com.ralnerio.www.dyd.live.activity.LiveShopGoodsDetailActivity;
import com.ralnerio.www.dyd.live.activity.LiveShopGoodsSearchListActivity;
import com.ralnerio.www.dyd.live.fragment.LiveShopMainFragment;
import com.ralnerio.www.dyd.live.fragment.LiveShopMoreClassifyGoodsListFragment;
import com.ralnerio.www.dyd.live.javabean.LiveShopProductsListBean;
import com.ralnerio.www.dyd.network.HeadAssmblyUtils;
import com.ralnerio.www.dyd.network.RetrofitManager;
import com.ralnerio.www.dyd.network.api.RequestApi;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.ImageUtils;
import com.ralnerio.www.dyd.utils.ProgressDialogUtils;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;
import com.ralnerio.www.dyd.utils.ToastUtil;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LiveShopGoodsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These are the view types returned by getItemViewType; TYPE_HEADER is used only for position
     * 0 and only while mHeaderView is non-null.
     */
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_HEADER = 1;
    private Activity mActivity;
    private List<LiveShopProductsListBean.DataBean> datas = new ArrayList<>();
    /**
     * Holds the loading dialog of the most recent shelf request; each tap replaces it, and that
     * request's callbacks close whichever dialog is stored here.
     */
    public Dialog showLoadingDialog;
    /**
     * Holds the signing values gmtStr, contentMD5 and hmacCode, rebuilt for each shelf request and
     * read when the request is assembled.
     */
    private Map<String, String> keyMap;
    /**
     * Picks which screen's static itemState map and which position rule this adapter uses.
     * "LiveShopGoodsSearchListActivity" and "LiveShopMoreClassifyGoodsListFragment" are checked by
     * name, and any other value is treated as the main fragment.
     */
    private String TAG;
    private View mHeaderView;

    public LiveShopGoodsListAdapter(Activity activity, String tag) {
        mActivity = activity;
        TAG = tag;
    }

    /**
     * Copies the elements into the adapter's own list instead of keeping the caller's reference,
     * so later changes to the argument only show after another updateData call.
     */
    public void updateData(List<LiveShopProductsListBean.DataBean> strings) {
        if (datas == null) {
            datas = new ArrayList<>();
        }
        datas.clear();
        datas.addAll(strings);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Without a header every position is a product row; with one, only position 0 is the
        // header.
        if (mHeaderView == null){
            return TYPE_ITEM;
        }
        if (position==0){
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // The header holder wraps the single mHeaderView instance, and every other view type
        // inflates a new product row.
        if (mHeaderView != null && i == TYPE_HEADER){
            return new HeadViewHolder(mHeaderView);
        }
        View layout = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_live_shop_goods,viewGroup,false);
        return new BodyViewHolder(layout);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (datas == null){return;}
        // The product is read at the raw position from datas, and the instanceof check below
        // leaves header holders unbound.
        LiveShopProductsListBean.DataBean dataBean = datas.get(position);
        if (viewHolder instanceof BodyViewHolder){

            ImageUtils.setImageWithRound(mActivity, dataBean.getThumbImageUrl(),
                    ((BodyViewHolder) viewHolder).ivLiveShopPic,1);
            ((BodyViewHolder) viewHolder).tvLiveShopGoodsTitle.setText(dataBean.getTitle());
            ImageUtils.setImageWithRound(mActivity, dataBean.getShopLogo(),
                    ((BodyViewHolder) viewHolder).ivLiveShopIco, 1);
            ((BodyViewHolder) viewHolder).tvLiveShopName.setText(dataBean.getShopName());
            ((BodyViewHolder) viewHolder).tvLiveShopPreferPrice.setText(""+dataBean.getLowerPrice());
            ((BodyViewHolder) viewHolder).tvLiveShopOriginalPrice.setText("¥"+dataBean.getMarketPrice());
            // 预估收益
            String liveRate = SharePreferenceUtils.getString(mActivity, "liveRate", "0");
            // The estimated earnings below are commissionRate / 1,000,000 × the stored liveRate ×
            // lowerPrice, printed with two decimals. A rate of "200000", a liveRate of "0.5" and a
            // price of "30" give 0.2 × 0.5 × 30, shown as "预估收益3.00". The default liveRate "0"
            // yields 0.00. A rate or price that is not numeric makes parseDouble throw. The text
            // view is hidden a few lines further on.
            DecimalFormat formater = new DecimalFormat();
            formater.setMaximumFractionDigits(2);
            formater.setGroupingSize(0);
            formater.setRoundingMode(RoundingMode.FLOOR);
            ((BodyViewHolder) viewHolder).tvLiveShopAnchorCommission.setText("预估收益"+String.format("%.2f",
                    (Double.parseDouble(dataBean.getCommissionRate())/1000000) *
                    Double.parseDouble(liveRate) * Double.parseDouble(dataBean.getLowerPrice())));
            // 隐藏上下架按钮和预估收益，显示购买按钮
            ((BodyViewHolder) viewHolder).llShelfLiveRoom.setVisibility(View.GONE);
            ((BodyViewHolder) viewHolder).llLiveShopBuy.setVisibility(View.VISIBLE);
            ((BodyViewHolder) viewHolder).tvLiveShopAnchorCommission.setVisibility(View.GONE);

            // 根据itemState初始化按钮状态

            String str = ""+dataBean.getId();
            // Scans the current screen's itemState map for the key equal to this product's id as a
            // string. True draws the grey "remove from live room" state and false draws the red
            // "add to live room" state. If the id is missing from the map, the shelf views are
            // left as they were.
            Iterator<Map.Entry<String, Boolean>> iterator;
            if (TAG.equals("LiveShopGoodsSearchListActivity")) {
                iterator = LiveShopGoodsSearchListActivity.itemState.entrySet().iterator();
            } else if (TAG.equals("LiveShopMoreClassifyGoodsListFragment")) {
                iterator = LiveShopMoreClassifyGoodsListFragment.itemState.entrySet().iterator();
            } else {
                // mainFragment
                iterator = LiveShopMainFragment.itemState.entrySet().iterator();
            }
            while (iterator.hasNext()) {
                Map.Entry<String, Boolean> entry = iterator.next();
                String key = entry.getKey();
                if (str.equals(key)){
                    // 找到对应id的shopId,再根据值改变按钮状态
                    boolean value = entry.getValue();
                    if (value) {
                        ((BodyViewHolder) viewHolder).llShelfLiveRoom.setBackgroundResource(R.color.gray);
                        ((BodyViewHolder) viewHolder).ivShelfState.setBackgroundResource(R.drawable.xiajia_ico);
                        ((BodyViewHolder) viewHolder).tvShelfState.setText("下架直播间");

                    } else {
                        ((BodyViewHolder) viewHolder).llShelfLiveRoom.setBackgroundResource(R.color.bigRed);
                        ((BodyViewHolder) viewHolder).ivShelfState.setBackgroundResource(R.drawable.jiahao);
                        ((BodyViewHolder) viewHolder).tvShelfState.setText("上架直播间");
                    }
                }
            }

        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Holds the header view as it is; nothing is bound into it.
     */
    private class HeadViewHolder extends RecyclerView.ViewHolder  {


        public HeadViewHolder(View headerView) {
            super(headerView);

        }
    }

    /**
     * Looks up the row's views once and wires two taps: the shelf button toggles the product's
     * live-room state, and the rest of the row opens the detail page.
     */
    private class BodyViewHolder extends RecyclerView.ViewHolder{

        public View rootView;
        public ImageView ivLiveShopPic, ivLiveShopIco, ivShelfState;
        public TextView tvLiveShopGoodsTitle, tvLiveShopName,
                tvLiveShopPreferPrice, tvLiveShopOriginalPrice, tvLiveShopAnchorCommission, tvShelfState;
        public LinearLayout llShelfLiveRoom, llLiveShopBuy, llLiveShopAnchorRoot;


        public BodyViewHolder(View view) {
            super(view);
            rootView = view;
            ivLiveShopPic = (ImageView) rootView.findViewById(R.id.iv_live_shop_pic);
            tvLiveShopGoodsTitle = (TextView) rootView.findViewById(R.id.tv_live_shop_goods_title);
            ivLiveShopIco = (ImageView) rootView.findViewById(R.id.iv_live_shop_ico);
            tvLiveShopPreferPrice = (TextView) rootView.findViewById(R.id.tv_live_shop_prefer_price);
            tvLiveShopOriginalPrice = (TextView) rootView.findViewById(R.id.tv_live_shop_original_price);
            tvLiveShopAnchorCommission = (TextView) rootView.findViewById(R.id.tv_live_shop_anchor_commission);
            llShelfLiveRoom = (LinearLayout) rootView.findViewById(R.id.ll_shelf_live_room);
            tvLiveShopName = (TextView) rootView.findViewById(R.id.tv_live_shop_name);
            llLiveShopBuy = (LinearLayout) rootView.findViewById(R.id.ll_live_shop_buy);
            ivShelfState = (ImageView) rootView.findViewById(R.id.iv_shelf_state);
            tvShelfState = (TextView) rootView.findViewById(R.id.tv_shelf_state);
            llLiveShopAnchorRoot = (LinearLayout) rootView.findViewById(R.id.ll_live_shop_anchor_root);
            // ORs the strike-through flag into the existing paint flags so the market price is
            // crossed out while the other flags are kept.
            tvLiveShopOriginalPrice.getPaint().setFlags(tvLiveShopOriginalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);


            llShelfLiveRoom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 上架或下架直播间
                    // getAdapterPosition returns -1 while the list is changing, so such a tap is skipped.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    String productId = "";
                    // The search and more-classify lists have no header, so the position indexes
                    // datas directly. On the main fragment row 0 is the header, so a tap at
                    // position 3 reads datas.get(2).
                    if (TAG.equals("LiveShopGoodsSearchListActivity") || TAG.equals("LiveShopMoreClassifyGoodsListFragment")) {
                        productId = "" + datas.get(getAdapterPosition()).getId();
                    } else {
                        productId = "" + datas.get(getAdapterPosition() - 1).getId();
                    }

                    // Passes this holder's own views so the response callback can redraw the
                    // button without a rebind.
                    addOrDelShopCollection(productId, llShelfLiveRoom, ivShelfState, tvShelfState);
                }
            });

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 点击跳转到详情
                    // getAdapterPosition returns -1 while the list is changing, so such a tap is skipped.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    String productId = "";
                    // Uses the same position rule as the shelf button, so both taps resolve to the
                    // same product.
                    if (TAG.equals("LiveShopGoodsSearchListActivity") || TAG.equals("LiveShopMoreClassifyGoodsListFragment")) {
                        productId = "" + datas.get(getAdapterPosition()).getId();
                    } else {
                        productId = "" + datas.get(getAdapterPosition() - 1).getId();
                    }
                    Intent intent = new Intent(mActivity, LiveShopGoodsDetailActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("productId", productId);
                    mActivity.startActivity(intent);
                }
            });
        }

    }


    /**
     * Sends one add-or-remove request for a single product id. The request type comes from the
     * state before the call: true, meaning currently on, sends the removal type, and false sends
     * the adding type. Only when the response's data field is true are the stored state and the
     * button flipped.
     */
    private void addOrDelShopCollection(String shopId, LinearLayout llShelfLiveRoom,
                                          ImageView ivShelfState, TextView tvShelfState) {
        showLoadingDialog = ProgressDialogUtils.showLoadingDialog(mActivity);
        String access_token = SharePreferenceUtils.getString(mActivity,"access_token",null);
        JSONObject jsonParams = new JSONObject();
        try {
            // Builds signing headers for the path string given here. If this throws, the stack
            // trace is printed and keyMap keeps whatever value it held before.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/LiveShop/SearchProducts");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The server takes a list of ids, which here holds only the tapped id.
        ArrayList<String> strings = new ArrayList<>();
        strings.add(shopId);
        jsonParams.put("playerId", AppLiveCache.getAccount());
        jsonParams.put("shopId", strings); // 商品ID集合
        // The selected map must contain this id, since the ternary below unboxes the value.
        Boolean aBoolean = null;
        if (TAG.equals("LiveShopGoodsSearchListActivity")) {
            aBoolean = LiveShopGoodsSearchListActivity.itemState.get(shopId);

        } else if (TAG.equals("LiveShopMoreClassifyGoodsListFragment")){
            aBoolean = LiveShopMoreClassifyGoodsListFragment.itemState.get(shopId);
        }else {
            aBoolean = LiveShopMainFragment.itemState.get(shopId);
        }
        jsonParams.put("type", aBoolean?"2":"1");  // 1收藏  2取消收藏
        // Runs the request on the io scheduler and delivers callbacks on the main thread, which
        // lets onNext update the views directly.
        RetrofitManager.getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .AddOrDelShopCollection(jsonParams, "1",
                        "" + AppUtil.getVersionCode(), "1", access_token,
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
                    public void onNext(JSONObject jsonObject) {
                        // 判断data
                        JSONObject jsonObject1 = JSON.parseObject(jsonObject.toString());
                        Boolean data = jsonObject1.getBoolean("data");
                        // A true data field counts as success. False leaves both the state and the
                        // button unchanged, but the dialog is still closed below.
                        if (data) {
                            // 操作成功后切换按钮状态
                            Boolean aBoolean = null;
                            // Reads the state again at response time instead of reusing the value
                            // that was sent.
                            if (TAG.equals("LiveShopGoodsSearchListActivity")) {
                                aBoolean = LiveShopGoodsSearchListActivity.itemState.get(shopId);

                            } else if (TAG.equals("LiveShopMoreClassifyGoodsListFragment")){
                                aBoolean = LiveShopMoreClassifyGoodsListFragment.itemState.get(shopId);
                            }else {
                                aBoolean = LiveShopMainFragment.itemState.get(shopId);
                            }

                            // True becomes false and the button returns to the red "add" look;
                            // false becomes true and the button turns to the grey "remove" look.
                            // Each case shows its own toast.
                            if (aBoolean) {
                                aBoolean = false;
                                llShelfLiveRoom.setBackgroundResource(R.color.bigRed);
                                ivShelfState.setBackgroundResource(R.drawable.jiahao);
                                tvShelfState.setText("上架直播间");
                                ToastUtil.showToast("下架直播间成功");

                            } else {
                                aBoolean = true;
                                llShelfLiveRoom.setBackgroundResource(R.color.gray);
                                ivShelfState.setBackgroundResource(R.drawable.xiajia_ico);
                                tvShelfState.setText("下架直播间");
                                ToastUtil.showToast("上架直播间成功");
                            }

                            // 最后把aBoolean 放回itemState
                            if (TAG.equals("LiveShopGoodsSearchListActivity")) {
                                LiveShopGoodsSearchListActivity.itemState.remove(shopId);
                                LiveShopGoodsSearchListActivity.itemState.put(shopId, aBoolean);
                            } else if (TAG.equals("LiveShopMoreClassifyGoodsListFragment")){
                                LiveShopMoreClassifyGoodsListFragment.itemState.remove(shopId);
                                LiveShopMoreClassifyGoodsListFragment.itemState.put(shopId, aBoolean);
                            }else {
                                LiveShopMainFragment.itemState.remove(shopId);
                                LiveShopMainFragment.itemState.put(shopId, aBoolean);
                            }
                        }
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }
                });
    }
}
