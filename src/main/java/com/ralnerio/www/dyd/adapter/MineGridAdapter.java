/*
 * Fills a grid of menu cells from HomeGridBean entries. Each cell shows an image loaded from
 * getUrl and the getIconName text, and passes its entry to JumpActivity.Jump when tapped. The list
 * is the caller's own, held by reference, and the cell count is capped when the grid sits in
 * MainActivity.
 */
package com.ralnerio.www.dyd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnerio.www.dyd.MainActivity;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.javabean.HomeGridBean;
import com.ralnerio.www.dyd.utils.ImageUtils;
import com.ralnerio.www.dyd.utils.JumpActivity;

import java.util.List;

public class MineGridAdapter extends BaseAdapter {

    private List<HomeGridBean.DataBean> datas;

    private Context context; //上下文

    /**
     * This holder is shared across getView calls and reassigned on each one, either to a new
     * holder or to the one stored in the recycled view's tag.
     */
    private ViewHolder holder;

    public MineGridAdapter(Context context, List<HomeGridBean.DataBean> datas) {
        this.context = context;
        this.datas = datas;
    }


    @Override
    public int getCount() {
        // Inside MainActivity at most 8 cells are shown: for example, 12 entries give 8 cells and
        // entries 8 to 11 are never bound. Any other context shows all 12.
        if (context instanceof MainActivity && datas.size() > 8) {
            return 8;
        }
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

        // A new cell inflates the layout and stores its holder as the view tag; a recycled cell
        // gets its holder back from that tag, which skips the findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mine_grid, parent, false);
            holder.img = (ImageView) convertView.findViewById(R.id.iv_my_ico);//图标
            holder.text = (TextView) convertView.findViewById(R.id.tv_my_title);//名称
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String url = datas.get(position).getUrl();
        String iconName = datas.get(position).getIconName();


        ImageUtils.setImage(url, holder.img);
        holder.text.setText(iconName);

        // A new listener is set on every bind, so a recycled cell jumps with the position it was
        // most recently bound to.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                HomeGridBean.DataBean dataBean = datas.get(position);
                JumpActivity.Jump(context, dataBean);

            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView img; //菜单图标
        TextView text; //菜单名称

    }

}
