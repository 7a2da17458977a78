/*
 * Shows the row of home-screen icons in a RecyclerView, with each cell sized to a fifth of the
 * screen width, and hands the tapped icon's bean to JumpActivity.Jump. updateData replaces the
 * list and redraws all cells. Binding only sets the image and name; the sizing and the click
 * listener are fixed once, when each holder is built.
 */
package com.ralnerio.www.dyd.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.javabean.HomeGridBean;
import com.ralnerio.www.dyd.utils.ImageUtils;
import com.ralnerio.www.dyd.utils.JumpActivity;
import com.ralnerio.www.dyd.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页上方icon列表
 */
public class HomeAboveIconAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<HomeGridBean.DataBean> datas = new ArrayList<>();

    public HomeAboveIconAdapter(Context mContext) {
        this.mContext = mContext;
    }

    //更新数据
    public void updateData(List<HomeGridBean.DataBean> data) {
        if (datas == null) {
            datas = new ArrayList<>();
        }
        // data must be non-null, since addAll throws on null; the icon list is cleared and
        // refilled in place.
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
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_hot_home_grid, viewGroup, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        HomeGridBean.DataBean dataBean = datas.get(position);
        if (viewHolder instanceof MyHolder) {
            ImageUtils.setImage(dataBean.getUrl(),((MyHolder) viewHolder).img);
            ((MyHolder) viewHolder).name.setText(dataBean.getIconName());
        }
    }

    public class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        RelativeLayout ly;

        ImageView img;

        TextView name;

        public MyHolder(View itemView) {
            super(itemView);
            ly = (RelativeLayout) itemView.findViewById(R.id.ly);
            //重新设置ly的宽度  因为是5 所以要除5  这样才能满屏幕
            ViewGroup.LayoutParams lp = ly.getLayoutParams();
            // Integer division: a width of 1080 gives 216 per cell, and 1082 also gives 216,
            // leaving 2 unused at the edge.
            lp.width = ScreenUtil.getScreenWidth(mContext) / 5;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            ly.setLayoutParams(lp);
            //名字的布局重设
            img = (ImageView) itemView.findViewById(R.id.img);
            name = (TextView) itemView.findViewById(R.id.name);
            // The cast assumes the name view sits in a LinearLayout; any other parent would throw
            // ClassCastException here.
            LinearLayout.LayoutParams np = (LinearLayout.LayoutParams) name.getLayoutParams();
            // Layout margins are in pixels, so this gap is 20 px on every screen density.
            np.topMargin = 20;
            name.setLayoutParams(np);

            // Set once per holder; the tapped item is looked up at click time, so recycled holders
            // follow their current data.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition returns -1 while the list is changing, so such a tap is skipped.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            HomeGridBean.DataBean dataBean = datas.get(getAdapterPosition());
            JumpActivity.Jump(mContext, dataBean);
        }
    }
}
