/*
 * Shows a list of order records in a RecyclerView, one row per DataBean. Callers replace the whole
 * list through updateData, which redraws every row. onCreateViewHolder inflates a row and caches
 * its views in MyHolder, and onBindViewHolder fills those views from the bean at the bound
 * position. The state label takes its text and colour from the numeric status, and status 3 falls
 * back to the colour the row layout itself defined.
 */
package com.ralnerio.www.dyd.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.javabean.ElmEstimateCommissionListBean;

import java.util.ArrayList;
import java.util.List;

public class ElmOrderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Starts empty, so getItemCount returns 0 until updateData is called.
     */
    private List<ElmEstimateCommissionListBean.DataBean> datas = new ArrayList<>();

    public ElmOrderListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    //更新数据
    public void updateData(List<ElmEstimateCommissionListBean.DataBean> data) {
        if (datas == null) {
            datas = new ArrayList<>();
        }
        // Clears and refills the same list rather than replacing it. data must not be null,
        // because addAll throws on a null collection; an empty list leaves zero rows.
        datas.clear();
        datas.addAll(data);
        // Redraws all rows, since old and new contents are not compared.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false: the parent only supplies layout params, and RecyclerView attaches
        // the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_elm_order_list, viewGroup, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ElmEstimateCommissionListBean.DataBean dataBean = datas.get(i);
        if (viewHolder instanceof MyHolder) {
            ((MyHolder) viewHolder).tvElmOrderTime.setText("下单时间:" + dataBean.getDate());
            ((MyHolder) viewHolder).tvElmOrderNumber.setText("订单号：" + dataBean.getOrderIDString());
            ((MyHolder) viewHolder).tvElmOrderSource.setText("订单号来源：" + dataBean.getUserPhone());
            ((MyHolder) viewHolder).tvElmOrderMoney.setText(dataBean.getAmount() + "(元)");
            ((MyHolder) viewHolder).tvElmOrderValuation.setText("预估总收益" + dataBean.getIncomeAmount() + "元");
            // Only statuses 0 to 3 set the state view; any other value changes neither its text
            // nor its colour, so the view keeps what it showed last.
            int status = dataBean.getStatus();
            if (status == 0) {
                ((MyHolder) viewHolder).tvElmOrderState.setText("已付款");
                ((MyHolder) viewHolder).tvElmOrderState.setTextColor(Color.parseColor("#E14D41"));
            } else if (status == 1) {
                ((MyHolder) viewHolder).tvElmOrderState.setText("已结算");
                ((MyHolder) viewHolder).tvElmOrderState.setTextColor(Color.parseColor("#E4991F"));
            } else if (status == 2) {
                ((MyHolder) viewHolder).tvElmOrderState.setText("已取消");
                ((MyHolder) viewHolder).tvElmOrderState.setTextColor(Color.parseColor("#A2A2C9"));
            } else if (status == 3) {
                ((MyHolder) viewHolder).tvElmOrderState.setText("已维权");
                ((MyHolder) viewHolder).tvElmOrderState.setTextColor(((MyHolder) viewHolder).stateDefaultColors);
            }
        }
    }

    private class MyHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView tvElmOrderTime;
        public TextView tvElmOrderState;
        public TextView tvElmOrderNumber;
        public TextView tvElmOrderSource;
        public TextView tvElmOrderMoney;
        public TextView tvElmOrderValuation;
        public ColorStateList stateDefaultColors;

        public MyHolder(View v) {
            super(v);
            rootView = v;
            tvElmOrderTime = rootView.findViewById(R.id.tv_elm_order_time);
            tvElmOrderState = rootView.findViewById(R.id.tv_elm_order_state);
            tvElmOrderNumber = rootView.findViewById(R.id.tv_elm_order_number);
            tvElmOrderMoney = rootView.findViewById(R.id.tv_elm_order_money);
            tvElmOrderSource = rootView.findViewById(R.id.tv_elm_order_source);
            tvElmOrderValuation = rootView.findViewById(R.id.tv_elm_order_valuation);
            // Captured in the constructor, before any bind changes the colour, so it always holds
            // the layout's own colours. Status 3 uses it to undo a colour set for an earlier row
            // when the holder is recycled.
            stateDefaultColors = tvElmOrderState.getTextColors();
        }
    }
}
