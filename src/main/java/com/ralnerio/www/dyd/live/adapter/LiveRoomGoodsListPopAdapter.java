/*
 * Lists the goods offered in a live room inside a popup, showing for each item its number, image,
 * title, price, source label and share earnings. The earnings come from the item's commission and
 * a rate read from shared preferences, and the item's source code 0 to 3 chooses the formula.
 * Tapping a row opens the matching detail screen. The buy button posts source-0 goods on the
 * EventBus and opens the detail screen for the other sources. Both taps close the popup
 * afterwards, and neither acts when the room's player id equals the current account.
 */
package com.ralnerio.www.dyd.live.adapter;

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
import com.ralnerio.www.dyd.activity.JdGoodsDetailsActivity;
import com.ralnerio.www.dyd.activity.PddGoodsDetailsActivity;
import com.ralnerio.www.dyd.activity.TbGoodsDetailsActivity;
import com.ralnerio.www.dyd.live.AppLiveCache;
import com.ralnerio.www.dyd.live.activity.LiveShopGoodsDetailActivity;
import com.ralnerio.www.dyd.live.fragment.LiveRoomAudienceGoodsFragmentPop;
import com.ralnerio.www.dyd.live.fragment.TXAudienceFragment;
import com.ralnerio.www.dyd.live.javabean.LiveRoomGoodsInfoBean;
import com.ralnerio.www.dyd.utils.ImageUtils;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;
import com.ralnerio.www.dyd.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

