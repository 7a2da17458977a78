/*
 * Lists income log entries, one item_balance_details_dyd_list row per entry showing remark, time
 * and amount. updateData replaces the adapter's copy of the entries and redraws. Rows are
 * display-only and react to no clicks.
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
import com.ralnerio.www.dyd.javabean.DouduoIncomeLogBean;

import java.util.ArrayList;
import java.util.List;

public class DuoDouDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context context;
    private List<DouduoIncomeLogBean.DataBean> datas = new ArrayList<>();

    public DuoDouDetailsAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null argument makes addAll throw, and an empty list leaves no rows. The items are copied,
     * so later changes to the caller's list are not seen.
     */
    public void updateData(List<DouduoIncomeLogBean.DataBean> data) {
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

        DouduoIncomeLogBean.DataBean dataBean = datas.get(position);
        if (holder instanceof MyHolder) {
            //交易名字
            ((MyHolder) holder).tvIncomeName.setText(dataBean.getRemark());
            //交易时间
            ((MyHolder) holder).tvIncomeTime.setText(dataBean.getCreateTime().replace("T", " "));
            //交易金额
            ((MyHolder) holder).tvIncomeMoney.setText(dataBean.getAmount() + "");

        }
    }

    class MyHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public TextView tvIncomeName;//交易名字
        public TextView tvIncomeTime;//交易时间
        public TextView tvIncomeMoney;//交易金额

        public MyHolder(View v) {
            super(v);
            rootView = v;
            tvIncomeName = (TextView)rootView.findViewById(R.id.tv_income_name);
            tvIncomeTime = (TextView)rootView.findViewById(R.id.tv_income_time);
            tvIncomeMoney = (TextView)rootView.findViewById(R.id.tv_income_money);
        }

    }

}
