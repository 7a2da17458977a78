/*
 * Shows a list of category names and draws each row in a selected or plain style, reporting row
 * taps to a listener set from outside. The selected flags live in isCheckMap, keyed by row
 * position. The constructor marks only row 0 as selected, setTrue moves the selection, and
 * onBindViewHolder reads the map to choose the style. A tap only reports the position; the owner
 * decides when to call setTrue and refresh the list.
 */
package com.ralnerio.www.dyd.live.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.javabean.MainBottomImage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveShopClassifyListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity mActivity;
    /**
     * Listener set on this adapter instance.
     */
    private OnItemClickListener mOnItemClickListener;
    private List<MainBottomImage> list;
    /**
     * Maps row position to a selected flag. It must hold a key for every bound position, because
     * onBindViewHolder unboxes the value.
     */
    public Map<Integer, Boolean> isCheckMap = new HashMap<>();

    public LiveShopClassifyListAdapter(Activity activity, List<MainBottomImage> keys) {
        mActivity = activity;
        list = keys;
        configCheckMap(false);
    }

    /**
     * Sets rows 1 through size-1 to the given flag, then forces row 0 to true, so
     * configCheckMap(false) on a three-item list gives {0:true, 1:false, 2:false}. With an empty
     * list only key 0 is written.
     */
    public void configCheckMap(boolean bool) {
        // 初始化map数据
        for (int i = 1; i < list.size(); i++) {
            isCheckMap.put(i, bool);
        }
        isCheckMap.put(0, true);
    }

    /**
     * Makes p the only selected row: with 3 rows and p = 1 the map becomes {0:false, 1:true,
     * 2:false}, and a p outside 0..size-1 leaves every row false. It does not notify the adapter,
     * so the caller has to refresh the list before the new style shows.
     */
    public void setTrue(int p) {
        for (int i = 0; i < list.size(); i++) {
            if (i == p) {
                isCheckMap.put(i, true);
            } else {
                isCheckMap.put(i, false);
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(mActivity).inflate(R.layout.item_live_shop_classify_list, viewGroup,false);
        return new MyHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {

        if (viewHolder instanceof MyHolder) {

            ((MyHolder) viewHolder).tvClassifyTitle.setText(list.get(position).getName());
            // Each branch sets the background, the title colour and the underline visibility, so a
            // recycled holder never keeps the style of its previous row.
            if (isCheckMap.get(position)){
                ((MyHolder) viewHolder).rlClassifyBg.setBackgroundColor(Color.parseColor("#FFFFFF"));
                ((MyHolder) viewHolder).tvClassifyTitle.setTextColor(Color.parseColor("#F20000"));
                ((MyHolder) viewHolder).vClassifyLine.setVisibility(View.VISIBLE);
            }else {
                ((MyHolder) viewHolder).rlClassifyBg.setBackgroundColor(Color.parseColor("#F7F7F7"));
                ((MyHolder) viewHolder).tvClassifyTitle.setTextColor(Color.parseColor("#ff000000"));
                ((MyHolder) viewHolder).vClassifyLine.setVisibility(View.GONE);
            }

        }
    }

    private class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View rootView;
        public RelativeLayout rlClassifyBg;
        public TextView tvClassifyTitle;
        public View vClassifyLine;

        public MyHolder(View v) {
            super(v);
            rootView = v;
            rlClassifyBg = (RelativeLayout) rootView.findViewById(R.id.rl_classify_bg);
            tvClassifyTitle = (TextView) rootView.findViewById(R.id.tv_classify_title);
            vClassifyLine = rootView.findViewById(R.id.v_classify_line);

            // The whole row is the click target; onClick forwards getAdapterPosition unchanged,
            // which is NO_POSITION (-1) while the list is changing.
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mOnItemClickListener != null)
            {
                mOnItemClickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }


    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }


}
