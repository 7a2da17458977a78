/*
 * Feeds a grid or list of gifts, one gift_item view per Gift showing its image, title and an "x"
 * count. The no-list constructor builds one Gift per GiftType, looking up title and image by the
 * type's value, fixing the count at 1 and hiding the count; the list constructor shows the given
 * list with counts. getView reuses convertView through a ViewHolder stored in its tag.
 */
package com.ralnerio.www.dyd.live.nim.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.live.nim.content.GiftConstant;
import com.ralnerio.www.dyd.live.nim.content.GiftType;
import com.ralnerio.www.dyd.live.nim.model.Gift;

import java.util.ArrayList;
import java.util.List;

/**
 * The gift grid: without a list, every gift a viewer can send (position = gift type value);
 * with a list, the gifts a room has received and their counts.
 */
public class GiftAdapter extends BaseAdapter {

    private final Context context;
    private final List<Gift> gifts;
    private final boolean showCount;

    public GiftAdapter(Context context) {
        this.context = context;
        this.gifts = new ArrayList<>();
        for (GiftType type : GiftType.values()) {
            // Indexes titles and images by getValue(), so both arrays need an entry at every value
            // a GiftType has.
            gifts.add(new Gift(type, GiftConstant.titles[type.getValue()], 1, GiftConstant.images[type.getValue()]));
        }
        this.showCount = false;
    }

    public GiftAdapter(List<Gift> gifts, Context context) {
        this.context = context;
        // Keeps the caller's list itself, so later changes to it appear once notifyDataSetChanged
        // is called.
        this.gifts = gifts;
        this.showCount = true;
    }

    @Override
    public int getCount() {
        return gifts.size();
    }

    @Override
    public Object getItem(int position) {
        return gifts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.gift_item, parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.gift_image);
            holder.title = (TextView) convertView.findViewById(R.id.gift_title);
            holder.count = (TextView) convertView.findViewById(R.id.gift_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Gift gift = gifts.get(position);
        holder.image.setImageResource(gift.getImageId());
        holder.title.setText(gift.getTitle());
        holder.count.setText("x" + gift.getCount());
        holder.count.setVisibility(showCount ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
