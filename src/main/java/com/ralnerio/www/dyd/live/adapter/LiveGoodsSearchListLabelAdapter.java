/*
 * Draws a row of equal-width label tabs and tracks which one is selected in isCheckMap, a map from
 * position to selected flag. The constructor seeds the map so the first tab starts selected. The
 * caller picks a tab with setTrue and must then notify the adapter, because setTrue only updates
 * the map. On binding, a selected tab is drawn with orange text and an underline view, and an
 * unselected one with black text and no underline. Taps are passed to the registered
 * OnItemClickListener with the current adapter position.
 */
package com.ralnerio.www.dyd.live.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.live.javabean.SortLabelBean;
import com.ralnerio.www.dyd.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveGoodsSearchListLabelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity mActivity;
    private List<SortLabelBean.DataBean> datas = new ArrayList<>();

    public LiveGoodsSearchListLabelAdapter(Activity mActivity, List<SortLabelBean.DataBean> data) {
        this.mActivity = mActivity;
        this.datas = data;
        // Field initializers run before the constructor body, so isCheckMap already exists here
        // even though it is declared below.
        configCheckMap(false);//初始化
    }

    //用于记录每个标签的选中状态
    public Map<Integer, Boolean> isCheckMap = new HashMap<>();

    /**
     * Gives positions 1 through size-1 the given flag, then always marks position 0 selected. For
     * example, 4 labels with false give {0:true,1:false,2:false,3:false}. An empty list still gets
     * the key 0.
     */
    public void configCheckMap(boolean bool) {
        for (int i = 1; i < datas.size(); i++) {
            isCheckMap.put(i, bool);
        }
        isCheckMap.put(0, true);
    }

    /**
     * Selects exactly one position and clears all others. For example, position 2 of 4 gives
     * {0:false,1:false,2:true,3:false}. A position outside the list leaves every tab unselected.
     */
    public void setTrue(int position) {
        for (int i = 0; i < datas.size(); i++) {
            if (i == position) {
                isCheckMap.put(i, true);
            } else {
                isCheckMap.put(i, false);
            }
        }
    }

    /**
     * 获得数据的个数
     */
    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * 创建布局
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 加载item的布局文件
        View layout = LayoutInflater.from(mActivity).inflate(R.layout.item_live_goods_search_list_label, parent, false);
        //实例化自定义ViewHolder
        return new MyHolder(layout);
    }

    /**
     * 绑定数据
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SortLabelBean.DataBean dataBean = datas.get(position);
        // Binding unboxes isCheckMap.get(position), so the map must hold a key for every position.
        // Keys are only created by configCheckMap and setTrue for the list size at the time they
        // run.
        if (holder instanceof MyHolder) {
            String tvLabel = dataBean.getName();
            ((MyHolder) holder).tvLabel.setText(tvLabel);

            // The first tab hides its icon; every other tab shows it, so a recycled holder is reset.
            if (position == 0) {
                ((MyHolder) holder).ivLabel.setVisibility(View.GONE);
            } else {
                ((MyHolder) holder).ivLabel.setVisibility(View.VISIBLE);
            }

            //判断当前项是否被选中
            if (isCheckMap.get(position)) {//被选中
                ((MyHolder) holder).tvLabel.setTextColor(Color.parseColor("#FFFF7301"));
                ((MyHolder) holder).vLine.setVisibility(View.VISIBLE);
            } else {//未被选中
                ((MyHolder) holder).tvLabel.setTextColor(Color.parseColor("#ff000000"));
                ((MyHolder) holder).vLine.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 自定义ViewHolder
     */
    class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View rootView;
        public TextView tvLabel;
        public ImageView ivLabel;
        public LinearLayout llLabelBg;
        public View vLine;

        public MyHolder(View v) {
            super(v);
            rootView = v;
            tvLabel = (TextView) rootView.findViewById(R.id.tv_label);
            ivLabel = (ImageView) rootView.findViewById(R.id.iv_label);
            llLabelBg = (LinearLayout) rootView.findViewById(R.id.ll_label_bg);
            vLine = rootView.findViewById(R.id.v_line);

            ViewGroup.LayoutParams lp = llLabelBg.getLayoutParams();
            // Each tab gets an equal share of the screen width, computed once per holder. For
            // example, 1080 px over 4 labels gives 270 px each, and integer division drops any
            // remainder.
            lp.width = ScreenUtil.getScreenWidth(mActivity) / datas.size();
            lp.height = LinearLayout.LayoutParams.MATCH_PARENT;
            llLabelBg.setLayoutParams(lp);

            // The holder itself serves as the click listener, so the position is resolved at tap
            // time in onClick.
            v.setOnClickListener(this);
        }

        /**
         * Nothing happens if no listener has been set.
         */
        @Override
        public void onClick(View v) {
            // A tap while the list is being redrawn (NO_POSITION) is skipped.
            if (null != mOnItemClickListener && getAdapterPosition() != RecyclerView.NO_POSITION) {
                //getAdapterPosition()和getLayoutPosition()的作用相仿，都是获得焦点下目前的位置。
                //一些RecyclerView在数据正在移除或动画正在运行的时候，可能出现当前的点击错位的问题，也就是原本position为2的，可能点击出来还是为1，或者其他位置。
                //所以这时候要用getAdapterPosition()获得当前eventSource指向的adapter的position。否则会获取到错误的position。
                mOnItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    // 自定义的item监听器，以及点击事件接口
    public interface OnItemClickListener {
        //参数（当前单击的View，单击的View的位置）
        void onItemClick(View view, int position);
    }

    // 声明自定义的监听器
    public OnItemClickListener mOnItemClickListener;

    //供外界调用时，设置自定义的监听器
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        // The listener belongs to this adapter instance only.
        this.mOnItemClickListener = onItemClickListener;
    }
}
