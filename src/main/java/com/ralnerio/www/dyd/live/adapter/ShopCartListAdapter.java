/*
 * Lists the shops in the cart, each with a select box, a picture, a name and a nested list of its
 * products. Each bind creates a new ShopCartGoodsListAdapter for the shop's products and hands it
 * this adapter, so its changes can redraw every shop row. A tap on a shop's select box sets the
 * shop and all its products, in the bean that LiveShopCartFragment.cartMap holds under the shop's
 * branch id, to the opposite of the shop's checked state. It then posts a "calculate" event and
 * redraws.
 */
package com.ralnerio.www.dyd.live.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.live.fragment.LiveShopCartFragment;
import com.ralnerio.www.dyd.live.javabean.ShopCartGoodsInfoBean;
import com.ralnerio.www.dyd.utils.ImageUtils;
import com.ralnerio.www.dyd.widget.ChildRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ShopCartListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The adapter's own copy of the shop list, null until the first updateData call.
     */
    private List<ShopCartGoodsInfoBean.DataBean> datas;
    private Activity mActivity;
    private SmartRefreshLayout mSmartRefresh;

    public ShopCartListAdapter(Activity mActivity) {
        this.mActivity = mActivity;

    }

    /**
     * Replaces the contents of the copy and redraws; data must not be null, because addAll throws
     * on null.
     */
    public void updateData(List<ShopCartGoodsInfoBean.DataBean> data) {
        if (datas == null) {
            datas = new ArrayList<>();
        }
        datas.clear();
        datas.addAll(data);
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View layout = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_shop_cart_list, viewGroup, false);
        return new MyHolder(layout);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // Fetched before the holder type check, so the product list comes from this copy, while
        // the select handlers work on cartMap.
        ShopCartGoodsInfoBean.DataBean dataBean = datas.get(position);
        List<ShopCartGoodsInfoBean.DataBean.ProductlistBean> productList = dataBean.getProductlist();
        if (viewHolder instanceof MyHolder) {
            boolean shopIsChecked = dataBean.isShopIsChecked();
            // The branch id becomes the child adapter's propertyID, which is the cartMap key for
            // the shop.
            int shopBranchId = dataBean.getShopBranchId();

            if (shopIsChecked) {
                ((MyHolder) viewHolder).ivShopSelect.setBackgroundResource(R.drawable.ico_goods_selet);
            } else {
                ((MyHolder) viewHolder).ivShopSelect.setBackgroundResource(R.drawable.ico_goods_unselected);
            }

            ImageUtils.setImageWithRound(mActivity, dataBean.getShopImgUrl(), ((MyHolder) viewHolder).ivLiveGoodsShopPic, 5);
            ((MyHolder) viewHolder).tvTvLiveShopTitle.setText(dataBean.getShopName());

            // A fresh child adapter is created on every bind, so a redraw of this list also resets
            // the product rows.
            ShopCartGoodsListAdapter shopCartGoodsListAdapter = new ShopCartGoodsListAdapter(mActivity, productList, shopBranchId, this);
            ((MyHolder) viewHolder).childRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
            ((MyHolder) viewHolder).childRecyclerView.setAdapter(shopCartGoodsListAdapter);
        }
    }

    @Override
    public int getItemCount() {
        // Shows nothing until updateData has been called.
        return datas == null ? 0 : datas.size();
    }

    private class MyHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public LinearLayout llShopSelect;
        public ImageView ivShopSelect;
        public ImageView ivLiveGoodsShopPic;
        public TextView tvTvLiveShopTitle;
        public ChildRecyclerView childRecyclerView;

        public MyHolder(View v) {
            super(v);
            rootView = v;
            llShopSelect = (LinearLayout) rootView.findViewById(R.id.ll_shop_select);
            ivShopSelect = (ImageView) rootView.findViewById(R.id.iv_shop_select);
            ivLiveGoodsShopPic = (ImageView) rootView.findViewById(R.id.iv_live_goods_shop_pic);
            tvTvLiveShopTitle = (TextView) rootView.findViewById(R.id.tv_tv_live_shop_title);
            childRecyclerView = (ChildRecyclerView) rootView.findViewById(R.id.child_recyclerView);

            // A tap anywhere on the select area runs the same toggle as a tap on the icon.
            llShopSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ivShopSelect.performClick();
                }
            });

            ivShopSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The list entry only supplies shopBranchId. The state that gets changed is
                    // the bean in cartMap under that id. The position is -1 while the list is
                    // changing, so such a tap is skipped.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    ShopCartGoodsInfoBean.DataBean dataBean = LiveShopCartFragment.cartMap.get(datas.get(getAdapterPosition()).getShopBranchId());
                    List<ShopCartGoodsInfoBean.DataBean.ProductlistBean> productlist = dataBean.getProductlist();

                    if (dataBean.isShopIsChecked()) { // 选中变没选中
                        dataBean.setShopIsChecked(false);
                        // Unchecking the shop unchecks each of its products as well.
                        for (int j = 0; j < productlist.size(); j++) {
                            ShopCartGoodsInfoBean.DataBean.ProductlistBean productlistBean = productlist.get(j);
                            productlistBean.setGoodsIsChecked(false);
                        }

                    } else {//没选中变选中
                        dataBean.setShopIsChecked(true);
                        // Checking the shop checks each of its products as well, which matches the
                        // rule in the product adapter that a shop is checked when all its products
                        // are.
                        for (int j = 0; j < productlist.size(); j++) {
                            ShopCartGoodsInfoBean.DataBean.ProductlistBean productlistBean = productlist.get(j);
                            productlistBean.setGoodsIsChecked(true);
                        }
                    }
                    // The redraw rebinds every shop row and so rebuilds the product rows with the
                    // new flags.
                    EventBus.getDefault().post("calculate");
                    notifyDataSetChanged();
                }
            });
        }
    }
}
