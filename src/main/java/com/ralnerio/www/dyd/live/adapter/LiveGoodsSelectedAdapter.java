/*
 * Shows goods rows with the same layout as the manage list. The tag chooses where tick state
 * lives: "single" uses the static LiveCreateActivity.itemSingleState and "multi" uses
 * itemMultiState, both keyed by shop id string. Binding reads the row's flag from the chosen map
 * to pick the icon. In single mode a tap unchecks every entry, checks the tapped one and redraws
 * all rows. In multi mode a tap toggles just that row. With any other tag, binding leaves the icon
 * alone and taps change nothing.
 */
package com.ralnerio.www.dyd.live.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.live.activity.LiveCreateActivity;
import com.ralnerio.www.dyd.live.javabean.LiveGoodsSelectedBean;
import com.ralnerio.www.dyd.utils.ImageUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LiveGoodsSelectedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity mActivity;
    /**
     * Null until updateData first runs, which is why getItemCount guards it.
     */
    private List<LiveGoodsSelectedBean.DataBean> datas;
    private String tag;

    /**
     * The tag must not be null, since both binding and clicks call tag.equals on it.
     */
    public LiveGoodsSelectedAdapter(Activity mActivity, String tag) {
        this.mActivity = mActivity;
        this.tag = tag;
    }

    /**
     * Clears the adapter's own list, copies the given rows in and redraws everything. The argument
     * must not be null.
     */
    public void updateData(List<LiveGoodsSelectedBean.DataBean> data) {
        if (datas == null) {
            datas = new ArrayList<>();
        }
        datas.clear();
        datas.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (datas == null) {
            return 0;
        }
        return datas.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // 加载item的布局文件
        View layout = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_live_goods_selected_list,
                        viewGroup,
                        false);
        //实例化自定义ViewHolder
        return new MyHolder(layout);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof MyHolder) {
            final LiveGoodsSelectedBean.DataBean dataBean = datas.get(position);
            ImageUtils.setImage(mActivity, dataBean.getThumbImageUrl(), ((MyHolder) viewHolder).ivLiveShopPic);
            ((MyHolder) viewHolder).tvLiveShopGoodsTitle.setText(dataBean.getTitle());
            ((MyHolder) viewHolder).tvLiveShopPreferPrice.setText(dataBean.getLowerPrice());
            ((MyHolder) viewHolder).tvLiveShopOriginalPrice.setText("原价" + dataBean.getMarketPrice() + "元");

            String productId = dataBean.getShopId() + "";
            // Only the map chosen by the tag is consulted. A row whose id has no entry in that map
            // does not get its icon set in this bind.
            if (tag.equals("single")) {
                //单选
                Iterator iter = LiveCreateActivity.itemSingleState.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    String key = (String) entry.getKey();
                    if (productId.equals(key)) {
                        LiveGoodsSelectedBean.DataBean val = (LiveGoodsSelectedBean.DataBean) entry.getValue();
                        boolean isChecked = val.isChecked();
                        if (isChecked) {
                            ((MyHolder) viewHolder).ivGoodsSelect.setBackgroundResource(R.drawable.ico_goods_selet);
                        } else {
                            ((MyHolder) viewHolder).ivGoodsSelect.setBackgroundResource(R.drawable.ico_goods_unselected);
                        }
                    }
                }
            } else if (tag.equals("multi")) {
                //多选
                Iterator iter = LiveCreateActivity.itemMultiState.entrySet().iterator();
                // Same key scan as single mode, but against the multi-select map.
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    String key = (String) entry.getKey();
                    if (productId.equals(key)) {
                        LiveGoodsSelectedBean.DataBean val = (LiveGoodsSelectedBean.DataBean) entry.getValue();
                        boolean isChecked = val.isChecked();
                        if (isChecked) {
                            ((MyHolder) viewHolder).ivGoodsSelect.setBackgroundResource(R.drawable.ico_goods_selet);
                        } else {
                            ((MyHolder) viewHolder).ivGoodsSelect.setBackgroundResource(R.drawable.ico_goods_unselected);
                        }
                    }
                }
            }
        }
    }

    /**
     * 自定义ViewHolder
     */
    private class MyHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView ivLiveShopPic;
        public ImageView ivGoodsSelect;
        public TextView tvLiveShopGoodsTitle;
        public TextView tvLiveShopPreferPrice;
        public TextView tvLiveShopOriginalPrice;

        public MyHolder(View v) {
            super(v);
            rootView = v;
            ivLiveShopPic = (ImageView) rootView.findViewById(R.id.iv_live_shop_pic);
            ivGoodsSelect = (ImageView) rootView.findViewById(R.id.iv_goods_select);
            tvLiveShopGoodsTitle = (TextView) rootView.findViewById(R.id.tv_live_shop_goods_title);
            tvLiveShopPreferPrice = (TextView) rootView.findViewById(R.id.tv_live_shop_prefer_price);
            tvLiveShopOriginalPrice = (TextView) rootView.findViewById(R.id.tv_live_shop_original_price);
            // Strike-through is added to the paint flags, so the original price is
            // drawn crossed out.
            tvLiveShopOriginalPrice.getPaint().setFlags(tvLiveShopOriginalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            //点击
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition is read at click time so the row clicked maps to the
                    // current list entry; a tap while the list is being refreshed is skipped.
                    int position = MyHolder.this.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The id of the row under the tap at this moment is the key into whichever
                    // state map the tag selects.
                    String productId = datas.get(position).getShopId();
                    //单选
                    if (tag.equals("single")) {
                        // Every entry in the single map is unchecked before the tapped one is
                        // checked. After a tap, the tapped entry is the only checked one.
                        Iterator iter = LiveCreateActivity.itemSingleState.entrySet().iterator();
                        while (iter.hasNext()) {
                            Map.Entry entry = (Map.Entry) iter.next();
                            LiveGoodsSelectedBean.DataBean val = (LiveGoodsSelectedBean.DataBean) entry.getValue();
                            val.setChecked(false);
                        }
                        LiveGoodsSelectedBean.DataBean val = LiveCreateActivity.itemSingleState.get(productId);
                        val.setChecked(true);
                        MyHolder.this.ivGoodsSelect.setBackgroundResource(R.drawable.ico_goods_selet);
                        // Rebinding every row is needed here because the previously selected row,
                        // elsewhere in the list, must repaint its icon as unselected from the map.
                        notifyDataSetChanged();
                    } else if (tag.equals("multi")) {
                        //多选
                        LiveGoodsSelectedBean.DataBean val = LiveCreateActivity.itemMultiState.get(productId);
                        // Multi mode flips only this entry and repaints only this row. Other rows'
                        // flags are untouched, so no redraw of the list is needed.
                        boolean isChecked = val.isChecked();
                        if (isChecked) {
                            val.setChecked(false);
                            MyHolder.this.ivGoodsSelect.setBackgroundResource(R.drawable.ico_goods_unselected);
                        } else {
                            val.setChecked(true);
                            MyHolder.this.ivGoodsSelect.setBackgroundResource(R.drawable.ico_goods_selet);
                        }
                    }
                }
            });
        }
    }
}
