/*
 * Grid adapter over home icons. Each cell uses item_hot_home_grid, loads the icon picture through
 * ImageUtils and shows the icon name; a tap passes that icon's bean to JumpActivity.Jump. The list
 * is used as given, so the grid shows changes only after the caller notifies it.
 */
package com.ralnerio.www.dyd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.javabean.HomeGridBean;
import com.ralnerio.www.dyd.utils.ImageUtils;
import com.ralnerio.www.dyd.utils.JumpActivity;

import java.util.List;

/**
 * 首页第三个宫格: the icons of slot 6 with their names; a tap goes where the icon leads
 * (JumpActivity.Jump).
 */
public class HomeGridThreeAdapter extends BaseAdapter {
    private Context context;
    private List<HomeGridBean.DataBean> datas;

    public HomeGridThreeAdapter(Context context, List<HomeGridBean.DataBean> datas) {
        // The list must not be null: getCount reads its size with no check.
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The cell is inflated only when there is no recycled view to reuse.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_hot_home_grid, parent, false);
        }
        HomeGridBean.DataBean dataBean = datas.get(position);
        // The bean's url is the address of the icon picture.
        ImageUtils.setImage(dataBean.getUrl(), (ImageView) convertView.findViewById(R.id.img));
        ((TextView) convertView.findViewById(R.id.name)).setText(dataBean.getIconName());
        // Each bind sets a new listener, replacing the one a recycled cell carried, so a tap
        // always uses this cell's position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is read when the tap happens, so the bean used is whatever sits at this
                // position then.
                JumpActivity.Jump(context, datas.get(position));
            }
        });
        return convertView;
    }
}
