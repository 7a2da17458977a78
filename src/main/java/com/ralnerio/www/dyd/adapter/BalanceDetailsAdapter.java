/*
 * Lists balance log entries in a RecyclerView. updateData copies server rows into the adapter's
 * own list and redraws. Each row shows the remark, the creation time with its 'T' separator
 * replaced by a space, and the balance change divided by 100. It inflates the same row layout as
 * BalanceDetailsDydAdapter and looks up the same view ids.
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
import com.ralnerio.www.dyd.javabean.BalanceLogBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 余额明细数据适配器
 */

public class BalanceDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<BalanceLogBean.DataBean> datas;

    public BalanceDetailsAdapter(Context context) {
        this.datas = new ArrayList<>();
        this.context = context;
    }

    /**
     * Replaces every row with the given entries and redraws the list. data must be non-null,
     * because the old rows are cleared before addAll reads it.
     */
    public void updateData(List<BalanceLogBean.DataBean> data) {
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
        View v = LayoutInflater.from(context).inflate(R.layout.item_balance_details_dyd_list, parent, false);
        return new MyHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BalanceLogBean.DataBean dataBean = datas.get(position);

        if (holder instanceof MyHolder) {
            ((MyHolder) holder).tvIncomeName.setText(dataBean.getRemark());
            ((MyHolder) holder).tvIncomeTime.setText(dataBean.getCreateTime().replace("T", " "));
            ((MyHolder) holder).tvIncomeMoney.setText(dataBean.getChangeBalance().doubleValue() / 100 + "");
        }
    }

    class MyHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView tvIncomeName;
        public TextView tvIncomeTime;
        public TextView tvIncomeMoney;

        /**
         * Looks up the name, time and amount views once, so binding only assigns text.
         */
        public MyHolder(View v) {
            super(v);
            rootView = v;
            tvIncomeName = (TextView) rootView.findViewById(R.id.tv_income_name);
            tvIncomeTime = (TextView) rootView.findViewById(R.id.tv_income_time);
            tvIncomeMoney = (TextView) rootView.findViewById(R.id.tv_income_money);
        }

    }
}
