/*
 * Lists help categories, each as a row holding a title and a grid of question entries; tapping an
 * entry opens an IssueDetailsPopuWindow with its content. The category list is kept by reference
 * from the constructor, and the root view passed there is where every popup is shown. Each bind
 * creates a fresh MyGridAdapter and click listener for that row's children. The grid and its taps
 * therefore follow the category last bound to the holder.
 */
package com.ralnerio.www.dyd.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.javabean.HelpTypeListBean;
import com.ralnerio.www.dyd.view.IssueDetailsPopuWindow;
import com.ralnerio.www.dyd.widget.NOScrollGridView;

import java.util.List;

public class HelpTypeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity mActivity;
    private List<HelpTypeListBean.DataBean> datas;
    private View pop_main;
    private String topTypeName;
    private TextView tvIssueType;
    private String typeName;
    private NOScrollGridView myGrid;

    public HelpTypeListAdapter(Activity activity, List<HelpTypeListBean.DataBean> datas, View root) {
        this.mActivity = activity;
        this.datas = datas;
        // Used only as the view handed to showpopupWindow for each tapped entry.
        this.pop_main = root;
    }

    @Override
    public int getItemCount() {
        // datas is the caller's list, so it must be non-null, and changes to it appear only after
        // the caller notifies this adapter.
        return datas.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_help_type_list, viewGroup, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        HelpTypeListBean.DataBean dataBean = datas.get(i);
        String isType = dataBean.getTypeName();
        List<HelpTypeListBean.DataBean.ChildHelpTypeBean> childHelpType = dataBean.getChildHelpType();
        if (viewHolder instanceof MyHolder) {
            ((MyHolder) viewHolder).tvIssueType.setText(isType);
            // A new grid adapter per bind replaces whatever the recycled holder's grid showed
            // before.
            MyGridAdapter adapter = new MyGridAdapter(childHelpType);
            ((MyHolder) viewHolder).myGrid.setAdapter(adapter);
            ((MyHolder) viewHolder).myGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    // position is the tapped cell's index in the grid, which matches the index in
                    // childHelpType because MyGridAdapter builds cell i from element i.
                    String content = childHelpType.get(position).getContent();
                    IssueDetailsPopuWindow popuWindow = new IssueDetailsPopuWindow(mActivity, content, childHelpType.get(position).getTypeName());
                    popuWindow.showpopupWindow(pop_main);
                }
            });
        }
    }

    class MyGridAdapter extends BaseAdapter {
        private List<HelpTypeListBean.DataBean.ChildHelpTypeBean> childHelpType;
        private TextView tvIssueType;

        public MyGridAdapter(List<HelpTypeListBean.DataBean.ChildHelpTypeBean> childHelpType) {
            this.childHelpType = childHelpType;
        }

        @Override
        public int getCount() {
            // An empty child list yields an empty grid; a null one throws.
            return childHelpType.size();
        }

        @Override
        public Object getItem(int i) {
            return childHelpType.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // The recycled view argument is ignored, so a new cell is inflated on every call.
            View grid_view = LayoutInflater.from(mActivity).inflate(R.layout.item_issue_title, viewGroup, false);
            HelpTypeListBean.DataBean.ChildHelpTypeBean childHelpTypeBean = childHelpType.get(i);
            // Writes the outer adapter's topTypeName field, which therefore holds the name of
            // whichever cell was drawn last.
            topTypeName = childHelpTypeBean.getTypeName();
            tvIssueType = grid_view.findViewById(R.id.tv_issue_title);
            tvIssueType.setText(topTypeName);
            return grid_view;
        }
    }


    private class MyHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView tvIssueType;
        public NOScrollGridView myGrid;

        public MyHolder(View v) {
            super(v);
            rootView = v;
            tvIssueType = rootView.findViewById(R.id.tv_issue_type);
            myGrid = rootView.findViewById(R.id.my_grid);
        }
    }
}
