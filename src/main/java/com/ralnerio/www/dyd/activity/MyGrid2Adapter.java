/*
 * Supplies grid cells for a list of shop icons, each drawn as a round image above a name. Tapping
 * a cell opens TbShopWebViewActivtiy with that entry's turnUrl as "url" and its name as "title".
 * updateData swaps in a new list and triggers a redraw.
 */
package com.ralnerio.www.dyd.activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.javabean.AllChoicenessShopBean;
import com.ralnerio.www.dyd.utils.ImageUtils;
import com.ralnerio.www.dyd.widget.CircleImageView;

import java.util.List;

class MyGrid2Adapter extends BaseAdapter {
    private Context mContext;
    /**
     * The list is held by reference. getCount reads its size, so it must be set to a non-null list
     * before the grid asks for cells.
     */
    private List<AllChoicenessShopBean.DataBean.ChildListBean.IconListBeanX> iconList;

    public MyGrid2Adapter(Context mContext, List<AllChoicenessShopBean.DataBean.ChildListBean.IconListBeanX> iconList) {
        this.iconList = iconList;
        this.mContext = mContext;
    }

    /**
     * Replaces the reference and notifies the grid, which then calls getCount and getView again
     * against the new list.
     */
    public void updateData(List<AllChoicenessShopBean.DataBean.ChildListBean.IconListBeanX> iconList) {
        this.iconList = iconList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return iconList.size();
    }

    /**
     * getItem returns null and getItemId returns 0 for every position, so entries are reached only
     * by index inside getView.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new item_shop view is inflated on every call, and the recycled view passed in is
        // ignored.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_shop, viewGroup, false);
        CircleImageView shopImg = (CircleImageView) inflate.findViewById(R.id.shop_img);
        TextView shopName = (TextView) inflate.findViewById(R.id.tv_shop_name);
        ImageUtils.setImage(iconList.get(i).getIcon(), shopImg);
        shopName.setText(iconList.get(i).getName());
        // The listener looks up position i in iconList at tap time, so after updateData it reads
        // the entry at that index in the new list.
        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String turnUrl = iconList.get(i).getTurnUrl();
                Intent in = new Intent(mContext, TbShopWebViewActivtiy.class);
                in.putExtra("url", turnUrl);
                in.putExtra("title", iconList.get(i).getName());
                mContext.startActivity(in);
            }
        });
        return inflate;
    }
}
