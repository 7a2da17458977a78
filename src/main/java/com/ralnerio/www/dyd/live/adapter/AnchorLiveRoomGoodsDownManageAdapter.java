/*
 * Shows a list of goods entries as RecyclerView rows, each with a two-digit index, rounded
 * thumbnail, title, sold/stock counts, price, struck-through original price and a source label. A
 * caller passes the entries to updateData, which copies them into the adapter's own list and
 * refreshes every row. Rows are inflated in onCreateViewHolder, and each MyHolder looks up its
 * views and wires its click handler once. onBindViewHolder then fills those views by position.
 * Taps on a row's inner layout reach the listener set by setOnItemClickListener, with the row's
 * current adapter position.
 */
package com.ralnerio.www.dyd.live.adapter;

import android.app.Dialog;
import android.content.Context;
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
import com.ralnerio.www.dyd.live.javabean.LiveRoomGoodsInfoBean;
import com.ralnerio.www.dyd.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class AnchorLiveRoomGoodsDownManageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Null until the first updateData call; getItemCount reports 0 in that state, so no row is
     * bound before data arrives.
     */
    private List<LiveRoomGoodsInfoBean.DataBean> datas;

    private Context mContext;
    /**
     * Held per adapter instance, so each adapter reports clicks to the listener last set on it.
     */
    private OnItemClickListener mOnItemClickListener;
    private Dialog dialog;

    public AnchorLiveRoomGoodsDownManageAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Copies the elements rather than keeping the caller's list, so later changes to that list
     * show only after another call. dataBeans must not be null, because ArrayList.addAll throws
     * NullPointerException on it.
     */
    public void updateData( List<LiveRoomGoodsInfoBean.DataBean> dataBeans){
        if(datas == null){
            datas = new ArrayList<>();
        }
        datas.clear();
        datas.addAll(dataBeans);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_anchor_live_room_goods_down_manage, viewGroup, false);
        return new MyHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // datas is non-null here, because binding only happens while getItemCount is above 0.
        LiveRoomGoodsInfoBean.DataBean dataBean = datas.get(i);
        String pic_url = dataBean.getThumbImageUrl();
        if (viewHolder instanceof MyHolder) {
            ImageUtils.setImageWithRound(mContext, pic_url, ((MyHolder) viewHolder).ivLiveRoomGoodsPic, 5);

            String number = null;
            // Pads the 1-based index to two digits: position 0 gives "01", position 8 gives "09",
            // and position 9 gives "10".
            if (i + 1 > 9) {
                number =  Integer.toString(i + 1);
            } else {
                number = "0" + (i + 1);
            }
            ((MyHolder) viewHolder).tvLiveRoomGoodsNumber.setText(number);
            ((MyHolder) viewHolder).ivLiveRoomGoodsTitle.setText(dataBean.getTitle());
            ((MyHolder) viewHolder).tvLiveRoomGoodsStock.setText("已售/库存：" + dataBean.getVolume() + "/" + dataBean.getStock());
            ((MyHolder) viewHolder).tvLiveGoodsPrice.setText(dataBean.getLowerPrice());
            ((MyHolder) viewHolder).tvLiveGoodsOriginalPrice.setText("原价" + dataBean.getMarketPrice() + "元");

            // Only codes 0 to 3 set a label. Any other value leaves the text as it was, which on a
            // recycled row is the label last bound to it.
            int source = dataBean.getSource();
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

    /**
     * An inner class rather than a static one, so the click handler reads the adapter's current
     * mOnItemClickListener each time it is clicked.
     */
    private class MyHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView tvLiveRoomGoodsNumber;
        public ImageView ivLiveRoomGoodsPic;
        public TextView ivLiveRoomGoodsTitle;
        public TextView tvLiveRoomGoodsStock;
        public TextView tvLiveGoodsPrice;
        public TextView tvLiveGoodsOriginalPrice;
        public LinearLayout llSingleUpLiveRoom;
        public TextView tvGoodsSource;

        public MyHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            tvLiveRoomGoodsNumber = rootView.findViewById(R.id.tv_live_room_goods_number);
            ivLiveRoomGoodsPic = rootView.findViewById(R.id.iv_live_room_goods_pic);
            ivLiveRoomGoodsTitle = rootView.findViewById(R.id.iv_live_room_goods_title);
            tvLiveRoomGoodsStock = rootView.findViewById(R.id.tv_live_room_goods_stock);
            tvLiveGoodsPrice = rootView.findViewById(R.id.tv_live_goods_price);
            tvLiveGoodsOriginalPrice = rootView.findViewById(R.id.tv_live_goods_original_price);
            llSingleUpLiveRoom = rootView.findViewById(R.id.ll_single_up_live_room);
            tvGoodsSource = rootView.findViewById(R.id.tv_goods_source);
            // Adds strike-through to the paint flags, so the original price is drawn crossed
            // out.
            tvLiveGoodsOriginalPrice.getPaint().setFlags(tvLiveGoodsOriginalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线
            // The handler sits on the inner LinearLayout, so taps on the row outside it are not
            // reported.
            llSingleUpLiveRoom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap while the list is being changed (NO_POSITION) is skipped.
                    if (mOnItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        // The position is read when the click happens, not captured at bind time,
                        // so it stays correct after items move.
                        mOnItemClickListener.onItemClick(v, getAdapterPosition());
                    }
                }
            });
        }

    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    /**
     * Passing null stops clicks from being reported.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }


}
