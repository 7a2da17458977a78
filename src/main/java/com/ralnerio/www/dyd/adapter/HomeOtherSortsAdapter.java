/*
 * Binds goods from DiscountGoodsListInfoBean into item_hot_discoun cards and opens a detail screen
 * when one is tapped. Adapter positions map straight onto the list, with no header offset.
 * updateData replaces the list and refreshes every row. Each bind fills earnings, the video tag,
 * the picture and the price texts. A tap picks the Tb, Pdd or Jd detail activity from user_type.
 * The adapter holds a plain Context, so each launch adds FLAG_ACTIVITY_NEW_TASK.
 */
package com.ralnerio.www.dyd.adapter;

import android.app.Dialog;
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
import com.ralnerio.www.dyd.utils.ProgressDialogUtils;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类商品adapter
 */
public class HomeOtherSortsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used to inflate rows, read preferences, load images and start detail activities.
     */
    private Context mContext;
    /**
     * Starts empty, so the adapter reports zero rows until updateData is called.
     */
    private List<DiscountGoodsListInfoBean.DataBean> datas = new ArrayList<>();
    /**
     * Static, so one listener is shared by every instance, and the last setOnItemClickListener
     * call on any instance replaces it for all.
     */
    private static OnItemClickListener mOnItemClickListener;


    public HomeOtherSortsAdapter(Context mContext) {
        this.mContext = mContext;
    }


    /**
     * 设置条目点击监听
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        mOnItemClickListener=onItemClickListener;
    }

    /**
     * Clears and refills the adapter's own list instead of keeping the caller's; a null argument
     * makes addAll throw NullPointerException.
     */
    public void updateData(List<DiscountGoodsListInfoBean.DataBean> data) {
        if (datas == null) {
            datas = new ArrayList<>();
        }
        datas.clear();
        datas.addAll(data);
        notifyDataSetChanged();
    }

    public void closeLoadingDialog(Dialog dialog) {
        // Passes the dialog to ProgressDialogUtils to close; the adapter keeps no reference to it.
        ProgressDialogUtils.closeLoadingProgress(dialog);
    }

    @Override
    public int getItemCount() {
        // Exactly one card per goods, because no header or placeholder rows are added.
        return datas.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Every position uses the same card layout; the view type argument is not consulted.
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_hot_discoun, viewGroup, false);
        return new MyHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // Reads the goods before the holder type is checked; position i maps straight to datas
        // index i.
        DiscountGoodsListInfoBean.DataBean dataBean = datas.get(i);
        if (viewHolder instanceof MyHolder) {
            if (AppUtil.isLogin(mContext)) {
                ((MyHolder) viewHolder).rlEarn.setVisibility(View.VISIBLE);
                String levelid = SharePreferenceUtils.getString(mContext, "levelid", "");
                String ratio = SharePreferenceUtils.getString(mContext, "ratio", "");
                // Level "100" hides earnings. For other levels earnings are commission × ratio to
                // two decimals: commission "10" and ratio "0.3" give "3.00".
                if (levelid.equals("100")) {
                    ((MyHolder) viewHolder).rlEarn.setVisibility(View.GONE);
                } else {
                    // If either string fails to parse, for example an empty ratio, the
                    // NumberFormatException hides the whole earnings row rather than leaving it
                    // blank.
                    try {
                        ((MyHolder) viewHolder).tvEarn.setText(String.format("%.2f", Double.parseDouble(dataBean.getCommission()) * Double.parseDouble(ratio)));
                    } catch (NumberFormatException e) {
                        ((MyHolder) viewHolder).rlEarn.setVisibility(View.GONE);
                    }
                }
            } else {
                ((MyHolder) viewHolder).rlEarn.setVisibility(View.GONE);
            }
//视频播放标签
            boolean is_video = dataBean.isIsVideo();
            // The play icon is shown only for goods flagged as video.
            if (is_video) {
                ((MyHolder) viewHolder).ivPlayVideo.setVisibility(View.VISIBLE);
            } else {
                ((MyHolder) viewHolder).ivPlayVideo.setVisibility(View.GONE);
            }

            // Loads the goods picture through ImageUtils with rounding argument 5.
            ImageUtils.setImageWithRound(mContext, dataBean.getUrl(), ((MyHolder) viewHolder).ivDiscounGoodsPic, 5);


            ((MyHolder) viewHolder).tvDiscounGoodsPic.setText(dataBean.getTitle());
            ((MyHolder) viewHolder).tvCouponPrice.setText("¥" + dataBean.getCoupon());
            ((MyHolder) viewHolder).tvPreferentialPrice.setText(AppUtil.changTVsize(dataBean.getShop_price() + ""));
            ((MyHolder) viewHolder).tvRealPrice.setText("¥" + dataBean.getPrice());
            ((MyHolder) viewHolder).tvBuyNum.setText(dataBean.getVolume() + "人已抢购");
            ((MyHolder) viewHolder).tvDuodou.setText(String.valueOf(dataBean.getDuodou_num()));
        }
    }

    /**
     * Holds one goods card's views and opens the matching detail screen when the card is tapped.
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
        public ImageView ivPlayVideo;
        public TextView tvDuodou;

        public MyHolder(View v) {
            super(v);
            rootView = v;
            ivDiscounGoodsPic = (ImageView) rootView.findViewById(R.id.iv_discoun_goods_pic);
            tvDiscounGoodsPic = (TextView) rootView.findViewById(R.id.tv_discoun_goods_pic);
            tvEarn = (TextView) rootView.findViewById(R.id.tv_earn);
            tvCouponPrice = (TextView) rootView.findViewById(R.id.tv_coupon_price);
            tvPreferentialPrice = (TextView) rootView.findViewById(R.id.tv_preferential_price);
            tvRealPrice = (TextView) rootView.findViewById(R.id.tv_real_price);
            rlEarn = (RelativeLayout) rootView.findViewById(R.id.rl_earn);
            rlCouponPrice = (RelativeLayout) rootView.findViewById(R.id.rl_coupon_price);
            ivPlatform = (ImageView) rootView.findViewById(R.id.iv_platform);
            tvBuyNum = (TextView) rootView.findViewById(R.id.tv_buy_num);
            ivPlayVideo = (ImageView) rootView.findViewById(R.id.iv_play_video);
            tvDuodou = (TextView) rootView.findViewById(R.id.tv_duodou);
            // The strike-through flag is added to the paint's flags.
            tvRealPrice.getPaint().setFlags(tvRealPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // The whole card is the tap target.
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // If noneLogin reports no login, the tap stops here and no detail screen opens.
            if (AppUtil.noneLogin(mContext)) {
                return;
            }
            Intent intent;
            // Stops when the holder has no current adapter position, for example during a pending
            // layout or after removal.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) { return; }
            //TB   ( getUser_type == 0 ) TM   (  getUser_type == 1 )  PDD (getUser_type == 2)
            int user_type = datas.get(getAdapterPosition()).getUser_type();
            // Uses the adapter position directly as the list index, because this adapter has no
            // header row.
            String itemid = datas.get(getAdapterPosition()).getItemid();
            String from = datas.get(getAdapterPosition()).getFrom() + "";
            // user_type 0 and 1 open the Tb screen, 2 opens the Pdd screen, and anything else
            // opens the Jd screen.
            if (user_type == 0 || user_type == 1) {
                intent = new Intent(mContext, TbGoodsDetailsActivity.class);
            } else if (user_type == 2) {
                intent = new Intent(mContext, PddGoodsDetailsActivity.class);
            } else {
                intent = new Intent(mContext, JdGoodsDetailsActivity.class);
            }
            // mContext may not be an Activity, and starting an activity from a non-Activity
            // context requires FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("itemId", itemid);
            intent.putExtra("from", from);
            // The detail activity receives the extras under the keys "itemId" and "from".
            mContext.startActivity(intent);
        }
    }

    /**
     * 条目点击监听
     */
    public   interface OnItemClickListener{
        /**
         * Receives the tapped view and its position.
         */
        void onItemClick(View v,int pos);
    }
}
