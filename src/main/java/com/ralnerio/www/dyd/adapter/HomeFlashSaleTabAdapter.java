/*
 * Shows a horizontal row of flash-sale time slots and labels each slot by comparing its hour with
 * a reference hour. Each bind puts the slot text in the row, reads the hour before the ":" and
 * picks the state text and background. When the hour matches, the bind scrolls the host
 * RecyclerView to that row. Because the adapter holds that RecyclerView, it also relabels the row
 * at position 1 and scrolls back to the start when the reference hour is before 8. The reference
 * hour is the local value 2.
 */
package com.ralnerio.www.dyd.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnerio.www.dyd.R;

import java.util.Calendar;

public class HomeFlashSaleTabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Slot labels, one per row. Each must begin with an integer hour before ":", such as "10:00"
     * giving 10. Otherwise Integer.parseInt throws NumberFormatException during bind.
     */
    private String[] tabHomeTodayTime;
    private Context mContext;
    /**
     * The list this adapter feeds. Binding scrolls it and looks up its holder at position 1, so it
     * must be the RecyclerView this adapter is set on.
     */
    private RecyclerView mRvTime;
    private LinearLayoutManager linearLayoutManager;
    private TextView tvFlashsaleTime, tvFlashsaleState;

    public HomeFlashSaleTabAdapter(Context context, String[] tabHomeTodayTime, RecyclerView rv_time, LinearLayoutManager linearLayoutManager) {
        this.tabHomeTodayTime = tabHomeTodayTime;
        this.mContext = context;
        this.mRvTime = rv_time;
        this.linearLayoutManager = linearLayoutManager;
    }

    @Override
    public int getItemCount() {
        // One row per slot label.
        return tabHomeTodayTime.length;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only so the layout params apply.
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_flashsale_title, viewGroup, false);
        return new MyHolder(v);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int i) {
        // Marks the holder as not recyclable, so RecyclerView does not hand this row's views to
        // another position.
        viewHolder.setIsRecyclable(false);
        if (viewHolder instanceof MyHolder) {
            ((MyHolder) viewHolder).tvFlashsaleTime.setText(tabHomeTodayTime[i]);

            long time = System.currentTimeMillis();
            Calendar mCalendar = Calendar.getInstance();
            mCalendar.setTimeInMillis(time);
            // The reference hour is fixed at 2. For labels "00:00", "02:00" and "10:00": 0 < 2
            // gives "已开抢", 2 == 2 gives "正在疯抢" plus a scroll to 1, and 10 > 2 gives "提前抢".
            int mHour = 2;
            // The body reads index i rather than j, so each pass sets the same text and background
            // for the bound row.
            for (int j = 0; j < tabHomeTodayTime.length; j++) {
                //获取当前时间 默认为2点
                if (Integer.parseInt(this.tabHomeTodayTime[i].split(":")[0]) == mHour) {
                    ((MyHolder) viewHolder).tvFlashsaleState.setText("正在疯抢");
                    ((MyHolder) viewHolder).llTimeBg.setBackgroundResource(R.drawable.white_radiu);
                    //滑动到当前选择的选项
                    mRvTime.scrollToPosition(i);
                } else if (Integer.parseInt(this.tabHomeTodayTime[i].split(":")[0]) > mHour) {
                    ((MyHolder) viewHolder).tvFlashsaleState.setText("提前抢");
                    ((MyHolder) viewHolder).llTimeBg.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
                } else if (Integer.parseInt(this.tabHomeTodayTime[i].split(":")[0]) < mHour) {
                    ((MyHolder) viewHolder).tvFlashsaleState.setText("已开抢");
                    ((MyHolder) viewHolder).llTimeBg.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
                }
            }

            //当前时间在00:00--08:00的时候，第二项标为正在疯抢并滚动到开头
            if (mHour >= 0 && mHour < 8) {
                // With the hour at 2 this branch runs on every bind. The lookup returns null when
                // row 1 is not currently laid out, so its label is set only when it is present.
                MyHolder viewHolder1 = (MyHolder) mRvTime.findViewHolderForAdapterPosition(1);
                if (viewHolder1 != null) {
                    viewHolder1.tvFlashsaleState.setText("正在疯抢");
                }
                // Issued after any scrollToPosition(i) above in the same bind, so this is the
                // later of the two scroll requests.
                mRvTime.scrollToPosition(0);
            }
        }
    }

    /**
     * Caches the time text, state text and background container found in item_flashsale_title.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView tvFlashsaleTime;
        public TextView tvFlashsaleState;
        /**
         * Gets the white_radiu drawable for the matching slot and a transparent color for the
         * others.
         */
        public LinearLayout llTimeBg;

        public MyHolder(View v) {
            super(v);
            rootView = v;
            tvFlashsaleTime = (TextView) rootView.findViewById(R.id.tv_flashsale_time);
            tvFlashsaleState = (TextView) rootView.findViewById(R.id.tv_flashsale_state);
            llTimeBg = (LinearLayout) rootView.findViewById(R.id.ll_time_bg);
        }
    }
}
