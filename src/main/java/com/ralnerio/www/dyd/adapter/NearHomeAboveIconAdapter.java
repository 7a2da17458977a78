/*
 * Shows a row of store cells, each sized to one fifth of the screen width, with an icon and a name
 * taken from NearStoreList entries. updateData copies a new list in and redraws. Binding loads the
 * icon through ImageUtils and sets the name text. Each cell registers a click handler that looks
 * up the tapped entry by adapter position.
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
import com.ralnerio.www.dyd.javabean.NearStoreList;
import com.ralnerio.www.dyd.utils.ImageUtils;
import com.ralnerio.www.dyd.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class NearHomeAboveIconAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty so getItemCount returns 0 before the first updateData call.
     */
    private List<NearStoreList.DataBean> datas = new ArrayList<>();
    private Context mContext;

    public NearHomeAboveIconAdapter(Context context) {
        mContext = context;
    }


    /**
     * Copies the entries rather than keeping the caller's list. A null d throws in addAll.
     */
    public void updateData(List<NearStoreList.DataBean> d) {
        if (datas == null) {
            datas = new ArrayList<>();
        }
        datas.clear();
        datas.addAll(d);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_hot_home_grid, viewGroup, false);
        MyHolder myHolder = new MyHolder(v);
        return myHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        NearStoreList.DataBean dataBean = datas.get(i);
        if (viewHolder instanceof MyHolder) {


            ImageUtils.setImage(dataBean.getIcon(), ((MyHolder) viewHolder).img);

            ((MyHolder) viewHolder).name.setText(dataBean.getName());

        }
    }

    public class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView img;
        TextView name;
        RelativeLayout ly;


        public MyHolder(View view) {
            super(view);
            // ly must exist in item_hot_home_grid with layout params already set, because its
            // width is changed right away.
            ly = (RelativeLayout) view.findViewById(R.id.ly);


            //设置item宽度为屏幕的1/5
            ViewGroup.LayoutParams layoutParams = ly.getLayoutParams();
            // The width is fixed once per holder, so five cells span one screen width. On a
            // 1080-pixel-wide screen each cell is 216 pixels.
            layoutParams.width = ScreenUtil.getScreenWidth(mContext) / 5;
            // The height follows the parent.
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            ly.setLayoutParams(layoutParams);

            img = (ImageView) view.findViewById(R.id.img);
            name = (TextView) view.findViewById(R.id.name);
            // The cast requires name to sit inside a LinearLayout in this layout; any other parent
            // type throws ClassCastException here.
            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) name.getLayoutParams();
            // The value 20 is set straight on the layout params, so it is in pixels rather than
            // dp.
            layoutParams1.topMargin = 20;
            name.setLayoutParams(layoutParams1);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Skips rows whose position is unknown, as happens while their data is being changed.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            NearStoreList.DataBean dataBean = datas.get(getAdapterPosition());


        }
    }
}
