/*
 * Binds goods from ChoiceListBean into item_hot_discoun cards and opens a goods detail screen when
 * a card is tapped. updateData replaces the list and refreshes every row. Each bind shows an
 * earnings figure only to a logged-in user whose stored levelid is not "100", then fills the video
 * tag, platform icon, prices, sales count and duodou count. A click reads the goods one position
 * above the adapter position, because of the header row that comes before the goods. It picks the
 * detail activity from user_type and passes itemId and from as extras. Before the first updateData
 * the adapter reports one row and binds nothing into it.
 */
package com.ralnerio.www.dyd.adapter;

import android.app.Activity;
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
import com.ralnerio.www.dyd.javabean.ChoiceListBean;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.ImageUtils;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页分类商品adapter
 */
public class HomeHotSortsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Null until the first updateData; getItemCount and onBindViewHolder both check for that.
     */
    private List<ChoiceListBean.DataBean> datas;
    private Activity mActivity;
    private TextView tvDuodou;

    public static final int TYPE_ITEM = 0;  //普通Item View
    public static final int TYPE_HEADER = 1;  //头部View
    /**
     * When non-null, position 0 becomes a header row that shows this same view; otherwise every
     * position is a goods card.
     */
    private View mHeaderView;

    public HomeHotSortsAdapter(Activity mActivity) {
        this.mActivity = mActivity;
    }

    /**
     * Clears and refills the adapter's own list, so later changes to the caller's list are not
     * seen. A null argument makes addAll throw NullPointerException.
     */
    public void updateData(List<ChoiceListBean.DataBean> data) {
        if (datas == null) {
            datas = new ArrayList<>();
        }
        datas.clear();
        datas.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Without a header view every position, including 0, is a goods card.
        if (mHeaderView == null) return TYPE_ITEM;
        if (position == 0) return TYPE_HEADER;
        return TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View v;
        // The header holder wraps the shared header view rather than inflating a new one.
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            return new HeadViewHolder(mHeaderView);
        }
        v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_hot_discoun, viewGroup, false);
        return new BodyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // While datas is null, the single placeholder row reported by getItemCount is left empty.
        if (datas != null) {
            // Reads the goods at i with no header offset, and does so before the holder type is
            // checked.
            ChoiceListBean.DataBean dataBean = datas.get(i);
            if (viewHolder instanceof BodyViewHolder) {
                // Earnings are shown only to a logged-in user; logged-out users get the row
                // hidden.
                if (AppUtil.isLogin(mActivity)) {
                    ((BodyViewHolder) viewHolder).rlEarn.setVisibility(View.VISIBLE);
                    String levelid = SharePreferenceUtils.getString(mActivity, "levelid", "");
                    String ratio = SharePreferenceUtils.getString(mActivity, "ratio", "");
                    // Level "100" hides earnings. For any other level, earnings are commission ×
                    // ratio to two decimals in the default locale: commission "12.5" and ratio
                    // "0.6" give "7.50".
                    if (levelid.equals("100")) {
                        ((BodyViewHolder) viewHolder).rlEarn.setVisibility(View.GONE);
                    } else {
                        // An empty or non-numeric commission or ratio is dropped here, so tvEarn
                        // is cleared.
                        try {
                            ((BodyViewHolder) viewHolder).tvEarn.setText(String.format("%.2f", Double.parseDouble(dataBean.getCommission()) * Double.parseDouble(ratio)));
                        } catch (NumberFormatException n) {
                            ((BodyViewHolder) viewHolder).tvEarn.setText("");
                        }

                    }
                } else {
                    ((BodyViewHolder) viewHolder).rlEarn.setVisibility(View.GONE);
                }
//视频播放标签
                boolean is_video = dataBean.isIsVideo();
                // The play icon is shown only for goods flagged as video.
                if (is_video) {
                    ((BodyViewHolder) viewHolder).ivPlayVideo.setVisibility(View.VISIBLE);
                } else {
                    ((BodyViewHolder) viewHolder).ivPlayVideo.setVisibility(View.GONE);
                }

                // Loads the goods picture through ImageUtils with rounding argument 1.
                ImageUtils.setImageWithRound(mActivity, dataBean.getUrl(), ((BodyViewHolder) viewHolder).ivDiscounGoodsPic, 1);

                //TB 和 tm平台
                int user_type = dataBean.getUser_type();
                // 0 shows the TB icon and 1 the TM icon; any other value clears the icon.
                if (user_type == 0) {
                    ((BodyViewHolder) viewHolder).ivPlatform.setBackgroundResource(R.drawable.tb);
                } else if (user_type == 1) {
                    ((BodyViewHolder) viewHolder).ivPlatform.setBackgroundResource(R.drawable.tm_platform_ico);
                } else {
                    ((BodyViewHolder) viewHolder).ivPlatform.setBackgroundResource(0);
                }
                ((BodyViewHolder) viewHolder).tvDiscounGoodsPic.setText(dataBean.getTitle());
                ((BodyViewHolder) viewHolder).tvCouponPrice.setText("¥" + dataBean.getCoupon());
                ((BodyViewHolder) viewHolder).tvPreferentialPrice.setText(AppUtil.changTVsize(dataBean.getShop_price() + ""));
                ((BodyViewHolder) viewHolder).tvRealPrice.setText("¥" + dataBean.getPrice());
                ((BodyViewHolder) viewHolder).tvBuyNum.setText(dataBean.getVolume() + "人已抢购");
                ((BodyViewHolder) viewHolder).tvDuodou.setText(String.valueOf(dataBean.getDuodou_num()));
            }
        }
    }

    @Override
    public int getItemCount() {
        // Returns 1 before any data arrives, which gives the empty placeholder row; afterwards it
        // returns the goods count.
        return datas == null ? 1 : datas.size();
    }


    /**
     * Holds one goods card's views and handles taps on the whole card.
     */
    private class BodyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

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

        public BodyViewHolder(View position1) {
            super(position1);
            rootView = position1;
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
            // ORs the strike-through flag into the existing paint flags, so the original price is
            // crossed out and the other flags are kept.
            tvRealPrice.getPaint().setFlags(tvRealPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            position1.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // If noneLogin reports no login, the tap stops here and no detail screen opens.
            if (AppUtil.noneLogin(mActivity)) {
                return;
            }
            // NO_POSITION means the holder has no current adapter position, for example during a
            // pending layout or after removal, so there is no goods to read.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            Intent intent;
            //TB   ( getUser_type == 0 ) TM   (  getUser_type == 1 )  PDD (getUser_type == 2)
            // The feed's header row (WrapAdapter) comes before the goods, so the goods is one up.
            int user_type = datas.get(getAdapterPosition() - 1).getUser_type();
            // The goods id is passed on as-is, and "from" is turned into a String by concatenation
            // before both go into the intent.
            String itemid = datas.get(getAdapterPosition() - 1).getItemid();
            String from = datas.get(getAdapterPosition() - 1).getFrom() + "";
            // user_type 0 and 1 open the Tb screen, 2 opens the Pdd screen, and any other value
            // opens the Jd screen.
            if (user_type == 0 || user_type == 1) {
                intent = new Intent(mActivity, TbGoodsDetailsActivity.class);
            } else if (user_type == 2) {
                intent = new Intent(mActivity, PddGoodsDetailsActivity.class);
            } else {
                intent = new Intent(mActivity, JdGoodsDetailsActivity.class);
            }
            // The detail activity reads these extras under the keys "itemId" and "from".
            intent.putExtra("itemId", itemid);
            intent.putExtra("from", from);
            // The host is an Activity, so no FLAG_ACTIVITY_NEW_TASK is needed here.
            mActivity.startActivity(intent);
        }
    }

    /**
     * Plain holder for the header row; nothing is bound into it.
     */
    private class HeadViewHolder extends RecyclerView.ViewHolder {

        public HeadViewHolder(View itemView) {
            super(itemView);
        }
    }
}
