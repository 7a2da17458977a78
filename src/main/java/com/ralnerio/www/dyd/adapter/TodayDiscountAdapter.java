/*
 * Lists discount goods: updateData copies a list into the adapter, and each row shows an image, a
 * title, a discounted price and a struck-through original price. The holder finds its views and
 * sets the strike-through flag once. Its click listener then reads the clicked item from datas by
 * adapter position and opens a goods-detail screen. Clicks are dropped when AppUtil.noneLogin is
 * true, while binding itself does not check the login state.
 */
package com.ralnerio.www.dyd.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.activity.JdGoodsDetailsActivity;
import com.ralnerio.www.dyd.activity.PddGoodsDetailsActivity;
import com.ralnerio.www.dyd.activity.TbGoodsDetailsActivity;
import com.ralnerio.www.dyd.javabean.TodayDiscountBean;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class TodayDiscountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Initialised to an empty list so getItemCount is 0 before the first updateData.
     */
    private List<TodayDiscountBean.DataBean> datas = new ArrayList<>();
    private Context context;

    public TodayDiscountAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the elements of data into datas rather than keeping the caller's list. data must not
     * be null, because addAll throws on null. notifyDataSetChanged then rebinds every row.
     */
    public void updateData(List<TodayDiscountBean.DataBean> data) {
        if (datas == null) {
            datas = new ArrayList<>();
        }
        datas.clear();
        datas.addAll(data);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_today_discount, parent, false);
        return new MyHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TodayDiscountBean.DataBean dataBean = datas.get(position);
        if (holder instanceof MyHolder) {
            ImageUtils.setImage(dataBean.getUrl(), ((MyHolder) holder).ivDiscounGoodsPic);
            ((MyHolder) holder).tvGoodsTitle.setText(dataBean.getTitle());
            ((MyHolder) holder).tvGoodsPrice.setText(AppUtil.changTVsize(dataBean.getShop_price()));
            ((MyHolder) holder).tvRealPrice.setText("原价:¥" + dataBean.getPrice());
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    private class MyHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView ivDiscounGoodsPic;
        public TextView tvGoodsTitle;
        public TextView tvGoodsPrice;
        public TextView tvRealPrice;

        public MyHolder(View v) {
            super(v);
            rootView = v;
            ivDiscounGoodsPic = (ImageView) v.findViewById(R.id.iv_discoun_goods_pic);
            tvGoodsTitle = (TextView) v.findViewById(R.id.tv_goods_title);
            tvGoodsPrice = (TextView) v.findViewById(R.id.tv_goods_price);
            tvRealPrice = (TextView) v.findViewById(R.id.tv_real_price);
            //废除中间线
            tvRealPrice.getPaint().setFlags(tvRealPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // There is one listener per holder, and the item is fetched at click time, so a
            // recycled holder opens whatever item it currently shows.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (AppUtil.noneLogin(context)) {
                        return;
                    }
                    // getAdapterPosition() can be -1 during a pending layout update, so such
                    // clicks are ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    int user_type = datas.get(getAdapterPosition()).getUser_type();
                    String itemId = datas.get(getAdapterPosition()).getItemid();
                    // The empty-string prefix makes the source a String extra, whatever type
                    // getFrom returns.
                    String from = "" + datas.get(getAdapterPosition()).getFrom();
                    Intent intent = null;
                    // A user_type of 0 or 1 opens TbGoodsDetailsActivity, 2 opens
                    // PddGoodsDetailsActivity, and any other value opens JdGoodsDetailsActivity,
                    // so every branch assigns intent.
                    if (user_type == 0 || user_type == 1) {
                        intent = new Intent(context, TbGoodsDetailsActivity.class);
                    } else if (user_type == 2) {
                        intent = new Intent(context, PddGoodsDetailsActivity.class);
                    } else {
                        intent = new Intent(context, JdGoodsDetailsActivity.class);
                    }
                    // This flag is needed for startActivity when context is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("itemId", itemId);
                    intent.putExtra("from", from);
                    context.startActivity(intent);
                }
            });
        }
    }
}
