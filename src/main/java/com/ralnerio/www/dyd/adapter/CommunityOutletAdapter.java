/*
 * Shows a list of shop records in a RecyclerView, one item_community_outlet row per record, with
 * picture, name, main business, phone and address. The owner fills the list through updateData,
 * which replaces the contents and redraws every row. A tap reads the record at the row's current
 * position from the same list and opens FacilitatorBindActivity with that record attached, so the
 * list must still hold the record when the tap is handled.
 */
package com.ralnerio.www.dyd.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.activity.FacilitatorBindActivity;
import com.ralnerio.www.dyd.javabean.CommunityOutletBean;
import com.ralnerio.www.dyd.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class CommunityOutletAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Static, so one value is shared by every instance of this adapter, and the last call to
     * setOnItemClickListener wins.
     */
    private static NearDiscountAdapter.OnItemClickListener mOnItemClickListener;

    private Context context;
    private List<CommunityOutletBean.DataBean> datas = new ArrayList<>();

    public CommunityOutletAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(NearDiscountAdapter.OnItemClickListener itemClickListener) {
        mOnItemClickListener = itemClickListener;
    }

    /**
     * Copies the given items into the adapter's own list, so later edits to the caller's list are
     * not seen until the next call. A null argument makes addAll throw, and an empty list clears
     * all rows.
     */
    public void updateData(List<CommunityOutletBean.DataBean> data) {
        if (datas == null) {
            datas = new ArrayList<>();
        }
        datas.clear();
        datas.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_community_outlet, parent, false);
        return new MyHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // Labels are built by plain string concatenation, so a null field shows as the text null
        // after its prefix.
        CommunityOutletBean.DataBean dataBean = datas.get(position);
        if (viewHolder instanceof MyHolder) {
            //加载店铺图片
            ImageUtils.setImage(dataBean.getPic(), ((MyHolder) viewHolder).ivShopPic);
            //店铺名字
            ((MyHolder) viewHolder).tvShopName.setText(dataBean.getName());
            //主营
            ((MyHolder) viewHolder).tvMainBusiness.setText("主营: " + dataBean.getMainBusiness());
            //联系电话
            ((MyHolder) viewHolder).tvShopPhone.setText("电话: " + dataBean.getPhone());
            //地址
            ((MyHolder) viewHolder).tvShopSite.setText("地址: " + dataBean.getFullAddress());

        }
    }


    class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public View rootView;
        public ImageView ivShopPic;
        public TextView tvShopName;
        public TextView tvMainBusiness;
        public TextView tvShopPhone;
        public TextView tvShopSite;

        public MyHolder(View v) {
            super(v);
            rootView = v;
            ivShopPic = (ImageView)rootView.findViewById(R.id.iv_shop_pic);
            tvShopName = (TextView)rootView.findViewById(R.id.tv_shop_name);
            tvMainBusiness = (TextView)rootView.findViewById(R.id.tv_main_business);
            tvShopPhone = (TextView)rootView.findViewById(R.id.tv_shop_phone);
            tvShopSite = (TextView)rootView.findViewById(R.id.tv_shop_site);
            rootView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            // getAdapterPosition gives the row's place in the current data, so the record read
            // here matches the row that was tapped.
            // While a data change waits for the next layout pass there is no position, and the
            // tap is ignored.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            CommunityOutletBean.DataBean dataBean = datas.get(position);
            Intent intent = new Intent(context, FacilitatorBindActivity.class);
            // The whole record travels as the itemInfo extra, so its bean type must be
            // Serializable or Parcelable for this putExtra call to compile.
            intent.putExtra("itemInfo",dataBean);
            // NEW_TASK lets startActivity work when the stored context is not an Activity, such as
            // an application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int pos);
    }
}
