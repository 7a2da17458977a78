/*
 * Lists discounted goods as item_hot_discoun rows and opens the matching detail screen on tap.
 * updateData replaces the adapter's list. onBindViewHolder fills each row from that list: it
 * decides the commission display from the login state and the levelid string saved in shared
 * preferences, picks the platform icon from user_type, and loads the picture through Glide with a
 * circle transform. The holder's click handler reads the same list by adapter position, so rows
 * and clicks always see the latest data.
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

import com.bumptech.glide.Glide;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.activity.JdGoodsDetailsActivity;
import com.ralnerio.www.dyd.activity.PddGoodsDetailsActivity;
import com.ralnerio.www.dyd.activity.TbGoodsDetailsActivity;
import com.ralnerio.www.dyd.javabean.DiscountGoodsListInfoBean;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;
import com.ralnerio.www.dyd.widget.GlideCircleTransform;

import java.util.ArrayList;
import java.util.List;

public class DiscountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Held per adapter instance, so it is released together with the adapter.
     */
    private OnItemClickListener mOnItemClickListener;
    private Context mContext;
    private List<DiscountGoodsListInfoBean.DataBean> datas = new ArrayList<>();

    public DiscountAdapter(Context context) {
        mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        mOnItemClickListener = itemClickListener;
    }

    /**
     * Copies the items into the adapter's own list and redraws all rows. A null argument makes
     * addAll throw, and an empty list leaves no rows.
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
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_hot_discoun, parent, false);
        return new MyHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        DiscountGoodsListInfoBean.DataBean dataBean = datas.get(position);
        if (viewHolder instanceof MyHolder) {
            // Decides the commission area. It is hidden when the user is logged out and for level
            // 100. Level 200 sees half the commission, and any other level, including an empty
            // levelid, sees the raw commission text.
            if (AppUtil.isLogin(mContext)) {//已经登录时按等级显示佣金，等级200的佣金除2
                ((MyHolder) viewHolder).rlEarn.setVisibility(View.VISIBLE);
                String levelid = SharePreferenceUtils.getString(mContext, "levelid", "");
                if (levelid.equals("100")) {
                    ((MyHolder) viewHolder).rlEarn.setVisibility(View.GONE);
                }else if (levelid.equals("200")) {
                    // parseDouble throws NumberFormatException on a null or non-numeric
                    // commission. For example, commission 1.23 gives 1.23 / 2.0 = 0.615, minus
                    // 0.005 is 0.61, and %.2f prints 0.61. A zero commission skips the halving and
                    // is shown as ¥ followed by the original text. String.format uses the default
                    // locale, so the decimal separator can differ.
                    if (Double.parseDouble(dataBean.getCommission()) == 0) {
                        ((MyHolder) viewHolder).tvEarn.setText("¥" + dataBean.getCommission());
                    } else {
                        ((MyHolder) viewHolder).tvEarn.setText(String.format("%.2f", Double.parseDouble(dataBean.getCommission()) / 2.0 - 0.005));
                    }
                } else {
                    ((MyHolder) viewHolder).tvEarn.setText(dataBean.getCommission());
                }

            }else {
                ((MyHolder) viewHolder).rlEarn.setVisibility(View.GONE);
            }

            //判断是否是视频
            boolean isVideo = dataBean.isIsVideo();
            // Visibility is set both ways on every bind because holders are reused. Without the
            // GONE branch, a play icon from an earlier video row would stay on a non-video row.
            if (isVideo) {
                ((MyHolder) viewHolder).ivPlayVideo.setVisibility(View.VISIBLE);
            }else {
                ((MyHolder) viewHolder).ivPlayVideo.setVisibility(View.GONE);
            }
            //加载商品图片
            Glide.with(mContext)
                    .load(dataBean.getUrl())
                    .transform(new GlideCircleTransform(mContext,100))
                    .dontAnimate()
                    .into(((MyHolder) viewHolder).ivDiscounGoodsPic);

            // Only types 0 and 1 set an icon here; other types clear the background.
            int user_type = dataBean.getUser_type();//0淘宝商品 1天猫商品 2拼多多商品 3京东商品
            if (user_type == 0) {
                ((MyHolder) viewHolder).ivPlatform.setBackgroundResource(R.drawable.tb);
            }else if (user_type == 1){
                ((MyHolder) viewHolder).ivPlatform.setBackgroundResource(R.drawable.tm_platform_ico);
            }else {
                ((MyHolder) viewHolder).ivPlatform.setBackgroundResource(0);
            }



            //商品名称
            ((MyHolder) viewHolder).tvDiscounGoodsPic.setText(dataBean.getTitle());
            //优惠券金额
            ((MyHolder) viewHolder).tvCouponPrice.setText("¥" + dataBean.getCoupon());
            //优惠价格
            ((MyHolder) viewHolder).tvPreferentialPrice.setText(AppUtil.changTVsize(dataBean.getShop_price() + ""));
            //原价
            ((MyHolder) viewHolder).tvRealPrice.setText("¥" + dataBean.getPrice());
            //人已抢购
            ((MyHolder) viewHolder).tvBuyNum.setText(dataBean.getVolume() + "人已抢购");
            //赠送多豆
            ((MyHolder) viewHolder).tvDuodou.setText(String.valueOf(dataBean.getDuodou_num()));

        }
    }


    public class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public View rootView;//整个条目
        public ImageView ivDiscounGoodsPic;//商品图片
        public TextView tvDiscounGoodsPic;//商品名称
        public TextView tvEarn;//赚
        public TextView tvCouponPrice;//优惠券金额
        public TextView tvPreferentialPrice;//优惠价格
        public TextView tvRealPrice;//全价
        public RelativeLayout rlEarn;//赚的范围
        public RelativeLayout rlCouponPrice;//优惠券金额的父控件
        public ImageView ivPlatform;//平台logo
        public TextView tvBuyNum;//购买数量
        public ImageView ivPlayVideo;//播放视频
        public TextView tvDuodou;//赠送多豆数量

        public MyHolder(View view) {
            super(view);
            rootView = view;
            ivDiscounGoodsPic = (ImageView)rootView.findViewById(R.id.iv_discoun_goods_pic);
            tvDiscounGoodsPic = (TextView)rootView.findViewById(R.id.tv_discoun_goods_pic);
            tvEarn = (TextView)rootView.findViewById(R.id.tv_earn);
            tvCouponPrice = (TextView)rootView.findViewById(R.id.tv_coupon_price);
            tvPreferentialPrice = (TextView)rootView.findViewById(R.id.tv_preferential_price);
            tvRealPrice = (TextView)rootView.findViewById(R.id.tv_real_price);
            rlEarn = (RelativeLayout)rootView.findViewById(R.id.rl_earn);
            rlCouponPrice = (RelativeLayout)rootView.findViewById(R.id.rl_coupon_price);
            ivPlatform = (ImageView)rootView.findViewById(R.id.iv_platform);
            tvBuyNum = (TextView)rootView.findViewById(R.id.tv_buy_num);
            ivPlayVideo = (ImageView)rootView.findViewById(R.id.iv_play_video);
            tvDuodou = (TextView)rootView.findViewById(R.id.tv_duodou);
            //添加删除线
            tvRealPrice.getPaint().setFlags(tvRealPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            //未登录时不跳转
            if(AppUtil.noneLogin(mContext)){
                return;
            }

            // Type, item id and source are all read from the record at the tapped row's current
            // position.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            int user_type = datas.get(getAdapterPosition()).getUser_type();
            String itemid = datas.get(getAdapterPosition()).getItemid();
            // from is turned into text by concatenation, so the detail screen always receives it
            // as a String extra.
            String from = datas.get(getAdapterPosition()).getFrom() + "";

            Intent i = null;
            // Routing works as follows: 0 and 1 go to TbGoodsDetailsActivity, 2 goes to
            // PddGoodsDetailsActivity, and every other value goes to JdGoodsDetailsActivity.
            // Because every value takes a branch, i is never null at putExtra.
            if (user_type == 0 || user_type == 1) {
                i = new Intent(mContext, TbGoodsDetailsActivity.class);

            }else if (user_type == 2){
                i = new Intent(mContext, PddGoodsDetailsActivity.class);
            }else {
                i = new Intent(mContext, JdGoodsDetailsActivity.class);

            }
            i.putExtra("itemId",itemid);
            i.putExtra("from",from);
            mContext.startActivity(i);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int pos);
    }
}
