/*
 * ListView adapter over area codes that shows each one on a single line of the platform's
 * simple_list_item_1 layout. The list it is given is kept, not copied.
 */
package com.ralnerio.www.dyd.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnerio.www.dyd.javabean.CountryCodeBean;

import java.util.List;

/**
 * Rows of the area-code list: the area's name and its number ("中国 +86").
 */
public class CountryCodeAdapter extends BaseAdapter {
    private final Activity mActivity;
    private final List<CountryCodeBean.DataBean> mData;

    public CountryCodeAdapter(Activity activity, List<CountryCodeBean.DataBean> data) {
        mActivity = activity;
        mData = data;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows nothing. getItem and getView are only
        // asked for positions below this count.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids do not stay fixed when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when there is no recycled view; otherwise the old row is
            // reused.
            convertView = mActivity.getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        // The root of simple_list_item_1 is itself a TextView, which is why the cast below works.
        // For example, "中国", " +" and "86" give "中国 +86".
        CountryCodeBean.DataBean item = mData.get(position);
        ((TextView) convertView).setText(item.getAreaName() + " +" + item.getShowNumber());
        return convertView;
    }
}
