/*
 * Grid adapter over home banners. Each cell uses item_hot_home_grid, loads the banner picture
 * through ImageUtils and shows the banner name; a tap passes the banner's bean to
 * JumpActivity.bannerJump. The list is kept as given, and the caller must notify the grid when it
 * changes.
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
import com.ralnerio.www.dyd.javabean.HomeBannerJavaBean;
import com.ralnerio.www.dyd.utils.ImageUtils;
import com.ralnerio.www.dyd.utils.JumpActivity;

import java.util.List;

/**
 * 首页第二个宫格: the banners of slot 5 as a grid of pictures with their names; a tap goes where
 * the banner leads (JumpActivity.bannerJump). The source ("banner") names where the items come
 * from; banners are all this grid shows.
 */
public class HomeGridTwoAdapter extends BaseAdapter {
    private Context context;
    private List<HomeBannerJavaBean.DataBean> datas;

    public HomeGridTwoAdapter(Context context, List<HomeBannerJavaBean.DataBean> datas, String source) {
        this.context = context;
        // Needs a non-null list, because getCount calls size on it directly.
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
            // Recycled cells are reused; a new one is inflated only when there is none.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_hot_home_grid, parent, false);
        }
        HomeBannerJavaBean.DataBean dataBean = datas.get(position);
        // url holds the address of the banner picture.
        ImageUtils.setImage(dataBean.getUrl(), (ImageView) convertView.findViewById(R.id.img));
        ((TextView) convertView.findViewById(R.id.name)).setText(dataBean.getBannerName());
        // The listener is replaced on every bind, so a reused cell does not keep the target of the
        // banner it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean is looked up when the tap happens, not when the cell is bound.
                JumpActivity.bannerJump(context, datas.get(position));
            }
        });
        return convertView;
    }
}
