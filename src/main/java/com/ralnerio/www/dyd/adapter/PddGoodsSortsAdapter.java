/*
 * Shows a category's Pdd goods as cards in a RecyclerView and opens the goods detail screen when a
 * card is tapped. updateData refills one shared list in place, and both binding and the holder's
 * click handler read that list, so a tap resolves against the data currently shown. Binding also
 * reads the login state and the stored levelid and ratio preferences to decide whether the earning
 * row appears and what it shows.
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
import com.ralnerio.www.dyd.activity.PddGoodsDetailsActivity;
import com.ralnerio.www.dyd.javabean.GoodsListInfoBean;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.ImageUtils;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 1、分类下 商品列表  拼多多
 */
public class PddGoodsSortsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    //数据集合
    private List<GoodsListInfoBean.DataBean> datas = new ArrayList<>();

    private Context mContext;

    public PddGoodsSortsAdapter(Context mContext) {
        this.mContext = mContext;
    }

    //首页点击监听
    private static OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * 适配器中更新数据的方法
     *
     * @param newDataList
     */
    public void updateData(List<GoodsListInfoBean.DataBean> newDataList) {
        // Clears and refills the existing list instead of swapping the reference, so holders that
        // look up datas at tap time see the new items; notifyDataSetChanged then rebinds every
        // visible row.
        if (datas == null) {
            datas = new ArrayList<>();
        }
        datas.clear();
        datas.addAll(newDataList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_hot_discoun, parent, false);
        RecyclerView.ViewHolder holder = new PddGoodsSortsAdapter.MyHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final GoodsListInfoBean.DataBean dataBean = datas.get(position);//传递bean对象
        if (holder instanceof PddGoodsSortsAdapter.MyHolder) {
            // Logged-out users never see the earning row, and logged-in users at level 100 have it
            // hidden too. Other users see commission times the stored ratio, rounded to two
            // decimals: commission 12.5 and ratio 0.4 give ¥5.00.
            if (AppUtil.isLogin(mContext)) {
                ((MyHolder) holder).rlEarn.setVisibility(View.VISIBLE);
                String levelid = SharePreferenceUtils.getString(mContext, "levelid", "");//用户等级
                String ratio = SharePreferenceUtils.getString(mContext, "ratio", "");
                if (levelid.equals("100")) {
                    ((MyHolder) holder).rlEarn.setVisibility(View.GONE);
                } else {
                    // If commission or ratio is not a parseable number, the NumberFormatException
                    // is caught and the earning row is hidden.
                    try {
                        ((MyHolder) holder).tvEarn.setText("¥" + String.format("%.2f", Double.parseDouble(dataBean.getCommission()) * Double.parseDouble(ratio)));
                    } catch (NumberFormatException e) {
                        ((MyHolder) holder).rlEarn.setVisibility(View.GONE);
                    }
                }
            } else {
                ((MyHolder) holder).rlEarn.setVisibility(View.GONE);
            }
            // The image gets corner radius 5, and the platform icon is the same drawable on every
            // row. price is divided by 100 for the struck-through price, so 2990 shows ¥29.9.
            // shop_price times 10, truncated to an int, gives the duodou count, so 19.99 gives
            // 199.
            ImageUtils.setImageWithRound(mContext, dataBean.getUrl(), ((MyHolder) holder).ivDiscounGoodsPic, 5);
            ((MyHolder) holder).ivPlatform.setBackgroundResource(R.drawable.pdd_platform_ico);
            ((MyHolder) holder).tvDiscounGoodsPic.setText(dataBean.getTitle());
            ((MyHolder) holder).tvCouponPrice.setText("¥" + dataBean.getCoupon());
            ((MyHolder) holder).tvPreferentialPrice.setText(AppUtil.changTVsize("" + dataBean.getShop_price()));
            ((MyHolder) holder).tvRealPrice.setText("¥" + Double.valueOf(dataBean.getPrice()) / 100);
            ((MyHolder) holder).tvDuodou.setText("" + (int) (Double.valueOf(dataBean.getShop_price()) * 10));
            ((MyHolder) holder).tvBuyNum.setText(dataBean.getVolume() + "人已抢购");
        }

    }

    /**
     * Looks up the card's views once at creation so that binding only sets values, and handles
     * taps on the whole card.
     */
    public class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View rootView;

        public ImageView ivDiscounGoodsPic;
        public TextView tvDiscounGoodsPic;
        public TextView tvEarn;
        public TextView tvCouponPrice;
        public TextView tvPreferentialPrice;
        public TextView tvRealPrice;
        public RelativeLayout rlEarn;
        public RelativeLayout rlCouponPrice;
        public ImageView ivPlatform;
        public TextView tvBuyNum;
        public TextView tvDuodou;


        public MyHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.ivDiscounGoodsPic = (ImageView) rootView.findViewById(R.id.iv_discoun_goods_pic);
            this.tvDiscounGoodsPic = (TextView) rootView.findViewById(R.id.tv_discoun_goods_pic);
            this.tvEarn = (TextView) rootView.findViewById(R.id.tv_earn);
            this.tvCouponPrice = (TextView) rootView.findViewById(R.id.tv_coupon_price);//优惠券
            this.tvPreferentialPrice = (TextView) rootView.findViewById(R.id.tv_preferential_price);
            this.tvRealPrice = (TextView) rootView.findViewById(R.id.tv_real_price);//原价
            this.rlEarn = (RelativeLayout) rootView.findViewById(R.id.rl_earn);
            this.rlCouponPrice = (RelativeLayout) rootView.findViewById(R.id.rl_coupon_price);
            this.ivPlatform = (ImageView) rootView.findViewById(R.id.iv_platform);
            this.tvBuyNum = (TextView) rootView.findViewById(R.id.tv_buy_num);
            this.tvDuodou = (TextView) rootView.findViewById(R.id.tv_duodou);
            //中划线
            tvRealPrice.getPaint().setFlags(tvRealPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // The holder itself is the click listener, registered once per inflated view; which
            // item it stands for is looked up only when tapped.
            rootView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The tap is dropped when noneLogin reports true or when the holder has no adapter
            // position, as during removal or before layout after a data change. Otherwise the
            // item's itemid goes to PddGoodsDetailsActivity under the extra key itemId.
            if (AppUtil.noneLogin(mContext)) return; //判断是否登录
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            GoodsListInfoBean.DataBean dataBean = datas.get(getAdapterPosition());
            Intent intent = new Intent(mContext, PddGoodsDetailsActivity.class);
            String itemId = dataBean.getItemid();
            intent.putExtra("itemId", itemId);//商品details
            mContext.startActivity(intent);
        }
    }


}
