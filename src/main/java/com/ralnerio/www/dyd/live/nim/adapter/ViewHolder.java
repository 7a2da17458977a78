/*
 * Plain holder for one list item's image, title and count views.
 */
package com.ralnerio.www.dyd.live.nim.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    public ImageView image;
    public TextView title;
    public TextView count;
}
