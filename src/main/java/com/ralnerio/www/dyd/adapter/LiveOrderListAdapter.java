/*
 * Binds a list of live-stream order records to RecyclerView rows, one item_order_list row per
 * record. updateData replaces the held list and redraws every row. onBindViewHolder fills each
 * row's texts and image from the record at that position, picks the income label from the status
 * and the commission label from the commission type, and sets a copy handler for the order number.
 * The holder's own click handler reads the same list by adapter position at tap time and opens the
 * goods detail screen for that record's product id.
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
import com.ralnerio.www.dyd.activity.PddGoodsDetailsActivity;
import com.ralnerio.www.dyd.javabean.LiveOrderListBean;
import com.ralnerio.www.dyd.utils.ImageUtils;
import com.ralnerio.www.dyd.utils.RegexValidateUtils;
import com.ralnerio.www.dyd.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class LiveOrderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * Starts empty, so getItemCount returns 0 until the first updateData call.
     */
    private List<LiveOrderListBean.DataBean> datas = new ArrayList<>();
    private Context context;

    public LiveOrderListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the given records into the held list rather than keeping the caller's list, so later
     * changes to the caller's list are not shown until the next call. notifyDataSetChanged then
     * rebinds every visible row.
     */
    public void updateData(List<LiveOrderListBean.DataBean> data) {
        if (datas == null){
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
        View v = LayoutInflater.from(context).inflate(R.layout.item_order_list,parent,false);
        return new MyHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final LiveOrderListBean.DataBean dataBean = datas.get(position);
        // The created-date text replaces each 'T' in the server timestamp with a space, so the
        // date and the time show separated by a space. getCreate_time must not return null here,
        // or replace throws.
        if (holder instanceof MyHolder){
            ((MyHolder) holder).tvShopName.setText(dataBean.getM_name());
            ((MyHolder) holder).tvPayState.setText(dataBean.getLive_status_name());

            // Only the status values 0 and 2 set the income text and its label below. Any other
            // status clears them, so a recycled row shows nothing from its last order.
            ImageUtils.setImage(dataBean.getProduct_s_pic(),((MyHolder) holder).ivShopPic);
            ((MyHolder) holder).tvGoodsTitle.setText(dataBean.getProduct_s_title());
            ((MyHolder) holder).tvBuyNum.setText("数量："+dataBean.getNum());
            ((MyHolder) holder).tvPaymentMoney.setText("¥"+dataBean.getPay_money());
            ((MyHolder) holder).tvOrderNumber.setText("订单编号："+dataBean.getP_order_no());
            ((MyHolder) holder).tvOrderSource.setText("订单来源："+dataBean.getS_user_phone());
            ((MyHolder) holder).tvOrderCreatedDate.setText("创建日期："+dataBean.getCreate_time().replace("T"," "));
            //获取订单状态
            int tbTkStatus = dataBean.getStatus();
            // 0状态显示预估收入 ，2状态显示结算收入
            if (tbTkStatus == 0){
                ((MyHolder) holder).tvIncomeType.setText("预估收入：");
                ((MyHolder) holder).tvEstimateIncome.setText("¥"+dataBean.getShow_d_pre_fee());
            }else if (tbTkStatus == 2){
                ((MyHolder) holder).tvIncomeType.setText("结算收入：");
                //结算收入
                ((MyHolder) holder).tvEstimateIncome.setText("¥"+dataBean.getShow_d_fee());
            }else {
                ((MyHolder) holder).tvIncomeType.setText("");
                ((MyHolder) holder).tvEstimateIncome.setText("");
            }
            ((MyHolder) holder).tvCommissionType.setVisibility(View.VISIBLE);
            // Commission type 1 gives the streamer label, and any other value, including 0, gives
            // the share label. The view is made visible just before this, so the label shows on
            // every row.
            if (dataBean.getCommission_type() == 1){
                ((MyHolder) holder).tvCommissionType.setText("佣金类型: 主播");
            }else {
                ((MyHolder) holder).tvCommissionType.setText("佣金类型: 分享");
            }
            ((MyHolder) holder).tvCopyOrderNumber.setOnClickListener(new View.OnClickListener() {
                // A new listener is set on each bind, so a recycled row copies the number of the
                // record it shows now, not one it showed earlier.
                @Override
                public void onClick(View view) {
                    // Copies the bare order number, without the label prefix shown in the row.
                    RegexValidateUtils.copyText(context,dataBean.getP_order_no());
                    ToastUtil.showToast("复制成功");
                }
            });
        }
    }

    /**
     * Inner, non-static holder, so its click handler reads the adapter's current datas and
     * context. It looks up its views once for each inflated row.
     */
    private class MyHolder extends RecyclerView.ViewHolder{

        public View rootView;
        public TextView tvShopName;
        public TextView tvPayState;
        public ImageView ivShopPic;
        public TextView tvGoodsTitle;
        public TextView tvIncomeType;
        public TextView tvBuyNum;
        public TextView tvPaymentMoney;
        public TextView tvEstimateIncome;
        public TextView tvOrderNumber;
        public TextView tvOrderSource;
        public TextView tvOrderCreatedDate;
        public TextView tvCopyOrderNumber;
        public TextView tvCommissionType;
        public MyHolder(View v) {
            super(v);
            rootView = v;
            tvShopName = (TextView) rootView
                    .findViewById(R.id.tv_shop_name);
            tvPayState = (TextView) rootView
                    .findViewById(R.id.tv_pay_state);
            ivShopPic = (ImageView) rootView
                    .findViewById(R.id.iv_shop_pic);
            tvGoodsTitle = (TextView) rootView
                    .findViewById(R.id.tv_goods_title);
            tvIncomeType = (TextView) rootView
                    .findViewById(R.id.tv_income_type);
            tvBuyNum = (TextView) rootView
                    .findViewById(R.id.tv_buy_num);
            tvPaymentMoney = (TextView) rootView
                    .findViewById(R.id.tv_payment_money);
            tvEstimateIncome = (TextView) rootView
                    .findViewById(R.id.tv_estimate_income);
            tvOrderNumber = (TextView) rootView
                    .findViewById(R.id.tv_order_number);
            tvOrderSource = (TextView) rootView
                    .findViewById(R.id.tv_order_source);
            tvOrderCreatedDate = (TextView) rootView
                    .findViewById(R.id.tv_order_created_date);
            tvCopyOrderNumber = (TextView) rootView
                    .findViewById(R.id.tv_copy_order_number);
            tvCommissionType = (TextView) rootView
                    .findViewById(R.id.tv_commission_type);

            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition() can return NO_POSITION (-1) while the list is being
                    // updated; such a tap is ignored.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The product id is read from the list at tap time by adapter position, so it
                    // matches the row's current record after recycling. It is sent as a String
                    // extra, so id 42 becomes "42".
                    int product_id = datas.get(position).getProduct_id();
                    Intent intent = new Intent(context, PddGoodsDetailsActivity.class);
                    intent.putExtra("itemId" , ""+product_id);
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the adapter's context is
                    // not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
        }
    }
}
