/*
 * Shows the platform's selected shops as rounded-icon cards, each with a name and a discount line.
 * Tapping a card opens TbShopWebViewActivtiy on that shop's turnUrl, with the shop name as its
 * title. The adapter keeps the caller's list as given, with no update method, so the caller
 * changes that list and notifies the adapter itself.
 */
package com.ralnerio.www.dyd.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.activity.TbShopWebViewActivtiy;
import com.ralnerio.www.dyd.javabean.ChoicenessShopBean;
import com.ralnerio.www.dyd.utils.ImageUtils;
import com.ralnerio.www.dyd.widget.CircleImageView;

import java.util.List;

/**
 * 类说明 平台精选放的商品集合
 */

public class ChoiceShopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * The same list object the constructor received. It must be non-null, because getItemCount
     * calls size on it directly.
     */
    private List<ChoicenessShopBean.DataBean> datas;

    public ChoiceShopAdapter(Context context, List<ChoicenessShopBean.DataBean> choicenessShopList) {
        this.context = context;
        this.datas = choicenessShopList;
    }


    @Override
    public int getItemCount() {
        return datas.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_choiceness_shop, parent, false);
        return new MyHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ChoicenessShopBean.DataBean dataBean = datas.get(position);
        if (holder instanceof MyHolder) {
            // Loads the shop icon through ImageUtils with a corner value of 5 into the
            // CircleImageView.
            ImageUtils.setImageWithRound(context,dataBean.getIcon(),((MyHolder) holder).ivShopPic,5);
            ((MyHolder) holder).tvShopTitle.setText(dataBean.getName());
            ((MyHolder) holder).tvShopCommission.setText(dataBean.getDiscountInfo());
        }
    }

    class MyHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public CircleImageView ivShopPic;
        public TextView tvShopTitle;
        public TextView tvShopCommission;
        public LinearLayout mLLShop;


        public MyHolder(View v) {
            super(v);
            rootView = v;
            ivShopPic = v.findViewById(R.id.iv_shop_pic);
            tvShopTitle = v.findViewById(R.id.tv_shop_title);
            tvShopCommission = v.findViewById(R.id.tv_shop_commission);
            mLLShop = v.findViewById(R.id.ll_shop);
            // The listener is set once per holder, not on every bind. It therefore reads the row's
            // current position when the tap happens, so a recycled holder opens the shop it
            // currently shows.
            mLLShop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    String url = datas.get(getAdapterPosition()).getTurnUrl();
                    Intent in = new Intent(context, TbShopWebViewActivtiy.class);
                    // TbShopWebViewActivtiy reads the "url" and "title" extras, so these keys must
                    // match what it expects.
                    in.putExtra("url",url);
                    in.putExtra("title",datas.get(getAdapterPosition()).getName());
                    context.startActivity(in);
                }
            });
        }
    }
}
