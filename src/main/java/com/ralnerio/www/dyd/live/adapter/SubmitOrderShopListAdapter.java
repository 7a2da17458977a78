/*
 * Lists the shops of an order being submitted, each with its logo, name, delivery fee, subtotal
 * and a nested list of its goods. updateData replaces the shop list. Each bind creates a
 * SubmitOrderGoodsListAdapter for that shop's goods and hands it this adapter and the shop list,
 * so removing a good can delete an emptied shop and trigger a rebind here. The subtotal is worked
 * out from the string prices and fee again on every bind.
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
import com.ralnerio.www.dyd.live.javabean.CreateOrderInfoBean;
import com.ralnerio.www.dyd.utils.ImageUtils;
import com.ralnerio.www.dyd.widget.ChildRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SubmitOrderShopListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<CreateOrderInfoBean.DataBean.ListBean> datas;
    private Activity mActivity;

    public SubmitOrderShopListAdapter(Activity pActivity) {
        mActivity = pActivity;
    }

    /**
     * Copies the entries into this adapter's own list, so later removals by child adapters change
     * that list and not the caller's; a null argument makes addAll throw.
     */
    public void updateData(List<CreateOrderInfoBean.DataBean.ListBean> data) {
        if (datas == null) {
            datas = new ArrayList<>();
        }
        datas.clear();
        datas.addAll(data);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View layout = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_live_shop_order_list, viewGroup, false);
        return new MyHolder(layout);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final CreateOrderInfoBean.DataBean.ListBean listBean = datas.get(position);
        String courierFee = listBean.getCourierFee();//配送费
        final List<CreateOrderInfoBean.DataBean.ListBean.ItemsBean> items = listBean.getItems();
        if (holder instanceof MyHolder) {
            ImageUtils.setImageWithRound(mActivity, listBean.getShopLogo(), ((MyHolder) holder).ivLiveGoodsShopPic, 5);//商家LOGO
            ((MyHolder) holder).tvTvLiveGoodsShopTitle.setText(listBean.getShopName());//商家名称
            ((MyHolder) holder).childRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));//在外部添加其嵌套的内部RecyclerView
            // A new child adapter is built on every bind; the row position passed here is what the
            // child later uses to find and remove this shop.
            SubmitOrderGoodsListAdapter goodsListAdapter = new SubmitOrderGoodsListAdapter(mActivity, items, this, datas, position);
            ((MyHolder) holder).childRecyclerView.setAdapter(goodsListAdapter);

            // A negative fee marks delivery as unsupported: the title goes INVISIBLE and keeps its
            // space, while the currency sign goes GONE and collapses. Both branches set visibility
            // because holders are reused. A fee string that is not a number, or null, makes
            // parseDouble throw.
            if (Double.parseDouble(courierFee) < 0) {
                ((MyHolder) holder).tvLiveGoodsCourierFeeTitle.setVisibility(View.INVISIBLE);
                ((MyHolder) holder).tvRmbSign.setVisibility(View.GONE);
                ((MyHolder) holder).tvLiveGoodsCourierFee.setText("该地区不支持配送");
            }else {
                ((MyHolder) holder).tvLiveGoodsCourierFeeTitle.setVisibility(View.VISIBLE);
                ((MyHolder) holder).tvRmbSign.setVisibility(View.VISIBLE);
                ((MyHolder) holder).tvLiveGoodsCourierFee.setText(courierFee + "");//配送费
            }
            // The subtotal is the sum of price times quantity plus the fee clamped at zero: goods
            // 12.5 x2 and 3 x1 with fee "5" give 25 + 3 + 5 = 33.00, and with fee "-1" the same
            // goods give 28.00.
            double MinTotal = 0;
            for (int i = 0; i < items.size(); i++) {
                MinTotal += Double.parseDouble(items.get(i).getGoodsPrice()) * items.get(i).getGoodsNum();
            }
            ((MyHolder) holder).tvLiveGoodsPriceMinTotal.setText(String.format("%.2f", MinTotal + Math.max(0, Double.parseDouble(courierFee))));//这里只是作为布局用，最终总的价格还是要在所有的都加载完毕后计算出再赋值

        }

    }

    @Override
    public int getItemCount() {
        // Stays zero until the first updateData, since datas starts as null.
        return datas == null ? 0 : datas.size();
    }

    private class MyHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView ivLiveGoodsShopPic;
        public TextView tvTvLiveGoodsShopTitle;
        public ChildRecyclerView childRecyclerView;
        public TextView tvLiveGoodsCourierFee;//配送费
        public TextView tvLiveGoodsCourierFeeTitle;//配送费标题
        public TextView tvLiveGoodsPriceMinTotal;//这里只是作为布局用，最终总的价格还是要在所有的都加载完毕后计算出再赋值
        public TextView tvRmbSign;

        public MyHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            ivLiveGoodsShopPic = (ImageView) rootView.findViewById(R.id.iv_live_goods_shop_pic);
            tvTvLiveGoodsShopTitle = (TextView) rootView.findViewById(R.id.tv_tv_live_goods_shop_title);
            childRecyclerView = (ChildRecyclerView) rootView.findViewById(R.id.child_recyclerView);
            tvLiveGoodsPriceMinTotal = (TextView) rootView.findViewById(R.id.tv_live_goods_price_min_total);
            tvLiveGoodsCourierFee = (TextView) rootView.findViewById(R.id.tv_live_goods_courier_fee);
            tvLiveGoodsCourierFeeTitle = (TextView) rootView.findViewById(R.id.tv_live_goods_courier_fee_title);
            tvRmbSign = (TextView) rootView.findViewById(R.id.tv_rmb_sign);

        }
    }
}
