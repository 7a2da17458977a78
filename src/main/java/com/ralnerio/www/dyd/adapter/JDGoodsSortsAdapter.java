/*
 * Binds goods items into a RecyclerView using one row layout and opens a goods detail screen when
 * a row is tapped. updateData copies the given items into the adapter's own list, which
 * onBindViewHolder and the holder's click handler both index by adapter position, with no header
 * offset. Each row shows an earnings line only for a logged-in user whose stored level is not
 * "100", plus a points value derived from the shop price and a fixed platform icon. Taps do
 * nothing while AppUtil.noneLogin reports true.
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
import com.ralnerio.www.dyd.javabean.GoodsListInfoBean;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.ImageUtils;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class JDGoodsSortsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Static, so one field is shared by every instance of this adapter: setting a listener on one
     * adapter replaces it for all of them.
     */
    private static OnItemClickListener mOnItemClickListener;
    /**
     * Starts empty, so getItemCount and binding work before the first update.
     */
    private List<GoodsListInfoBean.DataBean> datas = new ArrayList<>();

    public JDGoodsSortsAdapter(Context mContext) {
        this.mContext = mContext;

    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Copies the items into the adapter's own list, so later changes to the caller's list stay
     * hidden until the next call; an empty list clears all rows.
     */
    public void updateData(List<GoodsListInfoBean.DataBean> datas) {
        if (this.datas == null) {
            this.datas = new ArrayList<>();
        }
        this.datas.clear();
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_hot_discoun, viewGroup, false);
        return new JDGoodsSortsAdapter.MyHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        GoodsListInfoBean.DataBean dataBean = datas.get(i);

        if (viewHolder instanceof MyHolder) {

            if (AppUtil.isLogin(mContext)) {
                (((MyHolder) viewHolder)).rlEarn.setVisibility(View.VISIBLE);
                String levelid = SharePreferenceUtils.getString(mContext, "levelid", "");
                final String ratio = SharePreferenceUtils.getString(mContext, "ratio", "");
                // A stored level of "100" hides the earnings row even when the user is logged in.
                if (levelid.equals("100")) {
                    (((MyHolder) viewHolder)).rlEarn.setVisibility(View.GONE);
                } else {
                    // An empty or non-numeric commission or ratio throws NumberFormatException and
                    // hides the row; for example, commission "10" with ratio "0.25" shows "¥2.50".
                    try {
                        (((MyHolder) viewHolder)).tvEarn.setText("¥" + String.format("%.2f", (Double.parseDouble(dataBean.getCommission()) * Double.parseDouble(ratio))));
                    } catch (NumberFormatException e) {
                        (((MyHolder) viewHolder)).rlEarn.setVisibility(View.GONE);
                    }
                }
            } else {
                (((MyHolder) viewHolder)).rlEarn.setVisibility(View.GONE);
            }

            ImageUtils.setImageWithRound(mContext, dataBean.getUrl(), (((MyHolder) viewHolder)).ivDiscounGoodsPic, 5);
            (((MyHolder) viewHolder)).ivPlatform.setBackgroundResource(R.drawable.jd_platform_ico);
            (((MyHolder) viewHolder)).tvDiscounGoodsPic.setText(dataBean.getTitle());
            (((MyHolder) viewHolder)).tvCouponPrice.setText("¥" + dataBean.getCoupon());
            (((MyHolder) viewHolder)).tvPreferentialPrice.setText(AppUtil.changTVsize(dataBean.getShop_price() + ""));
            (((MyHolder) viewHolder)).tvRealPrice.setText("¥" + dataBean.getPrice() + "元");
            (((MyHolder) viewHolder)).tvDuodou.setText(((int) (Double.valueOf(dataBean.getShop_price()) * 10)) + "");
            (((MyHolder) viewHolder)).tvBuyNum.setText(dataBean.getVolume() + "人已抢购");
        }

    }

    public class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View rootView;
        public ImageView ivDiscounGoodsPic;
        public TextView tvDiscounGoodsPic;
        public TextView tvEarn;
        public TextView tvCouponPrice;
        public TextView tvPreferentialPrice;
        public TextView tvRealPrice;
        public TextView tvDuodou;
        public RelativeLayout rlEarn;
        public RelativeLayout rlCouponPrice;
        public ImageView ivPlatform;
        public TextView tvBuyNum;


        public MyHolder(View view) {
            super(view);
            rootView = view;
            ivDiscounGoodsPic = (ImageView) rootView.findViewById(R.id.iv_discoun_goods_pic); //商品图片
            tvDiscounGoodsPic = (TextView) rootView.findViewById(R.id.tv_discoun_goods_pic); //商品标题
            tvEarn = (TextView) rootView.findViewById(R.id.tv_earn);//赚
            tvCouponPrice = (TextView) rootView.findViewById(R.id.tv_coupon_price);  //优惠券价格
            tvPreferentialPrice = (TextView) rootView.findViewById(R.id.tv_preferential_price); //大价格
            tvRealPrice = (TextView) rootView.findViewById(R.id.tv_real_price); //小价格
            rlEarn = (RelativeLayout) rootView.findViewById(R.id.rl_earn); //控制earn显示隐藏
            rlCouponPrice = (RelativeLayout) rootView.findViewById(R.id.rl_coupon_price);
            this.ivPlatform = (ImageView) rootView.findViewById(R.id.iv_platform);
            this.tvBuyNum = (TextView) rootView.findViewById(R.id.tv_buy_num);
            // Strike-through is set once when the holder is created, so it stays in place through
            // every rebind of this holder.
            tvRealPrice.getPaint().setFlags(tvRealPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线
            tvDuodou = (TextView) rootView.findViewById(R.id.tv_duodou);

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            // The login check runs before any position lookup, so a tap while logged out reads no
            // data.
            if (AppUtil.noneLogin(mContext)) return;
            int position = this.getAdapterPosition();
            // A stale position of -1 during layout changes is ignored.
            if (position == RecyclerView.NO_POSITION) return;
            GoodsListInfoBean.DataBean dataBean = datas.get(position);


            // The item's itemid goes to the detail screen as the "itemId" extra. mContext starts
            // the activity directly with no new-task flag, which Android accepts from an Activity
            // context.
            Intent i = new Intent(mContext, JdGoodsDetailsActivity.class);
            String itemId = dataBean.getItemid();
            i.putExtra("itemId", itemId);
            mContext.startActivity(i);

        }

    }

    /**
     * Callback type for the listener held in the static field.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

    }


}
