/*
 * Shows groups of zero-price products: each outer row gets a background color and a white title
 * from its ItemsBean, plus a nested ChildRecyclerView filled by a new ZeroDollarsBuyGoodsAdapter.
 * The isNewUser flag given at construction and each group's isZeroNewUserBuy are passed down to
 * that inner adapter. Each created holder posts a task that may show a newbie guide over the first
 * inner row. That task reads and clears popUpCount on the hosting ZeroDollarsBuyActivity, so the
 * context must be that activity. Tapping the guide posts "go_zero_buy" on the default EventBus,
 * which the holders of ZeroDollarsBuyGoodsAdapter receive.
 */
package com.ralnerio.www.dyd.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighlightOptions;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.activity.ZeroDollarsBuyActivity;
import com.ralnerio.www.dyd.javabean.ZeroDollarsBuyBean;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;
import com.ralnerio.www.dyd.widget.ChildRecyclerView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ZeroDollarsBuyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Must be a ZeroDollarsBuyActivity, because MyHolder casts it to read popUpCount and to host
     * the guide.
     */
    private Context mContext;
    private List<ZeroDollarsBuyBean.DataBean.ItemsBean> items;
    /**
     * Passed unchanged to every inner adapter, which refuses new-user-only products when this is
     * 0.
     */
    private int isNewUser;

    public ZeroDollarsBuyAdapter(Context context, List<ZeroDollarsBuyBean.DataBean.ItemsBean> items, int isNewUser){
        this.mContext = context;
        this.items = items;
        this.isNewUser = isNewUser;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_zero_dollars_buy, parent, false);
        return new MyHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ZeroDollarsBuyBean.DataBean.ItemsBean itemsBean = items.get(position);
        if(holder instanceof MyHolder){
            // The row background must be a GradientDrawable, or the cast throws. getColor must be
            // a string Color.parseColor accepts, such as "#FF5500", or it throws
            // IllegalArgumentException.
            GradientDrawable solidDrawable = (GradientDrawable) ((MyHolder) holder).llItemBg.getBackground();
            solidDrawable.setColor(Color.parseColor(itemsBean.getColor()));
            (((MyHolder) holder).tvItemTitle).setText(itemsBean.getTitleName());
            (((MyHolder) holder).tvItemTitle).setTextColor(Color.parseColor("#FFFFFF"));
            List<ZeroDollarsBuyBean.DataBean.ItemsBean.ProductsBean> products = items.get(position).getProducts();

            int isZeroNewUserBuy = itemsBean.getIsZeroNewUserBuy();

            // A new inner adapter is built on every bind, so a recycled holder drops the previous
            // group's products and shows only the current group's.
            ZeroDollarsBuyGoodsAdapter zeroDollarsBuyGoodsAdapter = new ZeroDollarsBuyGoodsAdapter(mContext,products, isNewUser, isZeroNewUserBuy);
            (((MyHolder) holder).childRecyclerview).setAdapter(zeroDollarsBuyGoodsAdapter);
        }
    }

    private class MyHolder extends RecyclerView.ViewHolder{

        public View rootView;
        public LinearLayout llItemBg;
        public TextView tvItemTitle;
        public ChildRecyclerView childRecyclerview;

        public MyHolder(View v) {
            super(v);
            rootView = v;
            llItemBg = (LinearLayout) rootView.findViewById(R.id.ll_item_bg);
            tvItemTitle = (TextView) rootView.findViewById(R.id.tv_item_title);
            childRecyclerview = (ChildRecyclerView) rootView.findViewById(R.id.child_recyclerview);

            // Set once per holder, because the layout manager survives recycling while the adapter
            // is replaced on each bind.
            childRecyclerview.setLayoutManager(new LinearLayoutManager(mContext));
            // Throws ClassCastException while the holder is built if the context is not a
            // ZeroDollarsBuyActivity.
            ZeroDollarsBuyActivity zeroDollarsBuyActivity = (ZeroDollarsBuyActivity) mContext;
            // Posted so that it runs after the view's pending layout, when the first inner row can
            // exist with a screen position and height.
            childRecyclerview.post(new Runnable() {
                // Assigned when the guide is shown; option1's click listener uses it to close the
                // guide.
                private Controller controller;

                @Override
                public void run() {

                    try {
                        // popUpCount works as a one-shot flag shared by all holders. Every created
                        // holder posts this task, but the first task that sees 1 sets it to 0, so
                        // at most one of them can reach the guide.
                        if(zeroDollarsBuyActivity.popUpCount == 1){

                            zeroDollarsBuyActivity.popUpCount = 0;


                            // Tapping the highlighted row asks a goods holder to open its product
                            // through the event, then closes the guide.
                            HighlightOptions option1 = new HighlightOptions.Builder()
                                    .setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            EventBus.getDefault().post("go_zero_buy");
                                            controller.remove();
                                        }
                                    })
                                    .build();
                            ZeroDollarsBuyActivity guideActivity = (ZeroDollarsBuyActivity) mContext;
                            int[] position = new int[2];
                            // getChildAt(0) is null when the inner list has no rows yet. The
                            // NullPointerException then ends up in the catch below after
                            // popUpCount was already cleared, so no guide appears.
                            childRecyclerview.getChildAt(0).getLocationOnScreen(position);
                            // The position and height are captured now and read later by
                            // onLayoutInflated.
                            final int height = childRecyclerview.getChildAt(0).getHeight();

                            // The guide is only shown when the "showGuide" preference is true; a
                            // missing preference counts as false.
                            Boolean showGuide = SharePreferenceUtils.getBoolean(mContext, "showGuide", false);

                            if(showGuide == true){
                                // The page highlights the first inner row with option1, cannot be
                                // dismissed by tapping elsewhere, and uses the pop_guide_buy
                                // layout.
                                controller = NewbieGuide.with(guideActivity)
                                        .setLabel("ZeroDollarsBuyAdapter")
                                        .alwaysShow(true)
                                        .addGuidePage(GuidePage.newInstance()
                                                .addHighLightWithOptions(childRecyclerview.getChildAt(0), option1)
                                                .setEverywhereCancelable(false)
                                                .setLayoutRes(R.layout.pop_guide_buy).setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                                                    @Override
                                                    public void onLayoutInflated(View view, Controller controller) {
                                                        LinearLayout llGuide2 = view.findViewById(R.id.ll_guide_2);
                                                        LinearLayout llGuide2Next = view.findViewById(R.id.ll_guide_2_next);
                                                        llGuide2.setVisibility(View.VISIBLE);
                                                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llGuide2.getLayoutParams();
                                                        // The top margin is the row's screen y minus 14
                                                        // percent of it, cut to int; for example, y 1000
                                                        // gives 1000 - 140 = 860.
                                                        layoutParams.setMargins(0,(int)(position[1]-position[1]*0.14),0,0);
                                                        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) llGuide2Next.getLayoutParams();
                                                        // Puts the next button the highlighted row's height
                                                        // plus 50 px below its layout position; for example,
                                                        // a 300 px row gives a 350 px margin.
                                                        layoutParams2.setMargins(0,height+50,0,0);
                                                        llGuide2Next.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View view) {
                                                                // Same action as tapping the highlight, but it
                                                                // closes the guide through the controller passed to
                                                                // this callback.
                                                                EventBus.getDefault().post("go_zero_buy");
                                                                controller.remove();
                                                            }
                                                        });

                                                    }
                                                }))
                                        .show();
                            }
                        }
                    }catch (Exception e){

                    }

                }
            });

        }


    }
}
