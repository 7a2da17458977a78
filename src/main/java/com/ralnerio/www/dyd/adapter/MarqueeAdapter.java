/*
 * Feeds a RecyclerView a list with no practical end that repeats the given strings in order, one
 * per item_marquee row. getItemCount reports Integer.MAX_VALUE, and onBindViewHolder maps each
 * position back into the strings with a modulo, so scrolling never reaches an end. A tap passes
 * the view and the adapter position to the listener set with setOnItemClickListener.
 */
package com.ralnerio.www.dyd.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnerio.www.dyd.R;

import java.util.List;

public class MarqueeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<String> mData ;
    private Context mContext;
    /**
     * Length of the list, taken once in the constructor. The data list must not be null, and later
     * changes to its length do not change the modulo.
     */
    private int size ;

    public MarqueeAdapter(List<String> data , Context context) {
        mData = data;
        size = mData.size();
        mContext = context;
    }

    @Override
    public int getItemCount() {
        // Every position maps onto the strings. With three strings, position 7 shows index 7 % 3 =
        // 1.
        return Integer.MAX_VALUE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_marquee,viewGroup,false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof ViewHolder){
            // If the list was empty, size is 0 and i % 0 throws ArithmeticException. The catch
            // leaves the row's text unchanged.
            try {
                ((ViewHolder) viewHolder).tvMarquee.setText(mData.get(i % size));
            }catch (Exception e){

            }
        }
    }

    private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View rootView;
        public TextView tvMarquee;

        public ViewHolder(@NonNull View rootView) {
            super(rootView);
            this.rootView = rootView;
            tvMarquee = rootView.findViewById(R.id.tv_marquee);
            rootView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (null != mOnItemClickListener) {
                // The position passed is the raw adapter position, not reduced by size. A listener
                // needs position % list length to find the string that was tapped.
                mOnItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    /**
     * The listener belongs to this MarqueeAdapter instance, and setting a new one replaces the
     * earlier one.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
