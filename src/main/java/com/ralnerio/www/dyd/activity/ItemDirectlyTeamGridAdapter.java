/*
 * Grid adapter with one cell per direct-level entry; each cell shows a head count with the 人
 * suffix and the level name.
 */
package com.ralnerio.www.dyd.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.javabean.UserTeamNumBean;

import java.util.List;

class ItemDirectlyTeamGridAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference, not copied, so getCount and getView read the caller's list as it stands;
     * it must be non-null.
     */
    List<UserTeamNumBean.DataBean.DeLevelNumBean> deLevelNums;

    public ItemDirectlyTeamGridAdapter(Context baseContext, List<UserTeamNumBean.DataBean.DeLevelNumBean> deLevelNums) {
        this.deLevelNums = deLevelNums;
        this.mContext = baseContext;
    }

    @Override
    public int getCount() {
        return deLevelNums.size();
    }

    @Override
    public Object getItem(int position) {
        return deLevelNums.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserTeamNumBean.DataBean.DeLevelNumBean deLevelNumBean =  deLevelNums.get(position);
        // A fresh cell is inflated on every call and convertView is never reused. For example, a
        // levelnum of 12 shows as 12人 beside its level name.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_my_team, parent, false);
        TextView tvTeamNum = (TextView) view.findViewById(R.id.tv_team_num);
        TextView tvTeamType = (TextView) view.findViewById(R.id.tv_team_type);
        tvTeamNum.setText(deLevelNumBean.getLevelnum()+"人");
        tvTeamType.setText(deLevelNumBean.getLevelname());
        return view;
    }
}
