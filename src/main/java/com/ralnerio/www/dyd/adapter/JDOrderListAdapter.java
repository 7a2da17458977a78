/*
 * Lists order records in a RecyclerView, one row per order, showing shop, status, goods, amounts,
 * order number, source and creation time. updateData copies the given orders into the adapter's
 * own list, which binding and the row click handler both index by adapter position. A copy button
 * in each row puts the order's parent trade ID on the clipboard. Tapping the row opens the goods
 * detail screen for that order's goods.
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
import com.ralnerio.www.dyd.activity.JdGoodsDetailsActivity;
import com.ralnerio.www.dyd.javabean.JDOrderListBean;
import com.ralnerio.www.dyd.utils.ImageUtils;
import com.ralnerio.www.dyd.utils.RegexValidateUtils;
import com.ralnerio.www.dyd.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class JDOrderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Starts empty, so the list shows no rows before the first update.
     */
    private List<JDOrderListBean.DataBean> datas = new ArrayList<>();

    public JDOrderListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the orders into the adapter's own list, so later changes to the caller's list stay
     * hidden until the next call; an empty list clears all rows.
     */
    public void updateData(List<JDOrderListBean.DataBean> datas) {
        if (this.datas == null) {
            this.datas = new ArrayList<>();
        }
        this.datas.clear();
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_order_list, parent, false);
        return new JDOrderListAdapter.MyHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        JDOrderListBean.DataBean dataBean = datas.get(position);
        if (holder instanceof MyHolder) {
            ((MyHolder) holder).tvShopName.setText(dataBean.getJdSellShopTitle());//店铺名字
            ((MyHolder) holder).tvPayState.setText(dataBean.getStatusName()); //支付状态
            ImageUtils.setImage(dataBean.getJdGoodsImage(), ((MyHolder) holder).ivShopPic); //商品图片
            ((MyHolder) holder).tvGoodsTitle.setText(dataBean.getJdGoodsTitle());//商品标题
            ((MyHolder) holder).tvBuyNum.setText("数量：" + dataBean.getJdGoodsNum()); //数量
            ((MyHolder) holder).tvPaymentMoney.setText("¥" + dataBean.getJdPayPrice() / 100.0); //实付金额
            ((MyHolder) holder).tvOrderNumber.setText("订单编号：" + dataBean.getJdTradeID()); //订单编号
            ((MyHolder) holder).tvOrderSource.setText("订单来源：" + dataBean.getSSrcUserPhone()); //订单来源
            ((MyHolder) holder).tvOrderCreatedDate.setText("创建日期：" + dataBean.getJdCreateTime().replace("T", " ")); //创建日期
            // Status 1 shows the settled commission and sets its label; other statuses show the
            // pre-estimate with the estimate label.
            if (dataBean.getJdTkStatus() == 1) {  //判断订单状态 结算时间 获取不同的值,,显示不同的金额
                ((MyHolder) holder).tvIncomeType.setText("结算收入：");
                ((MyHolder) holder).tvEstimateIncome.setText("¥" + dataBean.getSUserCommission());
            } else {
                ((MyHolder) holder).tvIncomeType.setText("预估收入：");
                ((MyHolder) holder).tvEstimateIncome.setText("¥" + dataBean.getSPreUserCommission());
            }
            ((MyHolder) holder).tvCopyOrderNumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RegexValidateUtils.copyText(context, dataBean.getJdTradeParentID());
                    ToastUtil.showToast("复制成功");
                }
            });
        }

    }

    private class MyHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView tvShopName, tvPayState, tvGoodsTitle, tvBuyNum, tvIncomeType, tvPaymentMoney, tvEstimateIncome;
        public TextView tvOrderNumber, tvCopyOrderNumber, tvOrderSource, tvOrderCreatedDate;
        public ImageView ivShopPic;

        public MyHolder(View v) {
            super(v);
            rootView = v;
            tvShopName = rootView.findViewById(R.id.tv_shop_name);
            tvPayState = rootView.findViewById(R.id.tv_pay_state);
            ivShopPic = rootView.findViewById(R.id.iv_shop_pic);
            tvGoodsTitle = rootView.findViewById(R.id.tv_goods_title);
            tvBuyNum = rootView.findViewById(R.id.tv_buy_num);
            tvIncomeType = rootView.findViewById(R.id.tv_income_type);
            tvPaymentMoney = rootView.findViewById(R.id.tv_payment_money);
            tvEstimateIncome = rootView.findViewById(R.id.tv_estimate_income);
            tvOrderNumber = rootView.findViewById(R.id.tv_order_number);
            tvOrderSource = rootView.findViewById(R.id.tv_order_source);
            tvOrderCreatedDate = rootView.findViewById(R.id.tv_order_created_date);
            tvCopyOrderNumber = rootView.findViewById(R.id.tv_copy_order_number);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = MyHolder.this.getAdapterPosition();
                    // NO_POSITION means the row is being removed or relaid out, so the tap is
                    // ignored rather than indexing the list with -1.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                JDOrderListBean.DataBean dataBean = datas.get(position);
                // The goods ID passes through Double and is truncated to a long, so a value such
                // as 12345.0 is sent as "12345" with no decimal part.
                Double aDouble = new Double(dataBean.getJdGoodsID());
                long l = aDouble.longValue();
                Intent intent = new Intent(context, JdGoodsDetailsActivity.class);
                intent.putExtra("itemId", l + "");
                // The new-task flag lets this start succeed even when the stored context is not an
                // Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                }
            });

        }
    }

    public static class ViewHolder {
        public View rootView;

        public ViewHolder(View v) {
            rootView = v;
        }
    }
}