//直播间商品列表
public class LiveRoomGoodsListPopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Starts empty so that getItemCount works before the first updateData call.
     */
    private List<LiveRoomGoodsInfoBean.DataBean> items = new ArrayList<>();
    /**
     * The popup that hosts this list; it is dismissed after every tap that gets past the account
     * check.
     */
    private LiveRoomAudienceGoodsFragmentPop liveRoomAudienceGoodsFragmentPop;

    public LiveRoomGoodsListPopAdapter(Context mContext,LiveRoomAudienceGoodsFragmentPop liveRoomAudienceGoodsFragmentPop) {
        this.mContext = mContext;
        this.liveRoomAudienceGoodsFragmentPop = liveRoomAudienceGoodsFragmentPop;
    }
    /**
     * Replaces the whole list with data and redraws every row. data must not be null, because
     * addAll throws on null.
     */
    public void  updateData(List<LiveRoomGoodsInfoBean.DataBean> data){
        if (items == null) {
            items = new ArrayList<>();
        }
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_live_room_goods_list_pop, viewGroup, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        LiveRoomGoodsInfoBean.DataBean dataBean = items.get(i);
        String thumbImageUrl = dataBean.getThumbImageUrl();//图片
        //分成比例
        String ratio = SharePreferenceUtils.getString(mContext, "ratio", "0");
        // Both rates are stored in shared preferences as text and default to "0" when unset, in
        // which case the earnings read ¥0.00. ratio multiplies the commission directly, while
        // liveRate is treated as a percentage.
        String liveRate = SharePreferenceUtils.getString(mContext, "liveRate", "0");

        if(viewHolder instanceof MyHolder){
            String liveRoomGoodsNumber = null;
            // Positions become two-digit labels: index 0 shows "01", index 8 shows "09" and index
            // 9 shows "10". From index 9 on, the plain number is used.
            if (i+1 > 9){
                liveRoomGoodsNumber = Integer.toString(i+1);
            }else {
                liveRoomGoodsNumber = "0"+(i+1);
            }
            ((MyHolder) viewHolder).tvLiveRoomGoodsNumber.setText(liveRoomGoodsNumber);
            ImageUtils.setImageWithRound(mContext ,thumbImageUrl, ((MyHolder) viewHolder).ivLiveRoomGoodsPic,5);
            ((MyHolder) viewHolder).ivLiveRoomGoodsTitle.setText(dataBean.getTitle());
            ((MyHolder) viewHolder).tvLiveRoomGoodsPrice.setText(dataBean.getLowerPrice());
            //赚的钱
            int source = dataBean.getSource();//商品来源：0：自营商品，1：淘宝，2：京东，3：拼多多
            // For source 0, a commission of "12.50" with a liveRate of "40" gives 12.5 × 40 / 100
            // = 5.00. Sources 1 to 3 multiply without dividing, so a commission of "10" with a
            // ratio of "0.3" gives 3.00. A source outside 0 to 3 leaves both texts as the recycled
            // row last showed them. Commission or rate text that is not numeric makes parseDouble
            // throw NumberFormatException.
            if(source == 0){
                //佣金 * liveRate分成比例 / 100
                ((MyHolder) viewHolder).tvShareEarn.setText("分享赚: ¥"+String.format("%.2f", (Double.parseDouble(dataBean.getCommission())*Double.parseDouble(liveRate)/100)));
                ((MyHolder) viewHolder).tvGoodsSource.setText("商城");
            }else if (source == 1){
                ((MyHolder) viewHolder).tvGoodsSource.setText("淘宝");
                ((MyHolder) viewHolder).tvShareEarn.setText("分享赚: ¥"+String.format("%.2f",Double.parseDouble(dataBean.getCommission())*Double.parseDouble(ratio)));
            }else if (source == 2){
                ((MyHolder) viewHolder).tvGoodsSource.setText("京东");
                ((MyHolder) viewHolder).tvShareEarn.setText("分享赚: ¥"+String.format("%.2f",Double.parseDouble(dataBean.getCommission())*Double.parseDouble(ratio)));
            }else if (source == 3){
                ((MyHolder) viewHolder).tvGoodsSource.setText("拼多多");
                ((MyHolder) viewHolder).tvShareEarn.setText("分享赚: ¥"+String.format("%.2f",Double.parseDouble(dataBean.getCommission())*Double.parseDouble(ratio)));
            }


        }
    }

    private  class MyHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView tvLiveRoomGoodsNumber;
        public ImageView ivLiveRoomGoodsPic;
        public TextView ivLiveRoomGoodsTitle;
        public TextView tvLiveRoomGoodsPrice;
        public TextView tvShareEarn;
        public TextView tvNowBuy;
        public TextView tvGoodsSource;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
            tvLiveRoomGoodsNumber = rootView.findViewById(R.id.tv_live_room_goods_number);
            ivLiveRoomGoodsPic = rootView.findViewById(R.id.iv_live_room_goods_pic);
            ivLiveRoomGoodsTitle = rootView.findViewById(R.id.iv_live_room_goods_title);
            tvLiveRoomGoodsPrice = rootView.findViewById(R.id.tv_live_room_goods_price);
            tvShareEarn = rootView.findViewById(R.id.tv_share_earn);
            tvNowBuy = rootView.findViewById(R.id.tv_now_buy);
            tvGoodsSource = rootView.findViewById(R.id.tv_goods_source);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When the static playerId equals the account from AppLiveCache, only a toast
                    // is shown and the popup stays open.
                    if((TXAudienceFragment.playerId).equals(AppLiveCache.getAccount())){
                        ToastUtil.showToast("下单人和主播身份相同");
                    }else {
                        //弹出商品详情
                        // getAdapterPosition returns -1 while the list is changing, so such a tap is skipped.
                        if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                        // The position is read again for each lookup. The source chooses the
                        // detail screen, and the shop id is sent as productId or itemId.
                        LiveRoomGoodsInfoBean.DataBean dataBean = items.get(getAdapterPosition());
                        int source = dataBean.getSource();//商品来源：0：自营商品，1：淘宝，2：京东，3：拼多多
                        String productId = items.get(getAdapterPosition()).getShopId();
                        if(source == 0){
                            Intent intent = new Intent(mContext, LiveShopGoodsDetailActivity.class);
                            // mContext is typed only as Context, and starting an activity from a
                            // context that is not an Activity needs this flag.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("productId", productId);
                            mContext.startActivity(intent);
                        }else if(source == 1){
                            Intent intent = new Intent(mContext, TbGoodsDetailsActivity.class);
                            intent.putExtra("itemId", productId);
                            mContext.startActivity(intent);
                        }else if(source == 2){
                            Intent intent = new Intent(mContext, JdGoodsDetailsActivity.class);
                            intent.putExtra("itemId", productId);
                            mContext.startActivity(intent);
                        }else if(source == 3){
                            Intent intent = new Intent(mContext, PddGoodsDetailsActivity.class);
                            intent.putExtra("itemId", productId);
                            mContext.startActivity(intent);
                        }
                        // Runs for every source value, including a value outside 0 to 3 that opens
                        // nothing.
                        liveRoomAudienceGoodsFragmentPop.dismiss();
                    }

                }
            });
            //立即购买
            tvNowBuy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Applies the same account check as a row tap: when the ids match, only a
                    // toast is shown.
                    if((TXAudienceFragment.playerId).equals(AppLiveCache.getAccount())){
                        ToastUtil.showToast("下单人和主播身份相同");
                    }else {
                        // getAdapterPosition returns -1 while the list is changing, so such a tap is skipped.
                        if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                        LiveRoomGoodsInfoBean.DataBean dataBean = items.get(getAdapterPosition());
                        String productId = items.get(getAdapterPosition()).getShopId();
                        //商品来源：0：自营商品，1：淘宝，2：京东，3：拼多多
                        int source = dataBean.getSource();
                        if (source ==0){
                            // Source-0 goods open no screen here; instead the bean itself is
                            // posted on the default EventBus for any subscriber to that type.
                            EventBus.getDefault().post(dataBean);
                        }else if(source == 1){
                            Intent intent = new Intent(mContext, TbGoodsDetailsActivity.class);
                            intent.putExtra("itemId", productId);
                            mContext.startActivity(intent);
                        }else if(source == 2){
                            Intent intent = new Intent(mContext, JdGoodsDetailsActivity.class);
                            intent.putExtra("itemId", productId);
                            mContext.startActivity(intent);
                        }else if(source == 3){
                            Intent intent = new Intent(mContext, PddGoodsDetailsActivity.class);
                            intent.putExtra("itemId", productId);
                            mContext.startActivity(intent);
                        }
                        // The popup is dismissed after each branch, including for a source outside
                        // 0 to 3.
                        liveRoomAudienceGoodsFragmentPop.dismiss();
                    }
                }
            });

        }
    }


}
