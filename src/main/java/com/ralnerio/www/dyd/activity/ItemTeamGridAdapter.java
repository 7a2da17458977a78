/*
 * Grid adapter with one cell per team-level entry, using the same item_my_team cell: a head count
 * with the 人 suffix and the level name.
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

class ItemTeamGridAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference, not copied; the caller's list must be non-null, because getCount reads
     * its size directly.
     */
    private List<UserTeamNumBean.DataBean.TeamLevelNumBean> teamLevelNums;

    public ItemTeamGridAdapter(Context mContext, List<UserTeamNumBean.DataBean.TeamLevelNumBean> teamLevelNums) {
        this.teamLevelNums = teamLevelNums;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return teamLevelNums.size();
    }

    @Override
    public Object getItem(int position) {
        return teamLevelNums.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserTeamNumBean.DataBean.TeamLevelNumBean teamLevelNumBean =  teamLevelNums.get(position);
        // Inflates a new cell on every call instead of reusing convertView. A levelnum of 5 is
        // shown as 5人.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_my_team, parent, false);
        TextView tvTeamNum = (TextView) view.findViewById(R.id.tv_team_num);
        TextView tvTeamType = (TextView) view.findViewById(R.id.tv_team_type);
        tvTeamNum.setText(teamLevelNumBean.getLevelnum()+"人");
        tvTeamType.setText(teamLevelNumBean.getLevelname());
        return view;
    }
}
