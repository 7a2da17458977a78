/*
 * Lists balance change records in a RecyclerView. Rows given to updateData are copied into the
 * adapter's own list, and each bound row shows the trade info, the creation time with 'T' replaced
 * by a space, and the change amount divided by 100. It shares its row layout and view ids with
 * BalanceDetailsAdapter but reads BlanceChangeListBean entries instead.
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
import com.ralnerio.www.dyd.javabean.BlanceChangeListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 余额明细数据适配器
 */

public class BalanceDetailsDydAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<BlanceChangeListBean.DataBean> datas;

    public BalanceDetailsDydAdapter(Context context) {
        this.datas = new ArrayList<>();
        this.context = context;
    }

    /**
     * Clears the owned list, copies the new rows in, and redraws everything. A null argument fails
     * in addAll after the old rows are gone.
     */
    public void updateData(List<BlanceChangeListBean.DataBean> data) {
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
        BlanceChangeListBean.DataBean dataBean = datas.get(position);

        if (holder instanceof MyHolder) {
            ((MyHolder) holder).tvIncomeName.setText(dataBean.getTradeInfo());
            ((MyHolder) holder).tvIncomeTime.setText(dataBean.getCreateTime().replace("T"," "));
            ((MyHolder) holder).tvIncomeMoney.setText(String.valueOf(dataBean.getChangeBalance() / 100.0));
        }

    }

    class MyHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView tvIncomeName;
        public TextView tvIncomeTime;
        public TextView tvIncomeMoney;

        /**
         * Caches the three text views so that onBindViewHolder does no lookups.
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
