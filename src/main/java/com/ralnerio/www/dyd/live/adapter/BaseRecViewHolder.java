/*
 * A plain ViewHolder subclass that only passes its item view to RecyclerView.ViewHolder.
 */
package com.ralnerio.www.dyd.live.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseRecViewHolder extends RecyclerView.ViewHolder {
    public BaseRecViewHolder(View itemView) {
        super(itemView);
    }
}
