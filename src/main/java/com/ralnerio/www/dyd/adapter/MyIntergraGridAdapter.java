/*
 * Lays out sign-in days from UserSignDaysBean, one item_date_sign cell per day. A cell shows a
 * sign image only for days already signed in, a "+" reward from getDuoDouNum and the day's time
 * text. The day list belongs to the caller and is held by reference, with no refresh method here.
 * Cell taps go to a listener kept in a static field, so every instance shares it.
 */
package com.ralnerio.www.dyd.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.javabean.UserSignDaysBean;

import java.util.List;

public class MyIntergraGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context; //上下文
    /**
     * The caller's list, held by reference; getItemCount reads its size each time, so the caller
     * has to notify the adapter after changing it.
     */
    private List<UserSignDaysBean.DataBean.DaysBean> signInDates;

    public MyIntergraGridAdapter(Context context, List<UserSignDaysBean.DataBean.DaysBean> days) {
        this.context = context;
        this.signInDates = days;
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return signInDates.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_date_sign, parent, false);
        // MyHolder here is the inner class declared below, which shadows the package-level
        // MyHolder.
        return new MyHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {

        UserSignDaysBean.DataBean.DaysBean daysBean = signInDates.get(position);

        if (viewHolder instanceof MyHolder) {
            // The reward text is "+" joined with getDuoDouNum, so a value of 5 shows "+5".
            boolean isSignIn = daysBean.isIsSignIn();
            // The image is set to VISIBLE or GONE on every bind, because a recycled cell otherwise
            // keeps the state from the day it showed before.
            if (isSignIn) {
                ((MyHolder) viewHolder).ivSignFlg.setVisibility(View.VISIBLE);
            } else {
                ((MyHolder) viewHolder).ivSignFlg.setVisibility(View.GONE);
            }

            ((MyHolder) viewHolder).tvSignFlg.setText("+" + daysBean.getDuoDouNum() );
            ((MyHolder) viewHolder).tvSignTime.setText(daysBean.getDayTime());
        }

    }


    /**
     * Static, so one listener serves every instance of this adapter, and the latest
     * setOnItemClickListener call on any instance replaces it. Its type is
     * MainBottomImageAdapter's interface, not the one declared at the bottom of this class.
     */
    private MainBottomImageAdapter.OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(MainBottomImageAdapter.OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;

    }


    class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener  {

        public View rootView;
        public TextView tvSignFlg;
        public ImageView ivSignFlg;
        public ImageView ivLineDot;
        public View vLine1;
        public View vLine2;
        public TextView tvSignTime;

        public MyHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            tvSignFlg = (TextView) rootView.findViewById(R.id.tv_sign_flg);
            ivSignFlg = (ImageView) rootView.findViewById(R.id.iv_sign_flg);
            ivLineDot = (ImageView) rootView.findViewById(R.id.iv_line_dot);
            vLine1 = rootView.findViewById(R.id.v_line1);
            vLine2 = rootView.findViewById(R.id.v_line2);
            tvSignTime = (TextView) rootView.findViewById(R.id.tv_sign_time);


            // The holder itself is the click listener on the whole cell, set once when the holder
            // is created.
            rootView.setOnClickListener(this);

        }
        @Override
        public void onClick(View v) {
            // The null check drops taps made before any listener is set. The listener receives the
            // cell's root view and its adapter position at the time of the tap.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(rootView,getAdapterPosition());
            }

        }
    }

    /**
     * Has the same single-method shape as MainBottomImageAdapter.OnItemClickListener, which is the
     * type the setter and the static field take.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
