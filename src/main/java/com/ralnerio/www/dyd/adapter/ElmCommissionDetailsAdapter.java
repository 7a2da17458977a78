/*
 * Shows estimated commission orders, one item_elm_commission_list row each, with date, order
 * number, source and estimated income. updateData copies the given entries into the adapter's list
 * and redraws all rows. Binding only reads that list, and rows handle no clicks.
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
import com.ralnerio.www.dyd.javabean.ElmEstimateCommissionListBean;

import java.util.ArrayList;
import java.util.List;

public class ElmCommissionDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<ElmEstimateCommissionListBean.DataBean> datas = new ArrayList<>();

    public ElmCommissionDetailsAdapter(Context context) {
        mContext = context;
    }

    /**
     * A null argument makes addAll throw, and an empty list leaves no rows. Later edits to the
     * caller's list are not seen until the next call.
     */
    public void updateData(List<ElmEstimateCommissionListBean.DataBean> data) {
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
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_elm_commission_list, parent, false);

        return new MyHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ElmEstimateCommissionListBean.DataBean dataBean = datas.get(position);
        if (holder instanceof MyHolder) {
            //时间
            ((MyHolder) holder).tvElmOrderTime.setText(dataBean.getDate());
            //订单号
            ((MyHolder) holder).tvElmOrderNumber.setText("订单号：" + dataBean.getOrderIDString());
            //订单号来源
            ((MyHolder) holder).tvElmOrderSource.setText("订单号来源：" + dataBean.getUserPhone());
            //预估收益
            ((MyHolder) holder).tvElmOrderMoney.setText(dataBean.getIncomeAmount() + "(元)");

        }
    }


    /**
     * Private, so only this adapter creates it. It looks up the four text views once per inflated
     * row, so binding does not repeat findViewById.
     */
    private class MyHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public TextView tvElmOrderNumber; //订单号
        public TextView tvElmOrderMoney; //返现金额
        public TextView tvElmOrderSource; //订单来源
        public TextView tvElmOrderTime; //订单时间

        public MyHolder(View v) {
            super(v);
            rootView = v;
            tvElmOrderNumber = (TextView)rootView.findViewById(R.id.tv_elm_order_number);
            tvElmOrderMoney = (TextView)rootView.findViewById(R.id.tv_elm_order_money);
            tvElmOrderSource = (TextView)rootView.findViewById(R.id.tv_elm_order_source);
            tvElmOrderTime = (TextView)rootView.findViewById(R.id.tv_elm_order_time);
        }
    }

    /**
     * Looks up the same four views as MyHolder, but it is a plain class rather than a
     * RecyclerView.ViewHolder, so it cannot be returned from onCreateViewHolder.
     */
    public static class ViewHolder{

        public View rootView;
        public TextView tvElmOrderNumber; //订单号
        public TextView tvElmOrderMoney; //返现金额
        public TextView tvElmOrderSource; //订单来源
        public TextView tvElmOrderTime; //订单时间

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.tvElmOrderNumber = (TextView) rootView.findViewById(R.id.tv_elm_order_number);
            this.tvElmOrderMoney = (TextView) rootView.findViewById(R.id.tv_elm_order_money);
            this.tvElmOrderSource = (TextView) rootView.findViewById(R.id.tv_elm_order_source);
            this.tvElmOrderTime = (TextView) rootView.findViewById(R.id.tv_elm_order_time);
        }

    }


}
