/*
 * Shows discounted goods in a RecyclerView and opens a detail screen when a row is tapped.
 * updateData replaces the list held in datas, and onBindViewHolder fills each row from it. The
 * click listener set in MyHolder reads datas again at tap time to pick the detail activity. Login
 * state is checked on both paths: binding hides the earnings block when AppUtil.isLogin is false,
 * and a tap does nothing when AppUtil.noneLogin returns true.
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
import com.ralnerio.www.dyd.javabean.TodayDiscountBean;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class EveryDayDiscountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<TodayDiscountBean.DataBean> datas = new ArrayList<>();

    public EveryDayDiscountAdapter(Context mContext) {
        this.mContext = mContext;
    }

    //更新数据
    public void updateData(List<TodayDiscountBean.DataBean> data) {
        if (datas == null) {
            datas = new ArrayList<>();
        }
        // data must be non-null, since addAll throws on null; the old rows are dropped before the
        // new ones are added.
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
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_discount_goods, viewGroup, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        TodayDiscountBean.DataBean dataBean = datas.get(i);
        if (viewHolder instanceof MyHolder) {
            // Checked on every bind, so rows rebound after the login state changes show or hide
            // the earnings block to match. Both branches set visibility because holders are
            // reused.
            if (AppUtil.isLogin(mContext)){
                ((MyHolder) viewHolder).rlEarn.setVisibility(View.VISIBLE);
            }else {
                ((MyHolder) viewHolder).rlEarn.setVisibility(View.GONE);
            }
            ImageUtils.setImageWithRound(mContext,dataBean.getUrl(),((MyHolder) viewHolder).ivDiscounGoodsPic,5);
            ((MyHolder) viewHolder).ivDiscounGoodsTitle.setText(dataBean.getTitle());
            ((MyHolder) viewHolder).tvDiscounPrice.setText(AppUtil.changTVsize(dataBean.getShop_price()));
            ((MyHolder) viewHolder).tvEarn.setText("赚¥"+dataBean.getCommission());
            ((MyHolder) viewHolder).tvCouponPrice.setText("券¥"+dataBean.getCoupon());
            ((MyHolder) viewHolder).tvRealPrice.setText("原价:¥"+dataBean.getPrice());
            ((MyHolder) viewHolder).tvBuyNum.setText(dataBean.getVolume()+"人已抢购");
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
            ivDiscounGoodsPic = rootView.findViewById(R.id.iv_discoun_goods_pic);
            ivDiscounGoodsTitle = rootView.findViewById(R.id.iv_discoun_goods_title);
            tvCouponPrice = rootView.findViewById(R.id.tv_coupon_price);
            rlCouponPrice = rootView.findViewById(R.id.rl_coupon_price);
            tvEarn = rootView.findViewById(R.id.tv_earn);
            rlEarn = rootView.findViewById(R.id.rl_earn);
            tvBuyNum = rootView.findViewById(R.id.tv_buy_num);
            tvDiscounPrice = rootView.findViewById(R.id.tv_discoun_price);
            tvRealPrice = rootView.findViewById(R.id.tv_real_price);
            // The strike-through flag is added to the paint's flags, so flags such as anti-aliasing
            // stay on.
            tvRealPrice.getPaint().setFlags(tvRealPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // The listener is attached once per holder and looks up its item only when tapped, so
            // a recycled holder opens the item it currently shows.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (AppUtil.noneLogin(mContext)) {
                        return;
                    }

                    // NO_POSITION means the row has no current place in the adapter, as while it
                    // is being removed; datas.get(-1) would throw, so the tap is dropped.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    int user_type = datas.get(position).getUser_type();
                    String itemid = datas.get(position).getItemid();
                    // Concatenating with an empty string turns the from value into text, so this
                    // extra is always sent as a String.
                    String from = datas.get(position).getFrom() + "";

                    Intent intent;
                    // user_type 0 or 1 opens TbGoodsDetailsActivity and 2 opens
                    // PddGoodsDetailsActivity. Every other value, including negatives, falls
                    // through to JdGoodsDetailsActivity.
                    if (user_type == 0 || user_type == 1) {
                        intent = new Intent(mContext, TbGoodsDetailsActivity.class);
                    } else if (user_type == 2) {
                        intent = new Intent(mContext, PddGoodsDetailsActivity.class);
                    } else {
                        intent = new Intent(mContext, JdGoodsDetailsActivity.class);
                    }
                    // Needed because startActivity from a Context that is not an Activity requires
                    // a new task flag on Android.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("itemId", itemid);
                    intent.putExtra("from", from);
                    mContext.startActivity(intent);
                }
            });
        }
    }
}
