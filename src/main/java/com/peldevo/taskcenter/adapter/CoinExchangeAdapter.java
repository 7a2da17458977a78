/*
 * Renders coin exchange history entries in a RecyclerView, with one row layout for every item. The
 * constructor keeps the caller's list by reference, so a change to that list shows up only after
 * the caller notifies the adapter. Each bind writes the entry's coin count, amount and edit time
 * as text and hides the row's divider.
 */
package com.peldevo.taskcenter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peldevo.scenemodule.R;
import com.peldevo.taskcenter.model.ExchangeHistoryInfo;

import java.util.List;

public class CoinExchangeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<ExchangeHistoryInfo.DataInfo> orderList;


    public CoinExchangeAdapter(Context mContext, List<ExchangeHistoryInfo.DataInfo> datalist) {
        this.context = mContext;
        this.orderList = datalist;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View convertView;
        convertView = LayoutInflater.from(context).inflate(R.layout.layout_coinexchange_title, viewGroup, false);
        return new ViewHolder0(convertView);
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int pos) {
        // String concatenation with "" turns any value into text; a null reference shows as the
        // word null instead of throwing.
        final ExchangeHistoryInfo.DataInfo mEntity = orderList.get(pos);
        ViewHolder0 mHolder0 = (ViewHolder0) viewHolder;
        mHolder0.item_tv_coinnum.setText( mEntity.getCoins()+"");
        mHolder0.item_tv_yuan.setText( mEntity.getAmount()+"");
        mHolder0.item_tv_time.setText( mEntity.getEdittime()+"");
        // The divider is hidden on every row whatever its position, so items are drawn without
        // separators.
        mHolder0.item_devider.setVisibility(View.GONE);
    }


    @Override
    public int getItemCount() {
        // The count comes straight from the list, so a null list given to the constructor fails
        // here on the first layout pass.
        return orderList.size();
    }


    private class ViewHolder0 extends RecyclerView.ViewHolder {


        private TextView item_tv_coinnum;
        private TextView item_tv_yuan;
        private TextView item_tv_time;
        private ViewGroup item_devider;

        /**
         * Views are looked up once for each holder, and every later bind reuses these references.
         */
        private ViewHolder0(View convertView) {
            super(convertView);
            item_tv_coinnum = convertView.findViewById(R.id.item_tv_coinnum);
            item_tv_yuan = convertView.findViewById(R.id.item_tv_yuan);
            item_tv_time = convertView.findViewById(R.id.item_tv_time);
            item_devider = convertView.findViewById(R.id.item_devider);
        }
    }

}
