/*
 * Lists an order's shops, one row per shop. Each row shows the shop's logo and name, its goods
 * total, postage and amount due, plus a nested vertical list of that shop's products. The outer
 * list holds one bean per shop. On every bind, the bean's product list is handed to a new
 * MineOrderDetailGoodsListAdapter set on the row's ChildRecyclerView. This keeps the nested list
 * in step with whichever shop a recycled row currently shows.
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
import android.widget.TextView;

import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.live.javabean.MineGoodsOrderListBean;
import com.ralnerio.www.dyd.utils.ImageUtils;
import com.ralnerio.www.dyd.widget.ChildRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MineOrderDetailShopListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The empty ArrayList is replaced by whatever the constructor receives, and getItemCount calls
     * size() without a null check, so callers must pass a non-null list.
     */
    private List<MineGoodsOrderListBean.DataBean> items = new ArrayList<>();

    private Activity mActivity;
    private MineGoodsOrderListBean.DataBean dataBean;

    public MineOrderDetailShopListAdapter(Activity activity, List<MineGoodsOrderListBean.DataBean> items) {
        this.mActivity = activity;
        this.items = items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mine_order_detail_shop_list, parent, false);
        return new MyHolder(layout);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The bean and its product list are read before the holder check; a null product list
        // reaches the child adapter, whose getItemCount then reports zero rows.
        MineGoodsOrderListBean.DataBean dataBean = items.get(position);
        List<MineGoodsOrderListBean.DataBean.ListBean> list = dataBean.getList();
        if (holder instanceof MyHolder) {
            String shopTitle = dataBean.getMerchantShopName();
            ImageUtils.setImageWithRound(mActivity, dataBean.getMerchantShopLogo(), ((MyHolder) holder).ivLiveGoodsShopPic, 5);
            ((MyHolder) holder).tvTvLiveGoodsShopTitle.setText(shopTitle);

            ((MyHolder) holder).tvLiveGoodsPriceTotal.setText(dataBean.getTotalFee()+"");
            ((MyHolder) holder).tvFreightCharge.setText(dataBean.getPostFee()+"");
            ((MyHolder) holder).tvPracticalPay.setText(dataBean.getTotalShouldFee()+"");

            // A new child adapter and layout manager are made on every bind because the holder is
            // reused for other shops. Replacing the adapter drops the previous shop's product
            // rows, so scrolling back to a shop rebuilds its nested rows from its bean.
            MineOrderDetailGoodsListAdapter orderGoodsListAdapter = new MineOrderDetailGoodsListAdapter(mActivity, list);
            ((MyHolder) holder).childRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
            ((MyHolder) holder).childRecyclerView.setAdapter(orderGoodsListAdapter);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private class MyHolder extends RecyclerView.ViewHolder {
        public View rootView;

        public ImageView ivLiveGoodsShopPic;
        public TextView tvTvLiveGoodsShopTitle;

        public TextView tvLiveGoodsPriceTotal;
        public TextView tvFreightCharge;
        public TextView tvPracticalPay;

        public ChildRecyclerView childRecyclerView;

        public MyHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            ivLiveGoodsShopPic = (ImageView) rootView.findViewById(R.id.iv_live_goods_shop_pic);
            tvTvLiveGoodsShopTitle = (TextView) rootView.findViewById(R.id.tv_tv_live_goods_shop_title);

            // The cast requires the child_recyclerView id in the layout to be a ChildRecyclerView;
            // any other view type throws ClassCastException when the holder is built.
            childRecyclerView = (ChildRecyclerView) rootView.findViewById(R.id.child_recyclerView);

            tvLiveGoodsPriceTotal = (TextView) rootView.findViewById(R.id.tv_live_goods_price_total);
            tvFreightCharge = (TextView) rootView.findViewById(R.id.tv_freight_charge);
            tvPracticalPay = (TextView) rootView.findViewById(R.id.tv_practical_pay);
        }
    }
}
