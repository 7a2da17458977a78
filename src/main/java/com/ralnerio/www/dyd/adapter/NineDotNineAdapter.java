/*
 * Lists goods in cells a third of the screen wide, each with a rounded picture, title, price,
 * struck-through original price, coupon and a video marker. The price area depends on login state
 * and on "levelid" and "ratio" read through SharePreferenceUtils. Level "100" and logged-out users
 * see the coupon box, and other non-empty levels see earnings from commission times ratio.
 * updateData creates the list on first use and refills it. Clicks go with the adapter position to
 * the listener set through setOnItemClickListener.
 */
package com.ralnerio.www.dyd.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.javabean.NineGoodsDetailsListBean;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.ScreenUtil;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;
import com.ralnerio.www.dyd.widget.GlideCircleTransform;

import java.util.ArrayList;
import java.util.List;

public class NineDotNineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Null until the first updateData call, and getItemCount counts that as zero rows.
     */
    private List<NineGoodsDetailsListBean.DataBean> datas;
    private NineDotNineAdapter.OnItemClickListener mOnItemClickListener;


    public NineDotNineAdapter(Context context) {
        mContext = context;
    }

    /**
     * Copies the given entries rather than keeping the caller's list. A null d throws in addAll.
     */
    public void updateData(List<NineGoodsDetailsListBean.DataBean> d) {
        if (datas == null) {
            datas = new ArrayList<>();
        }
        datas.clear();
        datas.addAll(d);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(NineDotNineAdapter.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_nine_dot_nine, viewGroup, false);
        MyHolder myHolder = new MyHolder(v);
        return myHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // The holder casts below assume every view holder is a MyHolder, which holds because
        // onCreateViewHolder only makes MyHolder.
        NineGoodsDetailsListBean.DataBean dataBean = datas.get(i);

        // Each cell is a third of the screen width, so 360 pixels on a 1080-pixel screen. The cast
        // requires the root's layout params to be LinearLayout params.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ((MyHolder) viewHolder).rootNineGoodsLayout.getLayoutParams();
        layoutParams.width = ScreenUtil.getScreenWidth(mContext) / 3;
        ((MyHolder) viewHolder).rootNineGoodsLayout.setLayoutParams(layoutParams);

        // Login is checked on every bind, so rows redrawn after login or logout switch between the
        // coupon and earnings views.
        if (AppUtil.isLogin(mContext)) {

            // Both values are read as strings with "" as the default.
            String levelid = SharePreferenceUtils.getString(mContext, "levelid", "");
            String ratio = SharePreferenceUtils.getString(mContext, "ratio", "");
            // With an empty stored level, neither box's visibility is set here, so both keep their
            // previous state.
            if (!TextUtils.isEmpty(levelid)) {

                // The level is compared as a string. "100" gets the same coupon-only view as a
                // logged-out user.
                if (levelid.equals("100")) {
                    ((MyHolder) viewHolder).rlEarn.setVisibility(View.GONE);
                    ((MyHolder) viewHolder).rlCouponPrice.setVisibility(View.VISIBLE);
                } else {
                    // Earnings are commission times the stored ratio to two decimals, e.g. "12.5"
                    // times "0.4" shows "赚¥5.00". A missing or non-numeric value throws and is
                    // swallowed, clearing the earnings text.
                    try {
                        ((MyHolder) viewHolder).rlEarn.setVisibility(View.VISIBLE);
                        ((MyHolder) viewHolder).rlCouponPrice.setVisibility(View.GONE);
                        ((MyHolder) viewHolder).tvEarn.setText("赚¥" + String.format("%.2f", Double.parseDouble(dataBean.getCommission()) * Double.parseDouble(ratio)));
                    } catch (Exception e) {
                        ((MyHolder) viewHolder).tvEarn.setText("");
                    }
                }

            }

        } else {
            //未登录
            ((MyHolder) viewHolder).rlEarn.setVisibility(View.GONE);
            ((MyHolder) viewHolder).rlCouponPrice.setVisibility(View.VISIBLE);

        }


        //是否为视频
        if (dataBean.isIsVideo()) {
            ((MyHolder) viewHolder).ivPlayVideo.setVisibility(View.VISIBLE);
        }else {
            ((MyHolder) viewHolder).ivPlayVideo.setVisibility(View.GONE);
        }


        // dontAnimate makes the loaded image appear without Glide's load animation. The shop price
        // text goes through AppUtil.changTVsize. The strike-through flag is OR-ed into the paint
        // flags, so repeating it on every bind leaves it set once.
        Glide.with(mContext).load(dataBean.getUrl()).transform(new GlideCircleTransform(mContext, 5)).dontAnimate().into(((MyHolder) viewHolder).ivNineGoodsPic);
        ((MyHolder) viewHolder).tvNineGoodsTitle.setText(dataBean.getTitle());
        ((MyHolder) viewHolder).tvNineGoodsPrice.setText(AppUtil.changTVsize(dataBean.getShop_price() + ""));
        ((MyHolder) viewHolder).tvGoodsInitialPrice.getPaint().setFlags(((MyHolder) viewHolder).tvGoodsInitialPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        ((MyHolder) viewHolder).tvGoodsInitialPrice.setText("原价:¥" + dataBean.getPrice());
        ((MyHolder) viewHolder).tvCouponPrice.setText("券¥" + dataBean.getCoupon());

    }

    /**
     * Looks up all row views once at creation, so binding only changes their content and
     * visibility.
     */
    public class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public LinearLayout rootNineGoodsLayout;
        public ImageView ivNineGoodsPic;
        public TextView tvNineGoodsTitle;
        public TextView tvNineGoodsPrice;
        public TextView tvGoodsInitialPrice;
        public TextView tvCouponPrice;
        public RelativeLayout rlCouponPrice;
        public TextView tvEarn;
        public RelativeLayout rlEarn;
        public ImageView ivPlayVideo;

        public MyHolder(View view) {
            super(view);
            // Each id must exist in item_nine_dot_nine. A missing one leaves the field null and
            // fails at bind.
            rootNineGoodsLayout = (LinearLayout) view.findViewById(R.id.root_nine_goods_layout);
            ivNineGoodsPic = (ImageView) view.findViewById(R.id.iv_nine_goods_pic);
            tvNineGoodsTitle = (TextView) view.findViewById(R.id.tv_nine_goods_title);
            tvNineGoodsPrice = (TextView) view.findViewById(R.id.tv_nine_goods_price);
            tvGoodsInitialPrice = (TextView) view.findViewById(R.id.tv_goods_initial_price);
            tvCouponPrice = (TextView) view.findViewById(R.id.tv_coupon_price);
            rlCouponPrice = (RelativeLayout) view.findViewById(R.id.rl_coupon_price);
            tvEarn = (TextView) view.findViewById(R.id.tv_earn);
            rlEarn = (RelativeLayout) view.findViewById(R.id.rl_earn);
            ivPlayVideo = (ImageView) view.findViewById(R.id.iv_play_video);

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Each adapter instance uses the listener set on it.
            if (mOnItemClickListener != null) {
                // The listener receives getAdapterPosition as is, which is
                // RecyclerView.NO_POSITION (-1) while the row's data is being changed, so
                // listeners must handle that value.
                mOnItemClickListener.onItemClick(view, getAdapterPosition());
            }

        }
    }
}
