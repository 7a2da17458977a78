package com.ralnerio.www.dyd.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.javabean.MainBottomImage;
import com.ralnerio.www.dyd.utils.ScreenUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The main screen's bottom tabs: one cell per item, the item's name under its picture. img and img1
 * hold drawable ids as decimal strings, img for the chosen tab and img1 for the others. isCheckMap
 * maps each position to its chosen flag, tab 0 chosen at first; setTrue moves the choice, and the
 * caller notifies the adapter. Taps go to the listener.
 */
public class MainBottomImageAdapter extends RecyclerView.Adapter<MainBottomImageAdapter.MyHolder> {
    private OnItemClickListener mOnItemClickListener;
    private Activity mContext;
    private List<MainBottomImage> list;
    public Map<Integer, Boolean> isCheckMap = new HashMap<>();

    public MainBottomImageAdapter(Activity context, List<MainBottomImage> list) {
        this.mContext = context;
        this.list = list;
        setTrue(0);
    }

    /** Makes the given position the only chosen one. */
    public void setTrue(int position) {
        for (int i = 0; i < list.size(); i++) {
            isCheckMap.put(i, i == position);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_hot_home_grid, parent, false);
        v.getLayoutParams().width = ScreenUtil.getScreenWidth(mContext) / Math.max(1, list.size());
        return new MyHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        MainBottomImage item = list.get(position);
        boolean checked = Boolean.TRUE.equals(isCheckMap.get(position));
        holder.img.setImageResource(Integer.parseInt(checked ? item.getImg() : item.getImg1()));
        holder.name.setText(item.getName());
        holder.name.setTextColor(checked ? Color.parseColor("#F42222") : Color.parseColor("#070707"));
    }

    public class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView img;
        TextView name;

        public MyHolder(View view) {
            super(view);
            img = (ImageView) view.findViewById(R.id.img);
            name = (TextView) view.findViewById(R.id.name);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
