/*
 * Shows saved-goods entries from MyCollectBean in rows of item_my_collect. Each row has a rounded
 * product image, a title, a commission, the current price, a struck-through original price and a
 * coupon amount. updateData swaps in a copy of the given list and redraws everything, and
 * onBindViewHolder then writes each row from its entry.
 */
package com.ralnerio.www.dyd.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.javabean.MyCollectBean;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class MyCollectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The adapter's own list. It starts empty, so no rows show until updateData supplies entries.
     */
    private List<MyCollectBean.DataBean> datas = new ArrayList<>();

    private Context mContext; //上下文

    public MyCollectAdapter(Context context) {
        this.mContext = context;
    }


    /**
     * 刷新数据
     *
     * @param data
     */
    public void updateData(List<MyCollectBean.DataBean> data) {
        if (datas == null) {
            datas = new ArrayList<>();
        }
        // Clears the list and copies the caller's entries into it, so changes the caller makes
        // afterwards are not seen until the next call. A null argument makes addAll throw.
        datas.clear();
        datas.addAll(data);
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        // Both branches give the list size, so an empty list yields 0 rows.
        return datas.size() == 0 ? 0 : datas.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_my_collect, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        MyCollectBean.DataBean dataBean = datas.get(position);
        // The shop price is turned into text by joining it with "" before AppUtil.changTVsize, and
        // the coupon gets a full-width yen sign in front. On every bind the original price's paint
        // gets the strike-through flag and the view is made visible.
        if (viewHolder instanceof ViewHolder) {

            // The product image is loaded through ImageUtils.setImageWithRound with 5 as the
            // rounding value.
            ImageUtils.setImageWithRound(mContext ,dataBean.getUrl(), ((ViewHolder) viewHolder).ivDiscounGoodsPic,5);
            ((ViewHolder) viewHolder).tvGoodsTitle.setText(dataBean.getTitle());
            ((ViewHolder) viewHolder).tvEarn.setText(dataBean.getCommission());
            ((ViewHolder) viewHolder).tvFavourablePrice.setText(AppUtil.changTVsize(dataBean.getShop_price() + ""));

            ((ViewHolder) viewHolder).tvGoodsInitialPrice.getPaint().setFlags(((ViewHolder) viewHolder).tvGoodsInitialPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // TextView添加中划线
            ((ViewHolder) viewHolder).tvGoodsInitialPrice.setText(dataBean.getPrice());
            ((ViewHolder) viewHolder).tvGoodsInitialPrice.setVisibility(View.VISIBLE);

            ((ViewHolder) viewHolder).tvCouponPrice.setText("￥" + dataBean.getCoupon());
        }
    }

    /**
     * Caches the row's views, looked up once per inflated row, so binding only sets their content.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public ImageView ivDiscounGoodsPic;
        public TextView tvGoodsTitle;
        public TextView tvEarn;
        public TextView tvFavourablePrice;
        public TextView tvGoodsInitialPrice;
        public TextView tvCouponPrice;
        public ImageView ivPlayVideo;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            ivDiscounGoodsPic = (ImageView) rootView.findViewById(R.id.iv_discoun_goods_pic);
            tvGoodsTitle = (TextView) rootView.findViewById(R.id.tv_goods_title);
            tvEarn = (TextView) rootView.findViewById(R.id.tv_earn);
            tvFavourablePrice = (TextView) rootView.findViewById(R.id.tv_favourable_price);
            tvGoodsInitialPrice = (TextView) rootView.findViewById(R.id.tv_goods_initial_price);
            tvCouponPrice = (TextView) rootView.findViewById(R.id.tv_coupon_price);
            ivPlayVideo = (ImageView) rootView.findViewById(R.id.iv_play_video);


        }

    }
}
