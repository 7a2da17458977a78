/*
 * Shows a list of share-gold change records in a RecyclerView, one row per record in the adapter's
 * own list. Callers push data through updateData, which replaces the list contents and refreshes
 * the view. onCreateViewHolder always inflates the same row layout, and onBindViewHolder fills
 * that row's three text views from the record at the same position.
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
import com.ralnerio.www.dyd.javabean.ShareGoldListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * simpleRecycler 适配器
 */

public class ShareGoldDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * list及数据类型
     */
    private List<ShareGoldListBean.DataBean> datas = new ArrayList<>();

    /**
     * Used only to get the LayoutInflater for rows, so it must be non-null before the first row is
     * created.
     */
    private Context context;
    /**
     * getItemViewType returns this for position 0 only while mHeaderView is set;
     * onCreateViewHolder does not look at the view type.
     */
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_ITEM = 0;
    /**
     * HeadView View
     */
    private View mHeaderView;


    /**
     * 构造函数
     */
    public ShareGoldDetailsAdapter(Context context) {
        this.context = context;
    }

    /**
     * 参数传递方法
     */
    public void updateData(List<ShareGoldListBean.DataBean> data) {
        if (datas == null) {
            datas = new ArrayList<>();
        }
        // Clearing and refilling keeps the adapter's own list. The caller's elements are copied
        // in, so later edits to the caller's list do not show here, and a null argument makes
        // addAll throw.
        datas.clear();//先清除在重新赋值
        datas.addAll(data);

        // Refreshes every row, because no per-item difference is computed.
        notifyDataSetChanged();
    }


    @Override
    public int getItemViewType(int position) {
        if (mHeaderView == null) return TYPE_ITEM;
        if (position == 0) return TYPE_HEADER;
        return TYPE_ITEM;
    }

    /**
     * 获取list的item长度
     */
    @Override
    public int getItemCount() {

        // Counts only records; no extra slot is added for a header.
        return datas.size();

    }


    /**
     * 加载item布局的方法
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_share_gold_details_list, parent, false);
        return new MyHolder(view);
    }


    /**
     * 列表的绑定，每个item的数据
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The position maps straight to a list index, because no header row is counted.
        final ShareGoldListBean.DataBean dataBean = datas.get(position);
        // The time's "T" separator becomes a space. The amount is divided by 100.0 and shown as a
        // double string, so 1234 becomes "12.34" and 100 becomes "1.0".
        if (holder instanceof MyHolder) {
            // Only types 0 and 1 set a label. Any other value leaves the label untouched, so a
            // recycled row keeps the text from its last bind.
            if (dataBean.getType() == 0){
                ((MyHolder) holder).tvIncomeName.setText("共享金释放");
            }else if (dataBean.getType() == 1){
                ((MyHolder) holder).tvIncomeName.setText("共享金提取");
            }

            ((MyHolder) holder).tvIncomeTime.setText(dataBean.getCreateTime().replace("T", " "));
            ((MyHolder) holder).tvIncomeMoney.setText(dataBean.getChangeAmount()/100.0 + "");
        }

    }


    /**
     * Looks up the three text views once per holder, so each bind reuses them.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        public View rootView;

        public TextView tvIncomeName;
        public TextView tvIncomeTime;
        public TextView tvIncomeMoney;

        public MyHolder(View v) {
            super(v);
            rootView = v;

            tvIncomeName = rootView.findViewById(R.id.tv_income_name);
            tvIncomeTime = rootView.findViewById(R.id.tv_income_time);
            tvIncomeMoney = rootView.findViewById(R.id.tv_income_money);

        }


    }


}
