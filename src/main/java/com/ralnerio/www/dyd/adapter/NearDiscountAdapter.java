/*
 * Shows nearby outlets in a RecyclerView, one row per entry, with picture, name, distance in
 * kilometres and full address. updateData refills the held list and redraws. getItemCount and
 * onBindViewHolder then read that same list by position. Tapping a row first checks login through
 * AppUtil.noneLogin. If that check passes, the tap opens ShopDetailsActivity with the entry's user
 * id, name, address, phone, main picture and shop pictures as string extras.
 */
package com.ralnerio.www.dyd.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.activity.ShopDetailsActivity;
import com.ralnerio.www.dyd.javabean.CommunityOutletBean;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class NearDiscountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Starts as an empty list so getItemCount works before any updateData call. The adapter owns
     * this list and refills it in place rather than replacing it.
     */
    private List<CommunityOutletBean.DataBean> datas = new ArrayList<>();
    private static OnItemClickListener mOnItemClickListener;


    public NearDiscountAdapter(Context context) {
        mContext = context;

    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Copies the given entries into the held list rather than keeping the caller's list, so later
     * changes to d show only after another updateData call. A null d throws in addAll.
     */
    public void updateData(List<CommunityOutletBean.DataBean> d) {
        if (datas == null) {
            datas = new ArrayList<>();
        }
        datas.clear();
        datas.addAll(d);
        // Redraws every row, since no finer change information is tracked.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {

        return datas.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The row is inflated against the parent for its layout params but not attached, because
        // RecyclerView attaches it itself.
        View v = LayoutInflater.from(mContext).inflate(R.layout.near_item_discoun, viewGroup, false);
        MyHolder classify = new MyHolder(v);


        return classify;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        CommunityOutletBean.DataBean dataBean = datas.get(i);


        // Distance is treated as metres and shown in km to two decimals, so 1234 becomes
        // "距您1.23km". The address gets a "地址:" prefix.
        if (viewHolder instanceof MyHolder) {
            //图片
            ImageUtils.setImage(dataBean.getPic(), ((MyHolder) viewHolder).ivDiscounGoodsPic);
            ((MyHolder) viewHolder).tvDiscounGoodsPic.setText(dataBean.getName());
            ((MyHolder) viewHolder).tvRealDistance.setText("距您" + String.format("%.2f", (dataBean.getDistance() / 1000.0)) + "km");
            ((MyHolder) viewHolder).storeAddress.setText("地址:"+ dataBean.getFullAddress());
        }


    }


    public class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {



        public View rootView;

        public ImageView ivDiscounGoodsPic;
        public TextView tvDiscounGoodsPic;
        public TextView tvBuyNum;
        public TextView tvRealPrice;
        public TextView tvCouponPrice;
        public ImageView ivPlayVideo;
        public RelativeLayout rlEarn;
        public TextView tvEarn;
        public RelativeLayout rlCouponPrice;
        public TextView tvRealDistance;
        public TextView storeAddress;


        public MyHolder(View view) {
            super(view);
            rootView = view;
            ivDiscounGoodsPic = (ImageView) rootView.findViewById(R.id.iv_discoun_goods_pic);
            tvDiscounGoodsPic = (TextView) rootView.findViewById(R.id.tv_discoun_goods_pic);
            tvRealDistance = (TextView) rootView.findViewById(R.id.tv_real_distance);
            storeAddress = (TextView) rootView.findViewById(R.id.store_address);
            // The whole row is the click target and is handled by onClick below.
            view.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // Stops here without opening details whenever noneLogin returns true.
            if (AppUtil.noneLogin(mContext)) {
                return;
            }
            // NO_POSITION is reported while the row's data is being changed or removed, and
            // indexing the list with it would be invalid.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            Intent intent = new Intent(mContext, ShopDetailsActivity.class);
            String pid = datas.get(getAdapterPosition()-1).getName();
            String id = String.valueOf(datas.get(getAdapterPosition()-1).getUserID());
            String address = datas.get(getAdapterPosition()-1).getFullAddress();
            String phone = datas.get(getAdapterPosition()-1).getPhone();
            String shopPics = datas.get(getAdapterPosition()-1).getShopPics();
            String pic = datas.get(getAdapterPosition()-1).getPic();
            // Every extra is a string, including the user id converted with String.valueOf. The
            // receiving screen must read them as strings under these exact keys.
            intent.putExtra("id", id);
            intent.putExtra("name", pid);
            intent.putExtra("fullAddress", address);
            intent.putExtra("phone", phone);
            intent.putExtra("pic", pic);
            intent.putExtra("pics", shopPics);
            mContext.startActivity(intent);

        }
    }

}
