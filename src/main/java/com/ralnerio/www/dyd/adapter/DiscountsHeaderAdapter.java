/*
 * Shows a row of category cards from item_discoun_sort and tracks which single card is selected.
 * isCheckMap maps each position to a selected flag. The constructor fills it with only position 0
 * selected, setTrue moves the selection, and onBindViewHolder draws the selected card in bold with
 * its checked image. Clicks are only forwarded to the registered listener, so whoever handles them
 * must call setTrue and then notify the adapter for the highlight to move.
 */
package com.ralnerio.www.dyd.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.javabean.DiscountSortsBean;
import com.ralnerio.www.dyd.utils.ImageUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiscountsHeaderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Held per instance, so each adapter keeps its own listener.
     */
    private MainBottomImageAdapter.OnItemClickListener mOnItemClickListener;
    private Context mContext;
    private List<DiscountSortsBean> list;
    /**
     * Public so callers can read or change it. Every position must have an entry before that
     * position is bound.
     */
    public  Map<Integer,Boolean> isCheckMap = new HashMap<>();   //状态切换集合
    public DiscountsHeaderAdapter(Context context, List<DiscountSortsBean> list) {
        this.mContext = context;
        if (this.list != null) {
            this.list.clear();
        }
        // The caller's list is kept by reference, not copied, so items the caller adds later
        // appear here without any entries in isCheckMap.
        this.list = list;
        configCheckMap(false);  //默认状态都为false
    }
    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Sets positions 1 to size-1 to isCheck and then always forces position 0 to true, even for an
     * empty list. For example, size 3 with false gives {0:true, 1:false, 2:false}.
     */
    public  void  configCheckMap(boolean isCheck){
        for (int i=1;i<list.size();i++){    //放入map集合中，key为position
            isCheckMap.put(i,isCheck);
        }
        isCheckMap.put(0,true);//默认第一个卡片为选中状态
    }
    /**
     * Rewrites every position, so exactly one key is true when position is in range and none when
     * it is not. For size 4 and position 2, the map becomes {0:false, 1:false, 2:true, 3:false}.
     * It does not notify the adapter, so nothing redraws until the caller does.
     */
    public void setTrue(int position){     //点击某一张卡片后将该卡片设置为true其它卡片设置为false
        for (int i=0;i<list.size();i++){
            if(i==position){
                isCheckMap.put(i,true);
            }else{
                isCheckMap.put(i,false);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_discoun_sort, parent, false);

        return new MyHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // With recycling off, a holder is never reused for another row, so styling from one card
        // cannot carry over to another.
        holder.setIsRecyclable(false);//不复用该ViewHolder
        DiscountSortsBean discountSortsBean = list.get(position);
        if (holder instanceof MyHolder) {
            //根据选中状态切换文字粗体和图片
            ImageUtils.setImage(discountSortsBean.getImg(),((MyHolder) holder).img);
            ((MyHolder) holder).name.setText(list.get(position).getName());
            // Unboxing the map value throws NullPointerException if the position has no entry, for
            // example after the shared list grew.
            if (isCheckMap.get(position)) {
                ((MyHolder) holder).name.getPaint().setFakeBoldText(true);//设置粗体
                ImageUtils.setImage(discountSortsBean.getImgChecked(),((MyHolder) holder).img);
            }else {
                ((MyHolder) holder).name.getPaint().setFakeBoldText(false);//不设置粗体
                ImageUtils.setImage(discountSortsBean.getImg(),((MyHolder) holder).img);

            }
        }

    }

    public void setOnItemClickListener(MainBottomImageAdapter.OnItemClickListener itemClickListener) {
        mOnItemClickListener = itemClickListener;

    }


    public class MyHolder extends RecyclerView.ViewHolder implements  View.OnClickListener{
        TextView name;//分类名称
        ImageView img;//分类图片
        public MyHolder(View view) {
            super(view);
            name = (TextView)view.findViewById(R.id.tv_sort_title);
            img = (ImageView) view.findViewById(R.id.sort_img);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // With no listener set, a tap does nothing.
            if(mOnItemClickListener != null){
                mOnItemClickListener.onItemClick(view,getAdapterPosition());
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int pos);
    }
}
