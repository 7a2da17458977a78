/*
 * View holder for a row showing a date and a money amount from tv_date and tv_money. An adapter in
 * this package that declares its own inner MyHolder uses that class instead, because the inner one
 * shadows this one.
 */
package com.ralnerio.www.dyd.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralnerio.www.dyd.R;

class MyHolder extends RecyclerView.ViewHolder{

    public View rootView;
    public TextView tvDate;
    public TextView tvMoney;

    public MyHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        tvDate = (TextView) rootView.findViewById(R.id.tv_date);
        tvMoney = (TextView) rootView.findViewById(R.id.tv_money);
    }
}
