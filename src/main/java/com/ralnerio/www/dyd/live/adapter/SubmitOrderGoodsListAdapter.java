/*
 * Shows the goods of one shop inside an order being submitted and lets the user drop a line from
 * it. The shop-level adapter builds one instance per shop row, passing that shop's item list, its
 * own shop list and the shop's row index. A remove click edits those shared lists in place,
 * refreshes the parent adapter and posts an event so the order screen can recalculate. Holders
 * look up their views once, and each bind fills them for one row.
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
import com.ralnerio.www.dyd.live.javabean.CreateOrderInfoBean;
import com.ralnerio.www.dyd.utils.ImageUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SubmitOrderGoodsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity mActivity;
    /**
     * The list shown here and edited in place by the remove click, so the change is visible to
     * whoever holds the same list.
     */
    private List<CreateOrderInfoBean.DataBean.ListBean.ItemsBean> items;
    /**
     * The parent adapter's own shop list, so removing an entry here drops that shop row from the
     * parent.
     */
    private List<CreateOrderInfoBean.DataBean.ListBean> datas;
    private SubmitOrderShopListAdapter parentAdapter;
    /**
     * The shop's index in datas at the time the parent bound this row, used to find and remove the
     * shop.
     */
    private int parentID;

    public SubmitOrderGoodsListAdapter(Activity pActivity, List<CreateOrderInfoBean.DataBean.ListBean.ItemsBean> pItems, SubmitOrderShopListAdapter submitOrderShopListAdapter, List<CreateOrderInfoBean.DataBean.ListBean> pDatas, int position) {
        mActivity = pActivity;
        items = pItems;
        parentAdapter = submitOrderShopListAdapter;
        datas = pDatas;
        parentID = position;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View layout = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_live_goods_order_list, viewGroup, false);
        return new MyHolder(layout);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final CreateOrderInfoBean.DataBean.ListBean.ItemsBean itemsBean = items.get(position);
        if (holder instanceof MyHolder) {
            ImageUtils.setImageWithRound(mActivity, itemsBean.getGoodsPic(), ((MyHolder) holder).ivLiveGoodsPic, 5);
            ((MyHolder) holder).ivLiveGoodsTitle.setText(itemsBean.getGoodsName());
            ((MyHolder) holder).ivLiveGoodsProperty.setText(itemsBean.getSkuDetails());
            ((MyHolder) holder).tvLiveGoodsPrice.setText(itemsBean.getGoodsPrice() + "");
            ((MyHolder) holder).tvLiveGoodsOriginalPrice.setText("原价 " + itemsBean.getGoodsOldPrice() + "元");
            ((MyHolder) holder).tvOrderQuantity.setText("x" + itemsBean.getGoodsNum());
            ((MyHolder) holder).tvRemoveOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the line at the position captured when this row was bound; the check
                    // below reads the shop through datas.get(parentID).getItems(), and the shop
                    // adapter passes that shop's getItems() result as items.
                    items.remove(position);
                    if (datas.get(parentID).getItems().size() <= 0) {//当前商家的商品为0,删除此商家，还是直接在下一层删除，删除它的父类（相当于item的加载为0）
                        // With the shop's last good gone, the shop entry goes too: removing the
                        // only good of the shop at index 1 leaves the former shop 2 at index 1.
                        datas.remove(parentID);
                    }
                    // Notifying the parent rather than this adapter rebinds every shop row, which
                    // builds fresh child adapters with current indexes and recomputes each shop
                    // subtotal.
                    parentAdapter.notifyDataSetChanged();
                    EventBus.getDefault().post("order_calculate");//通知提交的订单界面重新计算总价格
                }
            });
        }


    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    private class MyHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView ivLiveGoodsPic;
        public TextView ivLiveGoodsTitle;
        public TextView ivLiveGoodsProperty;
        public TextView tvLiveGoodsPrice;
        public TextView tvLiveGoodsOriginalPrice;
        public TextView tvOrderQuantity;
        public TextView tvRemoveOrder;

        public MyHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            ivLiveGoodsPic = (ImageView) rootView.findViewById(R.id.iv_live_goods_pic);
            ivLiveGoodsTitle = (TextView) rootView.findViewById(R.id.iv_live_goods_title);
            ivLiveGoodsProperty = (TextView) rootView.findViewById(R.id.iv_live_goods_property);
            tvLiveGoodsPrice = (TextView) rootView.findViewById(R.id.tv_live_goods_price);
            tvLiveGoodsOriginalPrice = (TextView) rootView.findViewById(R.id.tv_live_goods_original_price);
            tvOrderQuantity = (TextView) rootView.findViewById(R.id.tv_order_quantity);
            tvRemoveOrder = (TextView) rootView.findViewById(R.id.tv_remove_order);

            // ORs the strike-through flag onto the existing paint flags so the others are kept; it
            // is set once per holder because the flag stays on the paint when the holder is
            // reused.
            tvLiveGoodsOriginalPrice.getPaint().setFlags(tvLiveGoodsOriginalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }
}
