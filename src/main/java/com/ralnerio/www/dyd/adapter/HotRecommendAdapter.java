/*
 * Shows one banner image per entry of the list given to the constructor. A tap on an image hands
 * that entry to JumpActivity.bannerJump. The adapter keeps the caller's list by reference, so
 * changes to that list appear once the caller notifies the adapter.
 */
package com.ralnerio.www.dyd.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.javabean.HomeBannerJavaBean;
import com.ralnerio.www.dyd.utils.ImageUtils;
import com.ralnerio.www.dyd.utils.JumpActivity;

import java.util.List;

/**
 * 首页模块的适配器
 */

public class HotRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<HomeBannerJavaBean.DataBean> dataBeans;

    public HotRecommendAdapter(Context mContext, List<HomeBannerJavaBean.DataBean> dataBeans) {
        this.mContext = mContext;
        this.dataBeans = dataBeans;


    }

    @Override
    public int getItemCount() {
        // The row count follows the list size directly, so the list given to the constructor must
        // not be null.
        return dataBeans.size();
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_home_hot_recommend, parent, false);
        return new HotRecommendAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            // An out-of-range position is caught and ignored, which leaves the recycled image as
            // it was.
            try {
                String url = dataBeans.get(position).getUrl();
                ImageUtils.setImage(url, ((ViewHolder) holder).iv_home_hot_recommend);
            } catch (IndexOutOfBoundsException e) {
            }
        }


    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView iv_home_hot_recommend;

        public ViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.iv_home_hot_recommend = (ImageView) rootView.findViewById(R.id.iv_home_hot_recommend);
            // The listener sits on the image view, not the whole row, so only taps on the image
            // open the banner's target. It reads dataBeans at tap time and so sees the list's
            // current contents.
            iv_home_hot_recommend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition can be -1 during a layout change, and such a tap is
                    // ignored.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    JumpActivity.bannerJump(mContext, dataBeans.get(position));
                }
            });
        }
    }

}
