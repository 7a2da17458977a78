/*
 * Shows the bottom bar's items and keeps one selected index. A tap moves the selection and
 * switches LiveMainFragment's shared pager to that page without animation. It then rebinds every
 * item, so both the old and the new selection redraw.
 */
package com.ralnerio.www.dyd.live.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.javabean.MainBottomImage;
import com.ralnerio.www.dyd.live.fragment.LiveMainFragment;

import java.util.List;

/**
 * The live tab's bottom bar: one item per page (its name, and its selected / unselected icon,
 * whose drawable ids are held as decimal strings); tapping an item shows its page.
 */
public class LiveMainBottomImageAdapter extends RecyclerView.Adapter<LiveMainBottomImageAdapter.MyHolder> {

    private final Context mContext;
    private final List<MainBottomImage> list;
    /**
     * Starts at 0, so the first item shows as selected before any tap.
     */
    private int selected;

    public LiveMainBottomImageAdapter(Context context, List<MainBottomImage> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Before the bar is laid out its width is 0, and each item keeps the width from its
        // layout. A 1080 px bar with 4 items gives each item 270 px, with any remainder of the
        // integer division dropped.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_live_main_bottom, parent, false);
        // The items share the bar's width equally.
        view.getLayoutParams().width = parent.getWidth() > 0 ? parent.getWidth() / list.size() : view.getLayoutParams().width;
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        MainBottomImage item = list.get(position);
        holder.name.setText(item.getName());
        holder.name.setSelected(position == selected);
        // getImg is the selected icon and getImg1 the unselected one; a string that is not a
        // decimal number throws NumberFormatException here.
        holder.img.setImageResource(Integer.parseInt(position == selected ? item.getImg() : item.getImg1()));
    }

    class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView img;
        final TextView name;

        MyHolder(View view) {
            super(view);
            img = (ImageView) view.findViewById(R.id.iv_live_bottom_img);
            name = (TextView) view.findViewById(R.id.tv_live_bottom_name);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            selected = getAdapterPosition();
            LiveMainFragment.mVpNoScroll.setCurrentItem(selected, false);
            // A full refresh, because two items change: the one losing the selection and the one
            // gaining it.
            notifyDataSetChanged();
        }
    }
}
