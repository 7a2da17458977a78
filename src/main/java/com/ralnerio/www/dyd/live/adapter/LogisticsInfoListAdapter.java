/*
 * Lists the tracking steps of an order's logistics in a RecyclerView, one row per step showing its
 * accept time and accept station. updateData replaces the whole list and redraws it. The first
 * row's station text is set to black to mark it apart from the rest.
 */
package com.ralnerio.www.dyd.live.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.live.javabean.OrderLogisticsInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 物流信息
 */
public class LogisticsInfoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity mActivity;
    private List<OrderLogisticsInfoBean.DataBean.ListBean> items = new ArrayList<>();

    public LogisticsInfoListAdapter(Activity mActivity) {
        this.mActivity = mActivity;
    }

    /**
     * Clears and refills the adapter's own list instead of keeping the caller's, so later changes
     * to data do not reach the adapter. The data argument must not be null, because
     * ArrayList.addAll throws on null.
     */
    public void updateData(List<OrderLogisticsInfoBean.DataBean.ListBean> data) {
        if (items == null) {
            items = new ArrayList<>();
        }
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(mActivity).inflate(R.layout.item_logistics_info_list, viewGroup, false);
        return new MyHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Rows are not recycled, so the black color set on row 0 never carries over to a holder
        // reused at another position. No branch sets the color back for other rows.
        holder.setIsRecyclable(false);
        OrderLogisticsInfoBean.DataBean.ListBean bean = items.get(position);
        if (holder instanceof MyHolder) {
            ((MyHolder) holder).tvLogisticsTime.setText(bean.getAcceptTime());
            ((MyHolder) holder).tvLogisticsLocation.setText(bean.getAcceptStation());
            // Only position 0 changes color; every other row keeps the text color from the item
            // layout.
            if (position == 0) {
                ((MyHolder) holder).tvLogisticsLocation.setTextColor(Color.parseColor("#000000"));
            }
        }
    }


    private class MyHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView tvLogisticsTime;
        public View vLine1;
        public View vLine2;
        public TextView tvLogisticsLocation;

        public MyHolder(View v) {
            super(v);
            rootView = v;
            tvLogisticsTime = (TextView) rootView.findViewById(R.id.tv_logistics_time);
            vLine1 = rootView.findViewById(R.id.v_line1);
            vLine2 = rootView.findViewById(R.id.v_line2);
            tvLogisticsLocation = (TextView) rootView.findViewById(R.id.tv_logistics_location);
        }
    }
}
