/*
 * Shows goods entries in a pop-up list as RecyclerView rows. Each row has a two-digit index, a
 * rounded thumbnail, title, price, a struck-through original price, a source label and a
 * share-earnings line. updateData swaps in a copy of the entries and refreshes all rows.
 * onBindViewHolder reads liveRate from preferences on each bind and combines it with the entry's
 * commission. A tap anywhere on a row is passed to the listener with the row's adapter position.
 */
package com.ralnerio.www.dyd.live.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.live.javabean.LiveRoomGoodsInfoBean;
import com.ralnerio.www.dyd.utils.ImageUtils;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Goods list for the anchor's window pop-up; each row also shows the share earnings, which are
 * commission times the stored liveRate, a percentage.
 */
public class AnchorWindowGoodsListPopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Created with the adapter, so getItemCount can return its size without a null check.
     */
    private List<LiveRoomGoodsInfoBean.DataBean> items = new ArrayList<>();

    private Context mContext;
    /**
     * Held per instance, so each adapter keeps the listener from its own
     * setOnItemClickListener call.
     */
    private OnItemClickListener mOnItemClickListener;

    public AnchorWindowGoodsListPopAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Copies the elements, so later changes to the caller's list do not show until the next call.
     * dataBeans must not be null.
     */
    public void updateData( List<LiveRoomGoodsInfoBean.DataBean> dataBeans){
        if(items == null){
            items = new ArrayList<>();
        }
        items.clear();
        items.addAll(dataBeans);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_anchor_window_goods_list_pop, viewGroup, false);
        return new MyHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        LiveRoomGoodsInfoBean.DataBean dataBean = items.get(i);
        String pic_url = dataBean.getThumbImageUrl();
        // Read from preferences on every bind; if the key is missing the default is "0".
        String liveRate = SharePreferenceUtils.getString(mContext,"liveRate","0");
        if (viewHolder instanceof MyHolder) {
            ImageUtils.setImageWithRound(mContext, pic_url,((MyHolder) viewHolder).ivLiveRoomGoodsPic,5);

            String number = null;
            if (i + 1 > 9) {
                // Adds a leading zero below 10: position 0 shows "01", and position 12 shows "13".
                number =  Integer.toString(i + 1);
            } else {
                number = "0" + (i + 1);
            }
            ((MyHolder) viewHolder).tvLiveRoomGoodsNumber.setText(number);
            ((MyHolder) viewHolder).ivLiveRoomGoodsTitle.setText(dataBean.getTitle());
            ((MyHolder) viewHolder).tvLiveGoodsPrice.setText(dataBean.getLowerPrice());
            ((MyHolder) viewHolder).tvLiveGoodsOriginalPrice.setText("原价" + dataBean.getMarketPrice() + "元");
            ((MyHolder) viewHolder).tvShareEarn.setText("分享赚: ¥" + String.format("%.2f",Double.parseDouble(dataBean.getCommission()) * Double.parseDouble(liveRate) / 100));

            int source = dataBean.getSource();
            // Codes other than 0 to 3 leave the label unchanged from the row's previous binding.
            if(source == 0){
                ((MyHolder) viewHolder).tvGoodsSource.setText("商城");
            }else if(source == 1){
                ((MyHolder) viewHolder).tvGoodsSource.setText("淘宝");
            }else if(source == 2){
                ((MyHolder) viewHolder).tvGoodsSource.setText("京东");
            }else if(source == 3){
                ((MyHolder) viewHolder).tvGoodsSource.setText("拼多多");
            }

        }
    }

    private class MyHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView tvLiveRoomGoodsNumber;
        public ImageView ivLiveRoomGoodsPic;
        public TextView ivLiveRoomGoodsTitle;
        public TextView tvLiveGoodsPrice;
        public TextView tvLiveGoodsOriginalPrice;
        public TextView tvShareEarn;
        public TextView tvGoodsSource;

        public MyHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            tvLiveRoomGoodsNumber = rootView.findViewById(R.id.tv_live_room_goods_number);
            ivLiveRoomGoodsPic = rootView.findViewById(R.id.iv_live_room_goods_pic);
            ivLiveRoomGoodsTitle = rootView.findViewById(R.id.iv_live_room_goods_title);
            tvLiveGoodsPrice = rootView.findViewById(R.id.tv_live_goods_price);
            tvLiveGoodsOriginalPrice = rootView.findViewById(R.id.tv_live_goods_original_price);
            tvShareEarn = rootView.findViewById(R.id.tv_share_earn);
            tvGoodsSource = rootView.findViewById(R.id.tv_goods_source);
            // ORs in the strike-through flag so the original price is drawn crossed out, keeping
            // the paint's other flags.
            tvLiveGoodsOriginalPrice.getPaint().setFlags(tvLiveGoodsOriginalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线
            // Unlike the manage lists, the whole row view takes the click here.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap while the list is being changed (NO_POSITION) is skipped.
                    if (mOnItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        mOnItemClickListener.onItemClick(v, getAdapterPosition());
                    }
                }
            });
        }

    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }


}
