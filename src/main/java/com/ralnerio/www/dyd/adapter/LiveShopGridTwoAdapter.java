/*
 * Shows live-shop products in item_live_shop_two_list rows. Each row has two rounded images, a
 * title, the lower price, a struck-through market price and a number derived from the lower price.
 * getItemViewType returns the header type only for position 0, and only when mHeaderView is set.
 * onCreateViewHolder then wraps that view in a HeadViewHolder, and only BodyViewHolder rows get
 * filled. Taps need a login first. They then open the goods detail screen, and the tag given to
 * the constructor decides how the tapped position maps into the product list.
 */
package com.ralnerio.www.dyd.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.live.activity.LiveShopGoodsDetailActivity;
import com.ralnerio.www.dyd.live.javabean.LiveShopProductsListBean;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/*
TYPE_HEADER	头部
*/
public class LiveShopGridTwoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private TextView tvDuodou ;

    public static final int TYPE_ITEM = 0;  //普通Item View
    public static final int TYPE_HEADER = 1;  //顶部HeaderView
    /**
     * Stays null until the first updateData call. getItemCount and onBindViewHolder both check for
     * null, so no rows show until then.
     */
    private List<LiveShopProductsListBean.DataBean> datas ;
    private View mHeaderView;
    private Activity mActivity;
    /**
     * Name chosen by the caller. The click handler compares it with two screen names to pick the
     * position mapping.
     */
    private String TAG;

    public LiveShopGridTwoAdapter(Activity activity , String tag) {
        mActivity = activity;
        TAG = tag;
    }

    /**
     * Creates the list on first use, copies the given records into it and rebinds all rows.
     */
    public void updateData(List<LiveShopProductsListBean.DataBean> data) {
        if (datas == null){
            datas = new ArrayList<>();
        }
        datas.clear();
        datas.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Without a header view, every position is an ordinary item.
        if (mHeaderView == null) return TYPE_ITEM;
        if (position == 0) return TYPE_HEADER;
        return TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // The header holder gets the same mHeaderView instance instead of a freshly inflated view.
        if(mHeaderView != null && viewType == TYPE_HEADER) return new HeadViewHolder(mHeaderView);
        View layout = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_live_shop_two_list, viewGroup, false);
        return new BodyViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (datas != null) {
            LiveShopProductsListBean.DataBean dataBean = datas.get(position);
            // The last field shows the lower price times 100, rounded. For example "12.34" gives
            // 1234.0, then 1234, shown as "1234". parseDouble throws NumberFormatException when
            // the price string is not numeric.
            if (viewHolder instanceof BodyViewHolder) {//Body 子项
                ImageUtils.setImageWithRound(mActivity,dataBean.getThumbImageUrl(), ((BodyViewHolder) viewHolder).ivDiscounGoodsPic ,1);
                ImageUtils.setImageWithRound(mActivity,dataBean.getShopLogo(), ((BodyViewHolder) viewHolder).ivPlatform , 1);
                ((BodyViewHolder) viewHolder).tvDiscounGoodsPic.setText(dataBean.getTitle());
                ((BodyViewHolder) viewHolder).tvPreferentialPrice.setText(AppUtil.changTVsize(dataBean.getLowerPrice()+""));
                ((BodyViewHolder) viewHolder).tvRealPrice.setText("¥" + dataBean.getMarketPrice());
                ((BodyViewHolder) viewHolder).tvDuodou.setText(Math.round(Double.parseDouble(dataBean.getLowerPrice())*100) + "");
            }
        }
    }

    @Override
    public int getItemCount() {
        if (datas == null){
            return 0 ;
        }
        return datas.size();
    }

    private class HeadViewHolder extends RecyclerView.ViewHolder{
        public HeadViewHolder(View mHeaderView) {
            super(mHeaderView);
        }
    }

    private class BodyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View rootView;
        public ImageView ivDiscounGoodsPic;
        public TextView tvDiscounGoodsPic;
        public TextView tvPreferentialPrice;
        public TextView tvRealPrice;
        public ImageView ivPlatform;
        public ImageView ivPlayVideo;
        public TextView tvDuodou ;

        public BodyViewHolder(View v) {
            super(v);
            rootView = v;
            ivDiscounGoodsPic = (ImageView) rootView
                    .findViewById(R.id.iv_discoun_goods_pic);
            tvDiscounGoodsPic = (TextView) rootView
                    .findViewById(R.id.tv_discoun_goods_pic);
            tvPreferentialPrice = (TextView) rootView
                    .findViewById(R.id.tv_preferential_price);
            tvRealPrice = (TextView) rootView
                    .findViewById(R.id.tv_real_price);
            ivPlatform = (ImageView) rootView
                    .findViewById(R.id.iv_platform);
            ivPlayVideo = (ImageView) rootView
                    .findViewById(R.id.iv_play_video);
            tvDuodou = (TextView) rootView
                    .findViewById(R.id.tv_duodou);
            //添加中划线
            tvRealPrice.getPaint().setFlags(tvRealPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // The holder is its own click listener, so onClick can use its own getAdapterPosition.
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A tap with no login ends here, before any position is read. AppUtil.noneLogin
            // decides the login check.
            if (AppUtil.noneLogin(mActivity)){//没有登录
                return;
            }
            // NO_POSITION (-1) appears while the list is being updated, and such a tap is ignored.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            String productId ;
            // For the search and classify screens named here, the adapter position is the list
            // index. For any other tag it is lowered by one, so a tap on position 3 opens the
            // product at datas index 2.
            if (TAG.equals("LiveShopGoodsSearchListActivity")
                    || TAG.equals("LiveShopMoreClassifyGoodsListFragment")){
                productId = ""+datas.get(getAdapterPosition()).getId();
            }else {
                productId = ""+datas.get(getAdapterPosition()-1).getId();
            }
            Intent intent = new Intent(mActivity, LiveShopGoodsDetailActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("productId" , productId);
            mActivity.startActivity(intent);
        }
    }
}
