/*
 * Shows a goods detail page as an optional header view followed by rows of detail pictures.
 * setHeaderView stores the header, which then occupies position 0 through getItemViewType.
 * updateData swaps the image list and redraws. Each picture row loads its image through
 * ImageUtils, sized to the screen width. The image row count never exceeds 10.
 */
package com.ralnerio.www.dyd.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.utils.ImageUtils;
import com.ralnerio.www.dyd.utils.ScreenUtil;

import java.util.List;

/**
 * @describe 普通商品详情适配器
 */
public class CommonGoodsDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_HEADER = 1;
    /**
     * The caller's list kept as is, or null before the first updateData.
     */
    private List<String> imgs;
    private Context mContext;
    /**
     * One caller-supplied view, reused as the header holder's item view.
     */
    private View mHeaderView;

    public CommonGoodsDetailsAdapter(Context context) {
        mContext = context;
    }

    public void updateData(List<String> imgs) {
        this.imgs = imgs;
        notifyDataSetChanged();
    }

    /**
     * Reports an insertion at 0 so the list shifts down to make room for the header.
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyItemInserted(0);
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    @Override
    public int getItemViewType(int position) {
        // Without a header every row is an image row, so position 0 is an image too.
        if (mHeaderView == null) return TYPE_ITEM;
        if (position == 0) return TYPE_HEADER;
        return TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header holder wraps the single stored view rather than inflating a new one.
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            return new HeadViewHolder(mHeaderView);
        }
        // Inflated with no parent, so the layout's own parameters are not applied. The next line
        // sets full width and content height explicitly.
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.body_goods_details_pic, null, false);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        BodyViewHolder holder = new BodyViewHolder(layout);
        return holder;

    }

    @Override
    @SuppressLint("ResourceAsColor")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // When imgs is null, the single counted row is left unbound. After the header check the
        // position is shifted past the header before indexing imgs.
        if (imgs != null) {
            if (getItemViewType(position) == TYPE_HEADER) {
                return;
            }
            String img = imgs.get(mHeaderView == null ? position : position - 1);
            if (viewHolder instanceof BodyViewHolder) {
                //普通
                ImageUtils.setControllerListener(((BodyViewHolder) viewHolder).ivGoodsDetailsPic, img, ScreenUtil.getScreenWidth(mContext));

            }

        }
    }

    @Override
    public int getItemCount() {
        // Caps the image rows at 10, and shows one row when no list is set; a set header adds one
        // more row to a set list. Without a header, for example, 15 images give
        // 10 rows, 4 give 4, an empty list gives 0, and null gives 1.
        int itemCount;
        if (imgs == null) {
            itemCount = 1;
        } else if (imgs.size() <= 10) {
            itemCount = imgs.size();
        } else {
            itemCount = 10;
        }
        if (mHeaderView != null && imgs != null) {
            itemCount++;
        }

        return itemCount;
    }

    private class HeadViewHolder extends RecyclerView.ViewHolder {
        public HeadViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 普通商品详情
     */
    public class BodyViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView ivGoodsDetailsPic;

        /**
         * Looks up the SimpleDraweeView that onBindViewHolder loads each image into.
         */
        public BodyViewHolder(View itemView) {
            super(itemView);
            ivGoodsDetailsPic = (SimpleDraweeView) itemView.findViewById(R.id.iv_goods_details_pic);
        }
    }

}
