/*
 * Lists goods spec groups, each row showing a group name above a nested list of that group's
 * property values. For every row, binding builds a fresh GoodsPropertyAdapter from the group's
 * property ids, the row position and TAG. That adapter goes into a FlowLayoutManager, so the
 * values wrap across lines instead of scrolling in one direction.
 */
package com.ralnerio.www.dyd.live.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.live.javabean.LiveShopGoodsSkusBean;
import com.ralnerio.www.dyd.widget.FlowLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class LiveGoodsPropertyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity mActivity;
    private List<LiveShopGoodsSkusBean.DataBean.MappingBean> datas = new ArrayList<>();
    private String TAG;

    public LiveGoodsPropertyAdapter(Activity mActivity, List<LiveShopGoodsSkusBean.DataBean.MappingBean> datas, String TAG) {
        this.mActivity = mActivity;
        // The caller's list is kept by reference, replacing the empty list from the field
        // initializer. Later changes to it show only after a notify call.
        this.datas = datas;
        this.TAG = TAG;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    //创建新View，被LayoutManager所调用
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // 加载item的布局文件
        View layout = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_live_goods_property, viewGroup, false);
        //实例ViewHolder
        return new MyHolder(layout);
    }

    //将数据绑定到View
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The row is read before the holder type check, so the position must be within the list
        // even for other holder types.
        final LiveShopGoodsSkusBean.DataBean.MappingBean mappingBean = datas.get(position);
        if (holder instanceof MyHolder) {
            ((MyHolder) holder).tvLiveGoodsPropertyLabel.setText(mappingBean.getName());
            //规格属性适配器
            GoodsPropertyAdapter goodsPropertyAdapter = new GoodsPropertyAdapter(mActivity, mappingBean.getPropertyID(), position, TAG);
            // A new layout manager and inner adapter are created on every bind. A recycled holder
            // therefore drops the previous group's values entirely instead of reusing them.
            FlowLayoutManager flowLayoutManager = new FlowLayoutManager(mActivity, false);
            ((MyHolder) holder).rvlLiveGoodsPropertyLabel.setLayoutManager(flowLayoutManager);
            ((MyHolder) holder).rvlLiveGoodsPropertyLabel.setAdapter(goodsPropertyAdapter);
        }
    }

    /**
     * 自定义ViewHolder
     */
    private class MyHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView tvLiveGoodsPropertyLabel;
        public RecyclerView rvlLiveGoodsPropertyLabel;

        public MyHolder(View v) {
            super(v);
            rootView = v;
            tvLiveGoodsPropertyLabel = (TextView) rootView.findViewById(R.id.tv_live_goods_property_label);
            rvlLiveGoodsPropertyLabel = (RecyclerView) rootView.findViewById(R.id.rv_live_goods_property_label);
        }
    }
}
