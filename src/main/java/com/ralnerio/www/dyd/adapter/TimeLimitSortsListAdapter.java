/*
 * Shows flash-sale goods in a RecyclerView over a list handed in at construction, and opens the
 * matching detail screen on tap. onBindViewHolder fills each row's price, coupon, sales count,
 * image and video marker. It also shows an earnings line whose content depends on login state and
 * the "levelid" preference. Each holder registers itself as its root view's click listener, checks
 * login and position, and picks one of three detail activities from the record's user type. The
 * adapter stores the caller's list itself, not a copy, so binding and clicks read that list as the
 * caller later changes it.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.activity.JdGoodsDetailsActivity;
import com.ralnerio.www.dyd.activity.PddGoodsDetailsActivity;
import com.ralnerio.www.dyd.activity.TbGoodsDetailsActivity;
import com.ralnerio.www.dyd.javabean.TimelimitnBean;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.ImageUtils;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;

import java.util.List;

/**
 * simpleRecycler 适配器
 */

public class TimeLimitSortsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * 数据、布局、点击事件
     */
    private List<TimelimitnBean.DataBean> datas;
    /**
     * Used for login checks, preferences, image loading and starting activities; row inflation
     * uses the parent's context instead.
     */
    private Context context;

    /**
     * 构造函数
     *
     * @param context
     * @param menus
     */
    public TimeLimitSortsListAdapter(Context context, List<TimelimitnBean.DataBean> menus) {
        this.datas = menus;
        this.context = context;
    }

    /**
     * 获取list的item长度
     *
     * @return
     */
    @Override
    public int getItemCount() {

        // Reads the list directly, so the list passed to the constructor must be non-null by the
        // time the RecyclerView asks for the count.
        return datas.size();
    }

    /**
     * 加载item布局的方法
     * @param viewGroup
     * @param viewType
     * @return
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        //加载需要显示的item布局
        View layout = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_time_limit, viewGroup,false);
        // The item view is inflated against the parent without attaching, so layout params from the
        // item's root are kept.
        MyHolder holder = new MyHolder(layout);
        return holder;
    }

    /**
     * 列表的绑定，每个item的数据
     * @param RecyclerviewHolder Holder中要显示的数据
     * @param position    list数据position
     */
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder RecyclerviewHolder, final int position) {

        // With a null list the row is left unbound.
        if (datas!=null) {
            final TimelimitnBean.DataBean listdata = datas.get(position);

            // The cast requires rl_coupon_price to sit inside a LinearLayout in item_time_limit;
            // otherwise it throws ClassCastException. The same params object is set back unchanged
            // further down.
            LinearLayout.LayoutParams Params = (LinearLayout.LayoutParams) ((MyHolder) RecyclerviewHolder).rlCouponPrice.getLayoutParams();

            // When logged out, the earnings line is hidden. When logged in, it is shown first and
            // then adjusted by the stored level.
            if (AppUtil.isLogin(context)){
                ((MyHolder) RecyclerviewHolder).rlEarn.setVisibility(View.VISIBLE);
                // An empty string is the default when no levelid is stored, and it falls through
                // to the branch that shows the plain commission.
                String levelid = SharePreferenceUtils.getString(context, "levelid", "");
                // "100" hides the line. For "200", the commission string is parsed, halved,
                // lowered by 0.005 and formatted to two decimals, so a half cent rounds down:
                // "4.37" gives 2.185 − 0.005 = 2.18. A commission that does not parse as a number
                // throws NumberFormatException.
                if (levelid.equals("100")) {
                    ((MyHolder) RecyclerviewHolder).rlEarn.setVisibility(View.GONE);
                } else if (levelid.equals("200")) {
                    ((MyHolder) RecyclerviewHolder).tvEarn.setText("赚¥"+String.format("%.2f",(Double.parseDouble(listdata.getCommission())/2.0-0.005)));
                }else {
                    ((MyHolder) RecyclerviewHolder).tvEarn.setText("赚¥"+listdata.getCommission());
                }
            }else {//未登录的情况下
                ((MyHolder) RecyclerviewHolder).rlEarn.setVisibility(View.GONE);
            }

            boolean video = listdata.isIsVideo();
            // Both branches set visibility, so a recycled row never keeps the play icon from an
            // earlier item. Likewise, the strike-through flag below is OR-ed into the paint's
            // existing flags, so repeating it on every bind leaves the other flags intact.
            if (video) {
                ((MyHolder) RecyclerviewHolder).ivPlayVideo.setVisibility(View.VISIBLE);
            } else {
                ((MyHolder) RecyclerviewHolder).ivPlayVideo.setVisibility(View.GONE);
            }
            ((MyHolder) RecyclerviewHolder).rlCouponPrice.setLayoutParams(Params);
            //加载商品图
            ImageUtils.setImageWithRound(context, listdata.getUrl(), ((MyHolder) RecyclerviewHolder).ivDiscounGoodsPic, 5);
            ((MyHolder) RecyclerviewHolder).tvGoodsTitle.setText(listdata.getTitle());
            ((MyHolder) RecyclerviewHolder).tvCouponPrice.setText("券 ¥"+listdata.getCoupon());
            ((MyHolder) RecyclerviewHolder).tvFavourablePrice.setText(AppUtil.changTVsize(listdata.getShop_price()));
            ((MyHolder) RecyclerviewHolder).tvGoodsInitialPrice.getPaint().setFlags(((MyHolder) RecyclerviewHolder).tvGoodsInitialPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            ((MyHolder) RecyclerviewHolder).tvGoodsInitialPrice.setText("原价:¥"+listdata.getPrice());
            ((MyHolder) RecyclerviewHolder).tvBuyNum.setText(listdata.getVolume()+"人已抢购");

        }

    }

    /**
     * 列表item实体类
     */
    private class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Holds one goods row's views, each looked up once in the constructor.
         */
        public View rootView;
        public ImageView ivDiscounGoodsPic;
        public TextView tvGoodsTitle;
        public TextView tvEarn;
        public TextView tvFavourablePrice;
        public TextView tvGoodsInitialPrice;
        public TextView tvCouponPrice;
        public TextView tvBuyNum;
        public RelativeLayout rlCouponPrice ,rlEarn;
        public ImageView ivPlayVideo;

        public MyHolder(View v) {
            super(v);
            rootView = v;

            ivDiscounGoodsPic = rootView.findViewById(R.id.iv_discoun_goods_pic);
            tvGoodsTitle = rootView.findViewById(R.id.tv_goods_title);
            tvEarn = rootView.findViewById(R.id.tv_earn);
            tvFavourablePrice = rootView.findViewById(R.id.tv_favourable_price);
            tvGoodsInitialPrice = rootView.findViewById(R.id.tv_goods_initial_price);
            tvCouponPrice = rootView.findViewById(R.id.tv_coupon_price);
            tvBuyNum = rootView.findViewById(R.id.tv_buy_num);
            rlCouponPrice = rootView.findViewById(R.id.rl_coupon_price);
            rlEarn = rootView.findViewById(R.id.rl_earn);
            ivPlayVideo = rootView.findViewById(R.id.iv_play_video);

            // The holder itself is the click listener and is registered once per holder. It finds
            // its record by adapter position at click time, so reuse for another row needs no
            // re-registration.
            rootView.setOnClickListener(this);
        }

        //items点击
        @Override
        public void onClick(View v) {
            // A true result from AppUtil.noneLogin ends the click before any record is read.
            if (AppUtil.noneLogin(context)){
                return;
            }
            // NO_POSITION means the holder has no current adapter position, so there is no record
            // to open.
            if (getAdapterPosition() == RecyclerView.NO_POSITION){
                return;
            }
            int userType = datas.get(getAdapterPosition()).getUser_type();
            String goodsId = datas.get(getAdapterPosition()).getItemid();
            String source = datas.get(getAdapterPosition()).getFrom()+"";
            Intent intent ;
            // User types 0 and 1 open TbGoodsDetailsActivity, and 2 opens PddGoodsDetailsActivity.
            // Every other value falls through to JdGoodsDetailsActivity.
            if (userType == 0 || userType == 1){
                intent = new Intent(context, TbGoodsDetailsActivity.class);
            }else if (userType == 2){
                intent = new Intent(context, PddGoodsDetailsActivity.class);
            }else {
                intent = new Intent(context, JdGoodsDetailsActivity.class);
            }
            // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the screen. The item ID and
            // the source, turned into a string by concatenation, go along as extras.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("itemId",goodsId);
            intent.putExtra("from",source);
            context.startActivity(intent);

        }
    }

}
