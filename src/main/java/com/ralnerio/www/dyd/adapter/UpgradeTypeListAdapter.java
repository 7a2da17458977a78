/*
 * Shows a list of items, each with an icon loaded from its URL, a display name and a count.
 * updateData copies a new list in and redraws all rows. The adapter starts empty, so nothing shows
 * before the first call.
 */
package com.ralnerio.www.dyd.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.javabean.UserFrequencyTypeBean;
import com.ralnerio.www.dyd.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class UpgradeTypeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Never null after construction, since updateData only clears and refills it.
     */
    private List<UserFrequencyTypeBean.DataBean.ActivitylistBean.ItemsBean> datas = new ArrayList<>();

    public UpgradeTypeListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Copies the elements rather than keeping the caller's list, so later edits by the caller are
     * not seen until the next call. data must not be null, because addAll throws on null.
     */
    public void updateData(List<UserFrequencyTypeBean.DataBean.ActivitylistBean.ItemsBean> data) {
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
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_upgrade_type, viewGroup, false);
        return new MyHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        UserFrequencyTypeBean.DataBean.ActivitylistBean.ItemsBean itemsBean = datas.get(i);
        if (viewHolder instanceof MyHolder) {
            // The count two lines down is turned into text by appending an empty string, so the
            // CharSequence form of setText receives it.
            ImageUtils.setImage(itemsBean.getIconUrl(), ((MyHolder) viewHolder).ivUpgradeType);
            ((MyHolder) viewHolder).tvUpgradeTitle.setText(itemsBean.getDisplayName());
            ((MyHolder) viewHolder).tvUpgradeNumber.setText(itemsBean.getCount() + "");
        }
    }

    private class MyHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView ivUpgradeType;
        public TextView tvUpgradeTitle;
        public TextView tvUpgradeNumber;

        /**
         * Views are looked up once per holder and reused on every bind.
         */
        public MyHolder(View v) {
            super(v);
            rootView = v;
            ivUpgradeType = (ImageView) rootView.findViewById(R.id.iv_upgrade_type);
            tvUpgradeTitle = (TextView) rootView.findViewById(R.id.tv_upgrade_title);
            tvUpgradeNumber = (TextView) rootView.findViewById(R.id.tv_upgrade_number);
        }
    }
}
