/*
 * Lists the products of one zero-price group, showing image, title, shop, label, and either the
 * sales count or a sold-out badge depending on isDelete. A tap checks, in order, sold out,
 * new-user-only against the user's status, and the AppConfig.CAN_BUY_PRODUCT switch, and only then
 * opens ZeroTbGoodsDetailsActivity with the item id and zero id. Each holder subscribes to the
 * default EventBus while its view is attached. A "go_zero_buy" string posted by the guide in
 * ZeroDollarsBuyAdapter then makes one attached row perform its own click. The context must be a
 * ZeroDollarsBuyActivity, which the holders cast to show dialogs and to read executeCount.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.activity.ZeroDollarsBuyActivity;
import com.ralnerio.www.dyd.activity.ZeroTbGoodsDetailsActivity;
import com.ralnerio.www.dyd.javabean.ZeroDollarsBuyBean;
import com.ralnerio.www.dyd.utils.ImageUtils;
import com.ralnerio.www.dyd.utils.ToastUtil;
import com.ralnerio.www.dyd.view.popup.CommonDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ZeroDollarsBuyGoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context mContext;
    private List<ZeroDollarsBuyBean.DataBean.ItemsBean.ProductsBean> products;
    private int isNewUser;
    /**
     * 1 marks this group as new-user only; together with isNewUser == 0 it blocks the tap.
     */
    private int isZeroNewUserBuy;
    private int executeCount = 1;

    public ZeroDollarsBuyGoodsAdapter(Context mContext, List<ZeroDollarsBuyBean.DataBean.ItemsBean.ProductsBean> products, int isNewUser, int isZeroNewUserBuy){
        this.mContext = mContext;
        this.products = products;
        this.isNewUser = isNewUser;
        this.isZeroNewUserBuy = isZeroNewUserBuy;
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_zero_dollars_buy_goods, parent, false);

        return new MyHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ZeroDollarsBuyBean.DataBean.ItemsBean.ProductsBean productsBean = products.get(position);

        if(holder instanceof MyHolder){
            // 0 means available and 1 means sold out. Any other value leaves the overlay, sales
            // text and badge as an earlier bind of this recycled holder set them.
            int isDelete = productsBean.getIsDelete();
            if(isDelete == 0) {
                (((MyHolder) holder).product1).setVisibility(View.GONE);
                (((MyHolder) holder).tvVolume).setText("已售："+ productsBean.getSales());
                (((MyHolder) holder).tvVolume).setBackgroundResource(R.drawable.immediately_bg);
            }else if(isDelete == 1){
                (((MyHolder) holder).product1).setVisibility(View.VISIBLE);
                (((MyHolder) holder).tvVolume).setText("");
                (((MyHolder) holder).tvVolume).setBackgroundResource(R.drawable.yiqiangguang_bg);
            }

            ImageUtils.setImageWithRound(mContext, productsBean.getProductImage(), (((MyHolder) holder).ivGoodsPic), 5);
            (((MyHolder) holder).tvGoodsTitle).setText(productsBean.getProductName());
            (((MyHolder) holder).tvShopName).setText(productsBean.getShopName());
            (((MyHolder) holder).tvChanceNumber).setText(productsBean.getShowName());
            (((MyHolder) holder).llItemZeroBuy).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent;

                    // isDelete is captured at this bind, and each bind replaces the listener, so a
                    // tap always sees the product currently shown.
                    if(isDelete == 1){
                        ToastUtil.showToast("该商品已被抢光");
                        return;
                    }

                    // New-user-only products are refused for users whose isNewUser is 0, with a
                    // dialog whose button only dismisses it.
                    if((isZeroNewUserBuy == 1)&&(isNewUser == 0)){
                        new CommonDialog.Builder((ZeroDollarsBuyActivity)mContext)
                                .setTitle("提示")
                                .setMessage("该商品只对新用户开放")
                                .setPositiveButton("确定",new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                    }
                                })
                                .show();
                        return;
                    }

                    // Only available products can reach the detail screen; an isDelete other than
                    // 0 or 1 makes a tap do nothing.
                    if(isDelete == 0){
                        // When the global CAN_BUY_PRODUCT switch is 1, buying is refused with
                        // AppConfig.REFUCE_MSG instead of opening the detail screen.
                        if (AppConfig.CAN_BUY_PRODUCT==1){

                            new CommonDialog.Builder((ZeroDollarsBuyActivity)mContext)
                                    .setTitle("提示")
                                    .setMessage(AppConfig.REFUCE_MSG)
                                    .setPositiveButton("确定",new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                        }
                                    })
                                    .show();
                            return;
                        }



                        String itemId = productsBean.getItemId();
                        int zeroId = productsBean.getId();
                        intent = new Intent(mContext, ZeroTbGoodsDetailsActivity.class);
                        // NEW_TASK lets startActivity work from a context that is not an Activity.
                        // The zero id is sent as a string, e.g. 42 becomes "42".
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("itemId",itemId);
                        intent.putExtra("zeroId",zeroId+"");
                        mContext.startActivity(intent);
                    }
                }
            });

        }
    }


    public class MyHolder extends RecyclerView.ViewHolder{
        public View rootView;
        public LinearLayout llItemZeroBuy;
        public ImageView ivGoodsPic;
        public TextView tvGoodsTitle;
        public LinearLayout llVipPrivilege;
        public TextView tvShopName;
        public TextView tvChanceNumber;
        public TextView tvVolume;
        /**
         * Overlay shown only when the bound product has isDelete 1.
         */
        public ImageView product1;

        /**
         * Every holder is registered while its view is attached to the window, so each attached
         * one receives this event; the activity's executeCount of 1 lets only the first one click,
         * then sets it to 0.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void Event(String flag) {
            // Any other string posted on the default bus is ignored.
            if (flag.equals("go_zero_buy")) {
                ZeroDollarsBuyActivity zeroDollarsBuyActivity = (ZeroDollarsBuyActivity) mContext;
                if (zeroDollarsBuyActivity.executeCount == 1) {
                    zeroDollarsBuyActivity.executeCount = 0;
                    // performClick runs the listener set in onBindViewHolder, so the sold-out,
                    // new-user and CAN_BUY_PRODUCT checks still apply to a guide-triggered click.
                    llItemZeroBuy.performClick();

                }
            }
        }

        public MyHolder(View v) {
            super(v);

            // Registers while the view is attached; the guard prevents a duplicate registration
            // error for the same holder.
            v.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View view) {
                    if (!EventBus.getDefault().isRegistered(MyHolder.this)) {
                        EventBus.getDefault().register(MyHolder.this);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View view) {
                    // Unregistering on detach means rows scrolled off screen no longer react to
                    // the event.
                    if (EventBus.getDefault().isRegistered(MyHolder.this)) {
                        EventBus.getDefault().unregister(MyHolder.this);
                    }
                }
            });

            rootView = v;
            llItemZeroBuy = (LinearLayout) rootView.findViewById(R.id.ll_item_zero_buy);
            ivGoodsPic = (ImageView) rootView.findViewById(R.id.iv_goods_pic);
            tvGoodsTitle = (TextView) rootView.findViewById(R.id.tv_goods_title);
            llVipPrivilege = (LinearLayout) rootView.findViewById(R.id.ll_vip_privilege);
            tvShopName = (TextView) rootView.findViewById(R.id.tv_shop_name);
            tvChanceNumber = (TextView) rootView.findViewById(R.id.tv_chance_number);
            tvVolume = (TextView) rootView.findViewById(R.id.tv_volume);
            product1 = (ImageView) rootView.findViewById(R.id.product_1);

        }
    }
}
