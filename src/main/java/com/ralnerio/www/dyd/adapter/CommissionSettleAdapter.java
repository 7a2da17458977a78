/*
 * Binds settlement records to rows of the recharge-record layout: the remark, the creation time as
 * a date string from AppUtil.stampToDate, and the balance text. The adapter keeps its own list,
 * which updateData empties and refills from the caller's list before a full redraw.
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
import com.ralnerio.www.dyd.javabean.CommissionSettleBean;
import com.ralnerio.www.dyd.utils.AppUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The settled commissions of one platform: what was settled, when (seconds since 1970), and the
 * amount in yuan. updateData replaces the rows with the caller's list.
 */
public class CommissionSettleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Starts empty, so there are no rows before the first updateData. Rows are copied in from the
     * caller's list, so later changes to that list do not reach the rows.
     */
    private List<CommissionSettleBean.DataBean.BalancelistBean> datas = new ArrayList<>();

    public CommissionSettleAdapter(Context context) {
        this.context = context;
    }

    public void updateData(List<CommissionSettleBean.DataBean.BalancelistBean> data) {
        // Clearing first makes each update replace the rows rather than add to them. A null list
        // makes addAll throw.
        datas.clear();
        datas.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Reuses the recharge-record row layout; MyHolder finds its text views by that layout's
        // ids.
        return new MyHolder(LayoutInflater.from(context).inflate(R.layout.item_recharge_record, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        CommissionSettleBean.DataBean.BalancelistBean settle = datas.get(position);
        MyHolder holder = (MyHolder) viewHolder;
        holder.tvRemark.setText(settle.getRemark());
        // createTime comes as text holding seconds, and Integer.parseInt turns it into a number,
        // e.g. "1600000000" becomes 1600000000. Empty or non-numeric text, or a value above
        // Integer.MAX_VALUE, throws NumberFormatException.
        holder.tvTime.setText(AppUtil.stampToDate(Integer.parseInt(settle.getCreateTime())));
        // The balance is shown exactly as received, with no formatting.
        holder.tvAmount.setText(settle.getBalance());
    }

    class MyHolder extends RecyclerView.ViewHolder {
        TextView tvRemark;
        TextView tvAmount;
        TextView tvTime;

        MyHolder(View v) {
            super(v);
            // The ids belong to the recharge-record layout: the remark goes in tv_user_phone, the
            // amount in tv_recharge_amount and the time in tv_recharge_time.
            tvRemark = (TextView) v.findViewById(R.id.tv_user_phone);
            tvAmount = (TextView) v.findViewById(R.id.tv_recharge_amount);
            tvTime = (TextView) v.findViewById(R.id.tv_recharge_time);
        }
    }
}
