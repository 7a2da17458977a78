/*
 * Shows the goods rows (thumbnail, title, lower price and a struck-through market price) and lets
 * the user tick rows in a shared selection map. The tick state does not live in the adapter: it is
 * kept in the static map LiveGoodsManageFragmentPop.itemMultiDeleteState, keyed by shop id string.
 * updateData replaces the rows and redraws them. Binding reads each row's checked flag from that
 * map to pick the icon. A tap flips the flag on the same map entry, so whatever reads the map
 * later sees the user's choices. The map is expected to already hold an entry for every id shown
 * before the user taps.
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
import com.ralnerio.www.dyd.live.fragment.LiveGoodsManageFragmentPop;
import com.ralnerio.www.dyd.live.javabean.LiveGoodsSelectedBean;
import com.ralnerio.www.dyd.utils.ImageUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LiveGoodsManageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity mActivity;
    /**
     * Stays null until the first updateData call; getItemCount reports 0 until then, and
     * updateData creates the list lazily.
     */
    private List<LiveGoodsSelectedBean.DataBean> datas;
    private String tag;

    public LiveGoodsManageAdapter(Activity mActivity, String tag) {
        this.mActivity = mActivity;
        this.tag = tag;
    }

    /**
     * Copies the given rows into the adapter's own list and redraws every row. The argument must
     * not be null, because addAll is called on it. Later changes to the caller's list are not seen
     * until updateData is called again.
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

            // String concatenation turns the shop id into the String form used as keys in the
            // shared selection map.
            String productId = dataBean.getShopId() + "";
            // Scans every map entry and compares keys rather than doing a direct lookup. Only a
            // matching entry sets the select icon, so when the id has no entry the icon is not set
            // in this bind.
            Iterator iter = LiveGoodsManageFragmentPop.itemMultiDeleteState.entrySet().iterator();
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
            // A tap toggles the checked flag on the map entry for this row's shop id and repaints
            // only this row's icon. No other row changes, so no notify call is made.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition is read at click time so the row clicked maps to the
                    // current list entry even after the list has changed; a tap while the list is
                    // being refreshed is skipped.
                    int position = MyHolder.this.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    String productId = datas.get(position).getShopId();
                    LiveGoodsSelectedBean.DataBean val = LiveGoodsManageFragmentPop.itemMultiDeleteState.get(productId);

                    // The flag is flipped on the bean object stored in the shared map itself, so
                    // later readers of itemMultiDeleteState see it; for example, a checked item
                    // becomes unchecked and shows the unselected icon.
                    boolean isChecked = val.isChecked();
                    if (isChecked) {
                        val.setChecked(false);
                        MyHolder.this.ivGoodsSelect.setBackgroundResource(R.drawable.ico_goods_unselected);
                    } else {
                        val.setChecked(true);
                        MyHolder.this.ivGoodsSelect.setBackgroundResource(R.drawable.ico_goods_selet);
                    }
                }
            });
        }
    }
}
