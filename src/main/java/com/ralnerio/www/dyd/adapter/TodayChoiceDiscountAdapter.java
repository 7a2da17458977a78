/*
 * Shows discount goods in a RecyclerView: updateData copies a list into the adapter,
 * onBindViewHolder fills each row with image, title, prices, coupon, commission and sales count,
 * and a click on a row opens a goods-detail screen. The holder looks up its views once and
 * installs the click listener, which reads the item from the same datas list by the holder's
 * current adapter position. The commission row is shown only when AppUtil.isLogin reports a login,
 * and clicks do nothing when AppUtil.noneLogin is true.
 */
package com.ralnerio.www.dyd.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.activity.JdGoodsDetailsActivity;
import com.ralnerio.www.dyd.activity.PddGoodsDetailsActivity;
import com.ralnerio.www.dyd.activity.TbGoodsDetailsActivity;
import com.ralnerio.www.dyd.javabean.DiscountGoodsListInfoBean;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 今日精选
 */
public class TodayChoiceDiscountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Starts as an empty list, so getItemCount returns 0 and no row is bound until updateData is
     * called.
     */
    private List<DiscountGoodsListInfoBean.DataBean> datas = new ArrayList<>();

    public TodayChoiceDiscountAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Replaces the whole contents by copying the elements of data into datas, so later changes to
     * the caller's list are not seen until updateData runs again. data must not be null, because
     * ArrayList.addAll throws a NullPointerException on null. notifyDataSetChanged then makes
     * every visible row rebind.
     */
    public void updateData(List<DiscountGoodsListInfoBean.DataBean> data) {
        if (datas == null) {
            datas = new ArrayList<>();
        }
        datas.clear();
        datas.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_discount_goods, viewGroup, false);
        return new MyHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        DiscountGoodsListInfoBean.DataBean dataBean = datas.get(i);
        if (viewHolder instanceof MyHolder) {
            // Visibility is set in both branches because holders are recycled, and a row bound
            // while logged in would otherwise keep its earn row after a logout.
            if (AppUtil.isLogin(mContext)) {
                ((MyHolder) viewHolder).rlEarn.setVisibility(View.VISIBLE);
            } else {
                ((MyHolder) viewHolder).rlEarn.setVisibility(View.GONE);
            }
            ImageUtils.setImageWithRound(mContext, dataBean.getUrl(), ((MyHolder) viewHolder).ivDiscounGoodsPic, 5);
            ((MyHolder) viewHolder).ivDiscounGoodsTitle.setText(dataBean.getTitle());
            ((MyHolder) viewHolder).tvDiscounPrice.setText(AppUtil.changTVsize(dataBean.getPrice()));
            ((MyHolder) viewHolder).tvEarn.setText("赚¥" + dataBean.getCommission());
            ((MyHolder) viewHolder).tvCouponPrice.setText("券¥" + dataBean.getCoupon());
            ((MyHolder) viewHolder).tvRealPrice.setText("原价:¥" + dataBean.getShop_price());
            ((MyHolder) viewHolder).tvBuyNum.setText(dataBean.getVolume() + "人已抢购");
        }
    }

    private class MyHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView ivDiscounGoodsPic;
        public TextView ivDiscounGoodsTitle;
        public TextView tvCouponPrice;
        public RelativeLayout rlCouponPrice;
        public TextView tvEarn;
        public RelativeLayout rlEarn;
        public TextView tvBuyNum;
        public TextView tvDiscounPrice;
        public TextView tvRealPrice;

        public MyHolder(View v) {
            super(v);
            rootView = v;
            ivDiscounGoodsPic = (ImageView) rootView.findViewById(R.id.iv_discoun_goods_pic);
            ivDiscounGoodsTitle = (TextView) rootView.findViewById(R.id.iv_discoun_goods_title);
            tvCouponPrice = (TextView) rootView.findViewById(R.id.tv_coupon_price);
            rlCouponPrice = (RelativeLayout) rootView.findViewById(R.id.rl_coupon_price);
            tvEarn = (TextView) rootView.findViewById(R.id.tv_earn);
            rlEarn = (RelativeLayout) rootView.findViewById(R.id.rl_earn);
            tvBuyNum = (TextView) rootView.findViewById(R.id.tv_buy_num);
            tvDiscounPrice = (TextView) rootView.findViewById(R.id.tv_discoun_price);
            tvRealPrice = (TextView) rootView.findViewById(R.id.tv_real_price);

            //废除中间线
            tvRealPrice.getPaint().setFlags(tvRealPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            // The listener is installed once per holder, so it looks up the item at click time
            // through getAdapterPosition rather than holding on to the item that was bound.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (AppUtil.noneLogin(mContext)) {
                        return;
                    }
                    // While a layout update is pending, getAdapterPosition returns NO_POSITION
                    // (-1), and datas.get(-1) would throw, so such clicks are ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    int user_type = datas.get(getAdapterPosition()).getUser_type();
                    String itemId = datas.get(getAdapterPosition()).getItemid();
                    // Prefixing an empty string turns the source into a String whatever type
                    // getFrom returns, so it goes into the intent as a String extra.
                    String from = "" + datas.get(getAdapterPosition()).getFrom();
                    Intent intent = null;
                    // Picks the detail screen from user_type: 0 or 1 opens TbGoodsDetailsActivity,
                    // 2 opens PddGoodsDetailsActivity, and any other value, for example 3 or -1,
                    // falls through to JdGoodsDetailsActivity, so intent is always set here.
                    if (user_type == 0 || user_type == 1) {
                        intent = new Intent(mContext, TbGoodsDetailsActivity.class);
                    } else if (user_type == 2) {
                        intent = new Intent(mContext, PddGoodsDetailsActivity.class);
                    } else {
                        intent = new Intent(mContext, JdGoodsDetailsActivity.class);
                    }
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an
                    // Activity, such as an application context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("itemId", itemId);
                    intent.putExtra("from", from);
                    mContext.startActivity(intent);
                }
            });
        }
    }
}
