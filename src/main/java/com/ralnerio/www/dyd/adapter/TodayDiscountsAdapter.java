/*
 * Shows at most four goods, each with a platform icon, an image, an optional play badge, title,
 * coupon, prices, sales count and, for logged-in users, a computed earning. updateData copies
 * items in, getItemCount caps the rows at four, and onBindViewHolder reads the login state and two
 * stored preference values on every bind. Clicks are not handled here: each holder forwards the
 * view and its adapter position to the listener set through setOnItemClickListener, if there is
 * one.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.javabean.TodayDiscountsBean;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.ImageUtils;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class TodayDiscountsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Stays null until updateData is first called; getItemCount guards against that, so no row is
     * bound before then.
     */
    private List<TodayDiscountsBean.DataBean> datas;
    private Context mContext;

    public TodayDiscountsAdapter(Context context) {
        mContext = context;
    }

    /**
     * Creates the list on first use, then copies data into it. data must not be null, because
     * addAll throws on null.
     */
    public void updateData(List<TodayDiscountsBean.DataBean> data) {
        if (datas == null) {
            datas = new ArrayList<>();
        }
        datas.clear();
        datas.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Caps the row count at four: a list of 10 items shows items 0 to 3, a list of 2 shows
        // both, and a null list shows none.
        return datas == null ? 0 : Math.min(datas.size(), 4);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_home_today_discounts, viewGroup, false);
        return new MyHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        TodayDiscountsBean.DataBean dataBean = datas.get(i);
        if (viewHolder instanceof MyHolder) {
            // Every branch sets the visibility of rlEarn, because recycled holders keep the state
            // of their last bind.
            if (AppUtil.isLogin(mContext)) {
                //已经登录
                ((MyHolder) viewHolder).rlEarn.setVisibility(View.VISIBLE);
                String levelid = SharePreferenceUtils.getString(mContext, "levelid", "");
                // An empty or non-numeric ratio or commission makes parseDouble throw; the
                // exception is caught and tvEarn is cleared.
                String ratio = SharePreferenceUtils.getString(mContext, "ratio", "");
                // When levelid is "100" the earn row is hidden. For any other value, including an
                // empty one, the earning is commission times ratio formatted to two decimals in
                // the default locale; for example, commission "10" and ratio "0.35" give 3.50.
                if (levelid.equals("100")) {
                    ((MyHolder) viewHolder).rlEarn.setVisibility(View.GONE);
                } else {
                    try {
                        ((MyHolder) viewHolder).tvEarn.setText(String.format("%.2f", Double.parseDouble(dataBean.getCommission()) * Double.parseDouble(ratio)));
                    } catch (NumberFormatException e) {
                        ((MyHolder) viewHolder).tvEarn.setText("");
                    }
                }
            } else {
                ((MyHolder) viewHolder).rlEarn.setVisibility(View.GONE);
            }

            boolean isVideo = dataBean.isIsVideo();
            // The badge is set in both branches so a recycled row does not keep the play badge of
            // an earlier video item.
            if (isVideo) {
                ((MyHolder) viewHolder).ivPlayVideo.setVisibility(View.VISIBLE);
            } else {
                ((MyHolder) viewHolder).ivPlayVideo.setVisibility(View.GONE);
            }
            ImageUtils.setImageWithRound(mContext, dataBean.getUrl(), ((MyHolder) viewHolder).ivDiscounGoodsPic, 5);
            // Every case below sets the background, so a recycled holder never keeps the platform
            // icon of the item it showed before.
            int userType = dataBean.getUser_type();
            // Only types 0 and 1 set a platform icon; other types clear the background.
            if (userType == 0) {
                ((MyHolder) viewHolder).ivPlatform.setBackgroundResource(R.drawable.tb);
            } else if (userType == 1) {
                ((MyHolder) viewHolder).ivPlatform.setBackgroundResource(R.drawable.tm_platform_ico);
            } else {
                ((MyHolder) viewHolder).ivPlatform.setBackgroundResource(0);
            }
            ((MyHolder) viewHolder).tvGoodsTitle.setText(dataBean.getTitle());
            ((MyHolder) viewHolder).tvCouponPrice.setText("¥" + dataBean.getCoupon());
            ((MyHolder) viewHolder).tvFavourablePrice.setText(AppUtil.changTVsize(dataBean.getShop_price()));
            ((MyHolder) viewHolder).tvInitialPrice.setText("¥" + dataBean.getPrice());
            //废除中间线
            ((MyHolder) viewHolder).tvInitialPrice.getPaint().setFlags(((MyHolder) viewHolder).tvInitialPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            ((MyHolder) viewHolder).tvSurplus.setText("已售" + dataBean.getVolume());
        }
    }

    /**
     * Held per adapter instance, so each adapter sends clicks to its own listener.
     */
    private OnItemClickListener mOnItemClickListener;

    /**
     * Replaces any earlier listener; passing null turns off click forwarding, since onClick checks
     * for null.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Receives the clicked row view and its position. The position comes straight from
     * getAdapterPosition, so it can be RecyclerView.NO_POSITION (-1) while a layout update is
     * pending.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View rootView;
        public ImageView ivPlatform;
        public TextView tvGoodsTitle;
        public RelativeLayout rlEarn;
        public TextView tvEarn;
        public RelativeLayout rlCouponPrice;
        public TextView tvCouponPrice;
        public ImageView ivDiscounGoodsPic;
        public TextView tvSurplus;
        public TextView tvFavourablePrice;
        public TextView tvInitialPrice;
        public ImageView ivPlayVideo;

        public MyHolder(View v) {
            super(v);
            rootView = v;
            ivPlatform = (ImageView) rootView.findViewById(R.id.iv_platform);
            tvGoodsTitle = (TextView) rootView.findViewById(R.id.tv_goods_title);
            rlEarn = (RelativeLayout) rootView.findViewById(R.id.rl_earn);
            tvEarn = (TextView) rootView.findViewById(R.id.tv_earn);
            rlCouponPrice = (RelativeLayout) rootView.findViewById(R.id.rl_coupon_price);
            tvCouponPrice = (TextView) rootView.findViewById(R.id.tv_coupon_price);
            ivDiscounGoodsPic = (ImageView) rootView.findViewById(R.id.iv_discoun_goods_pic);
            tvSurplus = (TextView) rootView.findViewById(R.id.tv_surplus);
            tvFavourablePrice = (TextView) rootView.findViewById(R.id.tv_favourable_price);
            tvInitialPrice = (TextView) rootView.findViewById(R.id.tv_initial_price);
            ivPlayVideo = (ImageView) rootView.findViewById(R.id.iv_play_video);

            // The holder is its own click listener, set once here and reused across binds.
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
