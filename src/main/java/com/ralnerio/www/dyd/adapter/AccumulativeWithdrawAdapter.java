/*
 * Shows accumulated withdrawal records in a RecyclerView. The owner passes rows from the server to
 * updateData, which refills the adapter's own list and redraws. Each bound row shows its creation
 * time, formatted from a numeric string, along with the requested amount and the remark. Rows are
 * inflated with the context given to the constructor, and each holder looks up its text views
 * once.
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
import com.ralnerio.www.dyd.javabean.AccumulativeWithdrawBean;
import com.ralnerio.www.dyd.utils.AppUtil;

import java.util.ArrayList;
import java.util.List;

public class AccumulativeWithdrawAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Owned by the adapter and never the caller's list: updateData copies entries in, so later
     * changes to the caller's list stay invisible until updateData runs again.
     */
    private List<AccumulativeWithdrawBean.DataBean> datas;
    private Context mContext;

    public AccumulativeWithdrawAdapter(Context context) {
        datas = new ArrayList<>();
        mContext = context;
    }

    /**
     * Clears and refills the whole list, then redraws every row. data must be non-null, since
     * addAll reads it after the old rows are already cleared.
     */
    public void updateData(List<AccumulativeWithdrawBean.DataBean> data) {
        if (datas == null) {
            datas = new ArrayList<>();
        }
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
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_accumulative_withdraw_list, parent, false);
        return new MyHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        AccumulativeWithdrawBean.DataBean dataBean = datas.get(position);
        if (viewHolder instanceof MyHolder){
           // createTime arrives as a string and is parsed to an int before AppUtil.stampToDate
           // formats it. A non-numeric value, or one outside the int range, throws
           // NumberFormatException while binding.
           String  date = AppUtil.stampToDate(Integer.parseInt(dataBean.getCreateTime()));
            ((MyHolder) viewHolder).tvDate.setText(date);
            ((MyHolder) viewHolder).tvMoney.setText(dataBean.getRequestMoney());
            ((MyHolder) viewHolder).tvType.setText(dataBean.getRemark());
        }
    }

    class MyHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView tvDate;
        public TextView tvType;
        public TextView tvMoney;

        /**
         * Resolves the three text views once per holder, so binding only sets text.
         */
        public MyHolder(View v) {
            super(v);
            rootView = v;
            tvDate = (TextView) rootView.findViewById(R.id.tv_date);
            tvMoney = (TextView) rootView.findViewById(R.id.tv_money);
            tvType = (TextView) rootView.findViewById(R.id.tv_type);
        }
    }
}
