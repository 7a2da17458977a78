/*
 * Lists recharge records in a RecyclerView. updateData copies server rows into the adapter's own
 * list and redraws. Each row shows the record's inpourId in the view named tvUserPhone, its
 * creation time converted from a numeric string, and its balance. Views are inflated from
 * item_recharge_record and looked up once per holder.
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
import com.ralnerio.www.dyd.javabean.CodeRecommendBean;
import com.ralnerio.www.dyd.utils.AppUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 充值记录数据适配器
 */

public class CodeRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<CodeRecommendBean.DataBean.BalancelistBean> datas;

    public CodeRecommendAdapter(Context context) {
        this.datas = new ArrayList<>();
        this.context = context;
    }

    /**
     * Swaps in a new set of records. The old ones are cleared first, so a null argument leaves the
     * list empty and then fails in addAll.
     */
    public void updateData(List<CodeRecommendBean.DataBean.BalancelistBean> data) {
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
        View v = LayoutInflater.from(context).inflate(R.layout.item_recharge_record, parent, false);
        return new MyHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        CodeRecommendBean.DataBean.BalancelistBean balancelistBean = datas.get(position);
        if (viewHolder instanceof MyHolder) {
            ((MyHolder) viewHolder).tvUserPhone.setText(balancelistBean.getInpourId());
            // createTime must hold an int-sized decimal number. It is parsed and then formatted by
            // AppUtil.stampToDate, and any other text throws NumberFormatException during binding.
            String date = AppUtil.stampToDate(Integer.parseInt(balancelistBean.getCreateTime()));
            ((MyHolder) viewHolder).tvRechargeTime.setText(date);
            ((MyHolder) viewHolder).tvRechargeAmount.setText(balancelistBean.getBalance());
        }
    }

    class MyHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView tvUserPhone;
        public TextView tvRechargeAmount;
        public TextView tvRechargeTime;

        /**
         * Finds the three text views once, so each bind only sets text.
         */
        public MyHolder(View v) {
            super(v);
            rootView = v;
            tvUserPhone = (TextView) rootView.findViewById(R.id.tv_user_phone);
            tvRechargeAmount = (TextView) rootView.findViewById(R.id.tv_recharge_amount);
            tvRechargeTime = (TextView) rootView.findViewById(R.id.tv_recharge_time);
        }

    }
}
