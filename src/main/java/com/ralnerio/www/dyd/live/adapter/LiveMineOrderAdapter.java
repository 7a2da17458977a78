/*
 * Shows a list of order-status icons, each with a title and an optional count badge, and reports
 * taps through a listener the caller sets. The RecyclerView creates a MyHolder per row from
 * item_live_mine_icon, and onBindViewHolder fills it from the DataBean at that index. MyHolder
 * registers itself as the row's click listener and forwards each tap to the adapter's
 * mOnItemClickListener, if one is set. The list is held by reference, so the caller must call a
 * notify method after changing it.
 */
package com.ralnerio.www.dyd.live.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.live.javabean.UserOrderStatusCountBean;
import com.ralnerio.www.dyd.utils.ImageUtils;

import java.util.List;

public class LiveMineOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing data held by reference; getItemCount reads its size directly, so it must not be
     * null.
     */
    private List<UserOrderStatusCountBean.DataBean> list;
    private Activity mActivity;
    /**
     * Per-instance listener; setting it on one adapter does not affect other instances.
     */
    private OnItemClickListener mOnItemClickListener;


    public LiveMineOrderAdapter(Activity context, List<UserOrderStatusCountBean.DataBean> list) {
        mActivity = context;
        this.list = list;
    }

    @Override
    public int getItemCount() {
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
        UserOrderStatusCountBean.DataBean dataBean = list.get(i);
        if (holder instanceof MyHolder) {
            // getIcoUrl must hold a decimal integer string, which is parsed and passed to
            // ImageUtils.setImage; a non-numeric or null value throws NumberFormatException during
            // binding.
            ImageUtils.setImage(mActivity, Integer.parseInt(dataBean.getIcoUrl()), ((MyHolder) holder).ivLiveMineIcon);
            ((MyHolder) holder).tvLiveMineIcon.setText(dataBean.getIcoTitle());

            // A positive count shows the badge with the number, so 3 shows "3"; zero or a negative
            // count hides it. The GONE branch is needed because holders are recycled, and a badge
            // left visible from an earlier row would otherwise stay.
            int num = dataBean.getNum();
            if (num > 0) {
                ((MyHolder) holder).rlMessageDot.setVisibility(View.VISIBLE);
                ((MyHolder) holder).tvMessageDot.setText(num + "");
            } else {
                ((MyHolder) holder).rlMessageDot.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Looks up the row's views once at creation so binding does not repeat findViewById, and
     * handles clicks on the whole row.
     */
    private class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View rootView;
        public ImageView ivLiveMineIcon;
        public TextView tvLiveMineIcon;
        public TextView tvMessageDot;
        public RelativeLayout rlMessageDot;

        public MyHolder(View v) {
            super(v);
            this.rootView = v;
            ivLiveMineIcon = (ImageView) rootView.findViewById(R.id.iv_live_mine_icon);
            tvLiveMineIcon = (TextView) rootView.findViewById(R.id.tv_live_mine_icon);
            tvMessageDot = (TextView) rootView.findViewById(R.id.tv_message_dot);
            rlMessageDot = (RelativeLayout) rootView.findViewById(R.id.rl_message_dot);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mOnItemClickListener != null) {
                // The position is passed as is, so a listener can receive RecyclerView.NO_POSITION
                // (-1) when a tap arrives while the row is being removed or before a pending
                // layout pass.
                mOnItemClickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }

    /**
     * Can be called before or after rows are bound, because each click reads the field at tap
     * time; passing null stops delivery.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int i);
    }
}
