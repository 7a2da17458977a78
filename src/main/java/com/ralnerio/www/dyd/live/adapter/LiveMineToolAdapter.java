/*
 * Shows a grid of tool icons with names from a list of MainBottomImage entries and forwards row
 * taps to a listener set by the caller. Rows reuse the same item layout as the order icons but
 * have no badge. Each holder adjusts its root margins once at creation and acts as its own click
 * listener. The list is held by reference, so the caller must notify the adapter after changing
 * it.
 */
package com.ralnerio.www.dyd.live.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.javabean.MainBottomImage;
import com.ralnerio.www.dyd.utils.ImageUtils;

import java.util.List;

public class LiveMineToolAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<MainBottomImage> list;
    private Activity mActivity;
    /**
     * Per-instance listener; the last call to setOnItemClickListener on this adapter wins.
     */
    private OnItemClickListener mOnItemClickListener;

    public LiveMineToolAdapter(Activity context, List<MainBottomImage> list) {
        mActivity = context;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        // The list must not be null; it is read directly with no empty fallback.
        return list.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(mActivity).inflate(R.layout.item_live_mine_icon, viewGroup, false);
        return new MyHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        if (holder instanceof MyHolder) {
            // getImg must hold a decimal integer string, parsed for ImageUtils.setImage; anything
            // else throws NumberFormatException while binding.
            ImageUtils.setImage(mActivity, Integer.parseInt(list.get(i).getImg()), ((MyHolder) holder).ivLiveMineIcon);
            ((MyHolder) holder).tvLiveMineIcon.setText(list.get(i).getName());
        }
    }

    private class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View rootView;
        public RelativeLayout llLiveMineIcon;
        public ImageView ivLiveMineIcon;
        public TextView tvLiveMineIcon;

        public MyHolder(View v) {
            super(v);
            this.rootView = v;
            llLiveMineIcon = (RelativeLayout) rootView.findViewById(R.id.ll_live_mine_icon);
            ivLiveMineIcon = (ImageView) rootView.findViewById(R.id.iv_live_mine_icon);
            tvLiveMineIcon = (TextView) rootView.findViewById(R.id.tv_live_mine_icon);

            // The cast succeeds only when ll_live_mine_icon carries params made by a
            // GridLayoutManager, which means it is the inflated row root in a grid-managed
            // RecyclerView; any other layout manager or layout structure throws ClassCastException
            // here.
            GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) llLiveMineIcon.getLayoutParams();
            // Margins are in pixels, so these 20 px gaps look smaller on dense screens; they are
            // set once per holder, and recycling keeps them.
            lp.topMargin = 20;
            lp.bottomMargin = 20;
            llLiveMineIcon.setLayoutParams(lp);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mOnItemClickListener != null) {
                // getAdapterPosition can be NO_POSITION (-1) during removal or before a layout
                // pass, and it reaches the listener unfiltered.
                mOnItemClickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int i);
    }
}
