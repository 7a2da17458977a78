/*
 * Binds a list of limited-time deal items into a RecyclerView, with an optional header view taking
 * adapter position 0. setHeaderView and UpdateData set the shared state that getItemViewType,
 * getItemCount, onBindViewHolder and the holder's click handler all read. Each of these subtracts
 * one from adapter positions while a header is set, which keeps data indexes aligned. A bound row
 * shows an earnings line only for a logged-in user whose stored level is not "100", computed as
 * the item's commission times the stored ratio. Taps go to an optional listener as data-list
 * positions.
 */
package com.ralnerio.www.dyd.adapter;

import android.app.Activity;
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
import com.ralnerio.www.dyd.javabean.TimelimitnBean;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.ImageUtils;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;

import java.util.List;

/**
 * 首页限时秒杀模块列表适配器
 */

public class HomeTimeLimitAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type for data rows, and the type of every position while no header is set.
     */
    public static final int TYPE_ITEM = 0;
    /**
     * View type used only for position 0, and only while a header view is set.
     */
    public static final int TYPE_HEADER = 1;
    /**
     * One listener per adapter instance; setting it on one adapter does not affect others.
     */
    private OnItemClickListener mOnItemClickListener;
    /**
     * Null means no header. Every HeadViewHolder created wraps this same view instance.
     */
    private View mHeaderView;
    /**
     * Held by reference from UpdateData, not copied, and null until the first call.
     */
    private List<TimelimitnBean.DataBean> datas;
    /**
     * Used for the login check, shared preference reads and image loading on every bind.
     */
    private Activity mActivity;


    public HomeTimeLimitAdapter(Activity mActivity) {
        this.mActivity = mActivity;
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Announces an insert at position 0; with a header set, data positions are shifted by one.
     */
    public void setHeaderView(View headView) {
        mHeaderView = headView;
        notifyItemInserted(0); // 有新的Item添加了
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    /**
     * Swaps the list reference and redraws every row; passing null puts the adapter back into its
     * no-data state.
     */
    public void UpdateData(List<TimelimitnBean.DataBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Without a header, every position, 0 included, is a data row.
        if (mHeaderView == null) {
            return TYPE_ITEM;
        }
        if (position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }


    // 创建新的ViewHolder实例
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // The header type is honoured only while a header view exists; otherwise a data row is
        // inflated.
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            return new HeadViewHolder(mHeaderView);
        }
        View layout = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_home_time_limit, null, false);
        return new BodyViewHolder(layout);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // Before data arrives, getItemCount reports one row, which is created as a data row and
        // then left unbound here.
        if (datas == null) return;
        // The header row binds no data; data positions are shifted by one while a header is set.
        if (!(viewHolder instanceof BodyViewHolder)) return;
        // For example, with a header set, adapter position 3 reads datas index 2.
        TimelimitnBean.DataBean dataBean = datas.get(mHeaderView == null ? position : position - 1);
        if (viewHolder instanceof BodyViewHolder) {

            if (AppUtil.isLogin(mActivity)) {
                (((BodyViewHolder) viewHolder)).rlEarn.setVisibility(View.VISIBLE);
                // Both values are read from shared preferences on each bind, so a stored change
                // shows on the next rebind; missing keys give "".
                String levelid = SharePreferenceUtils.getString(mActivity, "levelid", "");
                final String ratio = SharePreferenceUtils.getString(mActivity, "ratio", "");
                // A stored level of "100" hides the earnings row even when the user is logged in.
                if (levelid.equals("100")) {
                    (((BodyViewHolder) viewHolder)).rlEarn.setVisibility(View.GONE);
                } else {
                    // An empty or non-numeric ratio or commission throws here and hides the
                    // earnings row; e.g. commission "3.5" with ratio "0.4" shows "赚¥1.40".
                    try {
                        (((BodyViewHolder) viewHolder)).tvEarn.setText("赚¥" + String.format("%.2f", (Double.parseDouble(dataBean.getCommission()) * Double.parseDouble(ratio))));
                    } catch (Exception e) {
                        (((BodyViewHolder) viewHolder)).rlEarn.setVisibility(View.GONE);
                    }
                }
            } else {
                (((BodyViewHolder) viewHolder)).rlEarn.setVisibility(View.GONE);
            }
            boolean isVideo = dataBean.isIsVideo();
            // The play icon is set visible or gone on every bind, so a recycled holder never keeps
            // the previous item's icon state.
            if (isVideo) {
                (((BodyViewHolder) viewHolder)).ivPlayVideo.setVisibility(View.VISIBLE);
            } else {
                (((BodyViewHolder) viewHolder)).ivPlayVideo.setVisibility(View.GONE);
            }
            ImageUtils.setImageWithRound(mActivity, dataBean.getUrl(), (((BodyViewHolder) viewHolder)).ivDiscounGoodsPic, 5);
            (((BodyViewHolder) viewHolder)).tvGoodsTitle.setText(dataBean.getTitle());
            (((BodyViewHolder) viewHolder)).tvCouponPrice.setText("券 ¥" + dataBean.getCoupon());
            (((BodyViewHolder) viewHolder)).tvFavourablePrice.setText(AppUtil.changTVsize(dataBean.getShop_price()));
            (((BodyViewHolder) viewHolder)).tvGoodsInitialPrice.getPaint().setFlags((((BodyViewHolder) viewHolder)).tvGoodsInitialPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线
            (((BodyViewHolder) viewHolder)).tvGoodsInitialPrice.setText("原价:¥" + dataBean.getPrice());
            (((BodyViewHolder) viewHolder)).tvBuyNum.setText(dataBean.getVolume() + "人已抢购");

        }
    }


    // 获取数据的数量
    @Override
    public int getItemCount() {
        // Returns 1 when no data has been set, not 0; with datas set, a header adds one to the
        // count.
        return datas == null ? 1 : datas.size() + (mHeaderView == null ? 0 : 1);
    }

    /**
     * The whole item view is the click target, and the click reports the item's position in the
     * data list, which is -1 if the item has since been removed.
     */
    private class BodyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View rootView;
        public ImageView ivDiscounGoodsPic;
        public TextView tvGoodsTitle;
        public TextView tvEarn;
        public TextView tvCouponPrice;
        public TextView tvFavourablePrice;
        public TextView tvGoodsInitialPrice;
        public TextView tvBuyNum;
        public RelativeLayout rlCouponPrice;
        public RelativeLayout rlEarn;
        public ImageView ivPlayVideo;


        public BodyViewHolder(View v) {
            super(v);
            rootView = v;
            ivDiscounGoodsPic = (ImageView) rootView.findViewById(R.id.iv_discoun_goods_pic);
            tvGoodsTitle = (TextView) rootView.findViewById(R.id.tv_goods_title);
            tvEarn = (TextView) rootView.findViewById(R.id.tv_earn);
            tvFavourablePrice = (TextView) rootView.findViewById(R.id.tv_favourable_price);
            tvGoodsInitialPrice = (TextView) rootView.findViewById(R.id.tv_goods_initial_price);
            tvCouponPrice = (TextView) rootView.findViewById(R.id.tv_coupon_price);
            tvBuyNum = (TextView) rootView.findViewById(R.id.tv_buy_num);
            rlCouponPrice = (RelativeLayout) rootView.findViewById(R.id.rl_coupon_price);
            rlEarn = (RelativeLayout) rootView.findViewById(R.id.rl_earn);
            ivPlayVideo = (ImageView) rootView.findViewById(R.id.iv_play_video);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                int position = getAdapterPosition();
                // Turns the adapter position into a data index; for example, adapter position 4 is
                // reported as 3 while a header is shown.
                if (mHeaderView != null && position != RecyclerView.NO_POSITION) position--;
                mOnItemClickListener.onItemClick(v, position);
            }
        }
    }

    /**
     * Wraps the header view and binds nothing to it.
     */
    private class HeadViewHolder extends RecyclerView.ViewHolder {
        public HeadViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Receives the tapped row's view and its index in the data list.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

    }


}
