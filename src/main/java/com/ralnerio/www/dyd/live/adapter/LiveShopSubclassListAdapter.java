/*
 * Shows category icons with their names, and the TAG string sets how many appear.
 * "LiveShopOtherFragment" shows at most eight, "LiveShopSubclassFragment" shows all of them, and
 * any other tag shows none. Icons load through ImageUtils, except that the eighth slot on the
 * other-fragment screen may hold a local resource id written as digits. Taps forward the view and
 * adapter position to a listener set from outside.
 */
package com.ralnerio.www.dyd.live.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.live.javabean.liveShopSortsTitleBean;
import com.ralnerio.www.dyd.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class LiveShopSubclassListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity mActivity;
    private List<liveShopSortsTitleBean.DataBean> datas = new ArrayList<>();
    /**
     * Holds whichever item was bound last; every bind overwrites it, and it is read only within
     * that bind.
     */
    private liveShopSortsTitleBean.DataBean dataBean;
    private OnItemClickListener mOnItemClickListener;
    private String TAG;

    public LiveShopSubclassListAdapter(Activity activity, String tag) {
        mActivity = activity;
        TAG = tag;
    }

    /**
     * Copies the items and redraws. getItemCount still applies the TAG cap, so 12 items under
     * "LiveShopOtherFragment" show as 8.
     */
    public void updateData(List<liveShopSortsTitleBean.DataBean> strings) {
        if (datas == null) {
            datas = new ArrayList<>();
        }
        datas.clear();
        datas.addAll(strings);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (TAG.equals("LiveShopOtherFragment")) {
            // Caps the count at eight, so 5 items give 5 and 20 items give 8.
            return datas.size()<=8?datas.size():8;
        } else if (TAG.equals("LiveShopSubclassFragment")) {
            return datas.size();
        }
        return 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(mActivity).inflate(R.layout.item_live_shop_subclass_list, viewGroup,false);
        return new MyHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof MyHolder) {
            dataBean = datas.get(position);

            if (TAG.equals("LiveShopOtherFragment")) {
                // Position 7 is the last of the at most eight slots. A non-empty icon made only of
                // digits is parsed as a drawable resource id and set as the background. An empty
                // or non-digit icon loads through ImageUtils like the other slots.
                if (position == 7) {
                    if (!"".equals(dataBean.getIcon()) && isNumber(dataBean.getIcon())) { // 图标为本地资源id
                        ((MyHolder) viewHolder).ivLiveShopSubclass.setBackgroundResource(Integer.parseInt(dataBean.getIcon()));
                    } else {
                        ImageUtils.setImage(mActivity, dataBean.getIcon(), ((MyHolder) viewHolder).ivLiveShopSubclass);
                    }
                } else {
                    ImageUtils.setImage(mActivity, dataBean.getIcon(), ((MyHolder) viewHolder).ivLiveShopSubclass);
                }

            } else {
                ImageUtils.setImage(mActivity, dataBean.getIcon(), ((MyHolder) viewHolder).ivLiveShopSubclass);
            }

            ((MyHolder) viewHolder).tvLiveShopSubclass.setText(dataBean.getName());

        }
    }

    private class MyHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView ivLiveShopSubclass;
        public TextView tvLiveShopSubclass;

        public MyHolder(View v) {
            super(v);
            rootView = v;
            ivLiveShopSubclass = (ImageView) rootView.findViewById(R.id.iv_live_shop_subclass);
            tvLiveShopSubclass = (TextView) rootView.findViewById(R.id.tv_live_shop_subclass);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null)
                    {
                        // Passes getAdapterPosition unchanged, which is NO_POSITION (-1) while the
                        // list is changing.
                        mOnItemClickListener.onItemClick(v, getAdapterPosition());
                    }
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Matches digits only, and also matches an empty string, so an empty icon must be ruled out
     * before Integer.parseInt. String.valueOf turns null into "null", which does not match.
     */
    public static boolean isNumber(Object obj) {
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(String.valueOf(obj)).matches();
    }

    public interface OnItemClickListener {
        //单击
        void onItemClick(View view, int position);

    }

}
