/*
 * Shows a list of UserCodeListBean.DataBean records in a RecyclerView, one row per record with
 * phone, free balance and used time. The constructor keeps the caller's list itself, and
 * getItemCount and onBindViewHolder read it on every call, so the caller must call the adapter's
 * notify methods after changing it. Rows are inflated from item_recharge_record, and MyHolder
 * looks up their text views once.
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
import com.ralnerio.www.dyd.javabean.UserCodeListBean;
import com.ralnerio.www.dyd.utils.AppUtil;

import java.util.List;

public class UserCodeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private List<UserCodeListBean.DataBean> datas;
    private Context context;

    public UserCodeListAdapter(Context context, List<UserCodeListBean.DataBean> datas){
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getItemCount() {
        // datas must not be null; an empty list shows no rows.
        return datas.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_recharge_record, parent,false);
        return new MyHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        UserCodeListBean.DataBean dataBean = datas.get(position);
        if(holder instanceof MyHolder){
            ((MyHolder) holder).tvUserPhone.setText(dataBean.getUserPhone());
            ((MyHolder) holder).tvRechargeAmount.setText(dataBean.getFreeBalance());
            // getUsedTime must hold a decimal integer string within int range, or parseInt throws
            // NumberFormatException during binding; AppUtil.stampToDate turns the number into the
            // displayed text.
            String s = AppUtil.stampToDate(Integer.parseInt(dataBean.getUsedTime()));
            ((MyHolder) holder).tvRechargeTime.setText(s);
        }
    }

    public class MyHolder extends RecyclerView.ViewHolder{

        public View rootView;
        public TextView tvUserPhone;
        public TextView tvRechargeAmount;
        public TextView tvRechargeTime;

        public MyHolder(View view) {
            super(view);

            rootView = view;
            // The views are looked up once here so that each bind of a recycled holder only sets
            // text.
            tvUserPhone = (TextView) rootView.findViewById(R.id.tv_user_phone);
            tvRechargeAmount = (TextView) rootView.findViewById(R.id.tv_recharge_amount);
            tvRechargeTime = (TextView) rootView.findViewById(R.id.tv_recharge_time);

        }
    }

}
