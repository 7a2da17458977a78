/*
 * Shows upgrade records, one row per item, with a phone number, the old and new level names joined
 * by a dash, and a time text. The list is passed to the constructor and kept as given. The adapter
 * has no update method, so a caller that changes that list must notify the adapter itself.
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
import com.ralnerio.www.dyd.javabean.UpgradeRecordBean;
import com.ralnerio.www.dyd.utils.AppUtil;

import java.util.List;

/**
 * 升级记录
 */
public class UpgradeRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds the caller's list reference, which must not be null, because getItemCount calls size
     * on it.
     */
    private List<UpgradeRecordBean.DataBean> datas;
    private Context context;

    public UpgradeRecordAdapter(Context context, List<UpgradeRecordBean.DataBean> datas) {
        this.datas = datas;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_upgrade_record, parent, false);
        return new MyHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        UpgradeRecordBean.DataBean dataBean = datas.get(position);
        if (holder instanceof MyHolder) {
            ((MyHolder) holder).tvPhoneNumber.setText(dataBean.getUserphone());
            ((MyHolder) holder).tvUpgradeType.setText(dataBean.getOldLevelName() + "-" + dataBean.getLevelName());
            // getDateSpan must hold a whole number as text. Long.parseLong throws
            // NumberFormatException otherwise, for example on "" or "12.5", and the exception
            // leaves onBindViewHolder.
            Long timeStamp = Long.parseLong(dataBean.getDateSpan());
            ((MyHolder) holder).tvTime.setText(AppUtil.stampToDate(timeStamp));
        }
    }

    private class MyHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView tvPhoneNumber;
        public TextView tvUpgradeType;
        public TextView tvTime;

        public MyHolder(View v) {
            super(v);
            rootView = v;
            tvPhoneNumber = (TextView) rootView.findViewById(R.id.tv_phone_number);
            tvUpgradeType = (TextView) rootView.findViewById(R.id.tv_upgrade_type);
            tvTime = (TextView) rootView.findViewById(R.id.tv_time);

        }
    }
}
