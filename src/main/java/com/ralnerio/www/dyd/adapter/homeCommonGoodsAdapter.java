/*
 * Shows discounted goods in a RecyclerView with image, title, prices, coupon, buyer count and, for
 * logged-in users, an estimated earning. The adapter keeps its own list: updateData replaces its
 * contents and redraws every row, and the holders read that same list when tapped. A tap first
 * checks AppUtil.noneLogin. It then opens TbGoodsDetailsActivity, PddGoodsDetailsActivity or
 * JdGoodsDetailsActivity according to the item's user_type, passing the item id and source.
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
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class homeCommonGoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty, so getItemCount is 0 before the first updateData.
     */
    private List<TodayDiscountBean.DataBean> datas = new ArrayList<>();
    private Context mContext;

    /**
     * Copies the elements into the adapter's own list instead of keeping the argument, so later
     * changes by the caller don't alter the rows. data must not be null, since addAll throws on
     * null.
     */
    public void updateData(List<TodayDiscountBean.DataBean> data) {
        if (datas == null) {
            datas = new ArrayList<>();
        }
        datas.clear();
        datas.addAll(data);
        // The whole list is redrawn because any number of rows may have changed.
        notifyDataSetChanged();
    }

    public homeCommonGoodsAdapter(Context context){
        this.mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_discount_goods, viewGroup, false);
        return new MyHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        TodayDiscountBean.DataBean dataBean = datas.get(position);
        if(viewHolder instanceof MyHolder){

            // Earnings appear only when logged in; levelid and ratio are read from shared
            // preferences on each bind, so changing them takes effect on the next bind.
            if(AppUtil.isLogin(mContext)){
                (((MyHolder) viewHolder).rlEarn).setVisibility(View.VISIBLE);
                String levelid = SharePreferenceUtils.getString(mContext, "levelid", "");
                String ratio = SharePreferenceUtils.getString(mContext, "ratio", "");

                // Level "100" hides earnings; any other level needs commission and ratio as
                // numbers, e.g. "10.5" by "0.3" shows 赚¥3.15; an empty ratio hides the earnings.
                if(levelid.equals("100")){
                    (((MyHolder) viewHolder).rlEarn).setVisibility(View.GONE);
                }else{
                    // String.format uses the default locale, so the decimal separator can be a
                    // comma in some locales.
                    try {
                        (((MyHolder) viewHolder).tvEarn).setText("赚¥"+String.format("%.2f",Double.parseDouble(dataBean.getCommission())*Double.parseDouble(ratio)));
                    } catch (NumberFormatException e) {
                        (((MyHolder) viewHolder).rlEarn).setVisibility(View.GONE);
                    }
                }

            }else {
                (((MyHolder) viewHolder).rlEarn).setVisibility(View.GONE);
            }

            // The play icon is set for both cases, so a recycled holder doesn't keep the icon of
            // an earlier video item.
            boolean isVideo = dataBean.isIsVideo();
            if(isVideo){
                (((MyHolder) viewHolder).ivPlayVideo).setVisibility(View.VISIBLE);
            }else{
                (((MyHolder) viewHolder).ivPlayVideo).setVisibility(View.GONE);
            }
            ImageUtils.setImageWithRound(mContext, dataBean.getUrl(), (((MyHolder) viewHolder).ivDiscounGoodsPic),5);
            (((MyHolder) viewHolder).ivDiscounGoodsTitle).setText(dataBean.getTitle());
            (((MyHolder) viewHolder).tvDiscounPrice).setText(AppUtil.changTVsize(dataBean.getShop_price()));
            (((MyHolder) viewHolder).tvCouponPrice).setText("券¥"+dataBean.getCoupon());
            (((MyHolder) viewHolder).tvRealPrice).setText("原价:¥"+dataBean.getPrice());
            (((MyHolder) viewHolder).tvBuyNum).setText(dataBean.getVolume() + "人已抢购");

        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    private class MyHolder extends RecyclerView.ViewHolder{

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
        public ImageView ivPlayVideo;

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
             ivPlayVideo = (ImageView) rootView.findViewById(R.id.iv_play_video);

             // 原价中间添加一根删除线
            tvRealPrice.getPaint().setFlags(tvRealPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            // Set once per holder, this listener finds its item through getAdapterPosition at tap
            // time, so it stays correct after recycling or updateData.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When AppUtil.noneLogin returns true, the tap goes no further.
                    if(AppUtil.noneLogin(mContext)){
                        return;
                    }
                    // getAdapterPosition is -1 when the row is being removed or the data has just
                    // changed, so such a tap is ignored.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    int user_type = datas.get(position).getUser_type();
                    String itemid = datas.get(position).getItemid();
                    // The source is sent as a string, e.g. 2 becomes "2".
                    String from = datas.get(position).getFrom() + "";

                    Intent intent;
                    // user_type 0 or 1 opens the Tb detail screen and 2 the Pdd one; any other
                    // value, e.g. 3 or -1, opens the Jd one.
                    switch (user_type) {
                        case 0:
                        case 1:
                            intent = new Intent(mContext, TbGoodsDetailsActivity.class);
                            break;
                        case 2:
                            intent = new Intent(mContext, PddGoodsDetailsActivity.class);
                            break;
                        default:
                            intent = new Intent(mContext, JdGoodsDetailsActivity.class);
                            break;
                    }
                    // NEW_TASK lets startActivity work even when mContext is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("itemId",itemid);
                    intent.putExtra("from",from);
                    mContext.startActivity(intent);
                }
            });
        }
    }
}
