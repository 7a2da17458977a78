/*
 * Shows a list of type entries, each with a checked or unchecked mark, and passes row taps to a
 * single listener. The selection state lives in each bean's checked flag. The adapter only reads
 * that flag when binding, so the caller changes the flags and asks for a redraw.
 */
package com.ralnerio.www.dyd.live.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.live.javabean.InformantTypeBean;

import java.util.List;

public class LiveRoomInformantTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity mActivity;
    /**
     * Holds the caller's own list rather than a copy, so the caller's changes appear after a
     * notify call. The list must not be null, because getItemCount reads its size.
     */
    private List<InformantTypeBean.DataBean> list;
    /**
     * The listener belongs to this adapter, and the last one set wins.
     */
    private OnItemClickListener mOnItemClickListener;

    public LiveRoomInformantTypeAdapter(Activity mActivity, List<InformantTypeBean.DataBean> list) {
        this.mActivity = mActivity;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_live_room_informant_type, viewGroup, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        InformantTypeBean.DataBean dataBean = list.get(i);
        if (viewHolder instanceof MyHolder){
            // The mark is set on every bind, selected or unselected, so a recycled row never keeps
            // the mark of an earlier entry.
            if(dataBean.isChecked()){
                ((MyHolder) viewHolder).ivInformant.setBackgroundResource(R.drawable.ico_goods_selet);
            }else {
                ((MyHolder) viewHolder).ivInformant.setBackgroundResource(R.drawable.ico_goods_unselected);
            }
            ((MyHolder) viewHolder).tvInformantContent.setText(dataBean.getName());
        }
    }

    private class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View rootView;
        public ImageView ivInformant;
        public TextView tvInformantContent;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
            ivInformant = rootView.findViewById(R.id.iv_informant);
            tvInformantContent = rootView.findViewById(R.id.tv_informant_content);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Taps that arrive before a listener is set are ignored. The position passed is
            // getAdapterPosition, which is RecyclerView.NO_POSITION (-1) while the list is
            // changing.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }


    /**
     * Receives the tapped row view and its adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * The listener is stored in this adapter and replaces the one set before.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
}
