/*
 * Lists discounted goods with a rounded picture, title, commission, coupon, flash-sale price and
 * struck-through original price. The commission box shows only when a user is logged in.
 * updateData copies a new list in and redraws. Tapping a row checks login, then picks a detail
 * screen by the entry's user_type. Types 0 and 1 open TbGoodsDetailsActivity, type 2 opens
 * PddGoodsDetailsActivity, and any other value opens JdGoodsDetailsActivity, with the item id and
 * source passed as extras.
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
import android.widget.TextView;

import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.activity.JdGoodsDetailsActivity;
import com.ralnerio.www.dyd.activity.PddGoodsDetailsActivity;
import com.ralnerio.www.dyd.activity.TbGoodsDetailsActivity;
import com.ralnerio.www.dyd.javabean.NineGoodsNineListBean;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class NineDotNineGoodsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private ImageView ivNineGoodsPic;
    /**
     * Starts empty so getItemCount returns 0 before any data arrives.
     */
    private List<NineGoodsNineListBean.DataBean> datas = new ArrayList<>();


    public NineDotNineGoodsListAdapter(Context context) {
        mContext = context;
    }

    /**
     * Copies the entries into the held list. A null d throws in addAll.
     */
    public void updateData(List<NineGoodsNineListBean.DataBean> d) {
        if (datas == null) {
            datas = new ArrayList<>();
        }
        datas.clear();
        datas.addAll(d);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_nine_dot_nine_list, viewGroup, false);
        MyHolder myHolder = new NineDotNineGoodsListAdapter.MyHolder(v);
        return myHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof MyHolder) {

            // Visibility is set on both branches, so a recycled row never keeps the commission box
            // from a different login state.
            if (AppUtil.isLogin(mContext)) {
                ((MyHolder) viewHolder).llEarn.setVisibility(View.VISIBLE);

            } else {
                ((MyHolder) viewHolder).llEarn.setVisibility(View.GONE);

            }
            // The picture is loaded with rounded corners through ImageUtils. The remaining texts
            // are taken unchanged from the entry, apart from their fixed price labels.
            ImageUtils.setImageWithRound(mContext,datas.get(i).getUrl(), ((MyHolder) viewHolder).ivNineGoodsPic, 5);
            ((MyHolder) viewHolder).tvGoodsTitle.setText(datas.get(i).getTitle());
            ((MyHolder) viewHolder).tvEarn.setText(datas.get(i).getCommission());
            ((MyHolder) viewHolder).tvCoupon.setText(datas.get(i).getCoupon());
            ((MyHolder) viewHolder).tvFinalPrice.setText("秒杀价：" + datas.get(i).getShop_price());
            ((MyHolder) viewHolder).tvInitialPrice.setText("原价：" + datas.get(i).getPrice());


        }

    }


    private class MyHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView ivNineGoodsPic;
        public TextView tvGoodsTitle;
        public TextView tvEarn;
        public TextView tvCoupon;
        public TextView tvFinalPrice;
        public TextView tvInitialPrice;
        public LinearLayout llEarn;
        public LinearLayout llCoupon;

        public MyHolder(View v) {
            super(v);
            rootView = v;
            ivNineGoodsPic = (ImageView) rootView.findViewById(R.id.iv_nine_goods_pic);
            tvGoodsTitle = (TextView) rootView.findViewById(R.id.tv_goods_title);
            tvEarn = (TextView) rootView.findViewById(R.id.tv_earn);
            tvCoupon = (TextView) rootView.findViewById(R.id.tv_coupon);
            tvFinalPrice = (TextView) rootView.findViewById(R.id.tv_final_price);
            tvInitialPrice = (TextView) rootView.findViewById(R.id.tv_initial_price);
            llEarn = (LinearLayout) rootView.findViewById(R.id.ll_earn);
            llCoupon = (LinearLayout) rootView.findViewById(R.id.ll_coupon);
            // The strike-through is set once per holder, because the same TextView stays with it
            // and recycling changes only its text.
            tvInitialPrice.getPaint().setFlags(tvInitialPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            // The listener reads the position at tap time rather than at creation, so it follows
            // whichever entry is bound to the row now.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stops without navigating whenever noneLogin returns true.
                    if (AppUtil.noneLogin(mContext)) {
                        return;
                    }
                    Intent intent;
                    int position = getAdapterPosition();
                    // NO_POSITION appears while the row's data is being changed, and indexing
                    // datas with it would be invalid.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    int userType = datas.get(position).getUser_type();
                    String goods_id = datas.get(position).getItemid();
                    // The value is turned into a string by concatenation, so a number such as 3 is
                    // passed as "3".
                    String from =  datas.get(position).getFrom() + "";

                    //0为淘宝的，1为天猫的
                    if (userType == 0 || userType == 1) {
                        intent = new Intent(mContext, TbGoodsDetailsActivity.class);
                    } else if (userType == 2) {
                        // Only user_type 2 reaches this screen.
                        intent = new Intent(mContext, PddGoodsDetailsActivity.class);
                    } else {
                        // Every other user_type lands here, including negative or unknown values.
                        intent = new Intent(mContext, JdGoodsDetailsActivity.class);

                    }
                    // NEW_TASK lets startActivity work even when mContext is not an Activity, such
                    // as an application context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    // The receiving screen must read both extras as strings under the keys
                    // "itemId" and "from".
                    intent.putExtra("itemId", goods_id);
                    intent.putExtra("from", from);
                    mContext.startActivity(intent);


                }
            });
        }
    }

}
