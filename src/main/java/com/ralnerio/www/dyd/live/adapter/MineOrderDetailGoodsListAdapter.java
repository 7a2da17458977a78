/*
 * Shows the products of one order group as RecyclerView rows. The list handed to the constructor
 * is read by position. Each row is inflated from the goods-list layout and filled with the
 * matching bean's image, title, SKU text, prices and quantity. MyHolder looks up the row's views
 * and sets strike-through on the old-price text once, so binding only writes content.
 * MineOrderDetailShopListAdapter builds one of these for each shop row it binds, passing that
 * shop's product list.
 */
package com.ralnerio.www.dyd.live.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.live.javabean.MineGoodsOrderListBean;
import com.ralnerio.www.dyd.utils.ImageUtils;

import java.util.List;

public class MineOrderDetailGoodsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Kept by reference as given, with no copy; it may be null, which getItemCount treats as an
     * empty list.
     */
    private List<MineGoodsOrderListBean.DataBean.ListBean> items;
    /**
     * Used only as the context for ImageUtils when loading each row's picture.
     */
    private Activity mActivity;

    public MineOrderDetailGoodsListAdapter(Activity activity, List<MineGoodsOrderListBean.DataBean.ListBean> items) {
        this.mActivity = activity;
        this.items = items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mine_order_goods_list, parent, false);
        return new MyHolder(layout);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // RecyclerView only binds positions below getItemCount, so this lookup stays in range
        // while the list matches what the adapter last reported.
        MineGoodsOrderListBean.DataBean.ListBean itemsBean = items.get(position);
        if (holder instanceof MyHolder) {
            ImageUtils.setImageWithRound(mActivity,itemsBean.getProductsPic(),((MyHolder) holder).ivLiveGoodsPic,5);
            ((MyHolder) holder).ivLiveGoodsTitle.setText(itemsBean.getProductsTitle());
            ((MyHolder) holder).ivLiveGoodsProperty.setText(itemsBean.getSkuDetails());
            ((MyHolder) holder).tvLiveGoodsPrice.setText(itemsBean.getStorePrice() + "");
            ((MyHolder) holder).tvLiveGoodsOriginalPrice.setText("原价 " + itemsBean.getStoreOldPrice() + "元");
            ((MyHolder) holder).tvOrderQuantity.setText("x"+itemsBean.getProductsNum());}
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder is never called and items.get is never
        // reached.
        return items == null ? 0 : items.size();
    }

    /**
     * Caches a row's views so binding does no lookups; RecyclerView reuses each holder for many
     * positions.
     */
    private class MyHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView ivLiveGoodsPic;

        public TextView ivLiveGoodsTitle;
        public TextView ivLiveGoodsProperty;
        public TextView tvLiveGoodsPrice;
        public TextView tvLiveGoodsOriginalPrice;

        public TextView tvOrderQuantity;

        public MyHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            // The casts assume the layout declares these ids with these view types; a missing id
            // returns null and fails at the flag line below.
            ivLiveGoodsPic = (ImageView) rootView.findViewById(R.id.iv_live_goods_pic);

            ivLiveGoodsTitle = (TextView) rootView.findViewById(R.id.iv_live_goods_title);
            ivLiveGoodsProperty = (TextView) rootView.findViewById(R.id.iv_live_goods_property);
            tvLiveGoodsPrice = (TextView) rootView.findViewById(R.id.tv_live_goods_price);
            tvLiveGoodsOriginalPrice = (TextView) rootView.findViewById(R.id.tv_live_goods_original_price);
            tvOrderQuantity = (TextView) rootView.findViewById(R.id.tv_order_quantity);
            // Strike-through is added to the paint flags once per holder and stays while the view
            // is reused.
            tvLiveGoodsOriginalPrice.getPaint().setFlags(tvLiveGoodsOriginalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }
}
