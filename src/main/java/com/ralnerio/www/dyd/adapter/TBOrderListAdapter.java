/*
 * Lists shopping orders in a RecyclerView and opens a goods detail screen when a row is tapped.
 * updateData replaces the adapter's list and refreshes the view. onBindViewHolder writes the shop,
 * status, image, title, quantity, paid amount, commission, order number, source and creation time
 * into one row, and wires a button that copies the order number. The row-tap listener is installed
 * once per holder and looks up the tapped record by adapter position at click time. The TAG string
 * given at construction decides whether taps do anything.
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
import com.ralnerio.www.dyd.activity.TbGoodsDetailsActivity;
import com.ralnerio.www.dyd.javabean.TbOrderListBean;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.ImageUtils;
import com.ralnerio.www.dyd.utils.RegexValidateUtils;
import com.ralnerio.www.dyd.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 淘宝订单列表页，适配器
 */

public class TBOrderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * 数据、布局、点击事件
     */
    private List<TbOrderListBean.DataBean> datas = new ArrayList<>();
    /**
     * Used for inflating rows, copying text and starting the detail activity.
     */
    private Context context;
    /**
     * Compared with "ElmOrderListFragment" on each row tap, and a match makes the tap do nothing.
     * A null TAG passed to the constructor would make that equals call throw.
     */
    private String TAG = "";

    public TBOrderListAdapter(Context context, String TAG) {
        this.context = context;
        this.TAG = TAG;
    }

    /**
     * 参数传递方法
     */
    public void updateData(List<TbOrderListBean.DataBean> data){
        if (datas == null){
            datas = new ArrayList<>();
        }
        // The caller's elements are copied into the adapter's own list, so later edits to the
        // caller's list do not show until the next updateData. A null argument makes addAll throw.
        datas.clear();//先清除在重新赋值
        datas.addAll(data);

        // Refreshes every row, because no per-item difference is computed.
        notifyDataSetChanged();
    }

    /**
     * 获取list的item长度
     */
    @Override
    public int getItemCount() {

        return datas.size();
    }

    /**
     * 加载item布局的方法
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_order_list, parent, false);
        return new MyHolder(view);
    }

    /**
     * 列表的绑定，每个item的数据
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The record is captured as final so the copy listener set below keeps the record this row
        // was bound to.
        final TbOrderListBean.DataBean dataBean = datas.get(position);
        // The creation time has its "T" separator replaced by a space before display.
        if (holder instanceof MyHolder){
            ((MyHolder) holder).tvShopName.setText(dataBean.getTbSellShopTitle());
            ((MyHolder) holder).tvPayState.setText(dataBean.getStatusName());

            ImageUtils.setImage(dataBean.getTbGoodsImage(), ((MyHolder) holder).ivShopPic);
            ((MyHolder) holder).tvGoodsTitle.setText(dataBean.getTbGoodsTitle());
            ((MyHolder) holder).tvBuyNum.setText("数量：" + dataBean.getTbGoodsNum());
            ((MyHolder) holder).tvPaymentMoney.setText("¥" + dataBean.getSTbPayPrice());

            // Status 1 shows the settled commission and sets its label; every other status shows
            // the estimated commission with the estimate label.
            if (dataBean.getTbTkStatus() == 1){
                ((MyHolder) holder).tvIncomeType.setText("结算收入：");
                ((MyHolder) holder).tvEstimateIncome.setText("¥" + dataBean.getSUserCommission());
            }else {
                ((MyHolder) holder).tvIncomeType.setText("预估收入：");
                ((MyHolder) holder).tvEstimateIncome.setText("¥" + dataBean.getSPreUserCommission());
            }
            ((MyHolder) holder).tvOrderNumber.setText("订单编号：" + dataBean.getTbTradeParentID());
            ((MyHolder) holder).tvOrderSource.setText("订单来源：" + dataBean.getSSrcUserPhone());
            ((MyHolder) holder).tvOrderCreatedDate.setText("创建日期：" + dataBean.getTbCreateTime().replace("T", " "));

            ((MyHolder) holder).tvCopyOrderNumber.setOnClickListener(new View.OnClickListener() {
                // This listener is set again on every bind because it closes over this bind's
                // record. A recycled holder therefore copies the order number of the row it
                // currently shows.
                @Override
                public void onClick(View view) {
                    // Copies the parent trade ID, which is the same value shown as the order
                    // number, then confirms with a toast.
                    RegexValidateUtils.copyText(context,dataBean.getTbTradeParentID());
                    ToastUtil.showToast("复制成功");
                }
            });
        }
    }

    /**
     * Holds the root view and twelve child views of one order row, each looked up once when the
     * holder is created.
     */
    private class MyHolder extends RecyclerView.ViewHolder {
        public View rootView;

        public TextView tvShopName;
        public TextView tvPayState;
        public ImageView ivShopPic;
        public TextView tvGoodsTitle;
        public TextView tvBuyNum;
        public TextView tvPaymentMoney;
        public TextView tvIncomeType;
        public TextView tvEstimateIncome;
        public TextView tvOrderNumber;
        public TextView tvOrderSource;
        public TextView tvOrderCreatedDate;
        public TextView tvCopyOrderNumber;

        public MyHolder(View v) {
            super(v);
            rootView = v;

            tvShopName = rootView.findViewById(R.id.tv_shop_name);
            tvPayState = rootView.findViewById(R.id.tv_pay_state);
            ivShopPic = rootView.findViewById(R.id.iv_shop_pic);
            tvGoodsTitle = rootView.findViewById(R.id.tv_goods_title);
            tvBuyNum = rootView.findViewById(R.id.tv_buy_num);
            tvPaymentMoney = rootView.findViewById(R.id.tv_payment_money);
            tvIncomeType = rootView.findViewById(R.id.tv_income_type);
            tvEstimateIncome = rootView.findViewById(R.id.tv_estimate_income);
            tvOrderNumber = rootView.findViewById(R.id.tv_order_number);
            tvOrderSource = rootView.findViewById(R.id.tv_order_source);
            tvOrderCreatedDate = rootView.findViewById(R.id.tv_order_created_date);
            tvCopyOrderNumber = rootView.findViewById(R.id.tv_copy_order_number);

            //设置items的监听方法，不能设置在绑定里面
            rootView.setOnClickListener(new View.OnClickListener() {
                // Set in the constructor rather than in binding, so each holder carries one
                // listener. It resolves its record through getAdapterPosition when clicked, which
                // stays correct after the holder is reused for another row.
                @Override
                public void onClick(View v) {
                    //判断哪个页面，饿了么页面直接返回
                    if (TAG.equals("ElmOrderListFragment")){
                        return;
                    }
                    // A true result from AppUtil.noneLogin ends the click before any record is
                    // read.
                    if (AppUtil.noneLogin(context)){
                        return;
                    }
                    int position = getAdapterPosition();
                    // NO_POSITION means the holder has no current adapter position, for example
                    // during a removal or a pending layout, so there is no record to read.
                    if (position == RecyclerView.NO_POSITION){
                        return;
                    }
                    //详情页传值
                    long itemId = new Double(datas.get(position).getTbGoodsID()).longValue();

                    // The goods ID goes through Double and then longValue, which drops any
                    // fractional part (123.0 becomes 123). The result is passed as the string
                    // extra "itemId".
                    Intent intent;
                    intent = new Intent(context, TbGoodsDetailsActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context is not an
                    // Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("itemId", itemId + "");
                    context.startActivity(intent);
                }
            });
        }
    }

}
